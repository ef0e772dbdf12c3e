package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An amount still owed on an account statement. Its row id is generated on insert and links the
 * next payment items.
 */
@Entity(tableName = "remaining_item")
public class RemainingItem {

    @PrimaryKey(autoGenerate = true)
    private long id;
    private long accountStatementId;
    private String name;
    private String amount;
    @Ignore
    @SerializedName("next_payments")
    private List<NextPaymentItem> nextPaymentItems;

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

    public List<NextPaymentItem> getNextPaymentItems() {
        return nextPaymentItems;
    }

    public void setNextPaymentItems(List<NextPaymentItem> nextPaymentItems) {
        this.nextPaymentItems = nextPaymentItems;
    }

    /**
     * A copy with its own list of next payments, which can take merged amounts and payments
     * without changing this item.
     */
    public RemainingItem copy() {
        RemainingItem copy = new RemainingItem();
        copy.setId(id);
        copy.setAccountStatementId(accountStatementId);
        copy.setName(name);
        copy.setAmount(amount);
        copy.setNextPaymentItems(new ArrayList<>(nextPaymentItems));
        return copy;
    }
}
