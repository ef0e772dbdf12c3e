/*
 * Fetches one token's payments from the token repository, keeping only the second component of the
 * repository's result and discarding the first.
 */
package za.co.evberia.pay.feature.tokens.usecases

import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.repositories.TokenRepository

interface IFetchTokenPaymentsUseCase {
    suspend operator fun invoke(tokenId: String): List<Payment>

    class Impl internal constructor(private val tokenRepo: TokenRepository) :
        IFetchTokenPaymentsUseCase {
        override suspend fun invoke(tokenId: String): List<Payment> =
            tokenRepo.getTokenPayments(tokenId).second

    }
}
