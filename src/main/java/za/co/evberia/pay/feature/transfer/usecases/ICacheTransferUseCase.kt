/*
 * Wraps TransferRepository.cacheTransfer as an invokable use case. A caller invokes it with one
 * TransferEntity, and the repository does the suspending work.
 */
package za.co.evberia.pay.feature.transfer.usecases

import za.co.evberia.pay.common.repositories.TransferRepository
import za.co.evberia.pay.common.room.entities.TransferEntity

interface ICacheTransferUseCase {
    suspend operator fun invoke(transfer: TransferEntity)

    class Impl(
        private val transferRepo: TransferRepository
    ) : ICacheTransferUseCase {
        override suspend fun invoke(transfer: TransferEntity) = transferRepo.cacheTransfer(transfer)
    }
}
