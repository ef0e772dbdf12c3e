/*
 * Room entity for one homework item of a subject. Gson fills it from JSON. Its attachment list is
 * stored as one JSON column through AttachmentListTypeAdapter. childIds is kept only in memory,
 * and the child links are stored as HomeworkChild rows.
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
 * A homework item of a subject. The links to children are kept in the homework_child table.
 */
@Entity(tableName = "homework")
@TypeConverters(Attachment.AttachmentListTypeAdapter.class)
public class Homework {

    @PrimaryKey
    private long id;
    private long subjectId;
    private String title;
    private String body;
    private Date date;
    /**
     * Read from due_date. The date field above is read from a key named date.
     */
    @SerializedName("due_date")
    private Date dueDate;
    @Ignore
    @SerializedName("child_ids")
    private List<Long> childIds;
    /**
     * Stored as a single JSON string. A null string reads back as a null list, not an empty one.
     */
    private List<Attachment> attachments;
    /**
     * Read from is_read, and stored in the homework table.
     */
    @SerializedName("is_read")
    private boolean isRead;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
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

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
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
}
