/*
 * Room entity for one merit or demerit record of a child, with snake_case JSON keys mapped by
 * Gson.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A merit (positive points) or demerit (negative points) given to a child.
 */
@Entity(tableName = "disciplinary")
public class Disciplinary {

    @PrimaryKey
    private long id;
    /**
     * Read from child_id. It ties the record to a Child by childId.
     */
    @SerializedName("child_id")
    private long childId;
    private String title;
    private String description;
    private Date date;
    /**
     * The sign gives the kind. For example, 3 is a merit worth three points, and -2 is a demerit
     * worth two.
     */
    private int points;
    /**
     * Read from staff_member_name. It holds only the name text, not a link to another row.
     */
    @SerializedName("staff_member_name")
    private String staffMemberName;
    /**
     * No serialized name, so Gson fills it only from an isNew key. Otherwise it stays false until
     * set on the device.
     */
    private boolean isNew;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getStaffMemberName() {
        return staffMemberName;
    }

    public void setStaffMemberName(String staffMemberName) {
        this.staffMemberName = staffMemberName;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
