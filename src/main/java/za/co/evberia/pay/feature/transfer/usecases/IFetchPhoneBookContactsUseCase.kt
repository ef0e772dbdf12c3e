/*
 * Wraps TransferRepository.retrievePhoneBookContacts as an invokable use case. It returns the
 * device's phone-book entries as PhoneBookContact objects.
 */
package za.co.evberia.pay.feature.transfer.usecases

import za.co.evberia.pay.common.models.PhoneBookContact
import za.co.evberia.pay.common.repositories.TransferRepository

interface IFetchPhoneBookContactsUseCase {
    suspend operator fun invoke(): List<PhoneBookContact>

    class Impl(
        private val transferRepo: TransferRepository
    ) : IFetchPhoneBookContactsUseCase {
        override suspend fun invoke() = transferRepo.retrievePhoneBookContacts()
    }
}
