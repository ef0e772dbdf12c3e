/*
 * Pairs two Int values, title and text, for a pop-up message.
 */
package za.co.evberia.pay.common.models

data class PopUpMessage(val title: Int, val text: Int) {
}
