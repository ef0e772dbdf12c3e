/*
 * Wraps the token calls of the injected IPaySDKClient in suspend functions run inside retrofitCall
 * or retrofitCallSimple. Most pass one client call straight to retrofitCallSimple. The two that
 * need one field of the body use retrofitCall, check the response with throwUnsuccessful and then
 * read the body.
 */
package za.co.evberia.pay.common.repositories

import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.models.Token
import za.co.evberia.pay.common.models.TokenMetadata
import za.co.evberia.pay.common.networking.IPaySDKClient
import za.co.evberia.pay.common.networking.createMultipartBody
import za.co.evberia.pay.common.networking.retrofitCall
import za.co.evberia.pay.common.networking.retrofitCallSimple
import za.co.evberia.pay.common.networking.throwUnsuccessful
import za.co.evberia.pay.common.networking.messages.token.RequestLinkToken
import za.co.evberia.pay.common.networking.messages.token.RequestUpdateToken

internal class TokenRepository(
    private val client: IPaySDKClient
) {
    suspend fun getTokenPayments(tokenId: String): Pair<Token, List<Payment>> =
        retrofitCall {
            val response = client.getTokenPayments(tokenId)
            response.throwUnsuccessful()
            // The !! throws a NullPointerException if the response has no body, even after the
            // success check.
            val payments = response.body()!!
            // One request yields both the token and its payments.
            return@retrofitCall Pair(payments.token, payments.payments)
        }

    suspend fun getTokens(): List<Token> =
        retrofitCallSimple { client.getTokens() }

    suspend fun isTokenUsed(tokenNumber: String): TokenMetadata =
        retrofitCallSimple { client.isTokenUsed(tokenNumber) }

    suspend fun linkToken(token: RequestLinkToken): Token =
        retrofitCallSimple { client.linkToken(token) }

    suspend fun updateToken(token: RequestUpdateToken): Token =
        retrofitCallSimple { client.update(token) }
    suspend fun disableToken(tokenId: String): Token =
        retrofitCallSimple { client.disableToken(tokenId = tokenId) }
    suspend fun enableToken(tokenId: String): Token =
        retrofitCallSimple { client.enableToken(tokenId = tokenId) }
    suspend fun uploadTokenImage(filePath: String): String =
        retrofitCall {
            // The file at filePath is sent as a multipart part with a wildcard image content type,
            // and only tokenImageId is returned.
            val file = createMultipartBody(filePath, contentType = "image/*")
            val response = client.uploadTokenImage(file)
            response.throwUnsuccessful()
            response.body()!!.tokenImageId
        }
}
