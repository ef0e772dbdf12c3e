/*
 * Shows the outcome of a payment and returns its id and status to the hosting activity. When the
 * view is created it sets RESULT_OK on the activity. It then picks an icon, tint colours, a title
 * and hint text from paymentStatus, with separate branches for Successful, Authorized and
 * Reversed, and a fallback for every other status. For an Authorized payment it shows a top-up
 * button and turns Close into Cancel, which sends a CancelPayment action through
 * FragmentProcessPayment. For every other status, Close simply goes back. The date shown is
 * paidAt, or createdAt when paidAt is null.
 */
package za.co.evberia.pay.feature.pay.fragments

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import za.co.evberia.pay.common.extensions.formatDate
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.models.Payment.PaymentStatus
import za.co.evberia.pay.common.presentation.directions
import za.co.evberia.pay.feature.pay.R
import za.co.evberia.pay.feature.pay.databinding.EvberiaFragmentPayResultBinding
import za.co.evberia.pay.feature.pay.fragments.FragmentProcessPayment.ProcessAction

class FragmentPayResult: Fragment(R.layout.evberia_fragment__pay_result) {
    companion object {
        const val argPayment = "payment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = EvberiaFragmentPayResultBinding.bind(view)

        @Suppress("DEPRECATION")
        val payment = requireArguments().getParcelable<Payment>(
            argPayment
        )!!

        val context = requireContext()

        binding.evberiaTopUp.setOnClickListener {
            findNavController().navigate(
                directions(R.id.action_payResult_to_evberia_navgraph__top_up)
            )
        }

        val activity = requireActivity()

        binding.evberiaClose.setOnClickListener {

            /**
             * Cancel the currently payment on Authorized
             */
            if(payment.paymentStatus == PaymentStatus.Authorized) {
                // The same "args" key and Args type are used as on the execute screen, with
                // authorization disabled for the cancel flow.
                findNavController().navigate(
                    directions(R.id.action_payResult_to_processPayment) {
                        putParcelable(
                            "args",
                            FragmentProcessPayment.Args(
                                processAction = ProcessAction.CancelPayment(payment.paymentId),
                                allowPaymentAuthorize = false
                            )
                        )
                    }
                )
            } else {
                requireActivity().onBackPressed()
            }
        }

        // The extras use payment.status, while the screen below is driven by
        // payment.paymentStatus.
        val returnIntent = Intent().apply {
            putExtra("PAYMENT_ID", payment.paymentId)
            putExtra("STATUS", payment.status)
        }

        // The result is set as soon as the screen appears, whatever the status, so leaving by back
        // or Close still delivers it to the activity.
        activity.setResult(Activity.RESULT_OK, returnIntent)

        // Both views start visible; the Successful branch hides the message because it has no hint
        // text, and every other branch fills it in.
        binding.evberiaSuccessGroup.visibility = View.VISIBLE
        binding.evberiaPaymentMessage.visibility = View.VISIBLE

        // These are declared without initial values, so Kotlin requires each when branch to assign
        // all four before use; any new branch must do the same.
        val imageColor: Int
        val imageBackgroundColor: Int
        val image: Int
        val message: Int

        when (payment.paymentStatus) {
            PaymentStatus.Successful -> {
                imageColor = ContextCompat.getColor(context, R.color.evberia_success_darkest)
                imageBackgroundColor = ContextCompat.getColor(context, R.color.evberia_success_light)
                image = R.drawable.evberia_ic__check
                message = R.string.evberia_message_payment_success

                binding.evberiaPaymentMessage.visibility = View.GONE
            }
            PaymentStatus.Authorized -> {
                imageColor = ContextCompat.getColor(context, R.color.evberia_warning_darkest)
                imageBackgroundColor = ContextCompat.getColor(context, R.color.evberia_warning_light)
                image = R.drawable.evberia_ic__hour_glass
                message = R.string.evberia_message_payment_authorized

                binding.evberiaResultImage.setImageResource(R.drawable.evberia_ic__check)

                binding.evberiaPaymentMessage.setText(R.string.evberia_text_payment_authorized_hint)
                binding.evberiaTopUp.visibility = View.VISIBLE
                binding.evberiaClose.setText(R.string.evberia_action_cancel)
            }
            PaymentStatus.Reversed -> {
                imageColor = ContextCompat.getColor(context, R.color.evberia_text_secondary)
                imageBackgroundColor = ContextCompat.getColor(context, R.color.evberia_background_grey_light)
                image = R.drawable.evberia_ic__reversed
                message = R.string.evberia_text_reversed_title

                binding.evberiaPaymentMessage.setText(R.string.evberia_text_reversed_payment)
            }
            else -> {
                imageColor = ContextCompat.getColor(context, R.color.evberia_danger_darkest)
                imageBackgroundColor = ContextCompat.getColor(context, R.color.evberia_danger_light)
                image = R.drawable.evberia_ic__cross
                message = R.string.evberia_message_unsuccessful_payment

                binding.evberiaPaymentMessage.setText(R.string.evberia_text_payment_has_expired)
            }
        }

        // The status icon and its tint are applied here, after the when block, so they apply to
        // every status.
        binding.evberiaResultImage.setImageResource(image)
        ImageViewCompat.setImageTintList(
            binding.evberiaResultImage,
            ColorStateList.valueOf(imageColor)
        )

        // The background view gets its own lighter tint, separate from the icon colour.
        ImageViewCompat.setImageTintList(
            binding.evberiaImageBackground,
            ColorStateList.valueOf(imageBackgroundColor)
        )

        binding.evberiaResultTitle.setText(message)

        binding.evberiaAmount.text = payment.amount.toCurrencyString("")
        binding.evberiaMerchantName.text = payment.merchantName

        // If paidAt is null, for example, the date shown comes from createdAt instead.
        binding.evberiaDate.text = payment.paidAt?.formatDate() ?: payment.createdAt.formatDate()

        binding.evberiaPaymentId.text = payment.paymentId
    }
}
