/*
 * Shows a bottom-sheet confirmation of a transaction. newInstance stores the title, message,
 * action label, name and a formatted amount in the arguments bundle, and onViewCreated binds them
 * to the views. The host sets onConfirmClick and onDismiss. Confirming marks the sheet successful,
 * so the later dismissal does not also fire onDismiss. Both callbacks are cleared on detach, so a
 * host must set them again after the fragment is re-attached.
 */
package za.co.evberia.pay.common.presentation.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import za.co.evberia.pay.common.R
import za.co.evberia.pay.common.databinding.EvberiaFragmentTransactionConfirmBinding
import za.co.evberia.pay.common.extensions.toCurrencyString

class FragmentTransactionConfirm : BottomSheetDialogFragment() {
    companion object{
        private const val messageKey = "messageKey"
        private const val titleKey = "titleKey"
        private const val actionKey = "actionKey"
        private const val nameKey = "nameKey"
        private const val amountKey = "amountKey"

        @JvmStatic
        fun newInstance(
            message: String,
            title: String,
            action: String,
            name: String,
            amount: Long
        ) = FragmentTransactionConfirm().apply {
            arguments = Bundle().apply {
                putString(messageKey, message)
                putString(titleKey, title)
                putString(actionKey, action)
                putString(nameKey, name)
                // The amount is formatted to a currency string here, so the view only displays
                // text and never sees the Long.
                putString(amountKey, amount.toCurrencyString(""))
            }
        }
    }

    var onDismiss: (() -> Unit)? = null
    var onConfirmClick: (() -> Unit)? = null

    /**
     * Set only by the confirm button; once true it suppresses the onDismiss callback for the rest
     * of this instance's life.
     */
    private var successful = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.evberia_fragment__transaction_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val b = EvberiaFragmentTransactionConfirmBinding.bind(view)
        val args = requireArguments()

        with(b) {
            evberiaTitle.text = args.getString(titleKey)
            evberiaMessage.text = args.getString(messageKey)
            evberiaName.text = args.getString(nameKey)
            evberiaAmount.text = args.getString(amountKey)

            evberiaClose.setOnClickListener {
                // Closing without confirming leaves successful false, so the onDismiss override
                // below fires the onDismiss callback.
                this@FragmentTransactionConfirm.dismissAllowingStateLoss()
            }
            evberiaConfirm.text = args.getString(actionKey)
            evberiaConfirm.setOnClickListener {
                // Confirm does not dismiss the sheet itself; the callback owner decides when to
                // close it.
                successful = true
                onConfirmClick?.invoke()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (!successful) {
            onDismiss?.invoke()
        }
        super.onDismiss(dialog)
    }

    override fun onDetach() {
        super.onDetach()
        onDismiss = null
        onConfirmClick = null
    }
}
