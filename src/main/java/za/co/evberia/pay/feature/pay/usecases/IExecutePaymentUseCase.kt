/*
 * Executes the payment with the given id through PayRepository and returns the resulting Payment,
 * with Impl doing nothing beyond delegation.
 */
package za.co.evberia.pay.feature.pay.usecases

import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.repositories.PayRepository

interface IExecutePaymentUseCase {

    suspend operator fun invoke(paymentId: String): Payment

    class Impl(
        private val payRepo: PayRepository,
    ) : IExecutePaymentUseCase {

        override suspend operator fun invoke(paymentId: String): Payment {
            // Discards the first component of the repository result and keeps only the payment.
            val (_, payment) = payRepo.executePayment(paymentId = paymentId)

            return payment
        }
    }
}
