/*
 * Fetches the listings in one category for the given subscribed ids and passes them to a
 * NetworkResponse without storing them. getListings turns progress on, records the receiver and
 * calls refreshListings, which enqueues a single request. Its callback logs the outcome, turns
 * progress off, then reports success with the body or failure. The base URL comes from the
 * IS_STAGING preference, read once in the constructor.
 */
package com.torrivex.principalplus.repositories.listings;

import android.app.Application;
import android.util.Log;

import com.torrivex.principalplus.models.listings.Listing;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ListingRepository
{
    private final Webservice webservice;
    private final SharedPreferencesManager spm;
    private NetworkResponse<List<Listing>> networkResponse;

    @Inject
    public ListingRepository(@ApiClient.AuthClient OkHttpClient okHttpClient, Application application) {
        spm = SharedPreferencesManager.getInstance(application);
        Retrofit retrofit = ApiClient.getRetrofit(spm.getBoolean("IS_STAGING", false)?"https://media-api-staging.service.example/api/listing/":"https://media-api.service.example/api/listing/",okHttpClient);
        webservice = retrofit.create(Webservice.class);
    }

    public void getListings(boolean refresh, final String subscribedIds, long categoryId, final NetworkResponse<List<Listing>> networkResponse)
    {
        this.networkResponse = networkResponse;
        networkResponse.progress(true);

        // Every call goes to the network; no local copy is kept.
        refreshListings(refresh, subscribedIds, categoryId, networkResponse);
    }

    /**
     * Public, so it can be called without getListings; in that case no progress(true) precedes the
     * progress(false) sent by the callback.
     */
    public void refreshListings(boolean refresh, final String subscribedIds, long categoryId, final NetworkResponse<List<Listing>> networkResponse)
    {
        Callback<List<Listing>> callback = new Callback<List<Listing>>() {
            @Override
            public void onResponse(Call<List<Listing>> call, Response<List<Listing>> response) {
                networkResponse.progress(false);
                // String.valueOf turns a null body into the text "null" rather than throwing.
                Log.wtf("Listings:refreshListings",String.valueOf(response.body()));
                // Non-2xx replies have a null body and end in failure.
                if(response.body() == null)
                    networkResponse.failure();
                else
                    networkResponse.success(response.body());
            }

            @Override
            public void onFailure(Call<List<Listing>> call, Throwable t) {
                // Transport or conversion errors land here; progress is still switched off before
                // failure.
                Log.wtf("Listings:refreshListings",t.getMessage());
                networkResponse.progress(false);
                networkResponse.failure();
            }
        };


        // The subscribed ids are forwarded exactly as given.
        webservice.getListings(subscribedIds,"connect",categoryId, "Android").enqueue(callback);

    }

}
