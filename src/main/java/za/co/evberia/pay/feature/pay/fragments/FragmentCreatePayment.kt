/*
 * Collects a payment amount for a merchant, checks it against the wallet balance and fixed bounds,
 * and asks for confirmation before it hands the payment on to be processed. The wallet balance,
 * merchant name, merchant id and reference arrive in the argument bundle and are read once in
 * onViewCreated. The proceed button runs the checks, opens a FragmentTransactionConfirm dialog,
 * and on confirm navigates to the processing screen with a CreateAndExecute action. The window's
 * soft input mode is set to resize in onCreate and to pan in onDestroy.
 */
package za.co.evberia.pay.feature.pay.fragments

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import za.co.evberia.pay.common.databinding.EvberiaLayoutWalletBoxBinding
import za.co.evberia.pay.common.extensions.toAmountLong
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.presentation.directions
import za.co.evberia.pay.common.presentation.extensions.hideSoftKeyboard
import za.co.evberia.pay.common.presentation.extensions.showOkPopUp
import za.co.evberia.pay.common.presentation.extensions.showSoftKeyboard
import za.co.evberia.pay.common.presentation.fragments.FragmentTransactionConfirm
import za.co.evberia.pay.common.presentation.views.CurrencyTextWatcher
import za.co.evberia.pay.feature.pay.R
import za.co.evberia.pay.feature.pay.databinding.EvberiaFragmentCreatePaymentBinding

class FragmentCreatePayment: Fragment(R.layout.evberia_fragment__create_payment) {

    /**
     * Keys of the argument bundle that onViewCreated reads with requireArguments, so a missing
     * bundle throws there.
     */
    companion object {
        const val argWalletBalance = "walletBalance"
        const val argMerchantName  = "merchantName"
        const val argMerchantId    = "merchantId"
        const val argReference     = "reference"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resizes the layout above the keyboard, which is opened as soon as the view is created.
        // onDestroy sets pan rather than the mode in force before onCreate.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onDestroy() {
        super.onDestroy()

        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = EvberiaFragmentCreatePaymentBinding.bind(view)
        // Both bindings bind the same root view, so this layout must contain the wallet box views.
        val walletBinding = EvberiaLayoutWalletBoxBinding.bind(view)

        val argsBundle = requireArguments()
        // getLong gives 0 for a missing key, and then any non-zero amount fails the balance check.
        // The strings below fall back to empty.
        val walletBalance: Long = argsBundle.getLong(argWalletBalance)
        val merchantName: String = argsBundle.getString(argMerchantName, "")
        val merchantId: String = argsBundle.getString(argMerchantId, "")
        val reference: String = argsBundle.getString(argReference, "")

        binding.evberiaToolbar.apply {
            val activity = (requireActivity() as AppCompatActivity)
            activity?.apply {
                setSupportActionBar(binding.evberiaToolbar)
                title = "Pay"
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setDisplayShowHomeEnabled(true)
                // Inside this apply, this@apply is the activity, used here as the Context for the
                // title style.
                binding.evberiaToolbar.setTitleTextAppearance(this@apply, R.style.EvberiaUI_Theme_ToolbarTitle)
            }
        }

        binding.evberiaToolbar.apply {
            setNavigationOnClickListener {
                // Up navigation goes through the activity's back handling rather than the nav
                // controller.
                requireActivity().onBackPressed()
            }
        }

        binding.evberiaMerchantName.setText(merchantName)

        binding.evberiaAmountEdit.apply {

            this.addTextChangedListener(
                CurrencyTextWatcher(
                    et = this@apply
                )
            )

            this.isCursorVisible = true

            showSoftKeyboard(this)
        }

        walletBinding.evberiaBalanceAmount.let {
            it.setText(walletBalance.toCurrencyString())
        }

        val proceed: AppCompatButton = view.findViewById(R.id.evberia_proceed)
        proceed.setOnClickListener {
            // Disabled at once so repeated taps cannot open several dialogs. Each rejection branch
            // and the dialog's onDismiss enable it again.
            it.isEnabled = false
            hideSoftKeyboard(binding.evberiaAmountEdit)

            val context = requireContext()

            // The checks run in order, and only the first failing one shows a message. With a
            // balance of 1000, 1500 gives the balance message, 0 gives the minimum message, and
            // 800 goes on to the confirmation dialog.
            val payAmount = binding.evberiaAmountEdit.text.toString().toAmountLong()
            // An amount that is both above the balance and at or over the cap shows only the
            // balance message.
            if (payAmount > walletBalance) {
                it.isEnabled = true
                context.showOkPopUp(
                    title = R.string.evberia_title_invalid_amount,
                    message = R.string.evberia_message_amount_greater_than_balance,
                    handler = { _, _ ->
                        showSoftKeyboard(binding.evberiaAmountEdit)
                    }
                )
            } else if (payAmount == 0L) {
                it.isEnabled = true
                context.showOkPopUp(
                    title = R.string.evberia_title_invalid_amount,
                    message = R.string.evberia_message_min_pay_amount,
                    handler = { _, _ ->
                        showSoftKeyboard(binding.evberiaAmountEdit)
                    }
                )
            } else if (payAmount >= 50000000L) {
                it.isEnabled = true
                context.showOkPopUp(
                    title = R.string.evberia_title_invalid_amount,
                    message = R.string.evberia_message_max_pay_amount,
                    handler = { _, _ ->
                        showSoftKeyboard(binding.evberiaAmountEdit)
                    }
                )
            } else { // process request
                // The dialog shows the merchant name and the amount that was checked, so the user
                // confirms exactly what will be sent.
                val fragmentTransactionConfirm = FragmentTransactionConfirm.newInstance(
                    message = getString(R.string.evberia_text_you_are_about_to_pay_the_following_amount),
                    title = getString(R.string.evberia_title_confirm_payment),
                    action = getString(R.string.evberia_action_pay_now),
                    name = merchantName,
                    amount = payAmount
                )

                fragmentTransactionConfirm.apply {
                    // The dialog is dismissed with state loss allowed before navigating, so a
                    // dismiss after state is saved does not throw.
                    this.onConfirmClick = {
                        dismissAllowingStateLoss()

                        findNavController().navigate(
                            directions(R.id.action_createPayment_to_processPayment) {
                                // The processing screen reads its Args parcel under the "args"
                                // key. The amount, merchant id and reference are the values
                                // captured when proceed was tapped.
                                putParcelable("args",
                                    FragmentProcessPayment.Args(
                                        processAction = FragmentProcessPayment.ProcessAction.CreateAndExecute(
                                            merchantId = merchantId,
                                            reference = reference,
                                            amount = payAmount
                                        ),
                                        false
                                    )
                                )
                            }
                        )
                    }
                    // Sets isEnabled back on and reopens the keyboard on the amount field after
                    // the dialog closes, so the user can change the amount.
                    this.onDismiss = {
                        it.isEnabled = true
                        fragmentTransactionConfirm.showSoftKeyboard(binding.evberiaAmountEdit)
                    }
                }

                // The dialog is added to the parent fragment manager, the one that hosts this
                // fragment.
                fragmentTransactionConfirm.show(parentFragmentManager, fragmentTransactionConfirm.tag)
            }
        }
    }
}
