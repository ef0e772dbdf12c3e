/*
 * Reply carrying a single allowed flag, which callers read through isAllowed.
 */
package com.torrivex.principalplus.responseObjects;

public class Accessd6RidesResponse {

    private boolean allowed;

    public boolean isAllowed() {
        return allowed;
    }
}
