/*
 * Sends a list of RequestContacts to TransferRepository.filterContacts and returns its
 * ResponseContacts. mapToContactEntities joins those results with the phone book by contactId.
 */
package za.co.evberia.pay.feature.transfer.usecases

import za.co.evberia.pay.common.networking.messages.transfer.RequestContact
import za.co.evberia.pay.common.networking.messages.transfer.ResponseContact
import za.co.evberia.pay.common.repositories.TransferRepository

interface IFilterContactsUseCase {
    suspend operator fun invoke(contacts: List<RequestContact>): List<ResponseContact>

    class Impl(
        private val transferRepo: TransferRepository
    ) : IFilterContactsUseCase {
        override suspend fun invoke(contacts: List<RequestContact>) = transferRepo.filterContacts(contacts)
    }
}
