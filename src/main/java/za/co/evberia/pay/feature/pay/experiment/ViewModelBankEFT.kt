/*
 * Runs payment authorization for the bank EFT flow and exposes the loading flag and the resulting
 * Payment as LiveData for a screen to observe. authorizePayment passes the use-case call to the
 * networkCall helper together with the error handler and the loading holder. The nested Factory
 * builds the view model from those same two dependencies.
 */
package za.co.evberia.pay.feature.pay.experiment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.extensions.networkCall
import za.co.evberia.pay.feature.pay.usecases.IAuthorizePaymentUseCase

internal class ViewModelBankEFT(
    private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
    private val authorizePaymentUseCase: IAuthorizePaymentUseCase
) : ViewModel() {
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _payment = MutableLiveData<Payment>()
    val payment: LiveData<Payment> = _payment

    fun authorizePayment(paymentId: String) {
        // The third argument is a lambda that calls authorizePayment again with the same
        // paymentId.
        networkCall(optionalNetworkErrorHandler, _loading, { authorizePayment(paymentId) }) {
                val payment = authorizePaymentUseCase(paymentId)
                // postValue can be called from a background thread; observers receive the value on
                // the main thread, and if several posts arrive before delivery, only the latest is
                // kept.
                _payment.postValue(payment)
        }
    }

    class Factory(
        private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
        private val authorizePaymentUseCase: IAuthorizePaymentUseCase
    ) : ViewModelProvider.Factory {
        /**
         * Only ViewModelBankEFT or a supertype it is assignable to is accepted; the cast to T is
         * unchecked, and any other class throws IllegalArgumentException.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            if (modelClass.isAssignableFrom(ViewModelBankEFT::class.java))
                ViewModelBankEFT(optionalNetworkErrorHandler, authorizePaymentUseCase) as T
            else
                throw IllegalArgumentException("Unknown ViewModel class")
    }
}
