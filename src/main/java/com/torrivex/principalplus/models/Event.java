/*
 * Room entity for one calendar event, and also a FeedItem that returns itself from getObject. Gson
 * fills it from JSON, mapping snake_case keys onto the fields. A list of Attachment is stored in
 * one column through AttachmentListTypeAdapter. The eventId and childIds fields are marked
 * @Ignore, so they exist only in memory. The child links are kept as EventChild rows.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A calendar event. Inside a notice the server names its id event_id; the links to children are
 * kept in the event_child table.
 */
@Entity(tableName = "event")
@TypeConverters(Attachment.AttachmentListTypeAdapter.class)
public class Event extends FeedItem {

    @PrimaryKey
    private long id;
    @Ignore
    @SerializedName("event_id")
    private long eventId;
    /**
     * Read from school_id.
     */
    @SerializedName("school_id")
    private long communityId;
    private String title;
    private String description;
    @SerializedName("start_date")
    private Date startDate;
    @SerializedName("end_date")
    private Date endDate;
    @SerializedName("full_address")
    private String fullAddress;
    /**
     * Not stored in the event table. Each id in the list matches one EventChild row; for example,
     * [4, 7] becomes rows (4, id) and (7, id).
     */
    @Ignore
    @SerializedName("child_ids")
    private List<Long> childIds;
    /**
     * Stored as one JSON string by AttachmentListTypeAdapter, which turns a null string back into
     * a null list.
     */
    private List<Attachment> attachments;
    /**
     * Read from is_read, and stored in the event table.
     */
    @SerializedName("is_read")
    private boolean isRead;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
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

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public List<Long> getChildIds() {
        return childIds;
    }

    public void setChildIds(List<Long> childIds) {
        this.childIds = childIds;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Returns the event itself, so feed code gets an Event without a cast.
     */
    @Override
    public Event getObject() {
        return this;
    }
}
