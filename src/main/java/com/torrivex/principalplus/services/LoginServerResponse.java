package com.torrivex.principalplus.services;

import com.google.gson.annotations.SerializedName;

/**
 * Tokens issued by the login, registration and refresh routes, and the OTP reference
 * (id, sms, email) sent back by the general OTP resend. expires_at is a GMT time written as
 * yyyy-MM-dd'T'HH:mm:ss'Z' and is stored as it comes.
 */
public class LoginServerResponse {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    private String type;
    @SerializedName("expires_at")
    private String expiresAt;

    private Long id;
    private String sms;
    private String email;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getType() {
        return type;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public Long getId() {
        return id;
    }

    public String getSms() {
        return sms;
    }

    public String getEmail() {
        return email;
    }
}
