/*
 * Response payload pairing one wallet with a list of payments.
 */
package za.co.evberia.pay.common.networking.messages.pay

import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.models.Wallet

data class ResponseGetPayments(val wallet: Wallet, val payments: List<Payment>)
