package za.co.evberia.pay.common.models

/** One preset top-up amount, in cents. */
data class TopUpAmount(
    val amount: Long,
    val fee: Long,
    val topUpAmountCode: Int
)
