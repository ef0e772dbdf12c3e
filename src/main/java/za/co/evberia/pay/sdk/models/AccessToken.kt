/*
 * Gson model of a token response, mapping snake_case JSON keys onto Kotlin properties.
 */
package za.co.evberia.pay.sdk.models

import com.google.gson.annotations.SerializedName

data class AccessToken(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("expires_in")
    val expiresIn: Long,
    @SerializedName("token_type")
    val tokenType: String
)
