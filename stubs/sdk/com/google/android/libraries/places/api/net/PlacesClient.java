/*
 * Stand-in for Google Places (com.google.android.libraries.places), whose served versions lack this
 * API. Only the members the rides module calls. A query "predicts" itself: one prediction whose
 * text is the query and whose place id carries it ("place:" + the text, which the stand-in server reads back).
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import java.util.Collections;

public class PlacesClient {
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        String q = request.getQuery() == null ? "" : request.getQuery();
        AutocompletePrediction p = new AutocompletePrediction("place:" + q, q);
        return Tasks.forResult(new FindAutocompletePredictionsResponse(Collections.singletonList(p)));
    }
}
