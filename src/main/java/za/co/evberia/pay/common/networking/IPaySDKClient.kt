/*
 * Declares the suspend endpoints for wallet, transfer, top-up, token and payment calls, and builds
 * a Retrofit client for them. Each method takes its path from ApiRoutes, and Gson serialises its
 * body. Results come back as Retrofit Responses, which do not throw on HTTP error codes, so
 * callers inspect them, for instance with throwUnsuccessful. create adds an OkHttp interceptor
 * that asks getAccessToken for a token on every request and sends it as a bearer header, or
 * answers 401 locally when there is none.
 */
package za.co.evberia.pay.common.networking

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import za.co.evberia.pay.common.models.InstantEftTransaction
import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.models.Token
import za.co.evberia.pay.common.models.TokenMetadata
import za.co.evberia.pay.common.networking.messages.pay.RequestCreatePayment
import za.co.evberia.pay.common.networking.messages.pay.ResponseGetMerchantName
import za.co.evberia.pay.common.networking.messages.pay.ResponseGetPayment
import za.co.evberia.pay.common.networking.messages.pay.ResponseGetPayments
import za.co.evberia.pay.common.networking.messages.token.RequestLinkToken
import za.co.evberia.pay.common.networking.messages.token.RequestUpdateToken
import za.co.evberia.pay.common.networking.messages.token.ResponseGetTokenPayments
import za.co.evberia.pay.common.networking.messages.token.ResponseUploadTokenImage
import za.co.evberia.pay.common.networking.messages.transfer.RequestContact
import za.co.evberia.pay.common.networking.messages.transfer.RequestExecuteTransfer
import za.co.evberia.pay.common.networking.messages.transfer.ResponseContact
import za.co.evberia.pay.common.networking.messages.transfer.ResponseGetTransfers
import za.co.evberia.pay.common.networking.messages.transfer.ResponseTransfer
import za.co.evberia.pay.common.networking.messages.wallet.RequestCardTopUp
import za.co.evberia.pay.common.networking.messages.wallet.RequestInstantEftTopUp
import za.co.evberia.pay.common.networking.messages.wallet.ResponseGetTopUpAmounts
import za.co.evberia.pay.common.networking.messages.wallet.ResponseGetTopUpFee
import za.co.evberia.pay.common.networking.messages.wallet.ResponseGetTransactions
import za.co.evberia.pay.common.networking.messages.wallet.ResponseGetWallet
import za.co.evberia.pay.common.networking.messages.wallet.ResponseTopUpWithCard

interface IPaySDKClient {

    @GET(ApiRoutes.getWallet)
    suspend fun getWallet(): Response<ResponseGetWallet>

    @GET(ApiRoutes.getTransactions)
    suspend fun getTransactions(): Response<ResponseGetTransactions>

    /**
     * Posts the whole contact list as one JSON array and receives a matching list of
     * ResponseContact; the shown code does no batching, so the request grows with the list.
     */
    @POST(ApiRoutes.filterContacts)
    suspend fun filterContacts(
            @Body contacts: List<RequestContact>
    ): Response<List<ResponseContact>>

    @GET(ApiRoutes.getTransfers)
    suspend fun getTransfers(): Response<ResponseGetTransfers>

    @POST(ApiRoutes.executeTransfer)
    suspend fun executeTransfer(
            @Body request: RequestExecuteTransfer
    ): Response<ResponseTransfer>

    @GET(ApiRoutes.getTopUpAmounts)
    suspend fun getTopUpAmounts(): Response<ResponseGetTopUpAmounts>

    @GET(ApiRoutes.getTopUpFee)
    suspend fun getTopUpFee(): Response<ResponseGetTopUpFee>

    @POST(ApiRoutes.topUpWithCard)
    suspend fun topUpWithCard(
            @Body topUpWithCard: RequestCardTopUp
    ): Response<ResponseTopUpWithCard>

    /**
     * Sends no body; the reply is parsed as ResponseGetWallet, the same type getWallet returns.
     */
    @POST(ApiRoutes.removeCard)
    suspend fun removeCard(): Response<ResponseGetWallet>

    @POST(ApiRoutes.topUpWithInstantEft)
    suspend fun createInstantEftTopUp(
            @Body topUpWithInstantEft: RequestInstantEftTopUp
    ): Response<InstantEftTransaction>

