/*
 * Stand-in for the Adyo ads SDK, which no registry serves: the view that shows the placement of a
 * zone. Only the members the app calls. It answers every request the way an ad service with no
 * campaigns does: no placement found (posted to the main thread, as a network answer would be),
 * and it shows nothing.
 */
package za.co.adyo.android.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import za.co.adyo.android.listeners.PlacementRequestListener;
import za.co.adyo.android.models.Placement;
import za.co.adyo.android.requests.PlacementRequestParams;

public class AdyoZoneView extends View {

    public interface AdyoZoneViewListener {
        boolean shouldRecordImpression(Placement placement);

        boolean shouldRotate(Placement placement);

        boolean shouldDisplay(Placement placement);
    }

    private AdyoZoneViewListener zoneViewListener;

    public AdyoZoneView(Context context) {
        super(context);
    }

    public AdyoZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void requestPlacement(Activity activity, PlacementRequestParams params) {
        requestPlacement(activity, params, null);
    }

    public void requestPlacement(Activity activity, PlacementRequestParams params,
                                 final PlacementRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequestComplete(false, null);
                }
            }
        });
    }

    public void requestRandomPlacement(Activity activity, PlacementRequestParams[] params,
                                       PlacementRequestListener listener) {
        requestPlacement(activity, params != null && params.length > 0 ? params[0] : null, listener);
    }

    public void clearView() {
    }

    public void reset() {
    }

    public void setAdyoZoneViewListener(AdyoZoneViewListener listener) {
        zoneViewListener = listener;
    }
}
