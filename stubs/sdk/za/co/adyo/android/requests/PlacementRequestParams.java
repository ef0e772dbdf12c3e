/*
 * Stand-in for the Adyo ads SDK, which no registry serves: what a placement request asks for
 * (network, zone, user and targeting keywords).
 */
package za.co.adyo.android.requests;

import android.content.Context;

import org.json.JSONObject;

public class PlacementRequestParams {
    final long networkId;
    final long zoneId;
    final String userId;
    final String[] keywords;
    final Integer width;
    final Integer height;
    final JSONObject customKeywords;

    public PlacementRequestParams(Context context, long networkId, long zoneId, String userId,
                                  String[] keywords, Integer width, Integer height,
                                  JSONObject customKeywords) {
        this.networkId = networkId;
        this.zoneId = zoneId;
        this.userId = userId;
        this.keywords = keywords;
        this.width = width;
        this.height = height;
        this.customKeywords = customKeywords;
    }
}
