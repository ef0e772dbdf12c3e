package com.torrivex.principalplus.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the first profile step after registration. language is the value picked from the
 * language list.
 */
public class SimpleProfileUpdateRequest {

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String email;
    private String language;

    public SimpleProfileUpdateRequest(String firstName, String lastName, String email, String language) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.language = language;
    }
}
