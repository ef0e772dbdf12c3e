/*
 * Body of POST otp/sms/resend; resend_token has no capitals, so the naming policy leaves it
 * unchanged.
 */
package za.co.zenlarel.zenlarel.requestObjects

class OTPResendViaSMSRequest {
    var phone: String? = null
    var resend_token: String? = null
}
