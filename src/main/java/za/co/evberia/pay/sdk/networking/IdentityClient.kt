/*
 * Retrofit API for the identity service's token endpoint. getTokenWithD6 posts its five arguments
 * as form fields and returns the raw Response, whose body Gson parses into AccessToken. create
 * builds the client for a given host, using an OkHttp client set up through honourServerSetting.
 */
package za.co.evberia.pay.sdk.networking

import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import za.co.evberia.pay.common.networking.honourServerSetting
import za.co.evberia.pay.sdk.models.AccessToken

interface IdentityClient {
    /**
     * The leading slash resolves the path against the host root, so any path already in the base
     * URL is dropped.
     */
    @FormUrlEncoded
    @POST("/connect/token")
    suspend fun getTokenWithD6(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String,
        @Field("token") token: String,
        @Field("scope") scope: String
    ): Response<AccessToken>

    companion object {
        // Retrofit's baseUrl throws if host is not a valid HTTP URL.
        fun create(host: String): IdentityClient {
            return Retrofit
                .Builder()
                .baseUrl(host)
                .client(OkHttpClient.Builder().honourServerSetting().build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IdentityClient::class.java)
        }
    }
}
