/*
 * Shows one of two stacked ad views in a single frame: a zone view from the za.co.adyo library or
 * a Google Ad Manager banner, chosen by the result of a placement request. Requests always go
 * through the adyo view. When a request completes, handleCombinationView reads the placement
 * metadata. If it holds "gsdk_aui", the Google view is rebuilt with that ad unit id, given custom
 * targeting from "gsdk_tgt" and the stored content URL, then loaded and brought to the front while
 * the adyo view is hidden. Otherwise the adyo view is shown. A request error shows the Google view
 * instead. setGoogleContentUrl only affects Google requests built after it is called.
 */
package com.torrivex.principalplus.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.torrivex.principalplus.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.adyo.android.listeners.PlacementRequestListener;
import za.co.adyo.android.models.Placement;
import za.co.adyo.android.requests.PlacementRequestParams;
import za.co.adyo.android.views.AdyoZoneView;

public class CombinationAdView extends FrameLayout {

    /**
     * Given a fixed height from the adyo_zone_view_height dimension resource and the full parent
     * width.
     */
    private AdyoZoneView adyoZoneView;
    /**
     * Replaced by a new instance whenever a placement carries a Google ad unit id, so an earlier
     * reference no longer points at the displayed view.
     */
    private AdManagerAdView googleZoneView;
    /**
     * Read only while building a Google request; null or an empty string leaves the content URL
     * unset.
     */
    private String googleContentUrl;
    private PlacementRequestListener combinationListener;

    public CombinationAdView(Context context) {
        super(context);
        init(context);
    }

