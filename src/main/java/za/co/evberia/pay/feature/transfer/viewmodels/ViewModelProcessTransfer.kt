/*
 * Runs a money transfer for the screen and publishes the result. executeTransfer builds a request
 * from the wallet id, label and cent amount and runs it through networkCall with the loading flag
 * and a retry callback. It then caches a TransferEntity built from the returned transfer before
 * posting that transfer to observers. The Factory supplies the three dependencies, since the view
 * model has no no-argument constructor.
 */
package za.co.evberia.pay.feature.transfer.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import za.co.evberia.pay.common.extensions.toDate
import za.co.evberia.pay.common.models.Transfer
import za.co.evberia.pay.common.networking.messages.transfer.RequestExecuteTransfer
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.extensions.networkCall
import za.co.evberia.pay.common.room.entities.TransferEntity
import za.co.evberia.pay.feature.transfer.usecases.ICacheTransferUseCase
import za.co.evberia.pay.feature.transfer.usecases.IExecuteTransferUseCase

class ViewModelProcessTransfer(
    private val requiredNetworkErrorHandler: INetworkErrorHandler.Required,
    private val executeTransferUseCase: IExecuteTransferUseCase,
    private val cacheTransferUseCase: ICacheTransferUseCase
) : ViewModel(){
    /**
     * Written only by postValue after the transfer has been executed and cached, so observers see
     * a result only once both steps have finished.
     */
    private val _transfer = MutableLiveData<Transfer>()
    val transfer: LiveData<Transfer> = _transfer
    /**
     * Handed to networkCall and never written directly in this class.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    fun executeTransfer(
        walletId: String,
        label: String,
        amountInCents: Long
    ) {
        networkCall(
            requiredNetworkErrorHandler,
            _loading,
            // retries the same transfer
            { executeTransfer(walletId, label, amountInCents) }
        ) {
            // The amount stays in cents and is sent unchanged as amountInCents: 1050 goes out as 1050,
            // not 10.50.
            val tx = RequestExecuteTransfer(
                toWalletId = walletId,
                label = label,
                amountInCents = amountInCents
            ).let { executeTransferUseCase(it) }

            // Caching runs before posting, so if it throws, the transfer is not posted. The entity
            // keeps the amount in cents and takes its id and time from the response, converting
            // dateTime with toDate.
            cacheTransferUseCase(
                TransferEntity(
                    walletId = walletId,
                    transferId = tx.transferId,
                    label = label,
                    amount = amountInCents,
                    transferredAt = tx.dateTime.toDate()
                )
            )

            // postValue can be called off the main thread, and observers receive the value on the
            // main thread.
            _transfer.postValue(tx)
        }
    }

    class Factory(
        private val requiredNetworkErrorHandler: INetworkErrorHandler.Required,
        private val executeTransferUseCase: IExecuteTransferUseCase,
        private val cacheTransferUseCase: ICacheTransferUseCase
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>):
                T = if (modelClass.isAssignableFrom(ViewModelProcessTransfer::class.java)) {
            ViewModelProcessTransfer(
                requiredNetworkErrorHandler = requiredNetworkErrorHandler,
                executeTransferUseCase = executeTransferUseCase,
                cacheTransferUseCase = cacheTransferUseCase
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
