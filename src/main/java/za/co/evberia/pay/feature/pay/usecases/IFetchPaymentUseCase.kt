/*
 * Loads one payment by id and attaches the configuration the repository returns alongside it, so
 * callers receive both in a single Payment.
 */
package za.co.evberia.pay.feature.pay.usecases

import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.repositories.PayRepository

interface IFetchPaymentUseCase {

    suspend operator fun invoke(paymentId: String): Payment

    class Impl(
        private val payRepo: PayRepository,
    ) : IFetchPaymentUseCase {

        override suspend operator fun invoke(paymentId: String): Payment {
            val (_, payment, configuration) = payRepo.getPayment(paymentId = paymentId)

            // Returns a copy with configuration set from the third result component; the
            // repository's own Payment object is left unchanged.
            return payment.copy(configuration = configuration)
        }
    }
}
