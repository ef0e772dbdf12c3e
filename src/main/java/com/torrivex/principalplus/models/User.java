/*
 * Gson model of the signed-in user, read from the v2/me reply; it is not a Room entity. The id,
 * language, profiles, paid plan fields and rating flag have no setters, so they change only when a
 * new reply is parsed. The contact and address fields have setters and can be edited before the
 * object is cached again.
 */
package com.torrivex.principalplus.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user as v2/me returns it. It is cached as JSON under "USER". paidUntil is a
 * yyyy-MM-dd date; a paid plan id of 0 means no paid plan.
 */
public class User {

    /**
     * A string here, unlike the numeric ids of the other models.
     */
    private String id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String email;
    private String cell;
    private String country;
    @SerializedName("calling_code")
    private String countryCallingCode;
    private String language;
    @SerializedName("id_number")
    private String idNumber;
    @SerializedName("postal_address")
    private String postalAddress;
    /**
     * The server's physical_address is held as residentialAddress.
     */
    @SerializedName("physical_address")
    private String residentialAddress;
    /**
     * Nested in the reply and read-only here.
     */
    private List<Profile> profiles;
    /**
     * As a primitive long it is also 0 when paid_plan_id is missing, which counts the same as
     * having no paid plan.
     */
    @SerializedName("paid_plan_id")
    private long paidPlanId;
    /**
     * Kept as yyyy-MM-dd text; two such strings compare in date order because the format runs from
     * year to day, e.g. 2023-09-30 sorts before 2023-10-01.
     */
    @SerializedName("paid_until")
    private String paidUntil;
    @SerializedName("paid_status")
    private String paidStatus;
    @SerializedName("paid_plan_name")
    private String paidPlanName;
    @SerializedName("ask_rating")
    private boolean askRating;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCallingCode() {
        return countryCallingCode;
    }

    public void setCountryCallingCode(String countryCallingCode) {
        this.countryCallingCode = countryCallingCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(String postalAddress) {
        this.postalAddress = postalAddress;
    }

    public String getResidentialAddress() {
        return residentialAddress;
    }

    public void setResidentialAddress(String residentialAddress) {
        this.residentialAddress = residentialAddress;
    }

    public List<Profile> getProfiles() {
        return profiles;
    }

    public long getPaidPlanId() {
        return paidPlanId;
    }

    public String getPaidUntil() {
        return paidUntil;
    }

    public String getPaidStatus() {
        return paidStatus;
    }

    public String getPaidPlanName() {
        return paidPlanName;
    }

    /**
     * Named without an is or get prefix; returns the ask_rating flag from the reply.
     */
    public boolean askRating() {
        return askRating;
    }
}
