package com.torrivex.principalplus.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the mobile login: the country's letter code (e.g. "ZA"), its dialing code (e.g. "27")
 * and the number as typed.
 */
public class LoginMobileRequest {

    private String country;
    @SerializedName("calling_code")
    private String callingCode;
    private String cell;

    public LoginMobileRequest(String country, String callingCode, String cell) {
        this.country = country;
        this.callingCode = callingCode;
        this.cell = cell;
    }
}
