/*
 * Reply to POST oauth/token; access_token and refresh_token map here through the naming policy.
 */
package za.co.zenlarel.zenlarel.responseObjects

class TokenResponse {
    var accessToken: String? = null
    var refreshToken: String? = null
}
