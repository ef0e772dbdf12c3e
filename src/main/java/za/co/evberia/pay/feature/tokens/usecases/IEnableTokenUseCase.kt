/*
 * Enables a token by id. The call goes straight to the repository's enableToken, and the Token it
 * returns is the result.
 */
package za.co.evberia.pay.feature.tokens.usecases

import za.co.evberia.pay.common.models.Token
import za.co.evberia.pay.common.repositories.TokenRepository

interface IEnableTokenUseCase {
    suspend operator fun invoke(tokenId: String): Token

    class Impl internal constructor(private val tokenRepo: TokenRepository) : IEnableTokenUseCase {
        override suspend fun invoke(tokenId: String): Token = tokenRepo.enableToken(tokenId)
    }
}
