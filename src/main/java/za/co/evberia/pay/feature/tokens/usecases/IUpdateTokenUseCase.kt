/*
 * Updates a token by passing the RequestUpdateToken unchanged to the repository's updateToken; the
 * Token it returns is the result. As a suspend call, it must run in a coroutine.
 */
package za.co.evberia.pay.feature.tokens.usecases

import za.co.evberia.pay.common.models.Token
import za.co.evberia.pay.common.networking.messages.token.RequestUpdateToken
import za.co.evberia.pay.common.repositories.TokenRepository

interface IUpdateTokenUseCase {
    suspend operator fun invoke(token: RequestUpdateToken): Token

    class Impl internal constructor(private val tokenRepo: TokenRepository) : IUpdateTokenUseCase {
        override suspend fun invoke(token: RequestUpdateToken): Token = tokenRepo.updateToken(token)
    }
}
