/*
 * Sets up third-party SDKs when the process starts, in a fixed order: the in-app chat and FAQ
 * service, then the payment SDK, then error reporting. App keys and client credentials are read
 * from string resources. The generated base class it extends handles dependency injection.
 */
package com.torrivex.principalplus;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bugsnag.android.Bugsnag;
import com.zoho.commons.OnInitCompleteListener;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.salesiqembed.ZohoSalesIQ;

import dagger.hilt.android.HiltAndroidApp;

import java.util.Locale;

import za.co.evberia.pay.sdk.EvberiaPay;
import za.co.evberia.pay.sdk.models.ClientInformation;

@dagger.Module
@HiltAndroidApp
public class d6Application extends Hilt_d6Application {

    @Override
    public void onCreate() {
        // Must run first, because the generated base class performs Hilt injection in onCreate.
        super.onCreate();

        ZohoSalesIQ.init(
            this,
            getString(R.string.zoho_app_key),
            getString(R.string.zoho_access_key),
            new OnInitCompleteListener() {
                @Override
                public void onInitError() {

                }
                // Runs only after initialization succeeds, so the FAQ and offline-message settings
                // are applied once the chat SDK is ready.
                @Override
                public void onInitComplete() {
                    ZohoLiveChat.FAQ.setVisibility(true);
                    ZohoLiveChat.Chat.showOfflineMessage(true);
                }
            },
            null
        );

        ZohoSalesIQ.showLauncher(false);

        EvberiaPay.init(new ClientInformation(getString(R.string.evberia_client_id), getString(R.string.evberia_client_secret)), getApplicationContext());

        // Error reporting starts last, so failures thrown by the earlier setup calls in this
        // method are not captured by it.
        Bugsnag.start(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    private void setLocale(Locale locale) {
        Resources appResources = this.getResources();
        Configuration appConfiguration = appResources.getConfiguration();
        DisplayMetrics appDisplayMetrics = appResources.getDisplayMetrics();

        appConfiguration.setLocale(locale);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            getApplicationContext().createConfigurationContext(appConfiguration);
        } else {
            appResources.updateConfiguration(appConfiguration, appDisplayMetrics);
        }
    }
}
