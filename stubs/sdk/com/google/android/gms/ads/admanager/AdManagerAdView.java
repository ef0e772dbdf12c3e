/*
 * Stand-in for Google Mobile Ads (play-services-ads), whose Ad Manager API no registry here
 * serves: the banner view. Only the members the app calls. No ad service is reached, so a
 * loaded request fills nothing and the frame stays empty.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void loadAd(AdManagerAdRequest request) {
    }

    public void destroy() {
    }
}
