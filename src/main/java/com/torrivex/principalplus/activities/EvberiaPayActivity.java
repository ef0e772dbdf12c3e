package com.torrivex.principalplus.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torrivex.principalplus.utils.SharedPreferencesManager;

import za.co.evberia.pay.sdk.EvberiaPay;
import za.co.evberia.pay.sdk.EvberiaSdkEnvironment;

/**
 * Opened with a data URI. Its "id" query parameter goes to EvberiaPay as the payment token,
 * together with the stored access token, always against PROD. Without a URI nothing happens.
 */
public class EvberiaPayActivity extends Hilt_EvberiaPayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(EvberiaPayActivity.this);

        Intent intent = getIntent();
        Uri data = intent.getData();

        if (data != null) {
            String token = data.getQueryParameter("id");
            EvberiaPay.pay(EvberiaPayActivity.this, token, spm.getString("ACCESS_TOKEN"),
                    EvberiaSdkEnvironment.PROD);
        }
    }
}
