/*
 * Screen state for the statement view. Both entry points call IFetchTransactionsUseCase once and
 * publish the Wallet and the transaction list as separate LiveData, sharing one loading flag
 * through networkCall. initialize and fetchTransactions run the same body and differ only in the
 * error handler: initialize uses the required handler, and fetchTransactions uses the optional
 * one. The Factory supplies the use case and both handlers to the constructor.
 */
package za.co.evberia.pay.feature.topup.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import za.co.evberia.pay.common.models.Transaction
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.extensions.networkCall
import za.co.evberia.pay.feature.topup.usecases.IFetchTransactionsUseCase

class ViewModelStatement(
    private val fetchTransactionsUseCase: IFetchTransactionsUseCase,
    private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
    private val requiredNetworkErrorHandler: INetworkErrorHandler.Required,
) : ViewModel() {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _wallet = MutableLiveData<Wallet>()
    val wallet: LiveData<Wallet>
        get() = _wallet

    private val _transactions = MutableLiveData<List<Transaction>>()
    val transactions: LiveData<List<Transaction>>
        get() = _transactions

    fun initialize() {
        // Passes a reference to initialize itself as the third argument, giving the helper a way
        // to run this same call again with the required handler.
        this.networkCall(
            errHandler = requiredNetworkErrorHandler,
            loading = _loading,
            ::initialize
        ) {
            val (wallet, transactions) = fetchTransactionsUseCase()
            // The wallet and the transactions are posted one after the other, so an observer may
            // see the new wallet before the new list arrives.
            _wallet.postValue(wallet)
            _transactions.postValue(transactions)
        }
    }

    fun fetchTransactions() {
        // The body is identical to initialize. Only the optional handler differs, so failures here
        // are routed differently from a failed first load.
        this.networkCall(
            errHandler = optionalNetworkErrorHandler,
            loading = _loading,
            ::fetchTransactions
        ) {
            val (wallet, transactions) = fetchTransactionsUseCase()
            _wallet.postValue(wallet)
            _transactions.postValue(transactions)
        }
    }

    class Factory(
        private val fetchTransactionsUseCase: IFetchTransactionsUseCase,
        private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
        private val requiredNetworkErrorHandler: INetworkErrorHandler.Required,
    ) : ViewModelProvider.Factory {
        /**
         * Returns a ViewModelStatement whenever the requested class is assignable from
         * ViewModelStatement, and throws IllegalArgumentException for any other class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ViewModelStatement::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ViewModelStatement(
                    fetchTransactionsUseCase,
                    optionalNetworkErrorHandler,
                    requiredNetworkErrorHandler,
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
