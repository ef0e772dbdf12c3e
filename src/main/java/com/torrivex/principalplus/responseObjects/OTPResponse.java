package com.torrivex.principalplus.responseObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a correct login OTP: the account's user_id ("0" for a new account) and the otp_id to
 * pass on to the password step.
 */
public class OTPResponse {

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
