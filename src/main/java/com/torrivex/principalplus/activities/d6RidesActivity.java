/*
 * Sets up the rides screen around the Zenlarel SDK. In onCreate it shows a staging label when the
 * SDK is in staging mode, and registers a setup listener that passes the SDK's token and uid to
 * MainViewModel.linkZenlarel and reports the outcome back. It then shows the one-time Covid dialog
 * and, if the intent carries data, dispatches on its "type" query parameter. Four buttons launch
 * the SDK's booking and driving flows directly, and the options menu opens SDK settings or Zoho
 * live chat.
 */
package com.torrivex.principalplus.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.MainViewModel;
import com.zoho.livechat.android.ZohoLiveChat;

import java.util.UUID;

import za.co.zenlarel.zenlarel.sdk.Zenlarel;

/**
 * Entry screen for the Zenlarel rides SDK. It links accounts, shows the Covid notice once, and
 * routes deep links to booking or driving screens.
 */
public class d6RidesActivity extends Hilt_d6RidesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d6_rides);

        MainViewModel model = new ViewModelProvider(this).get(MainViewModel.class);

        if (Zenlarel.Companion.isStagingMode(this)) {
            findViewById(R.id.label_staging).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.label_staging).setVisibility(View.GONE);
        }

        // The SDK supplies a callback with the token and uid; it receives the linking result, or
        // false on failure. Progress updates are dropped.
        Zenlarel.Companion.setOnSetupListener((accessToken, uid, function) -> {
            model.linkZenlarel(accessToken, uid, new NetworkResponse<Boolean>() {
                @Override
                public void success(Boolean response) {
                    function.invoke(response);
                }

                @Override
                public void failure(String... messages) {
                    function.invoke(false);
                }

                @Override
                public void progress(boolean inProgress) {

                }
            });
        });

        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(this);

        // Show a dialog about key Covid-19 measures
        if (!spm.getBoolean("ZP_SHOWN_COVID_MESSAGE", false)) {
            View customView = getLayoutInflater().inflate(R.layout.dialog_zenlarel_covid, null);
            TextView link = customView.findViewById(R.id.link_covid);
            link.setMovementMethod(LinkMovementMethod.getInstance());
            link.setLinkTextColor(ContextCompat.getColor(this, R.color.blue));

            // Not cancelable, so the user must pick OK or More info; More info opens the
            // configured link through an ACTION_VIEW intent.
            new AlertDialog.Builder(this)
                    .setView(customView)
                    .setPositiveButton(getString(R.string.ok), null)
                    .setNegativeButton(R.string.zp_more_info, (dialog, which) -> {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.zp_covid_link))));
                    })
                    .setCancelable(false)
                    .show();

            // The flag is written as soon as the dialog is shown, not when a button is pressed, so
            // leaving the screen with the dialog open still counts as shown.
            spm.set("ZP_SHOWN_COVID_MESSAGE", true);
        }

        getSupportActionBar().setTitle(R.string.d6_rides);

        if (getIntent().getData() != null) {
            String type = getIntent().getData().getQueryParameter("type");

            // Deep link to book a trip, either by trip or by organisation
            if (type != null && type.equals("book_trip")) {
                String tripId = getIntent().getData().getQueryParameter("trip_id");
                String uid = getIntent().getData().getQueryParameter("org_id");

                try {
                    if (tripId != null) {
                        // UUID.fromString throws IllegalArgumentException on a malformed id, which
                        // the catch below absorbs.
                        Zenlarel.Companion.bookTrip(this, UUID.fromString(tripId));
                    } else if (uid != null) {
                        Zenlarel.Companion.bookTripForOrganisation(this, UUID.fromString(uid));
                    }
                } catch (IllegalArgumentException ignored) {
                    // The link is ignored.
                }

                // Deep link to drive for a trip request
            } else if ("trip_request".equals(type)) {
                String requestId = getIntent().getData().getQueryParameter("request_id");

                if (requestId != null) {
                    try {
                        Zenlarel.Companion.driveForRequest(this, UUID.fromString(requestId));
                    } catch (IllegalArgumentException ignored) {
                        // The link is ignored.
                    }
                }
            }
        }

        findViewById(R.id.button_book_trip).setOnClickListener(view -> {
            Zenlarel.Companion.bookTrip(this);
        });

        findViewById(R.id.button_booked_trips).setOnClickListener(view -> {
            Zenlarel.Companion.bookedTrips(this);
        });

        findViewById(R.id.button_create_trip).setOnClickListener(view -> {
            Zenlarel.Companion.createTrip(this);
        });

        findViewById(R.id.button_driving_trips).setOnClickListener(view -> {
            Zenlarel.Companion.drivingTrips(this);
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.d6_rides, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.zp_action_settings) {
            Zenlarel.Companion.settings(this);
        } else if (item.getItemId() == R.id.zp_action_help) {
            ZohoLiveChat.Chat.show();
        }

        // Handled and unhandled items alike fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }



}
