package com.torrivex.principalplus.models;

import java.io.Serializable;

/**
 * A channel a staff profile may send messages to.
 */
public class StaffChannel implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
