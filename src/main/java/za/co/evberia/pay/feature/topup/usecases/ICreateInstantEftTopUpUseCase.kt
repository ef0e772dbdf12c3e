/*
 * Defines the use case that starts an instant EFT top-up. The implementation passes the request
 * straight to TopUpRepository and returns the InstantEftTransaction it produces, without adding
 * checks or mapping.
 */
package za.co.evberia.pay.feature.topup.usecases

import za.co.evberia.pay.common.models.InstantEftTransaction
import za.co.evberia.pay.common.networking.messages.wallet.RequestInstantEftTopUp
import za.co.evberia.pay.common.repositories.TopUpRepository

interface ICreateInstantEftTopUpUseCase {

    suspend operator fun invoke(
        requestInstantEftTopUp: RequestInstantEftTopUp,
    ): InstantEftTransaction

    class Impl(
        private val topUpRepo: TopUpRepository,
    ) : ICreateInstantEftTopUpUseCase {
        override suspend operator fun invoke(
            requestInstantEftTopUp: RequestInstantEftTopUp
        ): InstantEftTransaction = topUpRepo.createInstantEftTopUp(requestInstantEftTopUp)
    }
}
