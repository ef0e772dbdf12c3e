/*
 * Fetches listing categories from the listing API for the given subscribed ids and search text and
 * hands them to a NetworkResponse; nothing is cached locally. getCategories turns progress on,
 * records the receiver and delegates to refreshCategories. That method enqueues one request whose
 * callback turns progress off and then calls success or failure exactly once. The staging or
 * production base URL is chosen from the IS_STAGING preference at construction.
 */
package com.torrivex.principalplus.repositories.listings;

import android.app.Application;

import com.torrivex.principalplus.models.listings.Category;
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

public class CategoryRepository
{
    private final Webservice webservice;
    private final SharedPreferencesManager spm;
    private NetworkResponse<List<Category>> networkResponse;

    @Inject
    public CategoryRepository(@ApiClient.AuthClient OkHttpClient okHttpClient, Application application) {
        spm = SharedPreferencesManager.getInstance(application);
        Retrofit retrofit = ApiClient.getRetrofit(spm.getBoolean("IS_STAGING", false)?"https://media-api-staging.service.example/api/listing/":"https://media-api.service.example/api/listing/",okHttpClient);
        webservice = retrofit.create(Webservice.class);
    }

    /**
     * The caller supplies the subscribed ids and the search text.
     */
    public void getCategories(boolean refresh, final String subscribedIds, String search, final NetworkResponse<List<Category>> networkResponse)
    {
        this.networkResponse = networkResponse;
        networkResponse.progress(true);

        // No cache is consulted; each call sends a request.
        refreshCategories(refresh, subscribedIds, search, networkResponse);
    }

    /**
     * Calling this directly skips the progress(true) that getCategories sends, though the callback
     * still sends progress(false).
     */
    public void refreshCategories(boolean refresh, final String subscribedIds, String search, final NetworkResponse<List<Category>> networkResponse)
    {
        Callback<List<Category>> callback = new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                networkResponse.progress(false);
                // A null body, as Retrofit gives for non-2xx replies, ends in failure; an empty
                // list is still a success.
                if(response.body() == null)
                    networkResponse.failure();
                else
                    networkResponse.success(response.body());
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        };


        // The argument order must match the parameters of Webservice.getCategories.
        webservice.getCategories(subscribedIds,"connect", search, "Android").enqueue(callback);

    }

}
