package com.torrivex.principalplus.activities;

import android.os.Bundle;
import android.view.View;

import com.torrivex.principalplus.R;

/**
 * Shown by MaintenanceInterceptor whenever the server answers 503. It only tells the user that the
 * service is down for maintenance; OK closes it.
 */
public class MaintenanceMessageActivity extends Hilt_MaintenanceMessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_message);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.maintenance_heading));

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
