/*
 * Runs a three-step top-up flow (choose a payment method, choose an amount, confirm) whose state
 * lives in a ViewModelTopUp owned by the parent fragment. Click and editor handlers only write
 * into sharedVm.viewState or call sharedVm actions. Observers on that view state redraw the
 * sections, titles and buttons, so the UI is always rebuilt from state rather than changed
 * directly. After Proceed calls sharedVm.topUp(), the fragment reacts to the view model's
 * cardTopUpSuccessful, requestInstantEftTopUp and requestNewCardTopUp streams by showing a dialog
 * or navigating with a parcelable argument. Every observer is bound to viewLifecycleOwner, so it
 * detaches when the view is destroyed.
 */
package za.co.evberia.pay.feature.topup.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import za.co.evberia.pay.common.extensions.toAmountLong
import za.co.evberia.pay.common.models.InstantEftTransaction
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.presentation.directions
import za.co.evberia.pay.common.presentation.extensions.hideSoftKeyboard
import za.co.evberia.pay.common.presentation.extensions.showBinaryPopUp
import za.co.evberia.pay.common.presentation.extensions.showOkPopUp
import za.co.evberia.pay.common.presentation.views.CurrencyTextWatcher
import za.co.evberia.pay.feature.topup.R
import za.co.evberia.pay.feature.topup.databinding.EvberiaFragmentTopUpFastBinding
import za.co.evberia.pay.feature.topup.models.NewCardTopUp
import za.co.evberia.pay.feature.topup.viewmodels.ViewModelTopUp
import za.co.evberia.pay.feature.topup.viewmodels.ViewStateFastTopUp

/**
 * Holds no state of its own apart from cached colours; everything that must outlive the view is
 * kept in the shared view model.
 */
class FragmentTopUpFast : Fragment(R.layout.evberia_fragment__top_up_fast) {

    /**
     * The ViewModel store owner is the parent fragment, so this state survives recreation of this
     * fragment's view and is shared with other children of the same parent; requireParentFragment
     * throws IllegalStateException if the fragment is not nested.
     */
    private val sharedVm by viewModels<ViewModelTopUp>(ownerProducer = { requireParentFragment() })

