/*
 * Exchanges a caller's d6Token for an AccessToken, adding the stored client credentials to the
 * request.
 */
package za.co.evberia.pay.sdk.repository

import za.co.evberia.pay.common.networking.retrofitCallSimple
import za.co.evberia.pay.sdk.models.AccessToken
import za.co.evberia.pay.sdk.models.ClientInformation
import za.co.evberia.pay.sdk.networking.IdentityClient

class IdentityRepository(
    private val client: IdentityClient,
    private val clientInformation: ClientInformation
) {
    /**
     * Sends grant type "d6" and scope "pay-sdk-app"; retrofitCallSimple turns the Response into
     * the AccessToken returned.
     */
    suspend fun getAccessTokenWithD6(d6Token: String): AccessToken =
        retrofitCallSimple {
            client.getTokenWithD6(
                clientInformation.clientID,
                clientInformation.clientSecret,
                "d6",
                d6Token,
                "pay-sdk-app"
            )
        }
}
