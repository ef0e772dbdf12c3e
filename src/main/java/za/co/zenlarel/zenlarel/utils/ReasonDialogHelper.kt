/*
 * Shows a dialog with one text field and reports how it closed through a two-method listener.
 */
package za.co.zenlarel.zenlarel.utils

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import za.co.zenlarel.zenlarel.R

object ReasonDialogHelper {
    interface OnReasonDialogDismissedListener {
        fun onReasonSubmitted(reason: String)
        fun onCancelled()
    }

    /** Asks for a reason in a one-field dialog. */
    fun showReasonDialog(context: Context?, title: String, listener: OnReasonDialogDismissedListener) {
        // A null context shows nothing and calls neither listener method.
        if (context == null) return
        val input = EditText(context)
        // OK passes the field's text as typed, even when empty; the Cancel button and cancelling
        // the dialog, for example with Back, both call onCancelled.
        AlertDialog.Builder(context, R.style.ZPAlertDialog)
            .setTitle(title)
            .setView(input)
            .setPositiveButton(R.string.zp_ok) { _, _ -> listener.onReasonSubmitted(input.text.toString()) }
            .setNegativeButton(R.string.zp_cancel) { _, _ -> listener.onCancelled() }
            .setOnCancelListener { listener.onCancelled() }
            .show()
    }
}
