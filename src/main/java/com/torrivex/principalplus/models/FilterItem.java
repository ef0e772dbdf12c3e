package com.torrivex.principalplus.models;

import java.io.Serializable;

/**
 * Something the app's content can be filtered by: everything (type 0), one child (type 1) or one
 * community (type 2). Sent between screens as a Serializable extra.
 */
public interface FilterItem extends Serializable {

    int getFilterType();

    String getFilterTitle();

    Child getFilterChild();

    Community getFilterCommunity();

    long getFilterId();
}
