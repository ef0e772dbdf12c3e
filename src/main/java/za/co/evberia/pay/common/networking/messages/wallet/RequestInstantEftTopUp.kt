/*
 * Carries an instant EFT top-up request: an amount code and an amount, with no card id.
 */
package za.co.evberia.pay.common.networking.messages.wallet

data class RequestInstantEftTopUp(
        val topUpAmountCode: Int,
        val amount: Long
)
