/*
 * Sends one-time-code checks and resend requests to the web service and reports each outcome to a
 * NetworkResponse listener. Both calls follow one shape: progress on, enqueue the request,
 * progress off in every callback, then success with the parsed body or failure with the server's
 * error_description. A plain failure with no text is reported for transport errors and for error
 * bodies that are not JSON or lack that key.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.torrivex.principalplus.requestObjects.OTPRequest;
import com.torrivex.principalplus.requestObjects.OTPResendRequest;
import com.torrivex.principalplus.responseObjects.OTPResendResponse;
import com.torrivex.principalplus.responseObjects.OTPResponse;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.ServerResponse;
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

public class LoginOTPRepository {

    private MutableLiveData<ServerResponse> status;
    private final Webservice webservice;
    private final SharedPreferencesManager spm;

    @Inject
    public LoginOTPRepository(@ApiClient.AuthClient OkHttpClient authClient, Application application) {

        this.spm = SharedPreferencesManager.getInstance(application);
        // The base URL is fixed at construction from IS_STAGING, default false.
        String baseUrl = spm.getBoolean("IS_STAGING", false) ? "https://api-staging.schoolapp.example/" : "https://api.schoolapp.example/";

        Retrofit retrofit = ApiClient.getRetrofit(baseUrl, authClient);
        this.webservice = retrofit.create(Webservice.class);

    }

    public void sendOTP(String userId, String otp, NetworkResponse<OTPResponse> networkResponse) {
        networkResponse.progress(true);
        // userId must hold a decimal long, or Long.parseLong throws NumberFormatException here and
        // no request is sent.
        webservice.sendOTP(new OTPRequest(Long.parseLong(userId), otp)).enqueue(new Callback<OTPResponse>() {
            @Override
            public void onResponse(Call<OTPResponse> call, Response<OTPResponse> response) {
                networkResponse.progress(false);

                // A non-null body, not the status code, decides success; Retrofit leaves the body
                // null for non-2xx responses and fills errorBody instead.
                if (response.body() != null) {
                    networkResponse.success(response.body());
                } else {
                    try {
                        // An error body of {"error_description": "Invalid code"} yields
                        // failure("Invalid code"); a non-JSON body or a missing key raises
                        // JSONException and falls back to the argumentless failure.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.failure(jObjError.getString("error_description"));
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }
                }
            }

            @Override
            public void onFailure(Call<OTPResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }


    public void resendOTP(String userId, NetworkResponse<OTPResendResponse> networkResponse) {
        networkResponse.progress(true);

        webservice.resend(new OTPResendRequest(Long.parseLong(userId))).enqueue(new Callback<OTPResendResponse>() {
            @Override
            public void onResponse(Call<OTPResendResponse> call, Response<OTPResendResponse> response) {
                // Handled the same way as in sendOTP: whether the body is present decides success,
                // and the error text comes from error_description.
                OTPResendResponse otChallengeResponse = response.body();
                networkResponse.progress(false);

                if (otChallengeResponse != null) {
                    networkResponse.success(response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.failure(jObjError.getString("error_description"));
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }
                }
            }

            @Override
            public void onFailure(Call<OTPResendResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }
}
