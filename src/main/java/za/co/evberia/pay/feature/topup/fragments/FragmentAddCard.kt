/*
 * Collects card details, checks them with the payment SDK's validators and submits them as a card
 * transaction through ConnectService, then asks the view model to top up the wallet once the
 * transaction completes. The service is bound in onStart and unbound in onStop, and binder is
 * usable only between onServiceConnected and onStop; a submit without it ends the screen unpaid.
 * The listener moves the SDK's outcome callbacks to the UI thread. A failed transaction, a failed
 * submit or the view model's wallet update each end in finish, which posts the Boolean result and
 * pops the back stack. submitted makes a later reconnection re-register the listener for a
 * transaction already sent.
 */
package za.co.evberia.pay.feature.topup.fragments

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.oppwa.mobile.connect.exception.PaymentError
import com.oppwa.mobile.connect.exception.PaymentException
import com.oppwa.mobile.connect.payment.BrandsValidation
import com.oppwa.mobile.connect.payment.CheckoutInfo
import com.oppwa.mobile.connect.payment.ImagesRequest
import com.oppwa.mobile.connect.payment.card.CardPaymentParams
import com.oppwa.mobile.connect.provider.Connect
import com.oppwa.mobile.connect.provider.ITransactionListener
import com.oppwa.mobile.connect.provider.Transaction
import com.oppwa.mobile.connect.service.ConnectService
import com.oppwa.mobile.connect.service.IProviderBinder
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.extensions.showOkPopUp
import za.co.evberia.pay.common.presentation.extensions.toggleVisibility
import za.co.evberia.pay.feature.topup.R
import za.co.evberia.pay.feature.topup.databinding.EvberiaFragmentAddCardBinding
import za.co.evberia.pay.feature.topup.models.NewCardTopUp
import za.co.evberia.pay.feature.topup.usecases.ITopUpWithCardUseCase
import za.co.evberia.pay.feature.topup.viewmodels.ViewModelAddCard

/**
 * A new card for a card top-up: the card is submitted to the card vault (the OPPWA provider
 * service) for the wallet's checkout, then the wallet is topped up with it. Reports a Boolean
 * under resultKey, true only when the top-up went through.
 */
