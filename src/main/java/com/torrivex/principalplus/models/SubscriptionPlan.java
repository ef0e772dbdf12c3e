/*
 * Room entity and Gson model of a purchasable plan, keyed by the server's plan id. price_formatted
 * is display text and unit_amount is the price as a whole number. Neither is derived from the
 * other here, so they can disagree if the server sends them so.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A paid plan the user can buy. Plan id 0 is the free plan.
 */
@Entity(tableName = "subscription_plan")
public class SubscriptionPlan {

    @PrimaryKey
    private long id;
    private String name;
    private String description;
    @SerializedName("price_formatted")
    private String priceFormatted;
    /**
     * A long with no currency or scale held in this class.
     */
    @SerializedName("unit_amount")
    private long unitAmount;
    /**
     * Length of the plan in days, from num_days.
     */
    @SerializedName("num_days")
    private int numDays;
    /**
     * Stored as a column; nothing in this class sorts by it.
     */
    private int ordering;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPriceFormatted() {
        return priceFormatted;
    }

    public void setPriceFormatted(String priceFormatted) {
        this.priceFormatted = priceFormatted;
    }

    public long getUnitAmount() {
        return unitAmount;
    }

    public void setUnitAmount(long unitAmount) {
        this.unitAmount = unitAmount;
    }

    public int getNumDays() {
        return numDays;
    }

    public void setNumDays(int numDays) {
        this.numDays = numDays;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }
}
