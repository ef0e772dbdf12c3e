package com.torrivex.principalplus.requestObjects;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Links the rides account to this user: the rides SDK's access token and its user id. Gson
 * writes the UUID as its usual text form.
 */
public class LinkZenlarelRequest {

    @SerializedName("access_token")
    private String accessToken;
    private UUID uid;

    public LinkZenlarelRequest(String accessToken, UUID uid) {
        this.accessToken = accessToken;
        this.uid = uid;
    }
}
