/*
 * Answers 401 responses for the authenticated client by returning a retried request that carries a
 * bearer token. authenticate holds a class-wide lock, so concurrent rejections refresh one at a
 * time. A request that failed with an older token while another thread refreshed gets the newer
 * stored token without a second refresh. A refresh calls the endpoint synchronously and rewrites
 * the four stored token fields.
 */
package com.torrivex.principalplus.services;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.utils.DateTypeAdapter;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import javax.annotation.Nullable;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.json.JSONException;

@dagger.Module
public class TokenAuthenticator implements Authenticator {
    /**
     * Reassigned on every authenticate call under the lock and then read by the helper methods.
     */
    private SharedPreferencesManager spm;
    private Webservice webservice;
    private OkHttpClient client;
    private Application application;

    public TokenAuthenticator(Application application) {
        this.application = application;
    }

    @Override
    @Nullable
    public Request authenticate(@Nullable Route route, Response response) throws IOException {
        synchronized (TokenAuthenticator.class) {
        spm = SharedPreferencesManager.getInstance(application);
        // A new authenticated client is built for the refresh call instead of reusing the one that
        // received the 401.
        client = ApiClient.getClientWithAuth(application);

        // Refreshes when the stored expiry is missing or has passed, or when the rejected request
        // already carried the stored token. Otherwise it retries with the stored token.
        String storedHeader = "Bearer " + spm.getString("ACCESS_TOKEN");
        // Suppose the stored token is abc and has not expired. A request sent with Bearer abc was
        // rejected, so a refresh runs. A request sent with an older Bearer xyz is simply retried
        // with Bearer abc.
        if(!isTokenValid() || storedHeader.equals(response.request().header("Authorization"))) {
            String token = null;
            try {
                token = getUpdatedToken();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return response.request().newBuilder()
                    .header("Authorization", " Bearer " + token)
                    .build();
        }

        return response.request().newBuilder()
                .header("Authorization", storedHeader)
                .build();
        }
    }

    /**
     * True only when EXPIRES_AT converts to a date still in the future; a value that toDate turns
     * into null counts as expired.
     */
    private boolean isTokenValid() {

        Date expiryDate = new DateTypeAdapter().toDate(spm.getString("EXPIRES_AT"));
        Date currentDate = new Date();

        if(expiryDate == null) {
            return false;
        }

        return currentDate.before(expiryDate);
    }

    /**
     * Sends the stored refresh token with the install UUID, version and platform, then saves the
     * new access token, refresh token, type and expiry and returns the token. It returns an empty
     * string when the access token is empty (stored values kept) or the body is null (all four
     * keys cleared).
     */
    private String getUpdatedToken() throws JSONException, IOException {
        String baseApiUrl = spm.getBoolean("IS_STAGING", false)
                ? "https://capistaging.campuslink.example/"
                : "https://capi.campuslink.example/";

        webservice = ApiClient.getRetrofit(baseApiUrl, client).create(Webservice.class);

        PackageManager pm = application.getPackageManager();
        PackageInfo pInfo;
        // -1 and an empty name are sent if the package lookup fails.
        int versionCode = -1;
        String versionName = "";

        try {
            pInfo = pm.getPackageInfo(application.getPackageName(), 0);
            versionCode = pInfo.versionCode;
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Creates the install UUID on first use as the decimal string of a random UUID's low 64
        // bits, so later refreshes reuse it.
        if (spm.getString("APP_UUID").equals("")) {
            spm.set("APP_UUID", String.valueOf(UUID.randomUUID().getLeastSignificantBits()));
        }

        LoginRepository.LoginRefreshBody refreshBody = new LoginRepository.LoginRefreshBody(
                spm.getString("REFRESH_TOKEN"),
                spm.getString("APP_UUID"),
                versionCode,
                versionName,
                "Android");

        // execute blocks the OkHttp thread running authenticate, so the retry waits for the new
        // token.
        LoginServerResponse body = (LoginServerResponse) webservice.loginRefresh(refreshBody).execute().body();
        if (body != null) {
            if (!body.getAccessToken().equals("")) {
                // Store the value of access_token inside SharedPreferences Manager
                spm.set("ACCESS_TOKEN", body.getAccessToken());
                spm.set("REFRESH_TOKEN", body.getRefreshToken());
                spm.set("TYPE", body.getType());
                spm.set("EXPIRES_AT", body.getExpiresAt());
                return body.getAccessToken();
            }
        } else {
            spm.set("ACCESS_TOKEN", "");
            spm.set("REFRESH_TOKEN", "");
            spm.set("TYPE", "");
            spm.set("EXPIRES_AT", "");
        }
        return "";
    }

}
