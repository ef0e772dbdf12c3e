package za.co.evberia.pay.feature.transfer

import za.co.evberia.pay.common.models.PhoneBookContact
import za.co.evberia.pay.common.networking.messages.transfer.ResponseContact
import za.co.evberia.pay.common.room.entities.ContactEntity

/** The phone-book entries that have a wallet, joined on contactId; a missing e-mail or number is "". */
fun mapToContactEntities(phoneBook: List<PhoneBookContact>, filtered: List<ResponseContact>): List<ContactEntity> {
    val byId = phoneBook.groupBy { it.contactId }
    return filtered.flatMap { found ->
        byId[found.contactId].orEmpty().map { contact ->
            ContactEntity(found.walletId, contact.displayName, contact.cellphone ?: "", contact.email ?: "")
        }
    }
}
