/*
 * Room row and Gson model for one payment of an account statement. Its status and payment record
 * fields match those of a next payment item. accountStatementId has no JSON name, so Gson fills it
 * only from a key of that exact spelling.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A payment of an account statement (a fee or a project). Status 0 is to pay, 1 is waiting and 2
 * is paid.
 */
@Entity(tableName = "payment_item")
public class PaymentItem {

    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the next rowid; any other id is
     * kept as given.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long accountStatementId;
    private String name;
    private String amount;
    private int status;
    @SerializedName("school_id")
    private long communityId;
    /**
     * -1 until the JSON or the setter gives a payment record; paymentRecordType is read alongside
     * it from payment_record_type.
     */
    @SerializedName("payment_record_id")
    private long paymentRecordId = -1;
    @SerializedName("payment_record_type")
    private String paymentRecordType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountStatementId() {
        return accountStatementId;
    }

    public void setAccountStatementId(long accountStatementId) {
        this.accountStatementId = accountStatementId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public long getPaymentRecordId() {
        return paymentRecordId;
    }

    public void setPaymentRecordId(long paymentRecordId) {
        this.paymentRecordId = paymentRecordId;
    }

    public String getPaymentRecordType() {
        return paymentRecordType;
    }

    public void setPaymentRecordType(String paymentRecordType) {
        this.paymentRecordType = paymentRecordType;
    }
}
