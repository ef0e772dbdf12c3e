/*
 * Shows a payment confirmation screen built from a Payment and a wallet balance passed in the
 * fragment arguments. It displays the balance, merchant and amount, and colours the amount as a
 * warning when the balance falls short. Proceed navigates to FragmentProcessPayment, passing an
 * execute action when the balance covers the amount and an authorize action otherwise.
 */
package za.co.evberia.pay.feature.pay.fragments

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.presentation.directions
import za.co.evberia.pay.feature.pay.R
import za.co.evberia.pay.feature.pay.databinding.EvberiaFragmentExecutePaymentBinding
import za.co.evberia.pay.feature.pay.fragments.FragmentProcessPayment.ProcessAction

class FragmentExecutePayment: Fragment(R.layout.evberia_fragment__execute_payment) {
    companion object {
        const val argPayment = "payment"
        const val argWalletBalance = "walletBalance"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = EvberiaFragmentExecutePaymentBinding.bind(view)

        val args = requireArguments()

        @Suppress("DEPRECATION")
        val payment = args.getParcelable<Payment>(argPayment)!!

        // Bundle.getLong returns 0 for a missing key, so an absent balance counts as zero and any
        // positive amount takes the authorize path.
        val walletBalance = args.getLong(argWalletBalance)

        binding.evberiaToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.evberiaBalanceAmount.text = walletBalance.toCurrencyString("")
        binding.evberiaMerchantName.text = payment.merchantName
        binding.evberiaPaymentAmount.text = payment.amount.toCurrencyString("")

        // The comparison is inclusive: a balance of 5000 against an amount of 5000 executes, while
        // an amount of 5001 authorizes.
        val enoughBalance = walletBalance >= payment.amount

        if(!enoughBalance) {
            binding.evberiaPaymentAmount.setTextColor(ContextCompat.getColor(requireContext(), R.color.evberia_warning_dark))
        }

        binding.evberiaProceed.apply {
            text = getString(R.string.evberia_action_pay_now)
            setOnClickListener {
                // enoughBalance is computed once when the view is created and is captured by this
                // listener, so it is not re-checked on click.
                val action = when {
                    enoughBalance -> ProcessAction.ExecutePayment(payment.paymentId)
                    else -> ProcessAction.AuthorizePayment(payment.paymentId)
                }

                findNavController().navigate(
                    directions(R.id.action_executePayment_to_processPayment) {
                        putParcelable(
                            "args",
                            FragmentProcessPayment.Args(
                                processAction = action,
                                allowPaymentAuthorize = false
                            )
                        )
                    }
                )
            }
        }
    }
}
