/*
 * Stand-in for the wallet module's QR scanner (a camera and barcode reader that are not in the tree;
 * there is no camera here). The code is typed into a field instead of read by the camera; the
 * answer is a scanner's: the parsed QrCode under "ScanResultKey" (null when left or unreadable),
 * then the scanner closes. The payload format is this stand-in's own (the real one is unknown):
 *   pay:<paymentId> | pay:<merchantId>/<reference> | pay:<merchantId>/<reference>/<cents> | token:<hex>
 * With the argument scanTokensOnly only token codes are read.
 */
package za.co.evberia.pay.standin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import za.co.evberia.pay.common.models.QrCode

class FragmentQrScanner : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this) { deliver(null) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val code = EditText(requireContext()).apply { hint = "QR code" }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(code)
            addView(Button(context).apply {
                text = "Scan"
                setOnClickListener { deliver(parse(code.text.toString().trim())) }
            })
        }
    }

    private fun deliver(code: QrCode?) {
        setFragmentResult(KEY, bundleOf(KEY to code))
        findNavController().popBackStack()
    }

    private fun parse(text: String): QrCode? {
        val tokensOnly = arguments?.getBoolean("scanTokensOnly") == true
        if (text.startsWith("token:")) return QrCode.TokenHex(text.removePrefix("token:"))
        if (tokensOnly || !text.startsWith("pay:")) return null
        val parts = text.removePrefix("pay:").split("/")
        return when (parts.size) {
            1 -> QrCode.CreatedPayment(parts[0])
            2 -> QrCode.CustomPayment(parts[0], parts[1])
            3 -> parts[2].toLongOrNull()?.let { QrCode.PresetPayment(parts[0], parts[1], it) }
            else -> null
        }
    }

    private companion object {
        const val KEY = "ScanResultKey"
    }
}
