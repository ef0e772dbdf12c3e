/*
 * Room join row linking one child to one resource. It is keyed by the pair of childId and
 * resourceId, so each child appears once per resource. groupId is stored alongside the pair but is
 * not part of the key.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;

/**
 * Links a resource (and its group) to one child it concerns.
 */
@Entity(tableName = "resource_child", primaryKeys = {"childId", "resourceId"})
public class ResourceChild {

    private long childId;
    private long resourceId;
    private long groupId;

    public ResourceChild(long childId, long resourceId, long groupId) {
        this.childId = childId;
        this.resourceId = resourceId;
        this.groupId = groupId;
    }

    public long getChildId() {
        return childId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public long getGroupId() {
        return groupId;
    }
}
