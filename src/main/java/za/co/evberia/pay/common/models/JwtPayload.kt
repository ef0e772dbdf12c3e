/*
 * Turns an access token string into a typed record of its claims. fromAccessToken decodes the
 * token with the auth0 JWT library, reads ten named claims, and returns null rather than throwing
 * when decoding fails.
 */
package za.co.evberia.pay.common.models

import com.auth0.android.jwt.JWT

data class JwtPayload(
    val clientId: String,
    val exp: Long,
    val iss: String,
    val sub: String,
    val name: String,
    val familyName: String,
    val email: String,
    val emailVerified: Boolean,
    val phoneNumber: String,
    val phoneNumberVerified: Boolean,
) {
    companion object {
        fun fromAccessToken(accessToken: String): JwtPayload? =
            try {
                val jwt = JWT(accessToken)
                JwtPayload(
                    clientId = jwt.getClaim("client_id").asString()!!,
                    exp = jwt.getClaim("exp").asLong()!!,
                    iss = jwt.getClaim("iss").asString()!!,
                    sub = jwt.getClaim("sub").asString()!!,
                    name = jwt.getClaim("name").asString()!!,
                    familyName = jwt.getClaim("family_name").asString()!!,
                    email = jwt.getClaim("email").asString()!!,
                    emailVerified = jwt.getClaim("email_verified").asBoolean()!!,
                    phoneNumber = jwt.getClaim("phone_number").asString()!!,
                    phoneNumberVerified = jwt.getClaim("phone_number_verified").asBoolean()!!,
                )
            } catch (_: Exception) {
                // Reached when decoding throws or a !! meets a missing or wrongly typed claim, so
                // a token lacking even one claim, such as phone_number_verified, yields no payload
                // at all.
                null
            }
    }
}
