/*
 * Stand-in for the Adyo ads SDK, which no registry serves: a placement (ad) returned for a zone.
 * Only the members the app calls.
 */
package za.co.adyo.android.models;

import org.json.JSONObject;

public class Placement {
    private final JSONObject metadata;
    private final String clickUrl;

    public Placement(JSONObject metadata, String clickUrl) {
        this.metadata = metadata;
        this.clickUrl = clickUrl;
    }

    public JSONObject getMetadata() {
        return metadata;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
