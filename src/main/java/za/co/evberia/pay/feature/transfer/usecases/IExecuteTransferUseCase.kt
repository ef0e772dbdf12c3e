/*
 * Runs a transfer request through the transfer repository and returns only the resulting Transfer.
 */
package za.co.evberia.pay.feature.transfer.usecases

import za.co.evberia.pay.common.models.Transfer
import za.co.evberia.pay.common.networking.messages.transfer.RequestExecuteTransfer
import za.co.evberia.pay.common.repositories.TransferRepository

interface IExecuteTransferUseCase {
    suspend operator fun invoke(transfer: RequestExecuteTransfer): Transfer

    class Impl(
        private val transferRepo: TransferRepository
    ): IExecuteTransferUseCase {
        override suspend fun invoke(transfer: RequestExecuteTransfer): Transfer {
            // The repository returns a pair. Only its second element is kept; the first is
            // discarded.
            return transferRepo.executeTransfer(transfer = transfer).second
        }
    }
}
