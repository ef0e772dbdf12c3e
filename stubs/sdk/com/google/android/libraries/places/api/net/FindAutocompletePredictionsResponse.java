/*
 * Stand-in for Google Places (com.google.android.libraries.places), whose served versions lack this
 * API. Only the members the rides module calls.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import java.util.List;

public class FindAutocompletePredictionsResponse {
    private final List<AutocompletePrediction> predictions;

    public FindAutocompletePredictionsResponse(List<AutocompletePrediction> predictions) { this.predictions = predictions; }

    public List<AutocompletePrediction> getAutocompletePredictions() { return predictions; }
}
