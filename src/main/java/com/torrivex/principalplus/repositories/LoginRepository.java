package com.torrivex.principalplus.repositories;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.BuildConfig;
import com.torrivex.principalplus.activities.RegisterActivity;
import com.torrivex.principalplus.requestObjects.LoginMobileRequest;
import com.torrivex.principalplus.requestObjects.LoginRequest;
import com.torrivex.principalplus.requestObjects.RegisterNewUserRequest;
import com.torrivex.principalplus.responseObjects.LoginMobileResponse;
import com.torrivex.principalplus.responseObjects.LoginResponse;
import com.torrivex.principalplus.responseObjects.RegisterNewUserResponse;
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

/**
 * Login, token refresh, registration and password recovery. The calls that issue tokens (login,
 * registerNewUser, loginRefresh) store them in SharedPreferences the way TokenAuthenticator and
 * LoginActivity read them; none of these calls sends a bearer token except getTCs when logged in.
 */
public class LoginRepository {

    private final Webservice webservice;
    private final SharedPreferencesManager spm;

    @Inject
    public LoginRepository(@ApiClient.AuthClient OkHttpClient authClient, Application application) {
        spm = SharedPreferencesManager.getInstance(application);
        String baseUrl = spm.getBoolean("IS_STAGING", false) ? ApiClient.STAGING_URL : ApiClient.LIVE_URL;
        webservice = ApiClient.getRetrofit(baseUrl, authClient).create(Webservice.class);
    }

