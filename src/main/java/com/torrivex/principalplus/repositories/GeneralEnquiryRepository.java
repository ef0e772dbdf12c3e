/*
 * Sends a general enquiry to the web service with the stored access token as a bearer header. It
 * reports progress, then either success with no value or failure.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GeneralEnquiryRepository {
    private final Webservice webservice;
    private final SharedPreferencesManager spm;

    @Inject
    public GeneralEnquiryRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        spm = SharedPreferencesManager.getInstance(application);
        // The target server is fixed at construction from the IS_STAGING preference.
        Retrofit retrofit = ApiClient.getRetrofit(spm.getBoolean("IS_STAGING", false) ? "https://staging.backend.example/" : "https://backend.example/", client);
        webservice = retrofit.create(Webservice.class);
    }

    /**
     * The object o is serialized as the request body by the Retrofit converter.
     */
    public void sendGeneralEnquiry(Object o, NetworkResponse<Void> networkResponse){
        networkResponse.progress(true);
        webservice.sendGeneralEnquiry("Bearer " + spm.getString("ACCESS_TOKEN"), o).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                networkResponse.progress(false);
                // Only an exact 200 counts as success; other 2xx codes such as 201 or 204 are
                // reported as failure.
                if(response.code() == 200)
                    networkResponse.success(null);
                else
                    networkResponse.failure();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }
}
