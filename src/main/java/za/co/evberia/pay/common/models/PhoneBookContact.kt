/*
 * Holds a device contact and turns it into a RequestContact, keeping the ID, email and cellphone
 * but dropping displayName.
 */
package za.co.evberia.pay.common.models

import za.co.evberia.pay.common.networking.messages.transfer.RequestContact

data class PhoneBookContact(
    val contactId: String,
    val displayName: String,
    val email: String?,
    val cellphone: String?
)
{
    fun toContactRequest(): RequestContact =
        RequestContact(contactId, email, cellphone)
}
