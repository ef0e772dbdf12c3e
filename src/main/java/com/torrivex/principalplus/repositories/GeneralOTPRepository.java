/*
 * Verifies and resends one-time codes through the web service; neither request passes the stored
 * access token. Verification delivers a ServerResponse through success both for 200 and for error
 * responses whose body parses as JSON. failure() is used only on transport errors or an unreadable
 * error body. A resend delivers the HTTP status code and stores the call id, SMS and email values
 * from the response in shared preferences.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.torrivex.principalplus.requestObjects.OTPResendRequest;
import com.torrivex.principalplus.requestObjects.OTPV2Request;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.LoginServerResponse;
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

public class GeneralOTPRepository {

    private final Webservice webservice;
    private MutableLiveData<ServerResponse> status;
    private final SharedPreferencesManager spm;

    @Inject
    public GeneralOTPRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        spm = SharedPreferencesManager.getInstance(application);
        Retrofit retrofit = ApiClient.getRetrofit(spm.getBoolean("IS_STAGING", false) ? "https://staging.backend.example/" : "https://backend.example/", client);
        webservice = retrofit.create(Webservice.class);
    }

    /**
     * Progress is shown here before the request is sent; doSendOTP hides it in every callback
     * path.
     */
    public void sendOTP(long id, String otp, NetworkResponse<ServerResponse> networkResponse) {
        networkResponse.progress(true);
        doSendOTP(id, otp, networkResponse);
    }

    private void doSendOTP(long id, String otp, NetworkResponse<ServerResponse> networkResponse) {
        webservice.sendOTPV2(new OTPV2Request(id, otp)).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                networkResponse.progress(false);
                if (response.code() == 200) {
                    response.body().setResponseCode(response.code());
                    // For 200, the caller gets a new ServerResponse carrying the server's message
                    // and the status code.
                    networkResponse.success(new ServerResponse(response.body().getMessage(), response.code(), false));
                }
                else
                    try {
                        // Error details come back in the error body as JSON
                        JSONObject responseJSON = new JSONObject(response.errorBody().string());
                        // Example: a 400 with "error" and "error_description" fields still goes to
                        // success, with both strings and the code 400, so callers must check the
                        // code. A missing key throws JSONException and becomes failure.
                        networkResponse.success(new ServerResponse(responseJSON.getString("error"), responseJSON.getString("error_description"), response.code(), false));
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * On success, the callback gets the HTTP status code rather than the response body.
     */
    public void resendOTP(long id, NetworkResponse<Integer> networkResponse) {
        networkResponse.progress(true);
        webservice.resendGeneralOTP(new OTPResendRequest(id)).enqueue(new Callback<LoginServerResponse>() {
            @Override
            public void onResponse(Call<LoginServerResponse> call, Response<LoginServerResponse> response) {
                LoginServerResponse loginResponse = response.body();
                networkResponse.progress(false);
                if (loginResponse != null) {
                    // success is called before the preferences are written, so a callback that
                    // reads CALL_ID, SMS or EMAIL right away still sees the old values.
                    networkResponse.success(response.code());
                    spm.set("CALL_ID", loginResponse.getId().longValue());
                    spm.set("SMS", loginResponse.getSms());
                    spm.set("EMAIL", loginResponse.getEmail());
                } else
                    networkResponse.failure();
            }

            @Override
            public void onFailure(Call<LoginServerResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }
}
