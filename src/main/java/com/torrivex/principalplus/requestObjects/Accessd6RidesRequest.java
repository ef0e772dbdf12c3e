package com.torrivex.principalplus.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the rides host whether this cell number may use rides.
 */
public class Accessd6RidesRequest {

    private String cell;
    @SerializedName("calling_code")
    private String callingCode;

    public Accessd6RidesRequest(String cell, String callingCode) {
        this.cell = cell;
        this.callingCode = callingCode;
    }
}
