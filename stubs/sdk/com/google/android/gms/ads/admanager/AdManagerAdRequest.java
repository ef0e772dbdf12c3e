/*
 * Stand-in for Google Mobile Ads (play-services-ads), whose Ad Manager API no registry here
 * serves: an ad request with its targeting. Only the members the app calls.
 */
package com.google.android.gms.ads.admanager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManagerAdRequest {
    final Map<String, Object> customTargeting;
    final String contentUrl;

    AdManagerAdRequest(Builder builder) {
        customTargeting = builder.customTargeting;
        contentUrl = builder.contentUrl;
    }

    public static class Builder {
        final Map<String, Object> customTargeting = new HashMap<>();
        String contentUrl;

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            customTargeting.put(key, values);
            return this;
        }

        public Builder setContentUrl(String url) {
            contentUrl = url;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
