/*
 * Room entity for one child linked to the user, filled from JSON by Gson. It also serves as a type
 * 1 FilterItem that filters by the child itself. The filter getters reuse the child's own fields:
 * displayName is the title and childId is the filter id. No community is attached to it.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A learner linked to the user, stored in the child table. A read-only child is one the user only
 * follows.
 */
@Entity(tableName = "child")
public class Child implements FilterItem {

    /**
     * The JSON key id maps to childId. This value is both the table's primary key and the value
     * getFilterId() returns.
     */
    @PrimaryKey
    @SerializedName("id")
    private long childId;
    /**
     * The JSON key school_id is stored as communityId. ChildWithCommunity uses this value to find
     * the community row.
     */
    @SerializedName("school_id")
    private long communityId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    /**
     * Doubles as the filter title. If the JSON has no display_name, the title is null.
     */
    @SerializedName("display_name")
    private String displayName;
    private String cell;
    @SerializedName("calling_code")
    private String callingCode;
    @SerializedName("email")
    private String childEmail;
    /**
     * Holds whatever the child_avatar key contains. Nothing here checks its format.
     */
    @SerializedName("child_avatar")
    private String childAvatar;
    private String gender;
    @SerializedName("id_number")
    private String idNumber;
    @SerializedName("class_name")
    private String className;
    /**
     * Read from read_only. It stays false when the key is missing, so a child counts as fully
     * linked unless the server says otherwise.
     */
    @SerializedName("read_only")
    private boolean readOnly;

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public String getChildEmail() {
        return childEmail;
    }

    public void setChildEmail(String childEmail) {
        this.childEmail = childEmail;
    }

    public String getChildAvatar() {
        return childAvatar;
    }

    public void setChildAvatar(String childAvatar) {
        this.childAvatar = childAvatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public int getFilterType() {
        // Type 1 means a filter by one child.
        return 1;
    }

    @Override
    public String getFilterTitle() {
        return displayName;
    }

    @Override
    public Child getFilterChild() {
        // A child is its own filter child.
        return this;
    }

    @Override
    public Community getFilterCommunity() {
        // A bare Child has no community, so this is null. ChildWithCommunity returns the joined
        // row instead.
        return null;
    }

    @Override
    public long getFilterId() {
        // Same value as getChildId(). For example, a child with id 12 filters with id 12.
        return childId;
    }
}
