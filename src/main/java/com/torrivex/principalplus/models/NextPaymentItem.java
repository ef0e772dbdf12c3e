/*
 * Room row and Gson model for one payment due under a remaining item. The foreign key ties
 * remainingItemId to remaining_item.id, so a matching parent row must exist when this row is
 * inserted. The index on that column serves the lookups the key needs when a parent is deleted.
 * The server's item_id, learner_name, learner_id, school_id and payment_record_id keys are mapped
 * to differently named fields.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * One payment due under a remaining item. Status 0 is to pay, 1 is waiting and 2 is paid. The row
 * is deleted with its remaining item.
 */
@Entity(tableName = "next_payment_item",
        foreignKeys = @ForeignKey(entity = RemainingItem.class, parentColumns = "id",
                childColumns = "remainingItemId", onDelete = ForeignKey.CASCADE),
        indices = @Index("remainingItemId"))
public class NextPaymentItem {

    /**
     * Taken from the JSON id, not generated, so it is 0 when the reply leaves it out.
     */
    @PrimaryKey
    private long id;
    @SerializedName("item_id")
    private long itemId;
    /**
     * Has no serialized name, so Gson fills it only from a key spelled remainingItemId; otherwise
     * it stays 0 until set, and a 0 that matches no remaining_item row fails the foreign key on
     * insert.
     */
    private long remainingItemId;
    private String description;
    private String amount;
    @SerializedName("learner_name")
    private String learnerName;
    @SerializedName("learner_id")
    private long learnerId;
    /**
     * The server's school_id is kept under the name communityId, both here and as the column name.
     */
    @SerializedName("school_id")
    private long communityId;
    private int month;
    /**
     * Year is text while month is an int, so comparing or sorting by year orders the strings
     * character by character.
     */
    private String year;
    private int status;
    /**
     * Gson builds this class through its no-argument constructor, so the -1 stays unless
     * payment_record_id is present in the JSON or the setter runs.
     */
    @SerializedName("payment_record_id")
    private long paymentRecordId = -1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getRemainingItemId() {
        return remainingItemId;
    }

    public void setRemainingItemId(long remainingItemId) {
        this.remainingItemId = remainingItemId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLearnerName() {
        return learnerName;
    }

    public void setLearnerName(String learnerName) {
        this.learnerName = learnerName;
    }

    public long getLearnerId() {
        return learnerId;
    }

    public void setLearnerId(long learnerId) {
        this.learnerId = learnerId;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getPaymentRecordId() {
        return paymentRecordId;
    }

    public void setPaymentRecordId(long paymentRecordId) {
        this.paymentRecordId = paymentRecordId;
    }
}
