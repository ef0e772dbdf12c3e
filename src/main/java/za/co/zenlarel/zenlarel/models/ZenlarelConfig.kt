package za.co.zenlarel.zenlarel.models

/**
 * What the host app hands over when it builds Zenlarel. userAddress is kept but not read.
 */
class ZenlarelConfig(
    val clientId: String,
    val clientSecret: String,
    val phoneNumber: String,
    val userFirstName: String?,
    val userLastName: String?,
    val userAddress: String?,
    val userImageUrl: String?,
    val userEmail: String?,
    val installationId: String?,
    val fcmToken: String?,
    val userId: String?
)
