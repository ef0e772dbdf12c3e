/*
 * Drives a wallet top-up screen. It loads the wallet, the top-up fee and the preset amounts, then
 * runs a top-up by Instant EFT, by a saved card, or by handing a new-card payment to the UI. Each
 * network method runs its body inside networkCall with an error handler and the shared loading
 * flag, and passes a lambda that calls the same method again. viewState is built from the same
 * LiveData this class posts to, and derives the amount code, selected amount, fee and total that
 * topUp reads. topUp relies on initialize having posted a wallet and on the user having made a
 * selection.
 */
package za.co.evberia.pay.feature.topup.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Transformations
import za.co.evberia.pay.common.models.InstantEftTransaction
import za.co.evberia.pay.common.models.TopUpAmount
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.networking.messages.wallet.RequestCardTopUp
import za.co.evberia.pay.common.networking.messages.wallet.RequestInstantEftTopUp
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.SingleLiveEvent
import za.co.evberia.pay.common.presentation.EvberiaEnvironment
import za.co.evberia.pay.common.presentation.extensions.networkCall
import za.co.evberia.pay.feature.topup.models.NewCardTopUp
import za.co.evberia.pay.feature.topup.usecases.ICreateInstantEftTopUpUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchTopUpAmountsUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchTopUpFeeUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchWalletUseCase
import za.co.evberia.pay.feature.topup.usecases.IRemoveCardUseCase
import za.co.evberia.pay.feature.topup.usecases.ITopUpWithCardUseCase

