/*
 * Room entity for the "account_statement" table that Gson also fills from JSON through its
 * SerializedName keys. The amounts are kept as strings exactly as received, and the school id is
 * stored as text. The remaining and payment lists are marked Ignore, so Room does not store them
 * in this table. The nested converter classes turn such lists into JSON text and back with Gson.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

@Entity(tableName = "account_statement")
public class AccountStatement {

    @PrimaryKey
    private long id;

    private String title;

    @SerializedName("child_id")
    private long childId;

    @SerializedName("opening_balance")
    private String openingBalance;

    @SerializedName("invoiced_amount")
    private String invoicedAmount;

    @SerializedName("paid_amount")
    private String paidAmount;

    /**
     * JSON key "school_id" is read into communityId.
     */
    @SerializedName("school_id")
    private String communityId;

    @SerializedName("currency_symbol")
    private String currencySymbol;

    /**
     * Field initialisers give the defaults (false here, true for isNew) when the JSON omits the
     * key, because Gson builds the object through the no-argument constructor.
     */
    @SerializedName("show_account_statement")
    private boolean showAccountStatement = false;

    @SerializedName("show_projects")
    private boolean showProjects = false;

    @Ignore
    @SerializedName("remaining")
    private List<RemainingItem> remainingItems;

    @Ignore
    @SerializedName("payments")
    private List<PaymentItem> paymentItems;

    @SerializedName("is_new")
    private boolean isNew = true;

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

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getOpeningBalance() {
        return openingBalance;
    }

    public void setOpeningBalance(String openingBalance) {
        this.openingBalance = openingBalance;
    }

    public String getInvoicedAmount() {
        return invoicedAmount;
    }

    public void setInvoicedAmount(String invoicedAmount) {
        this.invoicedAmount = invoicedAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public boolean isShowAccountStatement() {
        return showAccountStatement;
    }

    public void setShowAccountStatement(boolean showAccountStatement) {
        this.showAccountStatement = showAccountStatement;
    }

    public boolean isShowProjects() {
        return showProjects;
    }

    public void setShowProjects(boolean showProjects) {
        this.showProjects = showProjects;
    }

    /**
     * isShowFees and setShowFees read and write the same showAccountStatement field as
     * isShowAccountStatement, so both pairs of accessors see one value.
     */
    public boolean isShowFees() {
        return showAccountStatement;
    }

    public void setShowFees(boolean showAccountStatement) {
        this.showAccountStatement = showAccountStatement;
    }

    public List<RemainingItem> getRemainingItems() {
        return remainingItems;
    }

    public void setRemainingItems(List<RemainingItem> remainingItems) {
        this.remainingItems = remainingItems;
    }

    public List<PaymentItem> getPaymentItems() {
        return paymentItems;
    }

    public void setPaymentItems(List<PaymentItem> paymentItems) {
        this.paymentItems = paymentItems;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * fromString parses a JSON array into a list. The TypeToken keeps the element type that
     * erasure would drop, so items come back as RemainingItem objects rather than maps. Gson
     * returns null for null input.
     */
    public static class RemainingItemConverter {

        public List<RemainingItem> fromString(String value) {
            Type listType = new TypeToken<List<RemainingItem>>() {}.getType();
            return new Gson().fromJson(value, listType);
        }

        /**
         * Serialises the list as a JSON array string; Gson writes a null list as the text "null",
         * which fromString reads back as null.
         */
        public String fromArrayList(List<RemainingItem> list) {
            Gson gson = new Gson();
            return gson.toJson(list);
        }

    }

    /**
     * Same scheme as RemainingItemConverter, applied to payment lists.
     */
    public static class PaymentItemConverter {

        public List<PaymentItem> fromString(String value) {
            Type listType = new TypeToken<List<PaymentItem>>() {}.getType();
            return new Gson().fromJson(value, listType);
        }

        public String fromArrayList(List<PaymentItem> list) {
            Gson gson = new Gson();
            return gson.toJson(list);
        }

    }

}
