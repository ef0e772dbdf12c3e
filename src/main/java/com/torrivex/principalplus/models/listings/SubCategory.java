/*
 * Gson model of a subcategory of a listing category, with no setters, holding its id, its name and
 * whether it has listings.
 */
package com.torrivex.principalplus.models.listings;

import com.google.gson.annotations.SerializedName;

/**
 * A subcategory of a listing category.
 */
public class SubCategory {

    private long id;
    private String name;
    @SerializedName("has_listings")
    private boolean hasListings;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getHasListings() {
        return hasListings;
    }
}
