/*
 * Fetches ad settings from a separate ad host and stores them in TempGoogleSPM preferences for
 * three item kinds: news, event and resource. For each kind it saves a show flag, an ad unit id
 * and a targets string under keys ending in the matching suffix, then reports success with null.
 * Any other reply reports failure. The host is picked by the IS_STAGING flag kept in those same
 * preferences.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.TempGoogleSPM;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TempGoogleRepository {

    private final TempGoogleSPM spm;
    private final Webservice webservice;
    private final Application application;

    @Inject
    public TempGoogleRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        spm = TempGoogleSPM.getInstance(application);

        String baseUrl = spm.getBoolean("IS_STAGING", false) ?
                "https://ads-staging.example/" :
                "https://ads.example/";

        webservice = ApiClient.getRetrofit(baseUrl, client).create(Webservice.class);
        this.application = application;
    }

    public void checkTempAds(NetworkResponse<Void> networkResponse) {
        // Unlike the subscription calls, this request carries no bearer token.
        Call<Result> call = webservice.checkTempAds();
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                networkResponse.progress(false);
                Result result = response.body();

                // All three items are dereferenced, so a body missing news_item, event_item or
                // resource_item is reported as a failure.
                if (result != null && result.newsItem != null && result.eventItem != null
                        && result.resourceItem != null) {

                    Item newsItem = result.newsItem;
                    spm.set("TEMP_SHOW_GOOGLE_AD_NEWS_ITEM", newsItem.show);
                    spm.set("TEMP_AD_UNIT_ID_NEWS_ITEM", newsItem.adUnitId);
                    // targets is parsed as a plain Object, so it is stored as that value's
                    // toString text. A missing targets value is stored as an empty string.
                    spm.set("TEMP_TARGETS_NEWS_ITEM", newsItem.targets != null ? newsItem.targets.toString() : "");

                    Item eventItem = result.eventItem;
                    spm.set("TEMP_SHOW_GOOGLE_AD_EVENT_ITEM", eventItem.show);
                    spm.set("TEMP_AD_UNIT_ID_EVENT_ITEM", eventItem.adUnitId);
                    spm.set("TEMP_TARGETS_EVENT_ITEM", eventItem.targets != null ? eventItem.targets.toString() : "");

                    Item resourceItem = result.resourceItem;
                    spm.set("TEMP_SHOW_GOOGLE_AD_RESOURCE_ITEM", resourceItem.show);
                    spm.set("TEMP_AD_UNIT_ID_RESOURCE_ITEM", resourceItem.adUnitId);
                    spm.set("TEMP_TARGETS_RESOURCE_ITEM", resourceItem.targets != null ? resourceItem.targets.toString() : "");

                    // success carries null because the results live in preferences, not in the
                    // callback.
                    networkResponse.success(null);
                } else {
                    networkResponse.failure();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                networkResponse.failure();
                networkResponse.progress(false);
            }
        });
    }

    /**
     * Gson target for the reply. A missing key leaves its field null, which the check in
     * onResponse turns into failure.
     */
    public class Result {
        @SerializedName("news_item")
        public Item newsItem;

        @SerializedName("event_item")
        public Item eventItem;

        @SerializedName("resource_item")
        public Item resourceItem;
    }

    public class Item {
        @SerializedName("show_android")
        public boolean show;

        @SerializedName("ad_unit_id_android")
        public String adUnitId;

        /**
         * Declared as Object so any JSON shape is accepted before being turned into text.
         */
        @SerializedName("targets_android")
        public Object targets;
    }
}
