/*
 * Body of the installation create and update calls. production defaults to true and the other
 * fields to null.
 */
package za.co.zenlarel.zenlarel.requestObjects

class InstallationRequest {
    var thirdPartyUserId: String? = null
    var thirdPartyInstallationId: String? = null
    var bundleId: String? = null
    var appVersion: String? = null
    var platform: String? = null
    var sdkVersion: String? = null
    var fcmToken: String? = null
    var production: Boolean = true
}
