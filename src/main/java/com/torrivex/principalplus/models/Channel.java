/*
 * Room entity for one notification channel of a community, read from JSON by Gson.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A notification group of a community. isSubscribed is 0 (no), 1 (yes) or 2 (always).
 */
@Entity(tableName = "channel")
public class Channel {

    @PrimaryKey
    private long id;
    private String name;
    /**
     * The JSON key school_id fills communityId.
     */
    @SerializedName("school_id")
    private long communityId;
    /**
     * Stored as an int rather than a boolean because it has three states. A check for "subscribed"
     * has to treat both 1 and 2 as yes.
     */
    @SerializedName("is_subscribed")
    private int isSubscribed;
    /**
     * Read from can_subscribe. Gson leaves it false when the key is absent.
     */
    @SerializedName("can_subscribe")
    private boolean canSubscribe;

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

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(int isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public boolean isCanSubscribe() {
        return canSubscribe;
    }

    public void setCanSubscribe(boolean canSubscribe) {
        this.canSubscribe = canSubscribe;
    }
}
