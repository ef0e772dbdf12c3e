/*
 * Pairs one Wallet with a List of Transfer values in a single response.
 */
package za.co.evberia.pay.common.networking.messages.transfer

import za.co.evberia.pay.common.models.Transfer
import za.co.evberia.pay.common.models.Wallet

data class ResponseGetTransfers(
    val wallet: Wallet,
    val transfers: List<Transfer>
)
