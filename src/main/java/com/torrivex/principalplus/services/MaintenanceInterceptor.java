/*
 * Interceptor that passes every response through unchanged but opens the maintenance screen
 * whenever the server answers 503.
 */
package com.torrivex.principalplus.services;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torrivex.principalplus.activities.MaintenanceMessageActivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class MaintenanceInterceptor implements Interceptor {
    private final Application application;

    MaintenanceInterceptor(Application application) {
        this.application = application;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        // server is in maintenance mode
        if(response.code() == 503) {
            // Runs for each 503, so several failing requests can each start the activity; the
            // response is still returned for the caller to handle.
            showMaintenanceMessage(application.getBaseContext());
        }

        return response;
    }

    public static void showMaintenanceMessage(Context context) {
        // getBaseContext is null until the application has been attached, so nothing is launched
        // in that case.
        if(context != null) {
            Intent intent = new Intent(context, MaintenanceMessageActivity.class);
            // The context is not an Activity, and starting an activity from such a context without
            // NEW_TASK throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
