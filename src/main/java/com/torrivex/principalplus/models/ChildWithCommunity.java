/*
 * Room result holding a child row and the community row whose communityId matches. It serves as a
 * type 1 filter item that also carries that community.
 */
package com.torrivex.principalplus.models;

import androidx.room.Embedded;
import androidx.room.Relation;

/**
 * A child row together with the community it belongs to, as the filter list shows it.
 */
public class ChildWithCommunity implements FilterItem {

    @Embedded
    private Child child;

    /**
     * Room loads the community whose communityId equals the child's communityId. If there is no
     * such row, this stays null.
     */
    @Relation(parentColumn = "communityId", entityColumn = "communityId")
    private Community community;

    public Child getChild() {
        return child;
    }

    public void setChild(Child child) {
        this.child = child;
    }

    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    public long getChildId() {
        // Reads from the embedded child. It throws NullPointerException if child has not been set.
        return child.getChildId();
    }

    public long getCommunityId() {
        return child.getCommunityId();
    }

    @Override
    public int getFilterType() {
        return 1;
    }

    @Override
    public String getFilterTitle() {
        return child.getDisplayName();
    }

    @Override
    public Child getFilterChild() {
        return child;
    }

    @Override
    public Community getFilterCommunity() {
        // Unlike Child, this returns the joined community, which may be null.
        return community;
    }

    @Override
    public long getFilterId() {
        // Same value as getChildId(), so both filter kinds for one child share an id.
        return child.getChildId();
    }
}
