package com.torrivex.principalplus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.onboarding.LoginActivity;
import com.torrivex.principalplus.databinding.ActivityConnectBinding;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Lets the user add a connection: follow a community, connect a learner or use a token. When one
 * of those screens reports 1005 (connections changed) this screen returns 1005 too. The logout
 * button shows only when the caller passes ENABLED_LOGOUT true, for a user who has no connection
 * yet and could not leave otherwise.
 */
@AndroidEntryPoint
public class ConnectActivity extends Hilt_ConnectActivity implements View.OnClickListener {
    private static final int CONNECT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityConnectBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_connect);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.connect));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The binding makes this activity the click listener of all four buttons.
        binding.setContext(this);
        binding.setEnabledLogout(getIntent().getBooleanExtra("ENABLED_LOGOUT", false));

        showTip();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.community_button) {
            startActivityForResult(new Intent(this, ConnectCommunityActivity.class), CONNECT);
        } else if (id == R.id.learner_button) {
            startActivityForResult(new Intent(this, ConnectLearnerActivity.class), CONNECT);
        } else if (id == R.id.token_button) {
            startActivityForResult(new Intent(this, ConnectTokenActivity.class), CONNECT);
        } else if (id == R.id.logout_button) {
            SettingsActivity.logout(this);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("ORIGIN", "FROM_LOGOUT");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of the three screens returns 1005 once a connection was added or removed.
        if (requestCode == CONNECT && resultCode == 1005) {
            setResult(1005);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
