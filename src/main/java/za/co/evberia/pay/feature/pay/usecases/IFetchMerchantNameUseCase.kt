/*
 * Suspending lookup of a merchant's name by id; Impl passes the id straight to
 * PayRepository.getMerchantName and returns its string unchanged.
 */
package za.co.evberia.pay.feature.pay.usecases

import za.co.evberia.pay.common.repositories.PayRepository

interface IFetchMerchantNameUseCase {

    suspend operator fun invoke(merchantId: String): String

    class Impl(
        private val payRepo: PayRepository,
    ) : IFetchMerchantNameUseCase {

        override suspend operator fun invoke(merchantId: String): String =
            payRepo.getMerchantName(merchantId)
    }
}
