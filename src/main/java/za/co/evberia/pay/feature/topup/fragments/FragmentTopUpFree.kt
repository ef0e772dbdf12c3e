/*
 * Shows a free top-up screen where the user can copy a wallet reference or an account number to
 * the clipboard, or open a top-up web form in another app. The reference text comes from a
 * ViewModelTopUp owned by the parent fragment, so both fragments read the same wallet LiveData.
 * This fragment must be nested inside a parent fragment.
 */
package za.co.evberia.pay.feature.topup.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import za.co.evberia.pay.feature.topup.R
import za.co.evberia.pay.feature.topup.databinding.SticttFragmentTopUpFreeBinding
import za.co.evberia.pay.feature.topup.viewmodels.ViewModelTopUp

class FragmentTopUpFree : Fragment(R.layout.stictt_fragment__top_up_free) {

    // Shared with the parent fragment
    private val sharedVm: ViewModelTopUp by viewModels(
        ownerProducer = { requireParentFragment() }
    )


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = SticttFragmentTopUpFreeBinding.bind(view)

        binding.evberiaCopyReference.setOnClickListener {
            // Returns early when detached, so requireActivity below cannot throw.
            getActivity() ?: return@setOnClickListener
            val cb = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip =
                ClipData.newPlainText(getString(R.string.evberia_text_wallet_reference), binding.evberiaCopyReference.text)
            cb.setPrimaryClip(clip)

            Toast.makeText(getActivity(), R.string.evberia_message_reference_copied, Toast.LENGTH_SHORT)
                .show()
        }

        binding.evberiaTopUpQuery.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            // startActivity throws ActivityNotFoundException if no installed app can handle this
            // URL.
            intent.setData(Uri.parse(getString(R.string.evberia_url_top_up_form)))
            startActivity(intent)
        }

        binding.evberiaInlineAccount.setOnClickListener {
            getActivity() ?: return@setOnClickListener
            val cb = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip =
                ClipData.newPlainText(getString(R.string.evberia_text_account_number_value), binding.evberiaInlineAccount.text)
            cb.setPrimaryClip(clip)

            Toast.makeText(getActivity(), R.string.evberia_message_account_number_copied, Toast.LENGTH_SHORT)
                .show()
        }
        // Tied to the view lifecycle so updates stop once the view is destroyed, and each new
        // wallet overwrites the shown reference.
        sharedVm.wallet.observe(viewLifecycleOwner) { wallet ->
            binding.evberiaCopyReference.text = wallet.accountReference
        }
    }

}
