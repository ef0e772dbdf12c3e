/*
 * Response that carries only a Wallet.
 */
package za.co.evberia.pay.common.networking.messages.wallet

import za.co.evberia.pay.common.models.Wallet

data class ResponseGetWallet(
        val wallet: Wallet
)
