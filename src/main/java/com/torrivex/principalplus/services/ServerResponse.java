package com.torrivex.principalplus.services;

/**
 * Outcome of a call that has no data of its own. Parsed by Gson from replies such as
 * {"message": "..."}; the repositories also build it from an error body
 * {"error": "...", "error_description": "..."}, with the description as the message. The response
 * code and loading flag are set locally and are never part of the JSON.
 */
public class ServerResponse {

    private String error;
    private String message;
    private transient int responseCode;
    private transient boolean loading;

    public ServerResponse(String message, int responseCode, boolean loading) {
        this(null, message, responseCode, loading);
    }

    public ServerResponse(String error, String message, int responseCode, boolean loading) {
        this.error = error;
        this.message = message;
        this.responseCode = responseCode;
        this.loading = loading;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public boolean isLoading() {
        return loading;
    }
}
