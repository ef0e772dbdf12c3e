/*
 * Screen state for topping up with a card. topUp builds a RequestCardTopUp from its three
 * arguments, runs ITopUpWithCardUseCase inside the shared networkCall helper, and posts the
 * returned Wallet. The loading LiveData is handed to that helper to drive, and failures go to the
 * required network error handler. The nested Factory is how ViewModelProvider obtains an instance,
 * because the constructor needs the use case and the handler.
 */
package za.co.evberia.pay.feature.topup.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.networking.messages.wallet.RequestCardTopUp
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.SingleLiveEvent
import za.co.evberia.pay.common.presentation.extensions.networkCall
import za.co.evberia.pay.feature.topup.usecases.ITopUpWithCardUseCase

class ViewModelAddCard(
    private val topUpWithCardUseCase: ITopUpWithCardUseCase,
    private val requiredNetworkErrorHandler: INetworkErrorHandler.Required,
) : ViewModel() {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * The result is published through a SingleLiveEvent rather than the plain MutableLiveData used
     * for loading.
     */
    private val _wallet = SingleLiveEvent<Wallet>()
    val wallet: LiveData<Wallet>
        get() = _wallet

    fun topUp(amountCode: Int, amount: Long, cardId: String) {
        // The third argument is a lambda that repeats topUp with the same amountCode, amount and
        // cardId, giving the helper a way to run this exact request again.
        this.networkCall(
            errHandler = requiredNetworkErrorHandler,
            loading = _loading,
            { topUp(amountCode, amount, cardId) }
        ) {
            val wallet = topUpWithCardUseCase(RequestCardTopUp(amountCode, amount, cardId))
            // postValue may be called from any thread, so this works on whichever thread the
            // suspend block resumes on. If several values are posted before the main thread runs,
            // only the last one is delivered.
            _wallet.postValue(wallet)
        }
    }

    class Factory(
        private val topUpWithCardUseCase: ITopUpWithCardUseCase,
        private val networkErrorHandler: INetworkErrorHandler.Required,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ViewModelAddCard::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ViewModelAddCard(topUpWithCardUseCase, networkErrorHandler) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
