/*
 * Turns a payment action into calls on payment, merchant and wallet use cases, and reports the
 * outcome through four observable streams. process runs its work inside networkCall, which is
 * given the error handler, the loading LiveData and a lambda that calls process again with the
 * same action. Each branch either sets a local payment, which is posted to payment at the end, or
 * posts straight to openPayment or presetPayment along with the fetched wallet. Factory holds the
 * same eight dependencies so ViewModelProvider can build the view model with them.
 */
package za.co.evberia.pay.feature.pay.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.networking.messages.pay.RequestCreatePayment
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.SingleLiveEvent
import za.co.evberia.pay.common.presentation.extensions.networkCall
import za.co.evberia.pay.feature.pay.fragments.FragmentProcessPayment.ProcessAction
import za.co.evberia.pay.feature.pay.usecases.IAuthorizePaymentUseCase
import za.co.evberia.pay.feature.pay.usecases.ICancelPaymentUseCase
import za.co.evberia.pay.feature.pay.usecases.ICreatePaymentUseCase
import za.co.evberia.pay.feature.pay.usecases.IExecutePaymentUseCase
import za.co.evberia.pay.feature.pay.usecases.IFetchMerchantNameUseCase
import za.co.evberia.pay.feature.pay.usecases.IFetchPaymentUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchWalletUseCase

class ViewModelProcessPayment(
    private val requiredNetworkErrorHandler: INetworkErrorHandler.Required,
    private val executePaymentUseCase: IExecutePaymentUseCase,
    private val authorizePaymentUseCase: IAuthorizePaymentUseCase,
    private val cancelPaymentUseCase: ICancelPaymentUseCase,
    private val fetchPaymentUseCase: IFetchPaymentUseCase,
    private val createPaymentUseCase: ICreatePaymentUseCase,
    private val fetchMerchantNameUseCase: IFetchMerchantNameUseCase,
    private val fetchWalletUseCase: IFetchWalletUseCase
) : ViewModel() {

    /**
     * Receives the final payment from the branches that set the local payment; branches that post
     * to openPayment or presetPayment leave it untouched.
     */
    private val _payment = SingleLiveEvent<Payment>()
    val payment: LiveData<Payment> = _payment

    /**
     * Handed to networkCall rather than set in this class, so its true and false values come from
     * that helper.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    /**
     * Pairs the wallet with the merchant name looked up for an open payment.
     */
    private val _openPayment = SingleLiveEvent<Pair<Wallet, String>>()
    val openPayment: LiveData<Pair<Wallet, String>> = _openPayment

    /**
     * Pairs the wallet with a payment that is still pending or was just created.
     */
    private val _presetPayment = SingleLiveEvent<Pair<Wallet, Payment>>()
    val presetPayment: LiveData<Pair<Wallet, Payment>> = _presetPayment

    /**
     * Values are sent with postValue, which LiveData allows from any thread, so they reach
     * observers on the main thread.
     */
    fun process(action: ProcessAction) {
        networkCall(requiredNetworkErrorHandler, _loading, { process(action) }) {

            var payment: Payment? = null

            when (action) {
                is ProcessAction.AuthorizePaymentAndFakePaidStatus -> {
                    // Status code 2 reports the authorized payment as paid
                    payment = authorizePaymentUseCase(action.paymentId).copy(
                        status = 2
                    )
                }
                is ProcessAction.AuthorizePayment -> {
                    payment = authorizePaymentUseCase(action.paymentId)
                }
                is ProcessAction.CancelPayment -> {
                    payment = cancelPaymentUseCase(action.paymentId)
                }
                is ProcessAction.ExecutePayment -> {
                    payment = executePaymentUseCase(action.paymentId)
                }
                is ProcessAction.CreateAndExecute -> {
                    val createdPayment = createPaymentUseCase(
                        RequestCreatePayment(action.merchantId, action.reference, action.amount)
                    )
                    // Execution needs the paymentId returned by the create call, so creation has
                    // to finish first.
                    payment = executePaymentUseCase(createdPayment.paymentId)
                }
                is ProcessAction.VerifyPayment -> {
                    val result = fetchPaymentUseCase(action.paymentId)

                    // A payment that is no longer pending is final and goes to payment; only a
                    // pending one costs a wallet fetch and is sent to presetPayment.
                    if (result.paymentStatus != Payment.PaymentStatus.Pending) {
                        payment = result
                    } else {
                        val wallet = fetchWalletUseCase()
                        _presetPayment.postValue(wallet to result)
                    }
                }
                is ProcessAction.VerifyNewPresetPayment -> {
                    val wallet = fetchWalletUseCase()
                    // This local val hides the outer payment, so the outer one stays null and
                    // nothing is posted to payment for this action.
                    val payment =
                        createPaymentUseCase(
                            RequestCreatePayment(
                                action.merchantId,
                                action.reference,
                                action.amount
                            )
                        )

                    _presetPayment.postValue(wallet to payment)
                }
                is ProcessAction.VerifyNewOpenPayment -> {
                    // The merchant name is fetched before the wallet, and both must succeed before
                    // openPayment is posted.
                    val merchantName = fetchMerchantNameUseCase(action.merchantId)
                    val wallet = fetchWalletUseCase()

                    _openPayment.postValue(wallet to merchantName)
                }
            }

            // Stays null for CancelPayment only when the use case returns nothing, and always for
            // the pending VerifyPayment, VerifyNewPresetPayment and VerifyNewOpenPayment paths.
            payment?.let { _payment.postValue(it) }
        }
    }

    class Factory(
        private val requiredNetworkErrorHandler: INetworkErrorHandler.Required,
        private val executePaymentUseCase: IExecutePaymentUseCase,
        private val authorizePaymentUseCase: IAuthorizePaymentUseCase,
        private val cancelPaymentUseCase: ICancelPaymentUseCase,
        private val fetchPaymentUseCase: IFetchPaymentUseCase,
        private val createPaymentUseCase: ICreatePaymentUseCase,
        private val fetchMerchantNameUseCase: IFetchMerchantNameUseCase,
        private val fetchWalletUseCase: IFetchWalletUseCase
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts ViewModelProcessPayment or any supertype of it, which keeps
            // the unchecked cast to T consistent with the requested class.
            if (modelClass.isAssignableFrom(ViewModelProcessPayment::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ViewModelProcessPayment(
                    requiredNetworkErrorHandler,
                    executePaymentUseCase,
                    authorizePaymentUseCase,
                    cancelPaymentUseCase,
                    fetchPaymentUseCase,
                    createPaymentUseCase,
                    fetchMerchantNameUseCase,
                    fetchWalletUseCase
                ) as T
            }

            // Any other requested class is rejected, because this factory knows how to build only
            // one view model.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
