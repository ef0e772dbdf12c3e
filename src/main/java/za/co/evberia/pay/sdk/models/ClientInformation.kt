/*
 * Holds the client ID and secret sent with every token request.
 */
package za.co.evberia.pay.sdk.models

data class ClientInformation(val clientID: String, val clientSecret: String)
