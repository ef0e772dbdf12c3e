/*
 * Response pairing a Wallet with a list of Transaction records in one object.
 */
package za.co.evberia.pay.common.networking.messages.wallet

import za.co.evberia.pay.common.models.Transaction
import za.co.evberia.pay.common.models.Wallet

data class ResponseGetTransactions(
        val wallet: Wallet,
        val transactions: List<Transaction>
)
