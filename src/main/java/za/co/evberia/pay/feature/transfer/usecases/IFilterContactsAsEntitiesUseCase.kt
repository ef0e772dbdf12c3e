/*
 * Builds contact entities from the device phone book. Each phone book contact is converted to
 * request form and sent through the contact filter. The filter result is then combined with the
 * original phone book list to produce entities.
 */
package za.co.evberia.pay.feature.transfer.usecases

import za.co.evberia.pay.common.room.entities.ContactEntity
import za.co.evberia.pay.feature.transfer.mapToContactEntities

interface IFilterContactsAsEntitiesUseCase {
    suspend operator fun invoke(): List<ContactEntity>

    class Impl(
        private val filterContactsUseCase: IFilterContactsUseCase,
        private val fetchPhoneBookContactsUseCase: IFetchPhoneBookContactsUseCase
    ): IFilterContactsAsEntitiesUseCase {
        override suspend fun invoke(): List<ContactEntity> {

            val phoneBookContacts = fetchPhoneBookContactsUseCase()

            val contacts = phoneBookContacts.let { contacts ->
                contacts.map { contact ->
                    contact.toContactRequest()
                }
            }

            return filterContactsUseCase(
                contacts = contacts
            ).run {
                // Both the original phone book contacts and the filter result are passed, so the
                // mapping can combine the two lists.
                mapToContactEntities(phoneBookContacts, this)
            }
        }
    }
}
