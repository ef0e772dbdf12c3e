/*
 * Reply to installation create and update, with the id as a string.
 */
package za.co.zenlarel.zenlarel.responseObjects

class InstallationResponse {
    var id: String? = null
}
