/*
 * Room entity for one absence reason, tied to a community. Gson maps its snake_case JSON keys onto
 * the fields.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A reason a community accepts for an absence.
 */
@Entity(tableName = "absentee_reason")
public class AbsenteeReason {

    @PrimaryKey
    private long id;
    @SerializedName("reason_text")
    private String reasonText;
    /**
     * The JSON key is school_id, but the field and its column are named communityId.
     */
    @SerializedName("school_id")
    private long communityId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }
}
