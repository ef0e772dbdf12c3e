package com.torrivex.principalplus.models;

import com.google.gson.annotations.SerializedName;

/**
 * An item of the feed. Subclasses return themselves from getObject().
 */
public abstract class FeedItem {

    @SerializedName("allow_sharing")
    private boolean allowSharing;

    public boolean allowSharing() {
        return allowSharing;
    }

    public void setAllowSharing(boolean allowSharing) {
        this.allowSharing = allowSharing;
    }

    public abstract Object getObject();
}
