package com.torrivex.principalplus.responseObjects;

import com.google.gson.annotations.SerializedName;

/**
 * The id of the newly sent OTP, which replaces the previous one.
 */
public class OTPResendResponse {

    @SerializedName("otp_id")
    private String otpId;

    public String getOtpId() {
        return otpId;
    }
}
