/*
 * Use case that loads the list of top-up amounts; Impl delegates to
 * TopUpRepository.getTopUpAmounts and returns its result unchanged.
 */
package za.co.evberia.pay.feature.topup.usecases

import za.co.evberia.pay.common.models.TopUpAmount
import za.co.evberia.pay.common.repositories.TopUpRepository

interface IFetchTopUpAmountsUseCase {

    suspend operator fun invoke(): List<TopUpAmount>

    class Impl(
        private val topUpRepo: TopUpRepository,
    ) : IFetchTopUpAmountsUseCase {
        override suspend operator fun invoke(): List<TopUpAmount> = topUpRepo.getTopUpAmounts()
    }
}
