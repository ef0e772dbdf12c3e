/*
 * Shows the view on true, and otherwise hides it while keeping its layout space.
 */
package za.co.evberia.pay.common.presentation.extensions

import android.view.View

fun View.toggleVisibility(value: Boolean) {
    this.visibility = if (value) View.VISIBLE else View.INVISIBLE
}
