package za.co.zenlarel.zenlarel.requestObjects

/** The OTP grant: the code is sent as verificationToken. */
class TokenRequest(val phoneNumber: String, otp: String, val clientId: String, val clientSecret: String) {
    val grantType: String = "otp"
    val verificationToken: String = otp
}
