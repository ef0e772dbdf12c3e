package com.torrivex.principalplus.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the password login. user_id and otp_id are passed on as the screens hold them (text,
 * either may be null); uuid is the app's install id.
 */
public class LoginRequest {

    private String password;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("otp_id")
    private String otpId;
    private String uuid;

    public LoginRequest(String password, String userId, String otpId, String uuid) {
        this.password = password;
        this.userId = userId;
        this.otpId = otpId;
        this.uuid = uuid;
    }
}