    @GET(ApiRoutes.getTokens)
    suspend fun getTokens(): Response<List<Token>>

    /**
     * The number goes into the query string, so isTokenUsed("123") requests
     * /v1/app/token/number?tokenNumber=123.
     */
    @GET(ApiRoutes.isTokenUsed)
    suspend fun isTokenUsed(
            @Query("tokenNumber") tokenNumber: String,
    ): Response<TokenMetadata>

    @POST(ApiRoutes.createToken)
    suspend fun linkToken(
            @Body linkToken: RequestLinkToken,
    ): Response<Token>

    @POST(ApiRoutes.updateToken)
    suspend fun update(
            @Body updateToken: RequestUpdateToken,
    ): Response<Token>

    /**
     * disableToken and enableToken are POSTs with no body; the token id travels only in the query
     * string.
     */
    @POST(ApiRoutes.disableToken)
    suspend fun disableToken(
        @Query("tokenId") tokenId: String
    ): Response<Token>

    @POST(ApiRoutes.enableToken)
    suspend fun enableToken(
            @Query("tokenId") tokenId: String
    ): Response<Token>

    @GET(ApiRoutes.getTokenPayments)
    suspend fun getTokenPayments(
            @Query("tokenId") tokenId: String,
    ): Response<ResponseGetTokenPayments>

    /**
     * Sends a multipart request with one part, as built by createMultipartBody, whose form field
     * is named file.
     */
    @Multipart
    @POST(ApiRoutes.uploadTokenImage)
    suspend fun uploadTokenImage(
        @Part file: MultipartBody.Part,
    ): Response<ResponseUploadTokenImage>

    @GET(ApiRoutes.getPayment)
    suspend fun getPayment(
        @Query("paymentId") paymentId: String,
    ): Response<ResponseGetPayment>

    @GET(ApiRoutes.getPayments)
    suspend fun getPayments(): Response<ResponseGetPayments>

    @POST(ApiRoutes.createPayment)
    suspend fun createPayment(
            @Body newPayment: RequestCreatePayment
    ): Response<Payment>

    /**
     * authorizePayment, executePayment and cancelPayment each pass the payment id as a query
     * parameter and return the same ResponseGetPayment shape as getPayment.
     */
    @POST(ApiRoutes.authorizePayment)
    suspend fun authorizePayment(
            @Query("paymentId") paymentId: String,
    ): Response<ResponseGetPayment>

    @POST(ApiRoutes.executePayment)
    suspend fun executePayment(
            @Query("paymentId") paymentId: String,
    ): Response<ResponseGetPayment>

    @POST(ApiRoutes.cancelPayment)
    suspend fun cancelPayment(
            @Query("paymentId") paymentId: String,
    ): Response<ResponseGetPayment>

    @GET(ApiRoutes.getMerchantName)
    suspend fun getMerchantName(
            @Query("merchantId") merchantId: String,
    ): Response<ResponseGetMerchantName>

    companion object {

        // host becomes Retrofit's base URL. Every route starts with a slash, so each path resolves
        // from the host root, and any path already in host is dropped. getAccessToken is a
        // function rather than a value, so a token that changes after create is still picked up on
        // the next request.
        fun create(host: String, getAccessToken: () -> String?): IPaySDKClient {

            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(object : Interceptor {

                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                        // With no token, the chain is not continued: a synthetic 401 with an empty
                        // body is returned for the original request. No network call is made, and
                        // throwUnsuccessful maps this response to RequestError.Unauthorised.
                        val accessToken = getAccessToken() ?: return okhttp3.Response.Builder()
                            .body(ResponseBody.create(null, ""))
                            .code(401)
                            .protocol(Protocol.HTTP_2)
                            .message("No valid access token provided")
                            .request(chain.request())
                            .build()

                        // For token abc the header value becomes Bearer abc.
                        val authString = "Bearer %s".format(accessToken)

                        val request = chain.request().newBuilder()
                                .addHeader("Authorization", authString)
                                .build()

                        return chain.proceed(request)
                    }
                })

            val restAdapter = Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient.honourServerSetting().build())
                .build()

            // Retrofit returns a generated implementation whose methods are parsed from their
            // annotations when first called.
            return restAdapter.create(IPaySDKClient::class.java)
        }

    }
}
