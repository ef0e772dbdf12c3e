package za.co.evberia.pay.common.presentation.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

/**
 * Perform the action of showing the soft keyboard
 *
 * Note: It's better to pass the `TextInputLayout` to focus on.
 *
 * @param view focus on the given view to display the soft keyboard
 */
fun Context.showSoftKeyboard(view: View) {
    // The view must hold focus first, or the keyboard has no target.
    view.requestFocus()
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // This toggles, so if the keyboard is already up it is hidden instead. SHOW_IMPLICIT lets the
    // system decline.
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
}

/**
 * Perform the action of closing the showing keyboard
 *
 * Note: Closing a soft-keyboard by the input method manger is just a request that could possibly be rejected.
 *
 * @param view view whose window token is used to close the soft keyboard
 */
fun Context.hideSoftKeyboard(view: View) {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // A detached view has a null window token, and then nothing is hidden.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Perform the action of showing the soft keyboard
 *
 * Note: It's better to pass the `TextInputLayout` to focus on.
 *
 * @param view focus on the given view to display the soft keyboard
 */
fun Fragment.showSoftKeyboard(view: View) = this.requireContext().showSoftKeyboard(view)

/**
 * Perform the action of closing the showing keyboard
 *
 * Note: Closing a soft-keyboard by the input method manger is just a request that could possibly be rejected.

 * @param view view whose window token is used to close the soft keyboard
 */
fun Fragment.hideSoftKeyboard(view: View) = this.requireContext().hideSoftKeyboard(view)
