/*
 * Holds one notice in the feed. Gson fills it from JSON, Room stores it in the notice table, and
 * getObject hands the notice itself to FeedItem. The linked event, resource, payment and question
 * list are marked Ignore, so Room keeps only their ids, or for questions the hasFeedResponses
 * flag, and the linked objects must be set again after a load. The Payment inner class reads a
 * payment record's id, type and amount.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * This is notice object, which extends feed item.
 */
@Entity(tableName = "notice")
public class Notice extends FeedItem{

    /**
     * Defaults to -1 and keeps it when the JSON has no child_id, since Gson uses the implicit
     * no-argument constructor.
     */
    @SerializedName("child_id")
    private long childId = -1;
    @PrimaryKey
    private long id;
    /**
     * Filled from the JSON key school_id, not community_id.
     */
    @SerializedName("school_id")
    private long communityId;
    private String title;
    private String body;
    private String question;
    private boolean required;
    @SerializedName("rsvp_date")
    private Date rsvpDate;
    /**
     * This and the other fields without SerializedName, such as respondedTo, eventId and
     * resourceId, are read from JSON keys equal to their field names.
     */
    private Date resourceExpiryDate;
    /**
     * No SerializedName, so the JSON key is icon_id itself; getIconId and getIcon_id both read
     * this field, and both setters write it.
     */
    private int icon_id;
    @SerializedName("updated_at")
    private Date updatedAt;
    @SerializedName("created_at")
    private Date createdAt;
    private boolean respondedTo;
    @Ignore
    private Event event;
    private long eventId;
    /**
     * Filled from the questions key but skipped by Room; hasFeedResponses is kept on its own, and
     * nothing in this class derives it from this list.
     */
    @Ignore
    @SerializedName("questions")
    private List<FeedResponse> feedResponses;
    @Ignore
    private Resource resource;
    private long resourceId;
    @Ignore
    private Payment payment;
    /**
     * Stored as text exactly as received; Payment carries its own separate amount.
     */
    private String amount;
    private long paymentId;
    private String paymentType;
    /**
     * Plain string constants; setPaymentType accepts any string, these two included.
     */
    public static final String PAYMENT_TYPE_FEE = "fee";
    private long feeId;
    public static final String PAYMENT_TYPE_PROJECT = "project";
    /**
     * Ignored by Room, unlike feeId and paymentId, so the project id does not survive storing a
     * notice and reading it back.
     */
    @Ignore
    private long projectId;
    /**
     * Read state comes from the JSON key is_read, while Room stores it under the field name.
     */
    @SerializedName("is_read")
    private boolean read;
    private boolean hasFeedResponses;
    public static final int ALERT = 7;

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isRespondedTo() {
        return respondedTo;
    }

    public void setRespondedTo(boolean respondedTo) {
        this.respondedTo = respondedTo;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<FeedResponse> getFeedResponses() {
        return feedResponses;
    }

    public void setFeedResponses(List<FeedResponse> feedResponses) {
        this.feedResponses = feedResponses;
    }

    public String getQuestion() {
        return question;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public Date getRsvpDate() {
        return rsvpDate;
    }

    public void setRsvpDate(Date rsvpDate) {
        this.rsvpDate = rsvpDate;
    }

    public int getIconId() {
        return icon_id;
    }

    public void setIconId(int icon_id) {
        this.icon_id = icon_id;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }

    public long getCommunityId() {
        return communityId;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }

    public Date getResourceExpiryDate() {
        return resourceExpiryDate;
    }

    public void setResourceExpiryDate(Date resourceExpiryDate) {
        this.resourceExpiryDate = resourceExpiryDate;
    }

    public long getChildId() {
        return childId;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }



    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public long getFeeId() {
        return feeId;
    }

    public void setFeeId(long feeId) {
        this.feeId = feeId;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public boolean hasFeedResponses() {
        return hasFeedResponses;
    }

    public void setHasFeedResponses(boolean hasFeedResponses) {
        this.hasFeedResponses = hasFeedResponses;
    }

    /**
     * Inner, non-static class, so each Payment is tied to an enclosing Notice; Gson fills id and
     * type from the payment_record keys and amount from amount.
     */
    public class Payment {

        @SerializedName("payment_record_id")
        private long id;
        @SerializedName("payment_record_type")
        private String paymentRecordType;
        /**
         * Kept as text, as in Notice.amount, so no number parsing happens here.
         */
        private String amount;

        public String getPaymentRecordType() {
            return paymentRecordType;
        }

        public void setPaymentRecordType(String paymentRecordType) {
            this.paymentRecordType = paymentRecordType;
        }

        public Payment() {
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

    }

    /**
     * FeedItem hook that yields the notice itself; nothing is copied.
     */
    @Override
    public Notice getObject() {
        return this;
    }
}
