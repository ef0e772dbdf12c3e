/*
 * Holds the wallet search screen's state: the user's wallet, a loading flag, the debounced search
 * text, search results and the pay-again list. updateSearchText emits typed text to
 * debouncedSearchText after a pause. search fetches the wallet, looks up one contact by e-mail or
 * cellphone, and posts both. The private wallet value feeds the cachedTransfers mediator, so
 * initialize and search both refresh that list.
 */
package za.co.evberia.pay.sdk.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.extensions.networkCall
import za.co.evberia.pay.common.room.entities.ContactEntity
import za.co.evberia.pay.common.room.entities.TransferEntity
import za.co.evberia.pay.feature.topup.usecases.IFetchWalletUseCase
import za.co.evberia.pay.feature.transfer.usecases.IFetchCachedTransfersLiveDataUseCase
import za.co.evberia.pay.feature.transfer.usecases.IFindWalletIdByCellphoneUseCase
import za.co.evberia.pay.feature.transfer.usecases.IFindWalletIdByEmailUseCase

/**
 * The user's own wallet, the pay-again list from the transfer cache, and the search for another
 * wallet by e-mail address (text with an "@") or cellphone number, run on the text once typing
 * has paused.
 */
class ViewModelWalletSearch(
    private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
    private val requiredNetworkErrorHandler: INetworkErrorHandler.Required,
    private val findWalletIdByEmailUseCase: IFindWalletIdByEmailUseCase,
    private val findWalletIdByCellphoneUseCase: IFindWalletIdByCellphoneUseCase,
    private val fetchWalletUseCase: IFetchWalletUseCase,
    fetchCachedTransfersLiveDataUseCase: IFetchCachedTransfersLiveDataUseCase
) : ViewModel() {

    companion object {
        /**
         * Text that changes again within 500 ms of the previous change restarts the wait.
         */
        const val searchDelayMillis = 500L
    }

    /**
     * Private; it is read here only by cachedTransfers, which waits for it before emitting.
     */
    private val _wallet = MutableLiveData<Wallet>()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _debouncedSearchText = MutableLiveData<String>()
    val debouncedSearchText: LiveData<String> = _debouncedSearchText
    private var debounceJob: Job? = null

    private val _searchResults = MutableLiveData<Pair<Wallet, List<ContactEntity>>>()
    val searchResults: LiveData<Pair<Wallet, List<ContactEntity>>> = _searchResults

    /** Emits once both the wallet and the cached transfers are known, and on every change of either. */
    val cachedTransfers: LiveData<Pair<Wallet, List<TransferEntity>>> =
        MediatorLiveData<Pair<Wallet, List<TransferEntity>>>().apply {
            // The cached transfers are fetched once, when the view model is created, and are then
            // followed as live data.
            val cached = fetchCachedTransfersLiveDataUseCase()
            // Reads the latest value of both sources on any change, so an update from either is
            // paired again with the other's current value.
            val update = {
                val wallet = _wallet.value
                val transfers = cached.value
                if (wallet != null && transfers != null) value = wallet to transfers
            }
            addSource(_wallet) { update() }
            addSource(cached) { update() }
        }

    /**
     * Fetches the wallet under the required error handler and the loading flag, with a lambda that
     * calls initialize again. postValue hands the wallet to the main thread, so the mediator sees
     * it on a later main-thread turn.
     */
    fun initialize(): Unit = networkCall(requiredNetworkErrorHandler, _loading, { initialize() }) {
        _wallet.postValue(fetchWalletUseCase())
    }

    /** The text reaches debouncedSearchText when it has not changed for searchDelayMillis. */
    fun updateSearchText(text: String) {
        // Cancelling the previous job drops its pending emission. With "08" then "082" typed 300
        // ms apart, only "082" is emitted, 500 ms after it arrived.
        debounceJob?.cancel()
        debounceJob = viewModelScope.launch {
            delay(searchDelayMillis)
            // Equal text is not emitted again, so a pause that ends on the same text as before
            // triggers nothing downstream.
            if (_debouncedSearchText.value != text) _debouncedSearchText.value = text
        }
    }

    fun search(text: String): Unit = networkCall(optionalNetworkErrorHandler, _loading, { search(text) }) {
        // Leading and trailing spaces are dropped first. An empty query skips both lookups and
        // posts the wallet with an empty list.
        val query = text.trim()
        val wallet = fetchWalletUseCase()
        val found = when {
            query.isEmpty() -> null
            // Any "@" routes the query to the e-mail lookup, e.g. "a@b". Everything else goes to
            // the cellphone lookup as typed.
            query.contains("@") -> findWalletIdByEmailUseCase(query)
            else -> findWalletIdByCellphoneUseCase(query)
        }
        _wallet.postValue(wallet)
        // listOfNotNull turns no match into an empty list and a match into a single contact. The
        // wallet is posted to _wallet first, which also refreshes cachedTransfers.
        _searchResults.postValue(wallet to listOfNotNull(found))
    }

    class Factory(
        private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
        private val requiredNetworkErrorHandler: INetworkErrorHandler.Required,
        private val findWalletIdByEmailUseCase: IFindWalletIdByEmailUseCase,
        private val findWalletIdByCellphoneUseCase: IFindWalletIdByCellphoneUseCase,
        private val fetchWalletUseCase: IFetchWalletUseCase,
        private val fetchCachedTransfersLiveDataUseCase: IFetchCachedTransfersLiveDataUseCase
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A requested class that ViewModelWalletSearch can be assigned to gets a new instance
            // built with the factory's dependencies; any other class throws.
            if (modelClass.isAssignableFrom(ViewModelWalletSearch::class.java)) {
                return ViewModelWalletSearch(
                    optionalNetworkErrorHandler, requiredNetworkErrorHandler, findWalletIdByEmailUseCase,
                    findWalletIdByCellphoneUseCase, fetchWalletUseCase, fetchCachedTransfersLiveDataUseCase
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