class ViewModelTopUp(
    private val removeCardUseCase: IRemoveCardUseCase,
    private val fetchWalletUseCase: IFetchWalletUseCase,
    private val fetchTopUpFeeUseCase: IFetchTopUpFeeUseCase,
    private val fetchTopUpAmountsUseCase: IFetchTopUpAmountsUseCase,
    private val createInstantEftTopUpUseCase: ICreateInstantEftTopUpUseCase,
    private val topUpWithCardUseCase: ITopUpWithCardUseCase,
    private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
    private val requiredNetworkErrorHandler: INetworkErrorHandler.Required,
    private val environment: EvberiaEnvironment,
) : ViewModel() {
    /**
     * Posted by initialize, fetchWallet, removeCard and a saved-card top-up; topUp reads its
     * current value and needs it non-null.
     */
    private val _wallet: MutableLiveData<Wallet> = MutableLiveData()
    val wallet: LiveData<Wallet> = _wallet

    private val _loading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> = _loading

    //Used internally
    private val topUpFee: MutableLiveData<Double> = MutableLiveData()
    /**
     * Neither list is exposed directly; they reach the UI only through viewState and the topUpType
     * mapping.
     */
    private val topUpAmounts: MutableLiveData<List<TopUpAmount>> = MutableLiveData()

    /**
     * Fired when a card top-up is asked for but the wallet has no saved card, so the UI can
     * collect card details itself.
     */
    private val _requestNewCardTopUp: SingleLiveEvent<NewCardTopUp> = SingleLiveEvent()
    val requestNewCardTopUp: LiveData<NewCardTopUp> = _requestNewCardTopUp

    private val _requestInstantEftTopUp: SingleLiveEvent<InstantEftTransaction> = SingleLiveEvent()
    val requestInstantEftTopUp: LiveData<InstantEftTransaction> = _requestInstantEftTopUp

    private val _topUpType: MutableLiveData<Int> = MutableLiveData()
    /**
     * switchMap means nothing is emitted until topUpFee has a value; after that, each type change
     * is paired with the fee as a percentage, e.g. 0.025 gives 2.5, formatted "2.5%". The comma
     * replace undoes locales whose default decimal separator is a comma.
     */
    val topUpType: LiveData<Pair<Int, String>> = Transformations.switchMap(topUpFee) { topUpFee ->
        Transformations.map(_topUpType) {
            val topUpFeeText = "${String.format("%.1f", topUpFee * 100).replace(",", ".")}%"
            it to topUpFeeText
        }
    }

    /**
     * Shares the LiveData instances above, so values posted here feed its derived state directly.
     */
    val viewState = ViewStateFastTopUp(
        topUpAmounts = topUpAmounts,
        topUpFee = topUpFee,
        wallet = wallet
    )

    fun setTopUpType(topUpType: Int) {
        _topUpType.value = topUpType
    }

    /**
     * Uses the required handler, unlike the other calls. The three fetches run in order, and
     * nothing is posted until all succeed, so a failure midway leaves every value unchanged.
     */
    fun initialize(): Unit = networkCall(
        requiredNetworkErrorHandler,
        _loading,
        { initialize() }
    ) {
        val balance = fetchWalletUseCase()

        val topUpFee = fetchTopUpFeeUseCase().toDouble()
        val topUpAmounts = fetchTopUpAmountsUseCase()

        _wallet.postValue(balance)
        this.topUpFee.postValue(topUpFee)
        this.topUpAmounts.postValue(topUpAmounts)
    }

    /**
     * Refreshes only the wallet, with the optional handler, leaving the fee and amounts as they
     * were.
     */
    fun fetchWallet(): Unit = networkCall(
        optionalNetworkErrorHandler,
        _loading,
        { fetchWallet() }
    ) {
        val balance = fetchWalletUseCase()
        _wallet.postValue(balance)
    }

    /**
     * The use case returns the updated wallet, which replaces the current one.
     */
    fun removeCard(): Unit = networkCall(
        optionalNetworkErrorHandler,
        _loading,
        { removeCard() }
    ) {
        val balance =
            removeCardUseCase()

        _wallet.postValue(balance)
    }

    /**
     * Carries no payload; call() fires it once a saved-card top-up succeeds.
     */
    private val _cardTopUpSuccessful = SingleLiveEvent<Void>()
    val cardTopUpSuccessful: LiveData<Void> = _cardTopUpSuccessful
    /**
     * These values are read synchronously before the network call. If initialize has not posted a
     * wallet or no amount is selected, the !! throws instead of reaching the error handler.
     */
    fun topUp(): Unit {
        val balance = _wallet.value!!
        val topUpType = viewState.amountCode.value!!.toInt()
        val topUpAmount = viewState.selectedTopUpAmount.value!!.toLong()

        networkCall(
            optionalNetworkErrorHandler,
            _loading,
            { topUp() }
        ) {

            // A null or false card flag both take the Instant EFT path.
            if (viewState.isToppingUpWithCard.value != true) {//Instant EFT
                val request = RequestInstantEftTopUp(
                    topUpAmountCode = topUpType,
                    amount = topUpAmount
                )

                val instantEftTopup = createInstantEftTopUpUseCase(request)
                _requestInstantEftTopUp.postValue(instantEftTopup)
            } else {
                // Without a saved card, nothing is charged here. Fee and total are sent as
                // whole-number strings, and toLong truncates, so 12.7 becomes "12". isLive is true
                // only in the PROD environment.
                if (balance.cardId == null) {
                    _requestNewCardTopUp.postValue(
                        NewCardTopUp(
                            amount = topUpAmount,
                            fee = viewState.calculatedFee.value!!.toLong().toString(),
                            walletId = balance.walletId,
                            isLive = environment === EvberiaEnvironment.PROD,
                            fullAmount = viewState.totalTopUpAmount.value!!.toLong().toString(),
                            amountCode = topUpType
                        )
                    )
                } else {
                    // Charges the saved card, then posts the returned wallet, signals success and
                    // clears the viewState selections.
                    val result = topUpWithCardUseCase(
                        RequestCardTopUp(
                            topUpAmountCode = topUpType,
                            amount = topUpAmount,
                            cardId = balance.cardId!!
                        )
                    )

                    _wallet.postValue(result)
                    _cardTopUpSuccessful.call()
                    viewState.reset()
                }

            }
        }
    }

    /**
     * Holds the same dependencies as the view model so the ViewModelProvider can build it with
     * constructor arguments.
     */
    class Factory(
        private val removeCardUseCase: IRemoveCardUseCase,
        private val fetchWalletUseCase: IFetchWalletUseCase,
        private val fetchTopUpFeeUseCase: IFetchTopUpFeeUseCase,
        private val fetchTopUpAmountsUseCase: IFetchTopUpAmountsUseCase,
        private val createInstantEftTopUpUseCase: ICreateInstantEftTopUpUseCase,
        private val topUpWithCardUseCase: ITopUpWithCardUseCase,
        private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
        private val requiredNetworkErrorHandler: INetworkErrorHandler.Required,
        private val environment: EvberiaEnvironment,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any requested class that ViewModelTopUp can be assigned to gets a new instance;
            // every other class throws.
            if (modelClass.isAssignableFrom(ViewModelTopUp::class.java)) {
                return ViewModelTopUp(
                    removeCardUseCase = removeCardUseCase,
                    fetchWalletUseCase = fetchWalletUseCase,
                    fetchTopUpFeeUseCase = fetchTopUpFeeUseCase,
                    fetchTopUpAmountsUseCase = fetchTopUpAmountsUseCase,
                    createInstantEftTopUpUseCase = createInstantEftTopUpUseCase,
                    topUpWithCardUseCase = topUpWithCardUseCase,
                    optionalNetworkErrorHandler = optionalNetworkErrorHandler,
                    requiredNetworkErrorHandler = requiredNetworkErrorHandler,
                    environment = environment,
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
