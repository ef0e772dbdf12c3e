/*
 * Gson model of one business in the local listings, with no setters, so it is read-only after
 * parsing. Each cell_ field holds text or a URL for the list cell. None of them is checked or
 * formatted here, and any may be null when the JSON leaves it out.
 */
package com.torrivex.principalplus.models.listings;

import com.google.gson.annotations.SerializedName;

/**
 * A business of the local listings, with the details its list cell shows.
 */
public class Listing {

    private long id;
    private String name;
    @SerializedName("cell_short_description")
    private String cellShortDescription;
    @SerializedName("cell_address")
    private String cellAddress;
    @SerializedName("cell_phone_number")
    private String cellPhoneNumber;
    @SerializedName("cell_email")
    private String cellEmail;
    @SerializedName("cell_website")
    private String cellWebsite;
    @SerializedName("cell_logo_url")
    private String cellLogoUrl;
    /**
     * Read from cell_adyo_keyword and returned unchanged.
     */
    @SerializedName("cell_adyo_keyword")
    private String cellAdyoKeyword;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCellShortDescription() {
        return cellShortDescription;
    }

    public String getCellAddress() {
        return cellAddress;
    }

    public String getCellPhoneNumber() {
        return cellPhoneNumber;
    }

    public String getCellEmail() {
        return cellEmail;
    }

    public String getCellWebsite() {
        return cellWebsite;
    }

    public String getCellLogoUrl() {
        return cellLogoUrl;
    }

    public String getCellAdyoKeyword() {
        return cellAdyoKeyword;
    }
}
