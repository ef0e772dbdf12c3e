/*
 * Shows terms and conditions text fetched through LoginViewModel, under a centred blue heading
 * with the school-name line hidden. The fetch runs in onCreate unless the saved instance state
 * carries firstCall as true. The loader follows the request's progress, and the body shows either
 * the returned text or the joined error messages. Back and the home button both finish the
 * activity.
 */
package com.torrivex.principalplus.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.viewmodels.LoginViewModel;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class TermsAndConditionsActivity extends BackgroundActivity {
    /**
     * Guards a single fetch per activity instance. It is restored from saved state under the key
     * firstCall, so a recreation that carries true skips the fetch and does not fill the body.
     */
    private boolean firstCall = false;
    private TextView bodyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        if(getSupportActionBar() != null)
            getSupportActionBar().setTitle(getResources().getString(R.string.terms_conditions));

        TextView schoolNameText = findViewById(R.id.school_name_text);
        bodyText = findViewById(R.id.body_text);
        loader = findViewById(R.id.loader);

        TextView titleText = findViewById(R.id.title_text);
        titleText.setText(getString(R.string.ts_cs_heading));
        titleText.setTextColor(ContextCompat.getColor(this, R.color.blue));
        titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        schoolNameText.setVisibility(View.GONE);

        if(savedInstanceState != null)
        {
            firstCall = savedInstanceState.getBoolean("firstCall");
        }

        final LoginViewModel model = ViewModelProviders.of(this).get(LoginViewModel.class);

        if(!firstCall)
        {
            firstCall = true;

            // The loader is shown before the call, ahead of any progress callback.
            onLoadingStart();
            model.getTCs(new NetworkResponse<String>() {
                @Override
                public void progress(boolean inProgress) {
                    if(inProgress)
                    {
                        onLoadingStart();
                    }
                    else
                    {
                        onLoadingStop();
                    }
                }

                @Override
                public void success(String s) {
                    // The body holds whatever text the fetch returns. If it fails, the body shows
                    // the reported errors.
                    bodyText.setText(s);
                }

                @Override
                public void failure(String... errors) {
                    // Errors are joined one per line; a null or empty array falls back to the
                    // service_failed string.
                    bodyText.setText(errors != null && errors.length > 0 ? TextUtils.join("\n", errors) : getString(R.string.service_failed));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
        {
            finish();
        }
        // Returns true for every item, so any menu selection counts as handled, though only home
        // finishes the activity.
        return true;
    }
}
