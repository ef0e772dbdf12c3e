/*
 * Authorizes the payment with the given id through PayRepository and returns the resulting
 * Payment; Impl keeps no state and simply delegates.
 */
package za.co.evberia.pay.feature.pay.usecases

import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.repositories.PayRepository

interface IAuthorizePaymentUseCase {

    suspend operator fun invoke(paymentId: String): Payment

    class Impl(
        private val payRepo: PayRepository,
    ) : IAuthorizePaymentUseCase {

        override suspend operator fun invoke(paymentId: String): Payment {
            // Only the second component of the repository result is used; the first is discarded.
            val (_, payment) = payRepo.authorizePayment(paymentId = paymentId)

            return payment
        }
    }
}
