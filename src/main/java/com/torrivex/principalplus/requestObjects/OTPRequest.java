package com.torrivex.principalplus.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the login OTP check: the id of the OTP that was sent and the code the user typed.
 */
public class OTPRequest {

    @SerializedName("otp_id")
    private long otpId;
    private String otp;

    public OTPRequest(long otpId, String otp) {
        this.otpId = otpId;
        this.otp = otp;
    }
}
