/*
 * Builds and immediately shows platform AlertDialogs from a Context, in two overload families: one
 * takes title and message as plain strings, the other as string resource ids. The one-button
 * builders put their action on the neutral button. The two-button builders send both buttons to a
 * single handler, passing true for positive and false for negative. The OK, retry/cancel and
 * retry/close helpers only supply fixed button labels and delegate to these builders. Each returns
 * the dialog already on screen, and it is non-cancellable unless the caller asks otherwise.
 */
package za.co.evberia.pay.common.presentation.extensions

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import za.co.evberia.pay.common.R

/**
 * Title and message are literal text here, but actionTitle is still a string resource id.
 */
fun Context.showUnaryPopUp(
    title: String,
    message: String,
    actionTitle: Int,
    cancellable: Boolean = false,
    handler: (DialogInterface, Int) -> Unit = { _, _ -> }
): AlertDialog {
    val builder = AlertDialog.Builder(this)

    builder.setTitle(title)
    builder.setMessage(message)
    // The default handler does nothing, yet the platform still dismisses the dialog when the
    // button is clicked.
    builder.setNeutralButton(actionTitle) { dialog, which -> handler(dialog, which) }
    // With the default of false, back presses and outside taps are ignored, so the button is the
    // only way to close the dialog.
    builder.setCancelable(cancellable)

    // show() creates and displays the dialog in one call, so the caller gets a visible dialog it
    // can dismiss later.
    return builder.show()
}

fun Context.showBinaryPopUp(
    title: String,
    message: String,
    negativeActionTitle: Int,
    positiveActionTitle: Int,
    cancellable: Boolean = false,
    handler: (Boolean, DialogInterface, Int) -> Unit
): AlertDialog {
    val alertDialogBuilder = AlertDialog.Builder(this)
    alertDialogBuilder.setTitle(title)
    alertDialogBuilder.setMessage(message)
    // The boolean tells the shared handler which button was pressed; which still carries the
    // platform button constant.
    alertDialogBuilder.setPositiveButton(positiveActionTitle) { dialog, which ->
        handler(
            true,
            dialog,
            which
        )
    }
    alertDialogBuilder.setNegativeButton(negativeActionTitle) { dialog, which ->
        handler(
            false,
            dialog,
            which
        )
    }
    alertDialogBuilder.setCancelable(cancellable)
    return alertDialogBuilder.show()
}

fun Context.showOkPopUp(
    title: String,
    message: String,
    cancellable: Boolean = false,
    handler: (DialogInterface, Int) -> Unit = { _, _ -> }
) = this.showUnaryPopUp(title, message, R.string.evberia_action_ok, cancellable, handler)

/**
 * Retry maps to the positive button, so handler receives true for retry and false for cancel.
 */
fun Context.showRetryCancelPopUp(
    title: String,
    message: String,
    cancellable: Boolean = false,
    handler: (Boolean, DialogInterface, Int) -> Unit
) = this.showBinaryPopUp(
    title,
    message,
    R.string.evberia_action_cancel,
    R.string.evberia_action_retry,
    cancellable,
    handler
)

/**
 * Same as the retry/cancel helper except the negative label reads Close.
 */
fun Context.showRetryClosePopUp(
    title: String,
    message: String,
    cancellable: Boolean = false,
    handler: (Boolean, DialogInterface, Int) -> Unit
) = this.showBinaryPopUp(
    title,
    message,
    R.string.evberia_action_close,
    R.string.evberia_action_retry,
    cancellable,
    handler
)

/**
 * Resource-id overload: title and message ids are resolved by the builder, otherwise it behaves
 * like the string version above.
 */
fun Context.showUnaryPopUp(
    title: Int,
    message: Int,
    actionTitle: Int,
    cancellable: Boolean = false,
    handler: (DialogInterface, Int) -> Unit = { _, _ -> }
): AlertDialog {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(message)
    builder.setNeutralButton(actionTitle) { dialog, which -> handler(dialog, which) }
    builder.setCancelable(cancellable)

    return builder.show()
}

/**
 * Same flow as the string overload: true for positive, false for negative.
 */
fun Context.showBinaryPopUp(
    title: Int,
    message: Int,
    negativeActionTitle: Int,
    positiveActionTitle: Int,
    cancellable: Boolean = false,
    handler: (Boolean, DialogInterface, Int) -> Unit
): AlertDialog {
    val alertDialogBuilder = AlertDialog.Builder(this)
    alertDialogBuilder.setTitle(title)
    alertDialogBuilder.setMessage(message)
    alertDialogBuilder.setPositiveButton(positiveActionTitle) { dialog, which ->
        handler(
            true,
            dialog,
            which
        )
    }
    alertDialogBuilder.setNegativeButton(negativeActionTitle) { dialog, which ->
        handler(
            false,
            dialog,
            which
        )
    }
    alertDialogBuilder.setCancelable(cancellable)
    return alertDialogBuilder.show()
}


/**
 * Resolves to the Int overload of showUnaryPopUp because title and message are ids.
 */
fun Context.showOkPopUp(
    title: Int,
    message: Int,
    cancellable: Boolean = false,
    handler: (DialogInterface, Int) -> Unit = { _, _ -> }
) = this.showUnaryPopUp(title, message, R.string.evberia_action_ok, cancellable, handler)

fun Context.showRetryCancelPopUp(
    title: Int,
    message: Int,
    cancellable: Boolean = false,
    handler: (Boolean, DialogInterface, Int) -> Unit
) = this.showBinaryPopUp(
    title,
    message,
    R.string.evberia_action_cancel,
    R.string.evberia_action_retry,
    cancellable,
    handler
)

fun Context.showRetryClosePopUp(
    title: Int,
    message: Int,
    cancellable: Boolean = false,
    handler: (Boolean, DialogInterface, Int) -> Unit
) = this.showBinaryPopUp(
    title,
    message,
    R.string.evberia_action_close,
    R.string.evberia_action_retry,
    cancellable,
    handler
)
