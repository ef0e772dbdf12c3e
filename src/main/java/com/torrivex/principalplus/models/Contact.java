/*
 * Room entity for one contact person of a community. Its fields are read with their plain names,
 * and communityId and isNew are filled in on the device.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A contact person of a community. It arrives inside the community JSON; the community id and the
 * new flag are set locally.
 */
@Entity(tableName = "contact")
public class Contact {

    @PrimaryKey
    private long id;
    private long communityId;
    private String name;
    private String role;
    private String phone;
    private String email;
    /**
     * Set on the device, not taken from the server. It defaults to false until it is set.
     */
    private boolean isNew;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
