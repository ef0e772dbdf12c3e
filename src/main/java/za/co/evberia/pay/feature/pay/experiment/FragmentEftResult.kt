/*
 * Shows a summary of a finished EFT payment, reading merchant name, amount, payment id and date
 * from the Payment in the "args" parcel. Close finishes the whole host activity instead of popping
 * back.
 */
package za.co.evberia.pay.feature.pay.experiment

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.android.parcel.Parcelize
import za.co.evberia.pay.common.extensions.formatDate
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.feature.pay.R
import za.co.evberia.pay.feature.pay.databinding.EvberiaFragmentEftResultBinding

class FragmentEftResult : Fragment(R.layout.evberia_fragment__eft_result) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = requireArguments().getParcelable<Args>("args")!!
        val binding = EvberiaFragmentEftResultBinding.bind(view)

        binding.evberiaMerchantName.text = args.payment.merchantName
        binding.evberiaAmount.text = args.payment.amount.toCurrencyString("")
        binding.evberiaPaymentId.text = args.payment.paymentId
        // Uses the authorization time when set and falls back to the creation time, so an
        // unauthorized payment still shows a date.
        binding.evberiaDate.text = args.payment.authorizedAt?.formatDate() ?: args.payment.createdAt.formatDate()

        binding.evberiaClose.setOnClickListener {
            // Ends the host activity, not just this screen.
            requireActivity().finish()
        }
    }

    @Parcelize
    data class Args(
        val payment: Payment
    ) : Parcelable

}
