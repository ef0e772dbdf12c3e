/*
 * Looks up one cellphone number through the repository's contact filter. On a match, it builds a
 * ContactEntity with the matched wallet id, the number as both display name and cellphone, and an
 * empty email. It returns null otherwise.
 */
package za.co.evberia.pay.feature.transfer.usecases

import za.co.evberia.pay.common.networking.messages.transfer.RequestContact
import za.co.evberia.pay.common.repositories.TransferRepository
import za.co.evberia.pay.common.room.entities.ContactEntity

interface IFindWalletIdByCellphoneUseCase {
    suspend operator fun invoke(cellphone: String): ContactEntity?

    class Impl(
        private val transferRepo: TransferRepository
    ): IFindWalletIdByCellphoneUseCase {
        override suspend fun invoke(cellphone: String): ContactEntity? {
            // The single request uses the fixed contact id "search". The return inside let exits
            // invoke with the first match.
            transferRepo.filterContacts(listOf(
                RequestContact(
                    contactId = "search",
                    cellphone = cellphone
                )
            )).firstOrNull()?.let { filteredContact ->
                return ContactEntity(
                    walletId = filteredContact.walletId,
                    displayName = cellphone,
                    cellphone = cellphone,
                    email = ""
                )
            }
            // Reached only when the filter result is empty or its first element is null.
            return null
        }
    }
}
