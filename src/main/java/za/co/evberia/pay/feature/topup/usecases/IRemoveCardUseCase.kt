/*
 * Use case that removes the card by delegating to TopUpRepository.removeCard and returning the
 * Wallet the repository gives back.
 */
package za.co.evberia.pay.feature.topup.usecases

import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.repositories.TopUpRepository

interface IRemoveCardUseCase {

    suspend operator fun invoke(): Wallet

    class Impl(
        private val topUpRepo: TopUpRepository,
    ) : IRemoveCardUseCase {
        override suspend operator fun invoke(): Wallet = topUpRepo.removeCard()
    }
}
