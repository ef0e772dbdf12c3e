/*
 * Sends a staff notice to the server and reports the outcome to a listener, with no local storage.
 * The constructor fixes the host from the IS_STAGING preference, and each send reads the access
 * token at call time. The listener sees progress(true), then progress(false), then exactly one of
 * success or failure.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import com.torrivex.principalplus.activities.StaffCreateNoticeActivity;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StaffCommunicationRepository {

    private final Webservice webservice;
    private final SharedPreferencesManager spm;

    @Inject
    public StaffCommunicationRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        spm = SharedPreferencesManager.getInstance(application);
        String baseUrl = spm.getBoolean("IS_STAGING", false) ? "https://api-staging.school.example/" : "https://api.school.example/";
        Retrofit retrofit = ApiClient.getRetrofit(baseUrl, client);
        webservice = retrofit.create(Webservice.class);
    }

    public void sendStaffNotice(StaffCreateNoticeActivity.StaffNotice notice, NetworkResponse<Void> networkResponse) {
        networkResponse.progress(true);

        webservice.sendStaffNotice("Bearer " + spm.getString("ACCESS_TOKEN"), notice).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                networkResponse.progress(false);
                // Any 2xx status counts as success. Any other code
                // goes to the error branch.
                if(response.isSuccessful()) {
                    // The call has no body type, so success carries null.
                    networkResponse.success(null);
                } else {
                    try {
                        // An error body of {"error_description":"Title required"} gives
                        // failure("Title required"). A body that is not JSON, or lacks that key,
                        // makes getString or the parser throw, which falls back to the plain
                        // failure().
                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                        networkResponse.failure(errorObject.getString("error_description"));
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Network or conversion errors end progress and give the plain failure(), with no
                // message.
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }
}
