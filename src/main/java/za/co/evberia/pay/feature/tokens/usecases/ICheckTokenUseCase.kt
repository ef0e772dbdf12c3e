package za.co.evberia.pay.feature.tokens.usecases

import za.co.evberia.pay.common.models.TokenMetadata
import za.co.evberia.pay.common.repositories.TokenRepository

/** What linking this token number (decimal) costs; refused by the server when it is linked already. */
interface ICheckTokenUseCase {
    suspend operator fun invoke(tokenNumber: String): TokenMetadata

    class Impl internal constructor(private val tokenRepo: TokenRepository) : ICheckTokenUseCase {
        override suspend fun invoke(tokenNumber: String): TokenMetadata = tokenRepo.isTokenUsed(tokenNumber)
    }
}
