/*
 * Response carrying one top-up fee, read as a Double.
 */
package za.co.evberia.pay.common.networking.messages.wallet

data class ResponseGetTopUpFee(
        val topUpFee: Double
)