    public CombinationAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CombinationAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Walks down the chain of base contexts until it finds an Activity. Returns null if the chain
     * reaches a context that is not a ContextWrapper first, such as the application context.
     */
    private Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    private void init(Context context) {

        Activity activity;
        // Both ad views are built from an Activity. A view inflated with a wrapped context, such
        // as a themed wrapper, reaches its Activity by unwrapping.
        if (!(context instanceof Activity)) {
            activity = getActivity(context);
        } else {
            activity = (Activity)context;
        }

        adyoZoneView = new AdyoZoneView(activity);
        googleZoneView = new AdManagerAdView(activity);

        adyoZoneView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.adyo_zone_view_height)));
        googleZoneView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Both views stack at the same spot, and the later child draws on top, so the Google view
        // starts in front until bringToFront or a visibility change alters what shows.
        addView(adyoZoneView);
        addView(googleZoneView);
    }

    /**
     * The caller's listener, which may be null, is told the outcome first, and only then are the
     * two views switched.
     */
    public void requestPlacement(Activity activity, PlacementRequestParams adyoParams, final PlacementRequestListener listener) {
        adyoZoneView.requestPlacement(activity, adyoParams, new PlacementRequestListener() {
            @Override
            public void onRequestComplete(boolean b, Placement placement) {
                if (listener != null) {
                    listener.onRequestComplete(b, placement);
                }
                // If placement is null, handleCombinationView only installs its display listener
                // and leaves both views' visibility unchanged.
                handleCombinationView(placement);
            }

            @Override
            public void onRequestError(String e) {
                if (listener != null) {
                    listener.onRequestError(e);
                }
                // INVISIBLE rather than GONE keeps the adyo view's space in the frame while the
                // Google view fills the slot.
                googleZoneView.setVisibility(View.VISIBLE);
                googleZoneView.bringToFront();
                adyoZoneView.setVisibility(View.INVISIBLE);
            }

        });
    }

    public void clearView() {
        adyoZoneView.clearView();
    }

    public void reset() {
        adyoZoneView.reset();
    }

    /**
     * Applies the same view switching as requestPlacement but reports to no caller listener;
     * choosing among the several params is left to AdyoZoneView.
     */
    public void requestRandomPlacement(Activity activity, PlacementRequestParams[] adyoParams) {
        adyoZoneView.requestRandomPlacement(activity, adyoParams, new PlacementRequestListener() {
            @Override
            public void onRequestComplete(boolean b, Placement placement) {
                handleCombinationView(placement);
            }

            @Override
            public void onRequestError(String e) {
                googleZoneView.setVisibility(View.VISIBLE);
                googleZoneView.bringToFront();
                adyoZoneView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void handleCombinationView(Placement placement) {
        // Installed on every completed request, which replaces any listener given through
        // setAdyoZoneViewListener. shouldDisplay returns false for placements carrying "gsdk_aui",
        // so the adyo view does not render a placement that belongs to Google.
        adyoZoneView.setAdyoZoneViewListener(new AdyoZoneView.AdyoZoneViewListener() {
            @Override
            public boolean shouldRecordImpression(Placement placement) {
                return true;
            }

            @Override
            public boolean shouldRotate(Placement placement) {
                return true;
            }

            @Override
            public boolean shouldDisplay(Placement placement) {
                JSONObject metaData = placement.getMetadata();
                return metaData == null || !metaData.has("gsdk_aui");
            }
        });
        if (placement != null){
            JSONObject metaData = placement.getMetadata();
            if(metaData != null && metaData.has("gsdk_aui")){
                try {
                    // A fresh view is needed because an Ad Manager view accepts its ad unit id
                    // only once. The old one is removed and destroyed, and the new one is added
                    // last, so it sits on top.
                    removeView(googleZoneView);
                    googleZoneView.destroy();
                    googleZoneView = new AdManagerAdView(getContext());
                    addView(googleZoneView);

                    googleZoneView.setAdUnitId(metaData.getString("gsdk_aui"));

                    googleZoneView.setAdSizes(AdSize.BANNER);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                googleZoneView.setVisibility(View.VISIBLE);
                googleZoneView.bringToFront();
                AdManagerAdRequest.Builder adBuilder = new AdManagerAdRequest.Builder();
                try {
                    // A string value becomes a single targeting value, and any other value is read
                    // as an array. For example, {"sec":"news","tags":["a",5]} gives sec=news and
                    // tags=[a,5]. A value that is neither a string nor an array makes getJSONArray
                    // throw, which skips the remaining keys, but the ad still loads.
                    if (metaData.has("gsdk_tgt")) {
                        if (metaData.getJSONObject("gsdk_tgt") != null) {
                            JSONObject params = metaData.getJSONObject("gsdk_tgt");
                            Iterator<String> iter = params.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                List<String> values = new ArrayList<>();
                                if (params.get(key) instanceof String){
                                    adBuilder.addCustomTargeting(key, params.getString(key));
                                } else {
                                    JSONArray value = params.getJSONArray(key);

                                    for (int i = 0, count = value.length(); i < count; i++) {
                                        // toString turns non-string entries into text, so a number
                                        // 5 becomes "5".
                                        values.add(value.get(i).toString());
                                    }
                                    adBuilder.addCustomTargeting(key, values);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (googleContentUrl != null && !googleContentUrl.equals("")){
                    adBuilder.setContentUrl(googleContentUrl);
                }

                googleZoneView.loadAd(adBuilder.build());
                // The adyo view is hidden only after the Google load has been started.
                adyoZoneView.setVisibility(View.INVISIBLE);
            } else {
                adyoZoneView.setVisibility(View.VISIBLE);
                adyoZoneView.bringToFront();
                googleZoneView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Takes effect on the next completed placement that carries a Google ad unit id.
     */
    public void setGoogleContentUrl(String googleContentUrl) {
        this.googleContentUrl = googleContentUrl;
    }

    /**
     * Overwritten by handleCombinationView's listener the next time a placement request completes.
     */
    public void setAdyoZoneViewListener(AdyoZoneView.AdyoZoneViewListener listener) {
        adyoZoneView.setAdyoZoneViewListener(listener);
    }
}
