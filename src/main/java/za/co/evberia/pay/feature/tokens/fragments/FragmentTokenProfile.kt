package za.co.evberia.pay.feature.tokens.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import za.co.evberia.pay.feature.tokens.R
import za.co.evberia.pay.feature.tokens.viewmodels.ViewModelTokenEditor

/**
 * The editor's profile page: the token's name and notes, kept in the editor's shared view state, and its
 * picture. No image cropper is here: the picked image is copied to a file as it is and handed to the
 * editor under the cropper's result key.
 */
class FragmentTokenProfile : Fragment(R.layout.evberia_fragment__token_profile) {

    private val sharedVm: ViewModelTokenEditor by viewModels(ownerProducer = { requireParentFragment() })

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { picked ->
        if (picked != null) {
            val file = java.io.File(requireContext().cacheDir, "token_image")
            requireContext().contentResolver.openInputStream(picked)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            requireParentFragment().setFragmentResult("ImageCropperResult", bundleOf("ImageCropperResult" to Uri.fromFile(file)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.evberia_token_image).setOnClickListener { pickImage.launch("image/*") }
        bindInput(view.findViewById(R.id.evberia_token_name), sharedVm.viewState.inputName)
        bindInput(view.findViewById(R.id.evberia_token_notes), sharedVm.viewState.inputNotes)
        sharedVm.loading.observe(viewLifecycleOwner) { loading ->
            listOf(view, view.findViewById<View>(R.id.evberia_token_image), view.findViewById<View>(R.id.evberia_token_name),
                view.findViewById<View>(R.id.evberia_token_notes)).forEach { it.isEnabled = !loading }
        }
    }

    private fun bindInput(edit: EditText, value: androidx.lifecycle.MutableLiveData<String>) {
        value.observe(viewLifecycleOwner) { if (it != edit.text.toString()) edit.setText(it) }
        edit.doAfterTextChanged { value.value = it.toString() }
    }
}
