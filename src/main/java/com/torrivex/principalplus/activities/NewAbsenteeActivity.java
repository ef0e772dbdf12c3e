package com.torrivex.principalplus.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.ReasonSpinnerAdapter;
import com.torrivex.principalplus.models.AbsenteeReason;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.viewmodels.AbsenteeViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Reports an absence of the learner passed as CHILD: a reason of the learner's community, the
 * first and last day, and an optional note.
 */
@AndroidEntryPoint
public class NewAbsenteeActivity extends Hilt_NewAbsenteeActivity {
    private AbsenteeViewModel model;
    private ReasonSpinnerAdapter adapter;
    private Spinner reasonSpinner;
    private TextView startDateText;
    private TextView endDateText;
    private EditText noteEdit;
    private Child child;
    private Date startDate;
    private Date endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_absentee);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.new_absentee));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        loader = findViewById(R.id.loader);
        reasonSpinner = findViewById(R.id.reason_spinner);
        startDateText = findViewById(R.id.start_date_text);
        endDateText = findViewById(R.id.end_date_text);
        noteEdit = findViewById(R.id.note_edit);

        model = ViewModelProviders.of(this).get(AbsenteeViewModel.class);

        adapter = new ReasonSpinnerAdapter(this, R.layout.list_item_spinner, new AbsenteeReason[0]);
        reasonSpinner.setAdapter(adapter);

        startDateText.setOnClickListener(v -> pickDate(true));
        endDateText.setOnClickListener(v -> pickDate(false));
        findViewById(R.id.submit_button).setOnClickListener(v -> submit());

        model.getFilterItem().observe(this, new Observer<Child>() {
            @Override
            public void onChanged(Child child) {
                NewAbsenteeActivity.this.child = child;
                if (child != null) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setSubtitle(child.getDisplayName());
                    }
                    // Only the reasons of the learner's own community are offered.
                    model.refreshAbsenteeReasons(child.getCommunityId());
                }
            }
        });

        model.getAbsenteeReasons().observe(this, new Observer<List<AbsenteeReason>>() {
            @Override
            public void onChanged(List<AbsenteeReason> reasons) {
                if (reasons != null) {
                    adapter.updateContent(reasons);
                }
            }
        });

        model.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading != null && isLoading) onLoadingStart();
                else onLoadingStop();
            }
        });

        if (model.getFilterItem().getValue() == null) {
            model.setFilterItem((Child) getIntent().getSerializableExtra("CHILD"));
        }
    }

    private void pickDate(boolean start) {
        Calendar calendar = Calendar.getInstance();
        Date current = start ? startDate : endDate;
        if (current == null && !start) current = startDate;
        if (current != null) calendar.setTime(current);

        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, dayOfMonth);
            String shown = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault()).format(picked.getTime());
            if (start) {
                startDate = picked.getTime();
                startDateText.setText(shown);
            } else {
                endDate = picked.getTime();
                endDateText.setText(shown);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        int position = reasonSpinner.getSelectedItemPosition();
        if (child == null || position <= 0 || startDate == null || endDate == null) {
            Toast.makeText(this, getString(R.string.empty_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        if (endDate.before(startDate)) {
            Toast.makeText(this, getString(R.string.invalid_dates), Toast.LENGTH_SHORT).show();
            return;
        }

        AbsenteeReason reason = adapter.getItem(position);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String note = noteEdit.getText().toString().trim();
        AbsenteeHolder holder = new AbsenteeHolder(reason.getId(), format.format(startDate), format.format(endDate),
                note.isEmpty() ? null : note);

        model.postAbsentee(holder, child.getChildId(), new NetworkResponse<Void>() {
            @Override
            public void progress(boolean isLoading) {
                if (isLoading) onLoadingStart();
                else onLoadingStop();
            }

            @Override
            public void success(Void data) {
                Bundle bundle = new Bundle();
                bundle.putLong("child_id", child.getChildId());
                bundle.putLong("reason_id", reason.getId());
                FirebaseAnalytics.getInstance(NewAbsenteeActivity.this).logEvent("report_absentee", bundle);

                Toast.makeText(NewAbsenteeActivity.this, getString(R.string.absentee_submitted), Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void failure(String... errors) {
                Toast.makeText(NewAbsenteeActivity.this, getString(R.string.absentee_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Body of POST v1/children/{id}/absenteereports. Dates are yyyy-MM-dd; a null note is left
     * out.
     */
    public static class AbsenteeHolder {
        @SerializedName("reason_id")
        private long reasonId;
        @SerializedName("start_date")
        private String startDate;
        @SerializedName("end_date")
        private String endDate;
        @SerializedName("note")
        private String note;

        public AbsenteeHolder(long reasonId, String startDate, String endDate, String note) {
            this.reasonId = reasonId;
            this.startDate = startDate;
            this.endDate = endDate;
            this.note = note;
        }
    }
}
