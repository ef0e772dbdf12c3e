/*
 * Stand-in for the Adyo ads SDK, which no registry serves: the answer to a placement request.
 */
package za.co.adyo.android.listeners;

import za.co.adyo.android.models.Placement;

public interface PlacementRequestListener {
    void onRequestComplete(boolean found, Placement placement);

    void onRequestError(String error);
}
