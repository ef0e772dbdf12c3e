/*
 * Cancels the payment with the given id through PayRepository and returns the resulting Payment;
 * Impl is a stateless pass-through.
 */
package za.co.evberia.pay.feature.pay.usecases

import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.repositories.PayRepository

interface ICancelPaymentUseCase {

    suspend operator fun invoke(paymentId: String): Payment

    class Impl(
        private val payRepo: PayRepository,
    ) : ICancelPaymentUseCase {

        override suspend operator fun invoke(paymentId: String): Payment {
            // The first component of the repository result is ignored; only the payment is
            // returned.
            val (_, payment) = payRepo.cancelPayment(paymentId = paymentId)

            return payment
        }
    }
}
