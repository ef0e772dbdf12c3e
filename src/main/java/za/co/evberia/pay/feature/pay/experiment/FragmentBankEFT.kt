/*
 * Shows bank EFT transfer details, lets the user copy the reference and account number, and
 * confirms the transfer. Done asks a fragment-scoped view model to authorize the payment from the
 * "args" parcel. Its loading state locks the button, and its payment value replaces the initial
 * false fragment result under resultKey before the screen pops itself.
 */
package za.co.evberia.pay.feature.pay.experiment

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import kotlinx.android.parcel.Parcelize
import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.extensions.toggleVisibility
import za.co.evberia.pay.feature.pay.R
import za.co.evberia.pay.feature.pay.databinding.EvberiaFragmentBankEftBinding
import za.co.evberia.pay.feature.pay.usecases.IAuthorizePaymentUseCase

class FragmentBankEFT(
    optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
    authorizePaymentUseCase: IAuthorizePaymentUseCase
) : Fragment(R.layout.evberia_fragment__bank_eft) {

    /**
     * Lazy, so the provider is first queried from onViewCreated, once the fragment is attached.
     * The factory only runs if no view model exists yet for this fragment, so one instance
     * outlives configuration changes.
     */
    private val vm = lazy {
        ViewModelProvider(
            this,
            ViewModelBankEFT.Factory(optionalNetworkErrorHandler, authorizePaymentUseCase)
        )[ViewModelBankEFT::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Callers must put an Args under "args"; otherwise the !! throws.
        val args = requireArguments().getParcelable<Args>("args")!!

        val binding = EvberiaFragmentBankEftBinding.bind(view)

        binding.evberiaToolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        // Report "not paid" until a payment is authorized
        setFragmentResult(resultKey, bundleOf(resultKey to false))

        binding.evberiaCopyReference.setOnClickListener {
            // requireActivity would throw once the fragment is detached, so a late click is
            // ignored.
            if (activity == null) return@setOnClickListener
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(getString(R.string.evberia_text_wallet_reference), binding.evberiaCopyReference.text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity, R.string.evberia_message_reference_copied, Toast.LENGTH_SHORT).show()
        }

        binding.evberiaInlineAccount.setOnClickListener {
            if (activity == null) return@setOnClickListener
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(getString(R.string.evberia_text_account_number_value), binding.evberiaInlineAccount.text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity, R.string.evberia_message_account_number_copied, Toast.LENGTH_SHORT).show()
        }

        // The copy listener reads this text at click time, so it copies the wallet's reference;
        // the account number text is not set here.
        binding.evberiaCopyReference.text = args.wallet.accountReference

        binding.evberiaDone.setOnClickListener {
            vm.value.authorizePayment(args.payment.paymentId)
        }

        vm.value.loading.observe(viewLifecycleOwner) {
            binding.evberiaLoader.toggleVisibility(it)
            // Disabling Done while loading keeps a second tap from starting another authorization.
            binding.evberiaDone.isEnabled = !it
        }

        // Overwrites the earlier false result with the emitted payment value, then leaves the
        // screen.
        vm.value.payment.observe(viewLifecycleOwner) {
            setFragmentResult(resultKey, bundleOf(resultKey to it))
            findNavController().popBackStack()
        }

    }

    @Parcelize
    data class Args(
        val wallet: Wallet,
        val payment: Payment
    ) : Parcelable

    companion object {
        const val resultKey = "fragmentBankEFTResult"
    }
}
