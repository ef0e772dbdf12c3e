package com.torrivex.principalplus.rooms;

/**
 * Callback that every repository reports through: progress(true) when a call starts and
 * progress(false) when it ends, then success with the result or failure with zero or more
 * messages (which entries are set is up to each repository method).
 */
public interface NetworkResponse<T> {

    void progress(boolean loading);

    void success(T data);

    void failure(String... errors);
}
