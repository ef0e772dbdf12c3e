package za.co.evberia.pay.common.models

/** A statement line; amount in cents. */
data class Transaction(
    val reference: String,
    val amount: Long,
    val dateTime: String,
    val isDebit: Boolean,
    val type: Int
)
