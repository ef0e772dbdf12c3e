/*
 * Lists tokens by delegating to the repository's getTokens, with no filtering or sorting of its
 * own.
 */
package za.co.evberia.pay.feature.tokens.usecases

import za.co.evberia.pay.common.models.Token
import za.co.evberia.pay.common.repositories.TokenRepository

interface IFetchTokensUseCase {
    suspend operator fun invoke(): List<Token>

    class Impl internal constructor(private val tokenRepo: TokenRepository) : IFetchTokensUseCase {
        override suspend fun invoke(): List<Token> = tokenRepo.getTokens()
    }
}
