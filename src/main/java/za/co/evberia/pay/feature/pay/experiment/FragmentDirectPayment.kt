/*
 * Lets the user pay a merchant amount by choosing Ozow instant EFT, credit card or bank EFT, shows
 * the fee, then routes to a top-up or EFT flow and finally to payment execution. Picking a method
 * in the list sets calculatedFee and shows the accept checkbox. Checking the box reveals Proceed,
 * and Proceed branches on the highlighted method type into view model calls or navigation.
 * Outcomes come back either through the view model's LiveData or through fragment results
 * registered in onCreate. Both paths share selectedPaymentMethod, calculatedFee and the view
 * binding.
 */
package za.co.evberia.pay.feature.pay.experiment

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.math.ceil
import kotlinx.android.parcel.Parcelize
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.directions
import za.co.evberia.pay.common.presentation.EvberiaEnvironment
import za.co.evberia.pay.common.presentation.extensions.showOkPopUp
import za.co.evberia.pay.common.presentation.extensions.toggleVisibility
import za.co.evberia.pay.feature.pay.R
import za.co.evberia.pay.feature.pay.databinding.EvberiaFragmentDirectPaymentBinding
import za.co.evberia.pay.feature.pay.experiment.AdapterPaymentMethods.PaymentMethod
import za.co.evberia.pay.feature.pay.fragments.FragmentProcessPayment
import za.co.evberia.pay.feature.topup.models.NewCardTopUp
import za.co.evberia.pay.feature.topup.usecases.ICreateInstantEftTopUpUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchWalletUseCase
import za.co.evberia.pay.feature.topup.usecases.IRemoveCardUseCase
import za.co.evberia.pay.feature.topup.usecases.ITopUpWithCardUseCase

/**
 * The use cases are only handed to the view model factory, and env only sets the production flag
 * on a new-card top-up. Because the constructor takes parameters, the framework can recreate this
 * fragment only through a FragmentFactory that supplies them.
 */
