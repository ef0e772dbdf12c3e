/*
 * Loads the transfer list from the transfer repository for callers that need only the transfers.
 */
package za.co.evberia.pay.feature.transfer.usecases

import za.co.evberia.pay.common.models.Transfer
import za.co.evberia.pay.common.repositories.TransferRepository

interface IFetchTransfersUseCase {
    suspend operator fun invoke(): List<Transfer>

    class Impl(
        private val transferRepo: TransferRepository
    ): IFetchTransfersUseCase {
        override suspend fun invoke(): List<Transfer> {
            // Only the second element of the repository's pair is returned.
            return transferRepo.getTransfers().second
        }
    }
}
