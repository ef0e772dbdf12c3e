/*
 * Use case that tops up the wallet with a card: Impl forwards the RequestCardTopUp to
 * TopUpRepository.topupWithCard and returns the resulting Wallet, so callers get the updated
 * wallet from the same call.
 */
package za.co.evberia.pay.feature.topup.usecases

import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.networking.messages.wallet.RequestCardTopUp
import za.co.evberia.pay.common.repositories.TopUpRepository

interface ITopUpWithCardUseCase {

    suspend operator fun invoke(
        requestCardTopUp: RequestCardTopUp,
    ): Wallet

    class Impl(
        private val topUpRepo: TopUpRepository,
    ) : ITopUpWithCardUseCase {
        override suspend operator fun invoke(
            requestCardTopUp: RequestCardTopUp
        ): Wallet = topUpRepo.topupWithCard(requestCardTopUp)
    }
}