    /**
     * Errors are reported as failure(error, error_description); LoginActivity shows the second.
     */
    public void loginMobile(String countryNameCode, String callingCode, String number, NetworkResponse<LoginMobileResponse> networkResponse) {
        networkResponse.progress(true);
        webservice.loginMobile(new LoginMobileRequest(countryNameCode, callingCode, number)).enqueue(new Callback<LoginMobileResponse>() {
            @Override
            public void onResponse(Call<LoginMobileResponse> call, Response<LoginMobileResponse> response) {
                networkResponse.progress(false);
                if (response.body() != null) {
                    networkResponse.success(response.body());
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.failure(jObjError.optString("error"), jObjError.getString("error_description"));
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginMobileResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * Stores the issued tokens before success() is called, so the caller's user call finds them.
     */
    public void login(String password, String userId, String otpId, NetworkResponse<LoginResponse> networkResponse) {
        networkResponse.progress(true);
        LoginRequest request = new LoginRequest(password, userId, otpId, spm.getString("APP_UUID"));
        webservice.login(request).enqueue(new TokensCallback<>(networkResponse));
    }

    /**
     * The reply carries the new account's tokens; they are stored before success() so the
     * profile and community calls that follow are authorised.
     */
    public void registerNewUser(String password, String otpId, NetworkResponse<RegisterNewUserResponse> networkResponse) {
        networkResponse.progress(true);
        webservice.registerNewUser(new RegisterNewUserRequest(password, otpId)).enqueue(new TokensCallback<>(networkResponse));
    }

    /**
     * Emits a loading state first, then the outcome with the HTTP code (200 on success, -1 when
     * the server was not reached). postValue is used because the reply may arrive off the main
     * thread.
     */
    public LiveData<ServerResponse> loginRefresh(String refreshToken, Application application) {
        MutableLiveData<ServerResponse> status = new MutableLiveData<>();
        status.setValue(new ServerResponse("", -1, true));

        LoginRefreshBody body = new LoginRefreshBody(refreshToken, spm.getString("APP_UUID"),
                BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, "Android");

        webservice.loginRefresh(body).enqueue(new Callback<LoginServerResponse>() {
            @Override
            public void onResponse(Call<LoginServerResponse> call, Response<LoginServerResponse> response) {
                LoginServerResponse tokens = response.body();
                if (tokens != null) {
                    storeTokens(tokens);
                }
                status.postValue(new ServerResponse(tokens != null ? "" : null, response.code(), false));
            }

            @Override
            public void onFailure(Call<LoginServerResponse> call, Throwable t) {
                status.postValue(new ServerResponse(null, -1, false));
            }
        });
        return status;
    }

    /**
     * Server errors also arrive through success(), as a ServerResponse holding error_description
     * and the HTTP code; failure() means the server was not reached or its reply was unreadable.
     */
    public void recoverPassword(String countryNameCode, String callingCode, String cell, String sendVia, NetworkResponse<ServerResponse> networkResponse) {
        networkResponse.progress(true);
        webservice.recoverPassword(new RecoverPasswordBody(countryNameCode, callingCode, cell, sendVia)).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                networkResponse.progress(false);
                if (response.isSuccessful()) {
                    networkResponse.success(new ServerResponse(response.body() != null ? response.body().getMessage() : null, response.code(), false));
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.success(new ServerResponse(jObjError.optString("error"), jObjError.getString("error_description"), response.code(), false));
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }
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
     * Passes on the agreement text. The bearer token is sent only when one is stored.
     */
    public void getTCs(NetworkResponse<String> networkResponse) {
        networkResponse.progress(true);
        String token = spm.getString("ACCESS_TOKEN");
        Call<TCsResponse> call = token.equals("") ? webservice.getTCs() : webservice.getTCs("Bearer " + token);
        call.enqueue(new Callback<TCsResponse>() {
            @Override
            public void onResponse(Call<TCsResponse> call, Response<TCsResponse> response) {
                networkResponse.progress(false);
                if (response.body() != null) {
                    networkResponse.success(response.body().body);
                } else {
                    failWithDescription(response, networkResponse);
                }
            }

            @Override
            public void onFailure(Call<TCsResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    public void register(RegisterActivity.RegistrationHolder registrationHolder, NetworkResponse<RegisterResponse> networkResponse) {
        networkResponse.progress(true);
        webservice.register(registrationHolder).enqueue(new RegisterCallback(networkResponse));
    }

    /**
     * The body is sent as whatever holder the caller built (with or without id_number).
     */
    public void registerToken(Object object, NetworkResponse<RegisterResponse> networkResponse) {
        networkResponse.progress(true);
        webservice.registerToken(object).enqueue(new RegisterCallback(networkResponse));
    }

    /**
     * The hint is asked for in the stored language ("en" when none is stored).
     */
    public void getPasswordRequirements(NetworkResponse<PasswordHintResponse> networkResponse) {
        networkResponse.progress(true);
        webservice.getPasswordRequirements(spm.getString("LANGUAGE", "en")).enqueue(new Callback<PasswordHintResponse>() {
            @Override
            public void onResponse(Call<PasswordHintResponse> call, Response<PasswordHintResponse> response) {
                networkResponse.progress(false);
                if (response.body() != null) {
                    networkResponse.success(response.body());
                } else {
                    failWithDescription(response, networkResponse);
                }
            }

            @Override
            public void onFailure(Call<PasswordHintResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    private void storeTokens(LoginServerResponse tokens) {
        spm.set("ACCESS_TOKEN", tokens.getAccessToken());
        spm.set("REFRESH_TOKEN", tokens.getRefreshToken());
        spm.set("TYPE", tokens.getType());
        spm.set("EXPIRES_AT", tokens.getExpiresAt());
    }

    /**
     * Reports failure(error_description) from a JSON error body, or failure() when there is none.
     */
    private static void failWithDescription(Response<?> response, NetworkResponse<?> networkResponse) {
        if (response.errorBody() == null) {
            networkResponse.failure();
            return;
        }
        try {
            JSONObject jObjError = new JSONObject(response.errorBody().string());
            networkResponse.failure(jObjError.getString("error_description"));
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            networkResponse.failure();
        }
    }

    /**
     * Login and registration answer with tokens, which are stored before success(); an error goes
     * to failure(error_description).
     */
    private class TokensCallback<T extends LoginServerResponse> implements Callback<T> {
        private final NetworkResponse<T> networkResponse;

        TokensCallback(NetworkResponse<T> networkResponse) {
            this.networkResponse = networkResponse;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            networkResponse.progress(false);
            if (response.body() != null) {
                storeTokens(response.body());
                networkResponse.success(response.body());
            } else {
                failWithDescription(response, networkResponse);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            networkResponse.progress(false);
            networkResponse.failure();
        }
    }

    /**
     * Both registration routes answer the same way: the reply, or the parsed error body, goes to
     * success() with the HTTP code set; failure() only when nothing readable came back.
     */
    private static class RegisterCallback implements Callback<RegisterResponse> {
        private final NetworkResponse<RegisterResponse> networkResponse;

        RegisterCallback(NetworkResponse<RegisterResponse> networkResponse) {
            this.networkResponse = networkResponse;
        }

        @Override
        public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
            networkResponse.progress(false);
            RegisterResponse registerResponse = response.body();
            try {
                if (registerResponse == null) {
                    registerResponse = new Gson().fromJson(response.errorBody().string(), RegisterResponse.class);
                }
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
            if (registerResponse != null) {
                registerResponse.code = response.code();
                networkResponse.success(registerResponse);
            } else {
                networkResponse.failure();
            }
        }

        @Override
        public void onFailure(Call<RegisterResponse> call, Throwable t) {
            networkResponse.progress(false);
            networkResponse.failure();
        }
    }

    /**
     * Body of the token refresh. Also built by TokenAuthenticator.
     */
    public static class LoginRefreshBody {
        @SerializedName("refresh_token")
        private String refreshToken;
        private String uuid;
        @SerializedName("version_code")
        private int versionCode;
        @SerializedName("version_name")
        private String versionName;
        private String platform;

        public LoginRefreshBody(String refreshToken, String uuid, int versionCode, String versionName, String platform) {
            this.refreshToken = refreshToken;
            this.uuid = uuid;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.platform = platform;
        }
    }

    /**
     * Body of the password recovery; send_via is the delivery method as the user picked it.
     */
    public static class RecoverPasswordBody {
        private String country;
        @SerializedName("calling_code")
        private String callingCode;
        private String cell;
        @SerializedName("send_via")
        private String sendVia;

        public RecoverPasswordBody(String country, String callingCode, String cell, String sendVia) {
            this.country = country;
            this.callingCode = callingCode;
            this.cell = cell;
            this.sendVia = sendVia;
        }
    }

    /**
     * Reply of the registration routes: on success the OTP reference (id, sms), on an error
     * error and error_description. code is the HTTP status, set locally.
     */
    public static class RegisterResponse {
        private String error;
        @SerializedName("error_description")
        private String errorMessage;
        private String sms;
        @SerializedName("id")
        private long callId;
        private transient int code;

        public String getError() {
            return error;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getSms() {
            return sms;
        }

        public long getCallId() {
            return callId;
        }

        public int getCode() {
            return code;
        }
    }

    public static class PasswordHintResponse {
        public String hint;
        public String detail;
        public String error;
    }

    public static class TCsResponse {
        private String body;
    }
}
