/*
 * The "all" filter item, with fixed values for every getter.
 */
package com.torrivex.principalplus.models;

/**
 * The "all" filter: no child and no community, id -1.
 */
public class AllFilterItem implements FilterItem {

    @Override
    public int getFilterType() {
        // Type 0 stands for "everything", as set out by FilterItem.
        return 0;
    }

    @Override
    public String getFilterTitle() {
        // It has no title of its own, so callers get null here.
        return null;
    }

    @Override
    public Child getFilterChild() {
        return null;
    }

    @Override
    public Community getFilterCommunity() {
        return null;
    }

    @Override
    public long getFilterId() {
        return -1;
    }
}
