/*
 * Body of POST otp/sms and POST otp/call: only the phone.
 */
package za.co.zenlarel.zenlarel.requestObjects

class OTPViaSMSRequest {
    var phone: String? = null
}
