/*
 * Shows the token charge step: a fixed explanation string and the token's price formatted as
 * currency. The price comes from a ViewModelTokenEditor scoped to the parent fragment, so this
 * screen reads the same editor state as the other token steps.
 */
package za.co.evberia.pay.feature.tokens.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.feature.tokens.R
import za.co.evberia.pay.feature.tokens.databinding.EvberiaFragmentTokenAddConfirmationBinding
import za.co.evberia.pay.feature.tokens.viewmodels.ViewModelTokenEditor

class FragmentTokenConfirmation : Fragment(R.layout.evberia_fragment__token_add_confirmation) {

    /**
     * Scoping to the parent fragment means sibling step fragments share one instance;
     * requireParentFragment throws if this fragment has no parent fragment.
     */
    private val sharedVm: ViewModelTokenEditor by viewModels(ownerProducer = { requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = EvberiaFragmentTokenAddConfirmationBinding.bind(view)

        binding.evberiaTextTokenChargeInfo.text = getString(R.string.evberia_text_token_charge_info)

        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        sharedVm.tokenMetadata.observe(viewLifecycleOwner) {
            binding.evberiaTextTokenChargeAmount.text = it.price.toCurrencyString()
        }
    }
}
