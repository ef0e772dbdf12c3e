/*
 * Holds a numeric id as text, converting on every set and get, so callers only ever see a long.
 */
package com.torrivex.principalplus.requestObjects;

public class OTPResendRequest {

    private String id;

    public OTPResendRequest(long id) {
        this.id = String.valueOf(id);
    }

    public long getId() {
        return Long.parseLong(id);
    }

    public void setId(long id) {
        this.id = String.valueOf(id);
    }
}
