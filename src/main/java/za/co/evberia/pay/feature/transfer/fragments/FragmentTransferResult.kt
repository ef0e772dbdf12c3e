/*
 * Shows a completed transfer that arrives as a parcelable argument, filling amount, label, date,
 * reference and id fields. The title says sent or received depending on whether the transfer is a
 * debit. Close leaves the screen the same way the back button does.
 */
package za.co.evberia.pay.feature.transfer.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import za.co.evberia.pay.common.extensions.formatDate
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.models.Transfer
import za.co.evberia.pay.feature.transfer.R
import za.co.evberia.pay.feature.transfer.databinding.EvberiaFragmentTransferResultBinding

class FragmentTransferResult: Fragment(R.layout.evberia_fragment__transfer_result) {

    companion object {
        const val argTransfer = "transfer"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = EvberiaFragmentTransferResultBinding.bind(view)

        // Throws if the argument is absent. FragmentProcessTransfer always supplies it under this
        // key when navigating here.
        val transfer = requireArguments().getParcelable<Transfer>(argTransfer)!!

        // Delegating to the activity's back handling lets the back stack decide which screen
        // appears next.
        binding.evberiaClose.setOnClickListener { requireActivity().onBackPressed() }

        binding.evberiaAmount.text = transfer.amount.toCurrencyString("")
        binding.evberiaLabel.text = transfer.label
        binding.evberiaDate.text = transfer.dateTime.formatDate()
        binding.evberiaReference.text = transfer.accountReference
        binding.evberiaTransferId.text = transfer.transferId

        // For example, a debit shows the sent title and a credit shows the received title.
        if(transfer.isDebit) {
            binding.evberiaResultTitle.text = getString(R.string.evberia_title__transfer_sent)
        } else {
            binding.evberiaResultTitle.text = getString(R.string.evberia_title__transfer_received)
        }
    }
}
