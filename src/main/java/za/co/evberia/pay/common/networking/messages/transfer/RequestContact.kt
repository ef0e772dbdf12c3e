/*
 * A contact id, with optional email and cellphone that each default to null.
 */
package za.co.evberia.pay.common.networking.messages.transfer

data class RequestContact(
    val contactId: String,
    val email: String? = null,
    val cellphone: String? = null
)
