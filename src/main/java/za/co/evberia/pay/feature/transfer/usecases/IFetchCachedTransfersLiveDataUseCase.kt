/*
 * Exposes the repository's cachedTransfers flow as LiveData. Each invoke builds a new LiveData
 * whose collection runs only while that LiveData has active observers.
 */
package za.co.evberia.pay.feature.transfer.usecases

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import za.co.evberia.pay.common.repositories.TransferRepository
import za.co.evberia.pay.common.room.entities.TransferEntity

interface IFetchCachedTransfersLiveDataUseCase {
    operator fun invoke(): LiveData<List<TransferEntity>>

    class Impl(
        private val transferRepo: TransferRepository
    ) : IFetchCachedTransfersLiveDataUseCase {
        /** The cached transfers, collected from the cache while the LiveData has observers. */
        override fun invoke(): LiveData<List<TransferEntity>> = object : LiveData<List<TransferEntity>>() {
            private var scope: CoroutineScope? = null

            override fun onActive() {
                // Each activation gets a fresh scope with its own Job on the IO dispatcher.
                // postValue is used because values arrive off the main thread.
                scope = CoroutineScope(Job() + Dispatchers.IO).apply {
                    launch { transferRepo.cachedTransfers.collect { postValue(it) } }
                }
            }

            override fun onInactive() {
                // Cancelling stops the collection. The scope is dropped, so the next onActive
                // collects the flow again from its start.
                scope?.cancel()
                scope = null
            }
        }
    }
}
