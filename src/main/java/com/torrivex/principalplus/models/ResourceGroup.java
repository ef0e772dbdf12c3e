/*
 * Room entity and Gson model of a named resource group, keyed by the server's id, with school_id
 * held as communityId and updated_at read into a Date. The resources list is not a column, so it
 * is null on groups Room loads. When the JSON nests them, they must be saved through their own
 * table.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A named group of resources of one community. The resources themselves are stored in their own
 * table.
 */
@Entity(tableName = "resource_group")
public class ResourceGroup {

    @PrimaryKey
    private long id;
    private String name;
    @SerializedName("updated_at")
    private Date updatedAt;
    @SerializedName("school_id")
    private long communityId;
    /**
     * Filled only from JSON or by the setter.
     */
    @Ignore
    private List<Resource> resources;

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

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }
}
