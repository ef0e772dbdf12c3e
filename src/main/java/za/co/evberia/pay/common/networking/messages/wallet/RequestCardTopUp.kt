/*
 * Carries a card top-up request: amount code, amount and the card's id.
 */
package za.co.evberia.pay.common.networking.messages.wallet

data class RequestCardTopUp(
        val topUpAmountCode: Int,
        val amount: Long,
        val cardId: String
)
