/*
 * Links a token by passing the RequestLinkToken unchanged to the repository's linkToken; the Token
 * it returns is the result. As a suspend call, it must run in a coroutine.
 */
package za.co.evberia.pay.feature.tokens.usecases

import za.co.evberia.pay.common.models.Token
import za.co.evberia.pay.common.networking.messages.token.RequestLinkToken
import za.co.evberia.pay.common.repositories.TokenRepository

interface ILinkTokenUseCase {
    suspend operator fun invoke(token: RequestLinkToken): Token

    class Impl internal constructor(private val tokenRepo: TokenRepository) : ILinkTokenUseCase {
        override suspend fun invoke(token: RequestLinkToken): Token = tokenRepo.linkToken(token)
    }
}
