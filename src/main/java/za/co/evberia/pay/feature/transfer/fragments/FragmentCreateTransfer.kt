/*
 * Collects a transfer amount for one wallet, checks it against the wallet balance and fixed
 * bounds, and asks for confirmation before navigating to the processing screen. Wallet id, balance
 * and label come from the fragment arguments. The balance and label are shown, and the amount
 * field gets focus with the soft keyboard open. Pressing proceed either shows an error popup or
 * opens FragmentTransactionConfirm, whose confirm callback carries the wallet id, label and amount
 * onward through navigation. While the fragment exists, the window resizes for the keyboard, and
 * on destroy it is set to pan.
 */
package za.co.evberia.pay.feature.transfer.fragments

import android.os.Bundle
import android.view.View
import android.view.WindowManager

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
import za.co.evberia.pay.feature.transfer.R
import za.co.evberia.pay.feature.transfer.databinding.EvberiaFragmentCreateTransferBinding

class FragmentCreateTransfer : Fragment(R.layout.evberia_fragment__create_transfer) {

    /**
     * Keys read in onViewCreated. The navigation bundle built on confirm repeats "walletId" and
     * "label" as literals, so renaming these alone would not change that bundle.
     */
    companion object {
        const val argWalletId = "walletId"
        const val argWalletBalance = "walletBalance"
        const val argLabel = "label"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resize lets the layout shrink above the keyboard. onDestroy sets pan afterwards, not
        // whatever mode the activity had before.
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = EvberiaFragmentCreateTransferBinding.bind(view)
        // Both bindings wrap the same root view, so the wallet box views must exist inside this
        // fragment's layout for bind to find them.
        val balanceBinding = EvberiaLayoutWalletBoxBinding.bind(view)

        binding.evberiaToolbar.setTitle(R.string.evberia_title_confirm_transfer)
        binding.evberiaToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        val arguments = requireArguments()
        // Missing arguments fall back to an empty string and 0L. With a zero balance, any nonzero
        // amount fails the balance check.
        val labelValue = arguments.getString(argLabel, "")
        val walletBalanceValue = arguments.getLong(argWalletBalance, 0L)
        val walletId = arguments.getString(argWalletId, "")

        binding.evberiaLabel.setText(labelValue)

        binding.evberiaAmountEdit.apply {
            addTextChangedListener(CurrencyTextWatcher(this))
            isCursorVisible = true
        }
        showSoftKeyboard(binding.evberiaAmountEdit)

        balanceBinding.evberiaBalanceAmount.setText(walletBalanceValue.toCurrencyString())

        view.findViewById<AppCompatButton>(R.id.evberia_proceed).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Disabling the button at once blocks a second tap from opening a second
                    // dialog. Every error branch turns it back on, while the confirm path does so
                    // only through onDismiss.
                    view.isEnabled = false
                    hideSoftKeyboard(binding.evberiaAmountEdit)
                    val context = requireContext()
                    val transferAmount = binding.evberiaAmountEdit.text.toString().toAmountLong()

                    // Checks run in order and the first match wins. For a balance of 100000000 and
                    // an amount of 60000000, the first two pass and the ceiling check shows the
                    // max message. If the amount exceeds a smaller balance, the balance message
                    // shows even when the amount is also over the ceiling.
                    when {
                        transferAmount > walletBalanceValue -> {
                            view.isEnabled = true
                            // The popup's button callback reopens the keyboard on the amount field
                            // so the user can correct it.
                            context.showOkPopUp(
                                R.string.evberia_title_invalid_amount,
                                R.string.evberia_message_amount_greater_than_balance,
                                false
                            ) { _, _ ->
                                showSoftKeyboard(binding.evberiaAmountEdit)
                            }
                        }
                        // A balance of 0 with an amount of 0 passes the first check, because 0 > 0
                        // is false, and lands here.
                        transferAmount == 0L -> {
                            view.isEnabled = true
                            context.showOkPopUp(
                                R.string.evberia_title_invalid_amount,
                                R.string.evberia_message_min_pay_amount,
                                false
                            ) { _, _ ->
                                showSoftKeyboard(binding.evberiaAmountEdit)
                            }
                        }
                        transferAmount >= 50000000L -> {
                            view.isEnabled = true
                            context.showOkPopUp(
                                R.string.evberia_title_invalid_amount,
                                R.string.evberia_message_max_pay_amount,
                                false
                            ) { _, _ ->
                                showSoftKeyboard(binding.evberiaAmountEdit)
                            }
                        }
                        else -> {
                            // The dialog receives the message, title, action text, the label and
                            // the parsed amount, in that argument order.
                            val fragmentConfirm = FragmentTransactionConfirm.newInstance(
                                getString(R.string.evberia_text_you_are_about_to_send),
                                getString(R.string.evberia_title_confirm_transfer),
                                getString(R.string.evberia_action__transfer),
                                labelValue,
                                transferAmount
                            )
                            fragmentConfirm.apply {
                                // Dismisses the dialog before navigating to the processing
                                // destination. The allowing-state-loss variant does not fail if
                                // state was already saved.
                                onConfirmClick = {
                                    dismissAllowingStateLoss()
                                    findNavController().navigate(
                                        directions(R.id.action_createTransfer_to_processTransfer) {
                                            // The bundle carries the wallet id, the label and the
                                            // amount, stored under amountInCents.
                                            putString(
                                                "walletId",
                                                walletId
                                            )
                                            putString(
                                                "label",
                                                labelValue
                                            )
                                            putLong(
                                                "amountInCents",
                                                transferAmount
                                            )
                                        }
                                    )
                                }
                                // Closing the dialog without confirming restores the button and
                                // keyboard, so the amount can be edited and submitted again.
                                onDismiss = {
                                    view.isEnabled = true
                                    showSoftKeyboard(binding.evberiaAmountEdit)
                                }
                            }.show(parentFragmentManager, fragmentConfirm.tag)
                        }
                    }
                }
            }
        )
    }

}
