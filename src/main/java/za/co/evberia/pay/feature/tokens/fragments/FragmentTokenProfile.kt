package za.co.evberia.pay.feature.tokens.fragments

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import za.co.evberia.pay.feature.tokens.R
import za.co.evberia.pay.feature.tokens.viewmodels.ViewModelTokenEditor

/** The editor's profile page: the token's name and notes, kept in the editor's shared view state. */
class FragmentTokenProfile : Fragment(R.layout.evberia_fragment__token_profile) {

    private val sharedVm: ViewModelTokenEditor by viewModels(ownerProducer = { requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindInput(view.findViewById(R.id.evberia_token_name), sharedVm.viewState.inputName)
        bindInput(view.findViewById(R.id.evberia_token_notes), sharedVm.viewState.inputNotes)
        sharedVm.loading.observe(viewLifecycleOwner) { view.isEnabled = !it }
    }

    private fun bindInput(edit: EditText, value: androidx.lifecycle.MutableLiveData<String>) {
        value.observe(viewLifecycleOwner) { if (it != edit.text.toString()) edit.setText(it) }
        edit.doAfterTextChanged { value.value = it.toString() }
    }
}
