package com.torrivex.principalplus.responseObjects;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.services.LoginServerResponse;

/**
 * The new account's tokens, as for a login, and whether communities were found for its number.
 */
public class RegisterNewUserResponse extends LoginServerResponse {

    @SerializedName("communities_found")
    private boolean communitiesFound;

    public boolean getCommunitiesFound() {
        return communitiesFound;
    }
}
