package com.torrivex.principalplus.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the new-account registration: the chosen password and the id of the verified OTP.
 */
public class RegisterNewUserRequest {

    private String password;
    @SerializedName("otp_id")
    private String otpId;

    public RegisterNewUserRequest(String password, String otpId) {
        this.password = password;
        this.otpId = otpId;
    }
}
