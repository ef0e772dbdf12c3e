/*
 * Holds one reason string, sent as the body of a dislike request.
 */
package com.torrivex.principalplus.requestObjects;

public class DislikeAppRequest {

    private String reason;

    public DislikeAppRequest(String reason) {
        this.reason = reason;
    }
}
