/*
 * Drives the token-number input screen. It binds the layout and hides the scan icon when the
 * device has no camera. When NFC is on, the host activity can push a read token straight into the
 * field. Typed text is uppercased, capped at 19 characters, regrouped into blocks of four
 * separated by spaces, and written to the view model's inputHex. The view model belongs to the
 * parent fragment, so inputHex and loading are shared state, and observing inputHex pushes outside
 * changes back into the field.
 */
package za.co.evberia.pay.feature.tokens.fragments

import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import za.co.evberia.pay.common.presentation.directions
import za.co.evberia.pay.feature.tokens.INfcTokenReader
import za.co.evberia.pay.feature.tokens.R
import za.co.evberia.pay.feature.tokens.databinding.EvberiaFragmentTokenNumberBinding
import za.co.evberia.pay.feature.tokens.viewmodels.ViewModelTokenEditor

internal class FragmentTokenNumber : Fragment(R.layout.evberia_fragment__token_number) {
  /**
   * Scoped to the parent fragment, so this fragment and others under that parent share one
   * ViewModelTokenEditor.
   */
  private val sharedVm: ViewModelTokenEditor by viewModels(
    ownerProducer = { requireParentFragment() }
  )

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)

    val safeBinding = EvberiaFragmentTokenNumberBinding.bind(view)

    // check if device has camera to read qr codes
    if (!requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
      // Without a camera the end icon, which opens the scanner below, is removed.
      safeBinding.evberiaTokenNumberContainer.endIconMode = TextInputLayout.END_ICON_NONE
    }

    // check if device has nfc and it is enabled
    val mNfcAdapter = NfcAdapter.getDefaultAdapter(requireContext())
    if (mNfcAdapter != null && mNfcAdapter.isEnabled) {
      safeBinding.evberiaNfcEnabled.visibility = View.VISIBLE
      (requireActivity() as INfcTokenReader).setOnNfcReadToken { str ->
        safeBinding.evberiaTokenNumber.setText(str)
      }
    }

    safeBinding.evberiaTokenNumberContainer.setEndIconOnClickListener {
      // Navigation uses the parent fragment's controller, and the scanner receives scanTokensOnly
      // set to true.
      requireParentFragment().findNavController()
        .navigate(
          R.id.action_tokenEditor_to_navgraph__scan
            .directions {
              putBoolean(
                "scanTokensOnly",
                true
              )
            }
        )
    }

    val etTokenNumber: TextInputEditText = safeBinding.evberiaTokenNumber
    etTokenNumber.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
      if (!hasFocus) {
        etTokenNumber.hint = ""
      } else {
        etTokenNumber.setHint(R.string.evberia_text__token_number_placeholder)
      }
    }

    // 19 characters fits four groups of four plus three separating spaces.
    etTokenNumber.filters =
      arrayOf<InputFilter>(InputFilter.AllCaps(), InputFilter.LengthFilter(19))
    etTokenNumber.addTextChangedListener(object : TextWatcher {

      private val space = ' '

      override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
      }

      override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
        // formatting is done in afterTextChanged
      }

      override fun afterTextChanged(editable: Editable) {
        // Remove spaces that are not at a group boundary or that trail the text
        var i = 0
        // Only spaces at indices 4, 9 and 14, where i + 1 is a multiple of five, are kept. For
        // example, "AB CD" loses its space at index 2 because 3 % 5 != 0. continue skips the
        // increment because the deletion shifts the next character into index i.
        while (i < editable.length) {
          if (space == editable[i]) {
            val next = i + 1
            if (next % 5 != 0 || next == editable.length) {
              editable.delete(i, next)
              continue
            }
          }
          i++
        }
        // Insert a space after every group of four characters
        var pos = 4
        // For example, "ABCD1" gets a space inserted at index 4, giving "ABCD 1"; pos then becomes
        // 9, which is past the end.
        while (pos < editable.length) {
          if (editable[pos] != space) {
            editable.insert(pos, "" + space)
          }
          pos += 5
        }

        sharedVm.viewState.inputHex.value = editable.toString()
      }
    })

    sharedVm.viewState.inputHex.observe(viewLifecycleOwner) { text ->
      if (etTokenNumber.text.toString() != text) {
        etTokenNumber.setText(text)
        etTokenNumber.setSelection(etTokenNumber.length())
      }
    }

    // Disables the whole field, scan icon included, while the view model reports loading.
    sharedVm.loading.observe(viewLifecycleOwner) {
      safeBinding.evberiaTokenNumberContainer.isEnabled = !it
    }
  }

  /**
   * Clears the NFC callback, because the lambda set above writes into this fragment's view
   * binding.
   */
  override fun onDestroy() {
    super.onDestroy()
    (requireActivity() as INfcTokenReader).setOnNfcReadToken(null)
  }
}
