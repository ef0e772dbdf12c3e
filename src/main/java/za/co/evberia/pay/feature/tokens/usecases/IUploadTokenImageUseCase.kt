package za.co.evberia.pay.feature.tokens.usecases

import za.co.evberia.pay.common.repositories.TokenRepository

/** Uploads the image file at filePath; gives the server's image id. */
interface IUploadTokenImageUseCase {
    suspend operator fun invoke(filePath: String): String

    class Impl internal constructor(private val tokenRepo: TokenRepository) : IUploadTokenImageUseCase {
        override suspend fun invoke(filePath: String): String = tokenRepo.uploadTokenImage(filePath)
    }
}
