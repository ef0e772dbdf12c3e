/*
 * Room entity for one community result of the community search, with its follow state held in
 * subscribed.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A community found by the community search. subscribed is 1 when followed; the list sets 2 while
 * a follow is under way.
 */
@Entity(tableName = "community_subscription")
public class CommunitySubscription {

    @PrimaryKey
    private long id;
    private String name;
    private String logo;
    private String province;
    /**
     * 0 means not followed and 1 means followed. The list sets 2 while a follow request is under
     * way.
     */
    private int subscribed;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(int subscribed) {
        this.subscribed = subscribed;
    }
}
