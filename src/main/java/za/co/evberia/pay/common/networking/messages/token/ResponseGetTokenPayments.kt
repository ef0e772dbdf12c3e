/*
 * Pairs one Token with a List of Payment values in a single response.
 */
package za.co.evberia.pay.common.networking.messages.token

import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.models.Token

data class ResponseGetTokenPayments(
    val token: Token,
    val payments: List<Payment>
)
