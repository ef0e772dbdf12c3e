/*
 * Background service that registers or updates this device's installation record with the API and
 * stores the ids the server returns. onCreate moves the service to the foreground with a minimal
 * notification. onHandleIntent reads the saved app id for the current environment, builds an
 * Installation from stored preferences and package info, and posts it with the injected
 * authenticated client. The asynchronous callback then writes the returned installation and user
 * ids back to preferences.
 */
package com.torrivex.principalplus.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.Installation;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@AndroidEntryPoint
public class AppRegisterIDService extends Hilt_AppRegisterIDService {

    /**
     * Set at the start of each onHandleIntent and read later by the response callback once the
     * call completes.
     */
    private SharedPreferencesManager spm;

    /**
     * Filled by Hilt through the members injector; the AuthClient qualifier selects the client
     * that refreshes tokens.
     */
    @Inject
    @ApiClient.AuthClient
    OkHttpClient client;


    public AppRegisterIDService() {
        super("RegisterIDService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelID = "com.torrivex.principalplus";
            String channelName = "Background Service";
            // Creating a channel whose id already exists only updates its name, so repeating this
            // on every onCreate does no harm.
            NotificationChannel chan = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelID);
            Notification notification = notificationBuilder.setOngoing(true)
                    .setSmallIcon(R.drawable.d6_logo_white)
                    .setContentTitle("Campus Link is running in background")
                    .setPriority(NotificationManager.IMPORTANCE_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            // startForeground needs a non-zero id; this branch uses 2 and older releases use 1.
            startForeground(2, notification);
        } else {
            // No channel needed before Android O
            startForeground(1, new Notification());
        }
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        this.spm = SharedPreferencesManager.getInstance(getApplicationContext());

        try {
            int appID;
            // Staging and live keep separate installation ids, so switching environments registers
            // anew there.
            if(spm.getBoolean("IS_STAGING")) {
                appID = spm.getInt("STAGING_APP_ID", 0);
            } else {
                appID = spm.getInt("APP_ID", 0);
            }
            // Same hosts as STAGING_URL and LIVE_URL in ApiClient.
            String baseApiUrl = spm.getBoolean("IS_STAGING", false)
                    ? "https://capistaging.campuslink.example/"
                    : "https://capi.campuslink.example/";

            Webservice services = ApiClient.getRetrofit(baseApiUrl, client).create(Webservice.class);

            Installation installation = new Installation();

            // Retrofit gives a null body for error statuses, and that case leaves the stored ids
            // untouched.
            Callback<Installation.Response> callback = new Callback<Installation.Response>() {
                @Override
                public void onResponse(Call<Installation.Response> call, Response<Installation.Response> response) {
                    Installation.Response body = response.body();

                    if (body != null) {
                        Installation.Response.InstallationObject installationObject = body.getObject();
                        // The environment is read again when the response arrives, so the id goes
                        // under the key that is current at that moment.
                        if(spm.getBoolean("IS_STAGING")) {
                            spm.set("STAGING_APP_ID", installationObject.getInstallationId());
                        } else {
                            spm.set("APP_ID", installationObject.getInstallationId());
                        }
                        spm.set("USER_ID", installationObject.getUserId());
                    }
                }

                @Override
                public void onFailure(Call<Installation.Response> call, Throwable t) {

                }
            };
            installation.setGcmRegistrationId(spm.getString("GCM"));
            installation.setDeviceType(getString(R.string.device_type));

            PackageManager pm = getPackageManager();
            PackageInfo pInfo;

            // If this throws NameNotFoundException, the outer catch prints it and nothing is sent.
            pInfo = pm.getPackageInfo(getPackageName(), 0);
            installation.setAppVersion(pInfo.versionCode);
            installation.setAppVersionName(pInfo.versionName);

            installation.setUuid(spm.getString("APP_UUID"));
            installation.setProduction(true);


            // 0 is the default when no id is saved, for example on first run, so a new
            // installation is created; any other value updates that record.
            if (appID == 0) {
                // enqueue returns at once, so onHandleIntent can finish before the callback runs.
                services.postNewInstallation(
                        "Bearer " + SharedPreferencesManager.getInstance(getApplicationContext()).getString("ACCESS_TOKEN"),
                        installation)
                        .enqueue(callback);

            } else {
                services.postInstallation(
                        "Bearer " + SharedPreferencesManager.getInstance(getApplicationContext()).getString("ACCESS_TOKEN"),
                        appID, installation)
                        .enqueue(callback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
