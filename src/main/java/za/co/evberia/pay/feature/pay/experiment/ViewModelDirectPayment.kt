/*
 * Runs the direct-payment actions for the screen: each public action hands the shared networkCall
 * helper a retry lambda and a request lambda. The retry lambda re-invokes the same action, and the
 * request lambda calls one use case and posts its result. Observers read results through read-only
 * LiveData views of private mutable holders, and one _loading holder is passed to every call. The
 * nested Factory builds the view model from the injected error handler and use cases.
 */
package za.co.evberia.pay.feature.pay.experiment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import za.co.evberia.pay.common.models.InstantEftTransaction
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.networking.messages.wallet.RequestCardTopUp
import za.co.evberia.pay.common.networking.messages.wallet.RequestInstantEftTopUp
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.SingleLiveEvent
import za.co.evberia.pay.common.presentation.extensions.networkCall
import za.co.evberia.pay.feature.topup.usecases.ICreateInstantEftTopUpUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchWalletUseCase
import za.co.evberia.pay.feature.topup.usecases.IRemoveCardUseCase
import za.co.evberia.pay.feature.topup.usecases.ITopUpWithCardUseCase

class ViewModelDirectPayment(
        private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
        private val createInstantEftTopUpUseCase: ICreateInstantEftTopUpUseCase,
        private val topUpWithCardUseCase: ITopUpWithCardUseCase,
        private val removeCardUseCase: IRemoveCardUseCase,
        private val fetchWalletUseCase: IFetchWalletUseCase
) : ViewModel() {

    /**
     * Shared by all four actions, so calls that overlap all write to this one holder.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    /**
     * Set only by createInstantEftTopUp and exposed as read-only LiveData, so only this class can
     * post to it.
     */
    private val _createInstantEftTopUp = SingleLiveEvent<InstantEftTransaction>()
    val createInstantEftTopUp: LiveData<InstantEftTransaction> = _createInstantEftTopUp

    /**
     * Carries no payload; call() only signals that a card top-up request returned.
     */
    private val _cardTopUpSuccessful = SingleLiveEvent<Void>()
    val cardTopUpSuccessful: LiveData<Void> = _cardTopUpSuccessful

    /**
     * Updated only after removeCard gets a wallet back from its use case.
     */
    private val _wallet = MutableLiveData<Wallet>()
    val wallet: LiveData<Wallet> = _wallet

    /**
     * Filled by requestBalanceForExecution, separate from wallet, so the fetched balance and the
     * wallet after card removal reach different observers.
     */
    private val _executePayment = MutableLiveData<Wallet>()
    val executePayment: LiveData<Wallet> = _executePayment

    // The first lambda retries the whole call, the second performs the request.
    fun createInstantEftTopUp(walletId: String, amount: Long) {
        // The retry lambda calls this same method with the same arguments, so a retry repeats the
        // whole request.
        networkCall(optionalNetworkErrorHandler, _loading, {
            createInstantEftTopUp(walletId, amount)
        }, {
            val up = RequestInstantEftTopUp(-1, amount)
            val transaction = createInstantEftTopUpUseCase.invoke(up)
            // postValue lets the request lambda deliver its result even when it is not running on
            // the main thread.
            _createInstantEftTopUp.postValue(transaction)
        })
    }

    fun topUpWithCard(walletId: String, amount: Long, cardId: String) {
        networkCall(optionalNetworkErrorHandler, _loading, {
            topUpWithCard(walletId, amount, cardId)
        }, {
            val up = RequestCardTopUp(-1, amount, cardId)
            val wallet = topUpWithCardUseCase.invoke(up)
            // Observers get no wallet here, only the signal that the top-up call finished.
            _cardTopUpSuccessful.call()
        })
    }

    fun requestBalanceForExecution() {
        networkCall(optionalNetworkErrorHandler, _loading, {
            requestBalanceForExecution()
        }, {
            val wallet = fetchWalletUseCase.invoke()
            _executePayment.postValue(wallet)
        })
    }

    fun removeCard() {
        networkCall(optionalNetworkErrorHandler, _loading, {
            removeCard()
        }, {
            val wallet = removeCardUseCase.invoke()
            _wallet.postValue(wallet)
        })
    }

    class Factory(
            private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
            private val createInstantEftTopUpUseCase: ICreateInstantEftTopUpUseCase,
            private val topUpWithCardUseCase: ITopUpWithCardUseCase,
            private val removeCardUseCase: IRemoveCardUseCase,
            private val fetchWalletUseCase: IFetchWalletUseCase
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts supertypes: asking for ViewModel::class.java passes
            // this check and gets a ViewModelDirectPayment, which is why the cast to T holds.
            if (modelClass.isAssignableFrom(ViewModelDirectPayment::class.java)) {
                return ViewModelDirectPayment(
                        optionalNetworkErrorHandler,
                        createInstantEftTopUpUseCase,
                        topUpWithCardUseCase,
                        removeCardUseCase,
                        fetchWalletUseCase
                ) as T
            }

            // Any class this check rejects, such as an unrelated view model, ends here with an
            // exception instead of an object of the wrong type.
            throw IllegalArgumentException("Unknown ViewModel class")
        }

    }
}
