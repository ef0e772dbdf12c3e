/*
 * Loads every payment the repository returns as a list, with no filtering, sorting or paging.
 */
package za.co.evberia.pay.feature.pay.usecases

import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.repositories.PayRepository

interface IFetchPaymentsUseCase {

    suspend operator fun invoke(): List<Payment>

    class Impl(
        private val payRepo: PayRepository,
    ) : IFetchPaymentsUseCase {

        override suspend operator fun invoke(): List<Payment> {
            // Only the second component is used; an empty list is passed through unchanged.
            val (_, payments) = payRepo.getPayments()

            return payments
        }
    }
}
