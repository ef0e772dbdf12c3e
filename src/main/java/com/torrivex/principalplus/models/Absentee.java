/*
 * Room entity for one absence of a child. Gson reads it from JSON, mapping the snake_case keys
 * onto the fields, and reasonId points to an absentee_reason row.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * An absentee report of a child. The reason text lives in absentee_reason, joined by reasonId.
 */
@Entity(tableName = "absentee")
public class Absentee {

    @PrimaryKey
    private long id;
    @SerializedName("child_id")
    private long childId;
    /**
     * Holds only the id of the reason. The reason text is looked up in the absentee_reason table
     * by this id.
     */
    @SerializedName("reason_id")
    private long reasonId;
    @SerializedName("start_date")
    private Date startDate;
    @SerializedName("end_date")
    private Date endDate;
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

    public long getReasonId() {
        return reasonId;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
