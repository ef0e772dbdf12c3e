/*
 * Fetches the subcategories of a category for the given subscribed ids and returns them through a
 * NetworkResponse, with no local storage. getSubCategories switches progress on, records the
 * receiver and delegates to refreshSubCategories, which enqueues one request. The callback logs
 * what came back, switches progress off and then reports success with the body or failure. The
 * IS_STAGING preference, read in the constructor, picks the staging or production base URL.
 */
package com.torrivex.principalplus.repositories.listings;

import android.app.Application;
import android.util.Log;

import com.torrivex.principalplus.models.listings.SubCategory;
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

public class SubCategoryRepository
{
    private final Webservice webservice;
    private final SharedPreferencesManager spm;
    private NetworkResponse<List<SubCategory>> networkResponse;

    @Inject
    public SubCategoryRepository(@ApiClient.AuthClient OkHttpClient okHttpClient, Application application) {
        spm = SharedPreferencesManager.getInstance(application);
        Retrofit retrofit = ApiClient.getRetrofit(spm.getBoolean("IS_STAGING", false)?"https://media-api-staging.service.example/api/listing/":"https://media-api.service.example/api/listing/",okHttpClient);
        webservice = retrofit.create(Webservice.class);
    }

    /**
     * categoryId is a boxed Long, so unlike in getListings, a null value can be passed through to
     * the request.
     */
    public void getSubCategories(boolean refresh, final String subscribedIds, Long categoryId, final NetworkResponse<List<SubCategory>> networkResponse)
    {
        this.networkResponse = networkResponse;
        networkResponse.progress(true);

        // Each call sends a fresh request; nothing is cached between calls.
        refreshSubCategories(refresh, subscribedIds, categoryId, networkResponse);
    }

    /**
     * Can be called directly, but then only the callback's progress(false) is sent.
     */
    public void refreshSubCategories(boolean refresh, final String subscribedIds, Long categoryId, final NetworkResponse<List<SubCategory>> networkResponse)
    {
        Callback<List<SubCategory>> callback = new Callback<List<SubCategory>>() {
            @Override
            public void onResponse(Call<List<SubCategory>> call, Response<List<SubCategory>> response) {
                networkResponse.progress(false);
                // Logs the body before the null check, so a null body is logged as "null".
                Log.wtf("Listings:refreshSubCategories",String.valueOf(response.body()));
                if(response.body() == null)
                    networkResponse.failure();
                else
                    networkResponse.success(response.body());
            }

            @Override
            public void onFailure(Call<List<SubCategory>> call, Throwable t) {
                // Failures log the throwable's message and still turn progress off before
                // reporting failure.
                Log.wtf("Listings:refreshSubCategories",t.getMessage());
                networkResponse.progress(false);
                networkResponse.failure();
            }
        };


        // categoryId comes before the subscribed ids here, unlike getListings. Keep the argument order
        // matched to the Webservice method.
        webservice.getSubCategories(categoryId,subscribedIds,"connect", "Android").enqueue(callback);

    }
}
