/*
 * Room entity and Gson model of a person allowed to view a child. It is keyed by the pair of
 * viewer id and child id, so the same viewer has one row for each child they may see.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;

/**
 * Another person who may view a child's information.
 */
@Entity(tableName = "viewer", primaryKeys = {"id", "childId"})
public class Viewer {

    // Unique only together with childId.
    private long id;
    @SerializedName("child_id")
    private long childId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