    /**
     * The colour fields are resolved lazily through requireContext on first use, which happens
     * only inside observers that run while the fragment is attached.
     */
    private val blackColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.evberia_black)
    }

    private val disabledGrayColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.evberia_background_grey)
    }

    private val accentColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.evberia_accent_color)
    }

    private val grayColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.evberia_text_secondary)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val b = EvberiaFragmentTopUpFastBinding.bind(view)
        val context = requireContext()

        b.evberiaAmountDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Removes commas, such as grouping separators, so that toAmountLong sees a plain
                // decimal string.
                val text = b.evberiaCustomAmount.text.toString().replace(",", "")
                // Converts rands to cents, dropping any fraction below a cent: "1,234.50" becomes
                // "1234.50", then 1234.5 × 100 = 123450. Anything under 0.01, or no number, gives
                // 0 and is ignored.
                val correctedValue = text.toAmountLong("")
                // A result below one leaves the step unchanged, so the tap does nothing and the
                // keyboard stays open.
                if (correctedValue < 1) {
                    return
                }

                // The amount is stored before the step changes because the step observer below
                // resets the custom amount field to its default text.
                sharedVm.viewState.setCustomTopUpAmount(correctedValue)
                sharedVm.viewState.setFastTopUpStep(ViewStateFastTopUp.FastTopUpStep.CONFIRM)

                hideSoftKeyboard(b.evberiaCustomAmount)
            }
        })

        b.evberiaCustomAmount.apply {
            addTextChangedListener(CurrencyTextWatcher(this))

            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    v: TextView?,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Repeats the Done button logic for any editor action, not only a specific IME
                    // action id.
                    val text = b.evberiaCustomAmount.text.toString().replace(",", "")
                    val correctedValue = text.toAmountLong("")
                    if (correctedValue < 1) {
                        // Returning false lets the editor run its default handling for an invalid
                        // amount; returning true below consumes the action.
                        return false
                    }

                    sharedVm.viewState.setCustomTopUpAmount(correctedValue)
                    sharedVm.viewState.setFastTopUpStep(ViewStateFastTopUp.FastTopUpStep.CONFIRM)
                    hideSoftKeyboard(this@apply)
                    return true
                }
            })
        }

        // The first three callbacks store preset amount codes 0, 1 and 2 in the order they are
        // passed, turn custom mode off and jump straight to CONFIRM.
        b.evberiaAmountsView.setOnClick({
            sharedVm.viewState.setAmountCode(0)

            sharedVm.viewState.setUsingCustomAmount(false)
            sharedVm.viewState.setFastTopUpStep(ViewStateFastTopUp.FastTopUpStep.CONFIRM)
        }, {
            sharedVm.viewState.setAmountCode(1)

            sharedVm.viewState.setUsingCustomAmount(false)
            sharedVm.viewState.setFastTopUpStep(ViewStateFastTopUp.FastTopUpStep.CONFIRM)
        }, {
            sharedVm.viewState.setAmountCode(2)

            sharedVm.viewState.setUsingCustomAmount(false)
            sharedVm.viewState.setFastTopUpStep(ViewStateFastTopUp.FastTopUpStep.CONFIRM)
        }, {
            // The fourth callback only switches on custom mode, which stays on the AMOUNT step and
            // makes the isUsingCustomAmount observer show the input container.
            sharedVm.viewState.setUsingCustomAmount(true)
        }
        )

        b.evberiaProceed.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sharedVm.topUp()
                // The button disables itself at once to block a second tap; the loading observer
                // enables it again when loading turns false.
                v.isEnabled = false
            }
        })

        // Both payment choices set the method flag first and then advance to AMOUNT, so the
        // Proceed label and payment icon observers already reflect the method when the amount
        // section appears.
        b.evberiaPayMethodCards.apply {
            setCardOnClick {
                sharedVm.viewState.setToppingUpWithCard(true)
                sharedVm.viewState.setFastTopUpStep(ViewStateFastTopUp.FastTopUpStep.AMOUNT)
            }
            setOzowOnClick {
                sharedVm.viewState.setToppingUpWithCard(false)
                sharedVm.viewState.setFastTopUpStep(ViewStateFastTopUp.FastTopUpStep.AMOUNT)
            }
        }

        b.evberiaFeeInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                context.showOkPopUp(
                    R.string.evberia_title_instant_top_up_fee,
                    R.string.evberia_message_instant_top_up_fee
                )
            }
        })

        b.evberiaRemoveCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The prompt reads the wallet's last four digits at tap time, and removeCard runs
                // only when the first callback argument is true, meaning the positive button was
                // chosen.
                context.showBinaryPopUp(
                    getString(
                        R.string.evberia_action_remove_card_short,
                        sharedVm.wallet.value?.last4CardDigits
                    ),
                    getString(R.string.evberia_message_remove_card_are_you_sure),
                    R.string.evberia_action_cancel,
                    R.string.evberia_action_card_remove
                ) { yes, _, _ ->
                    if (yes) {
                        sharedVm.removeCard()
                    }
                }
            }
        })

        b.evberiaAcceptFee.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only the view state is toggled; the checkbox and Proceed visibility follow from
                // the isChargeAccepted observer.
                sharedVm.viewState.toggleChargeAccepted()
            }
        })

        b.evberiaAcceptFeeCheckbox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Routes checkbox taps through the row's click handler so the toggle lives in one
                // place; the observer then overwrites the checkbox's own checked state with the
                // state value.
                b.evberiaAcceptFee.performClick()
            }
        })

        b.evberiaFastSection1Selector.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The section headers send the flow back to an earlier step, here METHOD and below
                // AMOUNT.
                sharedVm.viewState.goToPreviousTopUpStep(ViewStateFastTopUp.FastTopUpStep.METHOD)
            }
        })

        b.evberiaFastSection2Selector.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sharedVm.viewState.goToPreviousTopUpStep(ViewStateFastTopUp.FastTopUpStep.AMOUNT)
            }
        })

        sharedVm.wallet.observe(viewLifecycleOwner, object : Observer<Wallet> {
            override fun onChanged(wallet: Wallet) {
                // Null or empty digits give the plain card title and an INVISIBLE remove button.
                // Otherwise the digits appear in both the card option title and the remove button
                // label. The hasCard observer also sets this button's visibility, so whichever
                // emits last decides it.
                wallet.last4CardDigits.let { digits ->
                    if (digits.isNullOrEmpty()) {
                        b.evberiaPayMethodCards.setCardOptionTitle(getString(R.string.evberia_text_card_plain))
                        b.evberiaRemoveCard.visibility = View.INVISIBLE
                    } else {
                        b.evberiaPayMethodCards.setCardOptionTitle(
                            getString(
                                R.string.evberia_text_card_short,
                                digits
                            )
                        )
                        b.evberiaRemoveCard.text =
                            getString(R.string.evberia_action_remove_card_short, digits)
                        b.evberiaRemoveCard.visibility = View.VISIBLE
                    }
                }
            }
        })

        sharedVm.cardTopUpSuccessful.observe(viewLifecycleOwner, object : Observer<Void?> {
            override fun onChanged(void: Void?) {
                // The shared flow state is cleared before the success dialog is built, so the
                // screen behind the dialog is already reset.
                sharedVm.viewState.reset()

                AlertDialog.Builder(context)
                    .setView(R.layout.evberia_dialog__top_up_successful)
                    .setTitle(R.string.evberia_title_top_up_successful)
                    .setNeutralButton(R.string.evberia_action_show_history,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                // Show history leaves the top-up screen for the statement graph;
                                // cancelling the dialog only closes it because the cancel listener
                                // is empty.
                                findNavController().navigate(directions(R.id.action_topUp_to_evberia_navgraph__statement))
                            }
                        })
                    .setOnCancelListener(object : DialogInterface.OnCancelListener {
                        override fun onCancel(dialog: DialogInterface) {

                        }
                    })
                    .show()
            }
        })

        sharedVm.loading.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(loading: Boolean) {
                // While a request is loading, Proceed and card removal are both blocked.
                b.evberiaProceed.isEnabled = !loading
                b.evberiaRemoveCard.isEnabled = !loading
            }
        })

        sharedVm.requestInstantEftTopUp.observe(viewLifecycleOwner, object : Observer<InstantEftTransaction> {
            override fun onChanged(transaction: InstantEftTransaction) {

                // The Ozow path hands the transaction to the next destination under the key
                // "instantEft", which that destination must read back with the same key.
                findNavController().navigate(
                    directions(R.id.action_topUp_to_ozow) {
                        putParcelable("instantEft", transaction)
                    }
                )
            }

        })

        sharedVm.requestNewCardTopUp.observe(viewLifecycleOwner, object : Observer<NewCardTopUp> {
            override fun onChanged(request: NewCardTopUp) {
                // A new card top-up is passed under the key "newCardTopUp" to the add-card
                // destination.
                findNavController().navigate(
                    directions(R.id.action_topUp_to_addCard) {
                        putParcelable("newCardTopUp", request)
                    }
                )
            }

        })

        sharedVm.viewState.topUpAmountTitles.observe(viewLifecycleOwner, object : Observer<List<String>> {
            override fun onChanged(list: List<String>) {
                b.evberiaAmountsView.let { amountsView ->
                    amountsView.setButtonOneTitle(list[0])
                    amountsView.setButtonTwoTitle(list[1])
                    amountsView.setButtonThreeTitle(list[2])
                }
            }
        })



        sharedVm.viewState.isUsingCustomAmount.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isUsingCustomAmount: Boolean) {
                b.evberiaCustomAmountContainer.visibility =
                    if (isUsingCustomAmount) View.VISIBLE else View.GONE
            }
        })

        sharedVm.viewState.totalTopUpAmountText.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(text: String) {
                b.evberiaTopUpAmount.text = text
            }
        })

        sharedVm.viewState.feeChargeText.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(text: String) {
                b.evberiaAcceptFeeText.text = getString(R.string.evberia_text_accept_top_up_fee, text)
            }
        })

        sharedVm.viewState.selectedTopUpText.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(text: String) {
                b.evberiaSelectedAmount.text = text
            }
        })

        sharedVm.viewState.isChargeAccepted.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isAccepted: Boolean) {
                b.evberiaAcceptFeeCheckbox.isChecked = isAccepted
                // An accepted fee turns the total amount to the accent colour and shows Proceed,
                // and declining turns it grey and hides Proceed. Because the button is INVISIBLE
                // rather than GONE, the layout does not shift.
                b.evberiaTopUpAmount.setTextColor(
                    if (isAccepted) accentColor else grayColor
                )
                b.evberiaProceed.visibility =
                    if (isAccepted) View.VISIBLE else View.INVISIBLE
            }
        })

        sharedVm.viewState.hasCard.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(hasCard: Boolean) {
                b.evberiaRemoveCard.visibility = if (hasCard) View.VISIBLE else View.GONE
            }
        })

        // This observer and the isToppingUpWithCard observer both set the Proceed label, and
        // whichever emits last wins.
        sharedVm.viewState.hasCardAndIsUsingCard.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(has: Boolean) {
                if (has) {
                    b.evberiaProceed.text = getString(R.string.evberia_action_charge_card)
                } else {
                    b.evberiaProceed.text = getString(R.string.evberia_action_proceed)
                }
            }
        })

        sharedVm.viewState.isToppingUpWithCard.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(usingCard: Boolean) {
                if (usingCard) {
                    b.evberiaProceed.text = getString(R.string.evberia_action_charge_card)
                } else { //ozow
                    b.evberiaProceed.text = getString(R.string.evberia_action_proceed)
                }
            }
        })

        sharedVm.viewState.topUpMethodResource.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(resourceImage: Int) {
                b.evberiaSelectedPayment.setImageResource(resourceImage)
            }
        })

        sharedVm.viewState.fastTopUpStepProgress.observe(viewLifecycleOwner, object : Observer<ViewStateFastTopUp.FastTopUpStep> {
            // Each step change first clears the preset selection, resets the custom amount text
            // and greys all three section titles, then shows only the current section and darkens
            // its title. Example: tapping preset code 1 moves to CONFIRM, showing section 3 with
            // both the chosen amount and the payment icon. Tapping the section 2 header then
            // returns to AMOUNT, hides the chosen amount and clears the preset, so a fresh choice
            // is required.
            override fun onChanged(step: ViewStateFastTopUp.FastTopUpStep) {
                b.apply {
                    evberiaAmountsView.deselectAllButtons()
                    evberiaCustomAmount.setText(R.string.evberia_text_default_amount)

                    evberiaFastSection1Title.setTextColor(disabledGrayColor)
                    evberiaFastSection2Title.setTextColor(disabledGrayColor)
                    evberiaFastSection3Title.setTextColor(disabledGrayColor)

                    when (step) {
                        ViewStateFastTopUp.FastTopUpStep.METHOD -> {
                            evberiaFastSection1.visibility = View.VISIBLE
                            evberiaFastSection2.visibility = View.GONE
                            evberiaFastSection3.visibility = View.GONE

                            // On METHOD nothing has been chosen yet, so the payment icon and
                            // amount summary are hidden but keep their space.
                            evberiaSelectedPayment.visibility = View.INVISIBLE
                            evberiaSelectedAmount.visibility = View.INVISIBLE

                            b.evberiaFastSection1Title.setTextColor(blackColor)
                        }

                        ViewStateFastTopUp.FastTopUpStep.AMOUNT -> {
                            evberiaFastSection1.visibility = View.GONE
                            evberiaFastSection2.visibility = View.VISIBLE
                            evberiaFastSection3.visibility = View.GONE

                            b.evberiaFastSection2Title.setTextColor(blackColor)

                            // On AMOUNT only the payment method is known, so its icon is shown
                            // while the amount summary stays hidden.
                            evberiaSelectedPayment.visibility = View.VISIBLE
                            evberiaSelectedAmount.visibility = View.INVISIBLE
                        }

                        ViewStateFastTopUp.FastTopUpStep.CONFIRM -> {
                            evberiaFastSection1.visibility = View.GONE
                            evberiaFastSection2.visibility = View.GONE
                            evberiaFastSection3.visibility = View.VISIBLE

                            b.evberiaFastSection3Title.setTextColor(blackColor)

                            evberiaSelectedAmount.visibility = View.VISIBLE
                            evberiaSelectedPayment.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })


    }
}
