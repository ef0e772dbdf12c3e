/*
 * Use case that fetches the top-up fee as a Double by delegating directly to
 * TopUpRepository.getTopUpFee.
 */
package za.co.evberia.pay.feature.topup.usecases

import za.co.evberia.pay.common.repositories.TopUpRepository

interface IFetchTopUpFeeUseCase {

    suspend operator fun invoke(): Double

    class Impl(
        private val topUpRepo: TopUpRepository,
    ) : IFetchTopUpFeeUseCase {
        override suspend operator fun invoke(): Double = topUpRepo.getTopUpFee()
    }
}
