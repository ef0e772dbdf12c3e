package com.torrivex.principalplus.responseObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Either user_id is set (an existing account, or "0" for a new one) or, when it is null, otp_id
 * names the OTP that was sent.
 */
public class LoginMobileResponse {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("otp_id")
    private String otpId;

    public String getUserId() {
        return userId;
    }

    public String getOtpId() {
        return otpId;
    }
}
