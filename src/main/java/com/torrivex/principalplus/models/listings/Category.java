/*
 * Gson model of a listing category with no setters, so it is read-only after parsing.
 * Color.parseColor throws IllegalArgumentException on text it does not accept, so a malformed
 * color value fails at that call.
 */
package com.torrivex.principalplus.models.listings;

import com.google.gson.annotations.SerializedName;

/**
 * A category of the local business listings. color is a value Color.parseColor accepts.
 */
public class Category {

    private long id;
    private String name;
    private String color;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("has_listings")
    private boolean hasListings;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean getHasListings() {
        return hasListings;
    }
}
