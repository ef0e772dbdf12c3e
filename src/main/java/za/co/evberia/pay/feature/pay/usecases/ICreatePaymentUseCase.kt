/*
 * Wraps payment creation as a suspending callable: Impl passes the request unchanged to
 * PayRepository.createPayment and returns the Payment it gives back.
 */
package za.co.evberia.pay.feature.pay.usecases

import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.networking.messages.pay.RequestCreatePayment
import za.co.evberia.pay.common.repositories.PayRepository

interface ICreatePaymentUseCase {

    suspend operator fun invoke(newPayment: RequestCreatePayment): Payment

    class Impl(
        private val payRepo: PayRepository,
    ) : ICreatePaymentUseCase {

        override suspend operator fun invoke(newPayment: RequestCreatePayment): Payment =
            payRepo.createPayment(newPayment)
    }
}