class FragmentDirectPayment(
    optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
    createInstantEftTopUpUseCase: ICreateInstantEftTopUpUseCase,
    topUpWithCardUseCase: ITopUpWithCardUseCase,
    removeCardUseCase: IRemoveCardUseCase,
    fetchWalletUseCase: IFetchWalletUseCase,
    private val env: EvberiaEnvironment,
) : Fragment(R.layout.evberia_fragment__direct_payment) {

    /**
     * Created on first access and scoped to this fragment, so it outlives configuration changes
     * and keeps the same use cases.
     */
    private val vm by lazy {
        ViewModelProvider(
            this,
            ViewModelDirectPayment.Factory(
                optionalNetworkErrorHandler,
                createInstantEftTopUpUseCase,
                topUpWithCardUseCase,
                removeCardUseCase,
                fetchWalletUseCase,
            )
        )[ViewModelDirectPayment::class.java]
    }

    /**
     * The arguments bundle must hold an Args under "args". Otherwise the first access throws.
     */
    private val args by lazy { requireArguments().getParcelable<Args>("args")!! }

    /**
     * Set only at the end of onViewCreated and cleared in onDestroyView. The getter below throws
     * outside that window, and the result listeners reach the view through it.
     */
    private var viewBinding: EvberiaFragmentDirectPaymentBinding? = null
    private val binding get() = viewBinding!!
    /**
     * Null means no method is chosen. It is cleared whenever the view is rebuilt.
     */
    private var selectedPaymentMethod: PaymentMethod? = null
    /**
     * The fee in the units of payment.amount, rounded up. It is zero for bank EFT and is added to
     * the amount only when the fee is accepted.
     */
    private var calculatedFee: Long = 0

    override fun onDestroyView() {
        super.onDestroyView()

        viewBinding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unchecking the box fires its listener, which hides Proceed and restores the plain
        // amount. The adapter's highlight is cleared too, so every returning flow needs a fresh
        // choice.
        val resetUI = {
            binding.evberiaAcceptFeeCheckbox.isChecked = false
            (binding.evberiaPaymentMethods.adapter as AdapterPaymentMethods)?.apply {
                paymentMethod = null
            }
        }

        // The instant EFT flow reports a Boolean stored under the request key itself. On success
        // the balance is requested, and the executePayment observer decides whether to pay.
        setFragmentResultListener("OzowTopUpResult") { requestKey, bundle ->
            resetUI()

            val success = bundle.getBoolean(requestKey)

            if (success) {
                vm.requestBalanceForExecution()
            } else {
                showPaymentNotCompleteDialog()
            }
        }

        // A card added during checkout is charged in that flow, so success goes straight to
        // payment execution with no balance check.
        setFragmentResultListener("AddCardTopUpResult") { requestKey, bundle ->
            resetUI()

            val success = bundle.getBoolean(requestKey)

            if (success) {
                executePayment()
            } else {
                showPaymentNotCompleteDialog()
            }
        }

        // Bank EFT returns the resulting Payment under the request key. Null means the user left
        // without completing it.
        setFragmentResultListener("fragmentBankEFTResult") { requestKey, bundle ->
            resetUI()

            val payment = bundle.getParcelable<Payment>(requestKey)

            if (payment != null) {
                findNavController().navigate(
                    directions(
                        R.id.action_directPayment_to_eftResult
                    ) {
                        putParcelable("args", FragmentEftResult.Args(payment))
                    }
                )
            } else {
                showPaymentNotCompleteDialog()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selectedPaymentMethod = null

        // The configuration must be present. The fee is a fraction, so 0.035 formats as "(3.5%
        // fee)".
        val fee = args.payment.configuration!!.topUpFee
        // Normalise the decimal separator to a dot
        val percent = "(${String.format("%.1f", fee * 100)}% fee)".replace(",", ".")
        // Ozow and card share the configured fee. Bank EFT is listed with a zero fee.
        val paymentMethods = listOf(
            PaymentMethod(
                "Ozow Instant \nEFT $percent",
                R.drawable.evberia_logo__ozow_circle,
                fee,
                PaymentMethod.Type.OZOW,
            ),
            PaymentMethod(
                "Credit Card $percent",
                R.drawable.evberia_logo__visa_mastercard,
                fee,
                PaymentMethod.Type.CREDIT_CARD,
            ),
            PaymentMethod(
                "Bank EFT (free)",
                R.drawable.evberia_ic__bank,
                0.0,
                PaymentMethod.Type.BANK_EFT,
            ),
        )

        // This local binding is captured by every listener below. The field is only assigned once
        // setup is done.
        val binding = EvberiaFragmentDirectPaymentBinding.bind(view).apply {
            evberiaToolbar.setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }

        // Runs on each tap of a method row. Every change unchecks the box first, so a fee must be
        // accepted again for the new choice.
        val adapterPaymentMethods = AdapterPaymentMethods { paymentMethod ->
            binding.evberiaAcceptFeeCheckbox.isChecked = false
            // Types are compared, so tapping the already selected type deselects it.
            selectedPaymentMethod =
                if (selectedPaymentMethod?.type === paymentMethod.type) null else paymentMethod
            (binding.evberiaPaymentMethods.adapter as AdapterPaymentMethods)?.paymentMethod =
                selectedPaymentMethod
            // Bank EFT has no fee to accept, so the box is ticked automatically and the accept row
            // is hidden. Ticking it still fires the checkbox listener, which shows Proceed.
            if (selectedPaymentMethod?.type === PaymentMethod.Type.BANK_EFT) {
                calculatedFee = 0
                binding.evberiaAcceptFeeCheckbox.isChecked = true
                binding.evberiaAcceptContainer.toggleVisibility(false)
            } else if (selectedPaymentMethod != null) {
                binding.evberiaAcceptContainer.toggleVisibility(true)
                // For example, amount 999 with fee 0.025 gives 24.975, which rounds up to 25.
                calculatedFee = ceil(args.payment.amount * paymentMethod.fee).toLong()
                binding.evberiaAcceptFeeText.text = getString(
                    R.string.evberia_text_accept_top_up_fee,
                    calculatedFee.toCurrencyString(),
                )
            } else {
                binding.evberiaAcceptContainer.toggleVisibility(false)
            }
        }.apply {
            submitList(paymentMethods)
        }

        binding.evberiaPaymentMethods.apply {
            adapter = adapterPaymentMethods
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(false)
        }

        binding.evberiaPaymentAmount.text = args.payment.amount.toCurrencyString("")
        binding.evberiaMerchantName.text = args.payment.merchantName
        // The checked state controls whether Proceed is visible. It also sets the shown total:
        // amount plus calculatedFee in accent colour when checked, the bare amount in primary
        // colour when unchecked.
        binding.evberiaAcceptFeeCheckbox.setOnCheckedChangeListener { _, isChecked ->
            binding.evberiaProceed.toggleVisibility(isChecked)
            val totalAmount =
                if (isChecked) {
                    val amount = args.payment.amount + calculatedFee
                    binding.evberiaPaymentAmount.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.evberia_accent_standard
                        )
                    )
                    amount
                } else {
                    val amount = args.payment.amount
                    binding.evberiaPaymentAmount.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.evberia_text_primary
                        )
                    )
                    amount
                }
            binding.evberiaPaymentAmount.text = totalAmount.toCurrencyString("")
        }
        // Tapping the label toggles the box through its own click handling, so the listener above
        // still runs.
        binding.evberiaAcceptFeeText.setOnClickListener {
            binding.evberiaAcceptFeeCheckbox.performClick()
        }
        binding.evberiaFeeInfo.setOnClickListener {
            requireContext().showOkPopUp(
                za.co.evberia.pay.feature.topup.R.string.evberia_title_instant_top_up_fee,
                za.co.evberia.pay.feature.topup.R.string.evberia_message_instant_top_up_fee,
            )
        }
        // Hidden until the fee is accepted.
        binding.evberiaProceed.apply {
            toggleVisibility(false)
            setOnClickListener {
                // Only the new-card path uses this total.
                val totalAmount = args.payment.amount + calculatedFee
                // A wallet refreshed by the view model, for example after card removal, overrides
                // the one passed in.
                val wallet = vm.wallet.value ?: args.wallet
                // Branches on the adapter's highlighted method. When nothing is highlighted,
                // Proceed does nothing.
                when (adapterPaymentMethods.paymentMethod?.type) {
                    PaymentMethod.Type.OZOW -> {
                        // Only the payment amount is sent; the fee is not added here. The view
                        // model's createInstantEftTopUp LiveData then leads to the Ozow screen.
                        vm.createInstantEftTopUp(wallet.walletId, args.payment.amount)
                    }
                    PaymentMethod.Type.CREDIT_CARD -> {
                        // With no saved card, the add-card screen receives amounts and fee as
                        // strings, and the flag is true only in the production environment. Its
                        // outcome returns as AddCardTopUpResult.
                        if (wallet.cardId == null) {
                            findNavController().navigate(
                                directions(
                                    R.id.action_directPayment_to_addCard
                                ) {
                                    putParcelable(
                                        "newCardTopUp",
                                        NewCardTopUp(
                                            -1,
                                            args.payment.amount,
                                            totalAmount.toString(),
                                            calculatedFee.toString(),
                                            wallet.walletId,
                                            env == EvberiaEnvironment.PROD,
                                        )
                                    )
                                }
                            )
                        } else {
                            // Success is reported through cardTopUpSuccessful.
                            vm.topUpWithCard(
                                walletId = wallet.walletId,
                                amount = args.payment.amount,
                                cardId = wallet.cardId!!,
                            )
                        }
                    }
                    // The outcome returns through the fragmentBankEFTResult listener.
                    PaymentMethod.Type.BANK_EFT -> {
                        findNavController().navigate(
                            directions(R.id.action_directPayment_to_bankEFT) {
                                putParcelable("args", FragmentBankEFT.Args(wallet, args.payment))
                            }
                        )
                    }
                    else -> {
                        /* no-op */
                    }
                }
            }
        }

        // Initially shown only if the passed-in wallet has stored card digits. The wallet observer
        // keeps it current afterwards.
        binding.evberiaRemoveCard.apply {
            toggleVisibility(false)
            val last4digits = args.wallet.last4CardDigits
            if (last4digits != null) {
                toggleVisibility(true)
                text = getString(R.string.evberia_action_remove_card_short, last4digits)
            }
            setOnClickListener { vm.removeCard() }
        }
        // Pays only when the available balance covers the payment amount. Otherwise nothing
        // happens and the user stays here.
        vm.executePayment.observe(viewLifecycleOwner) {
            if (it.availableBalance >= args.payment.amount) {
                executePayment()
            }
        }
        // Hides the button once the refreshed wallet has no card digits, or updates its label.
        vm.wallet.observe(viewLifecycleOwner) { wallet ->
            if (wallet.last4CardDigits == null) {
                binding.evberiaRemoveCard.toggleVisibility(false)
            } else {
                binding.evberiaRemoveCard.run {
                    val last4 = wallet.last4CardDigits!!
                    toggleVisibility(true)
                    text = getString(R.string.evberia_action_remove_card_short, last4)
                }
            }
        }
        // The Ozow screen's outcome comes back as OzowTopUpResult.
        vm.createInstantEftTopUp.observe(viewLifecycleOwner) { transaction ->
            findNavController().navigate(directions(R.id.action_directPayment_to_ozow) {
                putParcelable("instantEft", transaction)
            })
        }
        vm.cardTopUpSuccessful.observe(viewLifecycleOwner) {
            executePayment()
        }
        // Blocks every control while a request is running, so a second tap cannot start another
        // request.
        vm.loading.observe(viewLifecycleOwner) { loading ->
            binding.evberiaLoader.toggleVisibility(loading)
            binding.evberiaProceed.isEnabled = !loading
            binding.evberiaAcceptContainer.isEnabled = !loading
            binding.evberiaPaymentMethods.isEnabled = !loading
            adapterPaymentMethods.isEnabled = !loading
        }

        // Assigned last, so the getter only succeeds once every listener is in place.
        viewBinding = binding
    }

    private fun showPaymentNotCompleteDialog() {
        requireContext().showOkPopUp(
            R.string.evberia_title_payment_not_completed,
            R.string.evberia_message_payment_not_completed,
        )
    }

    /**
     * Hands the payment id to the process-payment screen as an ExecutePayment action. Each
     * successful path here ends in this call.
     */
    private fun executePayment() {
        findNavController().navigate(
            directions(
                R.id.action_directPayment_to_processPayment
            ) {
                putParcelable(
                    "args",
                    FragmentProcessPayment.Args(
                        FragmentProcessPayment.ProcessAction.ExecutePayment(args.payment.paymentId),
                        true,
                    )
                )
            }
        )
    }

    /**
     * Stored under "args" in the arguments bundle and read by the args delegate.
     */
    @Parcelize
    data class Args(val payment: Payment, val wallet: Wallet) : Parcelable

    companion object
}
