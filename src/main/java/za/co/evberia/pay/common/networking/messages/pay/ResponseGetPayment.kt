/*
 * Response payload bundling one payment with its wallet and the accompanying configuration model.
 */
package za.co.evberia.pay.common.networking.messages.pay

import za.co.evberia.pay.common.models.Configuration
import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.models.Wallet

data class ResponseGetPayment(val wallet: Wallet, val payment: Payment, val configuration: Configuration)