class FragmentAddCard(
    requiredNetworkErrorHandler: INetworkErrorHandler.Required,
    topUpWithCardUseCase: ITopUpWithCardUseCase
) : Fragment(R.layout.evberia_fragment__add_card) {
    companion object {
        const val argNewCardTopUp: String = "newCardTopUp"
        const val resultKey: String = "AddCardTopUpResult"
    }

    /**
     * Built on first use and scoped to this fragment; the factory hands it the constructor's use
     * case and error handler.
     */
    private val vm by lazy {
        ViewModelProvider(this, ViewModelAddCard.Factory(topUpWithCardUseCase, requiredNetworkErrorHandler))
            .get(ViewModelAddCard::class.java)
    }

    /**
     * Read on first use; throws if the arguments, or the NewCardTopUp under argNewCardTopUp, are
     * absent.
     */
    private val topUp: NewCardTopUp by lazy { requireArguments().getParcelable<NewCardTopUp>(argNewCardTopUp)!! }
    private var binder: IProviderBinder? = null
    private var binding: EvberiaFragmentAddCardBinding? = null
    /**
     * Set once a transaction has been handed to the provider and never cleared, so each later
     * reconnection re-adds the listener.
     */
    private var submitted = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder of another type, or a PaymentException from initializeProvider, leaves
            // binder null; submit then ends the screen unpaid.
            binder = service as? IProviderBinder
            try {
                binder?.initializeProvider(if (topUp.isLive) Connect.ProviderMode.LIVE else Connect.ProviderMode.TEST)
                if (submitted) binder?.addTransactionListener(listener)
            } catch (e: PaymentException) {
                binder = null
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            binder = null
        }
    }

    private val listener = object : ITransactionListener {
        override fun brandsValidationRequestSucceeded(brandsValidation: BrandsValidation?) = Unit
        override fun brandsValidationRequestFailed(error: PaymentError?) = Unit
        override fun imagesRequestSucceeded(imagesRequest: ImagesRequest?) = Unit
        override fun imagesRequestFailed() = Unit
        override fun paymentConfigRequestSucceeded(checkoutInfo: CheckoutInfo?) = Unit
        override fun paymentConfigRequestFailed(error: PaymentError?) = Unit

        // The vault keeps the card under the wallet's checkout, so the top-up names it by that id.
        override fun transactionCompleted(transaction: Transaction?) {
            // The SDK's callbacks are moved to the UI thread and dropped when no activity is
            // attached; the top-up sends amount, while the pay button shows fullAmount.
            activity?.runOnUiThread { vm.topUp(topUp.amountCode, topUp.amount, topUp.walletId) }
        }

        override fun transactionFailed(transaction: Transaction?, error: PaymentError?) {
            activity?.runOnUiThread { finish(false) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = EvberiaFragmentAddCardBinding.bind(view)
        binding = b
        // Unpaid until the top-up answers.
        setFragmentResult(resultKey, bundleOf(resultKey to false))
        b.evberiaPay.text = getString(R.string.evberia_action_pay, topUp.fullAmount.toLong().toCurrencyString())
        b.evberiaPay.setOnClickListener { submit(b) }
        vm.loading.observe(viewLifecycleOwner) { loading(it) }
        // Any wallet value from the view model counts as success.
        vm.wallet.observe(viewLifecycleOwner) { finish(true) }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val context = requireContext()
        // Paired with unbindService in onStop; binder stays null until onServiceConnected runs.
        context.bindService(Intent(context, ConnectService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        // The listener is removed before unbinding, and binder is cleared so submit cannot reach a
        // provider after unbind.
        binder?.removeTransactionListener(listener)
        requireContext().unbindService(connection)
        binder = null
        super.onStop()
    }

    private fun submit(b: EvberiaFragmentAddCardBinding) {
        // Spaces are stripped so a number typed in groups validates and is submitted as digits
        // only.
        val number = b.evberiaCardNumber.text.toString().replace(" ", "")
        val holder = b.evberiaCardHolder.text.toString()
        val month = b.evberiaExpiryMonth.text.toString()
        val year = b.evberiaExpiryYear.text.toString()
        val cvv = b.evberiaCvv.text.toString()
        // Any failed SDK check shows a popup and returns before loading starts or anything is
        // sent.
        if (!CardPaymentParams.isNumberValid(number) || !CardPaymentParams.isHolderValid(holder) ||
            !CardPaymentParams.isExpiryMonthValid(month) || !CardPaymentParams.isExpiryYearValid(year) ||
            !CardPaymentParams.isCvvValid(cvv)
        ) {
            requireContext().showOkPopUp(R.string.evberia_title_invalid_card, R.string.evberia_message_invalid_card)
            return
        }
        // Without a connected provider the screen ends unpaid; finish returns Unit, so it can
        // stand in for submit's return.
        val provider = binder ?: return finish(false)
        loading(true)
        try {
            // submitted is set first so a reconnection re-registers the listener; the transaction
            // names topUp.walletId as its checkout id.
            submitted = true
            provider.addTransactionListener(listener)
            provider.submitTransaction(Transaction(CardPaymentParams(topUp.walletId, number, holder, month, year, cvv)))
        } catch (e: PaymentException) {
            finish(false)
        }
    }

    private fun loading(show: Boolean) {
        // The ?. calls make this do nothing once onDestroyView has cleared binding; the pay button
        // stays disabled while loading, so it can't submit twice.
        binding?.evberiaLoader?.toggleVisibility(show)
        binding?.evberiaPay?.isEnabled = !show
    }

    private fun finish(paid: Boolean) {
        // Outcomes arriving after the view is destroyed are ignored, so no result is posted and no
        // navigation is tried without a view.
        if (view == null) return
        setFragmentResult(resultKey, bundleOf(resultKey to paid))
        findNavController().popBackStack()
    }
}
