/*
 * Room entity and Gson model of a resource document, also a FeedItem whose getObject returns the
 * resource itself. The attachment list is stored in a single column through the attachment list
 * type converter named on the class. resourceId and childIds are read from JSON but are not
 * columns, so both are lost when the row is saved. The per-child links are kept as resource_child
 * rows instead.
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
 * A document of a resource group. Inside a notice the server names its id resource_id; the links
 * to children are kept in the resource_child table.
 */
@Entity(tableName = "resource")
@TypeConverters(Attachment.AttachmentListTypeAdapter.class)
public class Resource extends FeedItem {

    @PrimaryKey
    private long id;
    /**
     * Not a column; read from resource_id while id reads the JSON id. A resource parsed inside a
     * notice therefore has its id here, and id stays 0 unless that JSON also holds an id key.
     */
    @Ignore
    @SerializedName("resource_id")
    private long resourceId;
    @SerializedName("group_id")
    private long groupId;
    private String title;
    private String body;
    private Date date;
    /**
     * Excluded from the table, so this list is null on resources Room loads.
     */
    @Ignore
    @SerializedName("child_ids")
    private List<Long> childIds;
    /**
     * Saved as one column through the class-level type converter.
     */
    private List<Attachment> attachments;
    /**
     * Read from is_read and also stored as a column, so a flag set locally persists when the row
     * is saved.
     */
    @SerializedName("is_read")
    private boolean isRead;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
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
     * Returns this instance, narrowed to Resource.
     */
    @Override
    public Resource getObject() {
        return this;
    }
}
