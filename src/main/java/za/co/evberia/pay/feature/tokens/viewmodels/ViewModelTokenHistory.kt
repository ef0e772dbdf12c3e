package za.co.evberia.pay.feature.tokens.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.extensions.networkCall
import za.co.evberia.pay.feature.tokens.usecases.IFetchTokenPaymentsUseCase

/**
 * ViewModel for managing the display and fetching of payment history for a specific token.
 *
 * This ViewModel handles two loading paths:
 * 1. Initial data loading (`initialize`), which reports network failures to a [INetworkErrorHandler.Required].
 * 2. Data refresh (`fetchPayments`), which reports network failures to a [INetworkErrorHandler.Optional].
 *
 * @property fetchTokenPaymentsUseCase The use case responsible for retrieving payment records for a token.
 * @property optionalNetworkErrorHandler Handler for network failures during data refresh.
 * @property requiredNetworkErrorHandler Handler for network failures during initial data loading.
 */
class ViewModelTokenHistory(
    private val fetchTokenPaymentsUseCase: IFetchTokenPaymentsUseCase,
    private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
    private val requiredNetworkErrorHandler: INetworkErrorHandler.Required
) : ViewModel() {

    /**
     * List of payment records associated with the selected token.
     */
    private val _payments = MutableLiveData<List<Payment>>()
    /**
     * Exposed read-only; only this ViewModel writes payments.
     */
    val payments: LiveData<List<Payment>> = _payments

    /**
     * Flag indicating if a network operation is currently in progress.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    /**
     * Performs the initial loading of token payment data.
     *
     * This function reports network failures to [requiredNetworkErrorHandler], with a retry
     * action that repeats the call.
     *
     * @param tokenId The unique identifier of the token whose payments are to be fetched.
     */
    fun initialize(tokenId: String) {
        networkCall(requiredNetworkErrorHandler, _loading, { initialize(tokenId) }) {
            val payments = fetchTokenPaymentsUseCase(tokenId)
            // postValue may be called from any thread; if several values are posted before the
            // main thread runs, observers see only the last.
            _payments.postValue(payments)
        }
    }

    /**
     * Performs a refresh loading of token payment data.
     *
     * This function reports network failures to [optionalNetworkErrorHandler], with a retry
     * action that repeats the call.
     *
     * @param tokenId The unique identifier of the token whose payments are to be fetched.
     */
    fun fetchPayments(tokenId: String) {
        // Shares _loading with initialize, so both paths update one flag.
        networkCall(optionalNetworkErrorHandler, _loading, { fetchPayments(tokenId) }) {
            val payments = fetchTokenPaymentsUseCase(tokenId)
            _payments.postValue(payments)
        }
    }

    /**
     * Factory class for creating instances of [ViewModelTokenHistory] with required dependencies.
     */
    class Factory(
        private val fetchTokenPaymentsUseCase: IFetchTokenPaymentsUseCase,
        private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
        private val requiredNetworkErrorHandler: INetworkErrorHandler.Required
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The unchecked cast below holds because this check accepts only ViewModelTokenHistory
            // or one of its supertypes.
            if (modelClass.isAssignableFrom(ViewModelTokenHistory::class.java)) {
                return ViewModelTokenHistory(
                    fetchTokenPaymentsUseCase,
                    optionalNetworkErrorHandler,
                    requiredNetworkErrorHandler
                ) as T
            }
            // Any other requested class is rejected, so this factory serves only this ViewModel.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
