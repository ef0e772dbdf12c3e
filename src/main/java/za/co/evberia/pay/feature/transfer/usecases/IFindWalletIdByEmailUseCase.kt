package za.co.evberia.pay.feature.transfer.usecases

import za.co.evberia.pay.common.networking.messages.transfer.RequestContact
import za.co.evberia.pay.common.repositories.TransferRepository
import za.co.evberia.pay.common.room.entities.ContactEntity

interface IFindWalletIdByEmailUseCase {
    suspend operator fun invoke(email: String): ContactEntity?

    class Impl(
        private val transferRepo: TransferRepository
    ) : IFindWalletIdByEmailUseCase {
        override suspend operator fun invoke(email: String): ContactEntity? {
            // Sends a single search contact. Only the first match is used, and null comes back
            // when nothing matches. The email is shown as the contact's name.
            return transferRepo.filterContacts(
                listOf(
                    RequestContact(
                        contactId = "search",
                        email = email
                    )
                )
            ).firstOrNull()?.let { resp ->
                ContactEntity(
                    walletId = resp.walletId,
                    displayName = email,
                    cellphone = "",
                    email = email
                )
            }
        }
    }
}
