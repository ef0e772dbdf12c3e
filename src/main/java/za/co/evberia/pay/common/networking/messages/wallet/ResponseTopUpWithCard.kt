/*
 * Card top-up result: a mutable wallet plus an optional payment and error, both defaulting to null
 * in the constructor.
 */
package za.co.evberia.pay.common.networking.messages.wallet

import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.models.Wallet

data class ResponseTopUpWithCard(
        var wallet: Wallet,
        var payment: Payment? = null,
        var error: String? = null
)
