/*
 * Use case that loads the wallet together with its transactions in one suspend call, returning the
 * repository's Pair with the Wallet first and the transaction list second.
 */
package za.co.evberia.pay.feature.topup.usecases

import za.co.evberia.pay.common.models.Transaction
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.repositories.TopUpRepository

interface IFetchTransactionsUseCase {

    suspend operator fun invoke(): Pair<Wallet, List<Transaction>>

    class Impl(
        private val topUpRepo: TopUpRepository,
    ) : IFetchTransactionsUseCase {
        override suspend operator fun invoke(): Pair<Wallet, List<Transaction>> = topUpRepo.getTransactions()
    }
}
