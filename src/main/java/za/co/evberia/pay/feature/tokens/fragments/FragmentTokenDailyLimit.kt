/*
 * Edits a token's daily spend limit and keeps the text field and the shared editor state in step
 * both ways. Typed text passes through CurrencyTextWatcher, whose afterUpdate hook pushes it into
 * viewState. Changes to inputDailyLimit are written back into the field. The field is disabled
 * while the shared view model is loading.
 */
package za.co.evberia.pay.feature.tokens.fragments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import za.co.evberia.pay.common.presentation.views.CurrencyTextWatcher
import za.co.evberia.pay.feature.tokens.R
import za.co.evberia.pay.feature.tokens.databinding.EvberiaFragmentTokenDailyLimitBinding
import za.co.evberia.pay.feature.tokens.viewmodels.ViewModelTokenEditor

class FragmentTokenDailyLimit : Fragment(R.layout.evberia_fragment__token_daily_limit) {

    /**
     * Same parent-scoped instance the sibling step fragments use, so the entered limit is visible
     * to them.
     */
    private val sharedVm: ViewModelTokenEditor by viewModels(ownerProducer = { requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = EvberiaFragmentTokenDailyLimitBinding .bind(view)

        binding.evberiaTokenDailyLimit.addTextChangedListener(object : CurrencyTextWatcher(
            binding.evberiaTokenDailyLimit
        ) {
            override fun afterUpdate(s: Editable) {
                sharedVm.viewState.setDailyLimitInput(s.toString())
            }
        })

        binding.evberiaDailyLimitHint.text = getString(R.string.evberia_text_daily_spend_hint)

        sharedVm.viewState.inputDailyLimit.observe(viewLifecycleOwner) {
            // setText fires the attached watcher again, so writing back a value the field already
            // shows would cause a needless round trip into viewState.
            if (it != binding.evberiaTokenDailyLimit.text.toString()) {
                binding.evberiaTokenDailyLimit.setText(it)
            }
        }

        // A loading value of true disables input; false re-enables it.
        sharedVm.loading.observe(viewLifecycleOwner) {
            binding.evberiaTokenDailyLimit.isEnabled = !it
        }
    }
}
