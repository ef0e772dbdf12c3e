/*
 * Wraps TransferRepository.cacheContacts as an invokable use case. Callers write
 * cacheContacts(list), and the suspending work happens in the repository.
 */
package za.co.evberia.pay.feature.transfer.usecases

import za.co.evberia.pay.common.repositories.TransferRepository
import za.co.evberia.pay.common.room.entities.ContactEntity

interface ICacheContactsUseCase {
    suspend operator fun invoke(contacts: List<ContactEntity>)

    class Impl(
        private val transferRepo: TransferRepository
    ) : ICacheContactsUseCase {
        override suspend fun invoke(contacts: List<ContactEntity>) = transferRepo.cacheContacts(contacts)
    }
}
