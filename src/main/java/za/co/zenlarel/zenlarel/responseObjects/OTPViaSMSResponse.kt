/*
 * Reply shared by the three OTP send calls, holding a resend token.
 */
package za.co.zenlarel.zenlarel.responseObjects

class OTPViaSMSResponse {
    var resendToken: String? = null
}
