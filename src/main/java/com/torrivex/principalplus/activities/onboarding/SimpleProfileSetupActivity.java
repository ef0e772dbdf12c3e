/*
 * Lets a user enter a first name, surname and email and pick a language from a spinner, then
 * submits them through ProfileViewModel as a SimpleProfileUpdateRequest. The next button state is
 * recomputed whenever a text field changes or a spinner item is selected. It requires all three
 * fields to be non-empty and a language to be chosen. A successful update finishes with RESULT_OK
 * and the not-now button finishes with RESULT_CANCELED without sending anything. Failures keep the
 * screen open with a dialog or a toast.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.lifecycle.ViewModelProvider;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.LanguageSpinnerAdapter;
import com.torrivex.principalplus.requestObjects.SimpleProfileUpdateRequest;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.viewmodels.ProfileViewModel;

import org.json.JSONObject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Extends the Hilt-generated base class; loader, onLoadingStart, onLoadingStop and setLanguage
 * come through that inheritance.
 */
@AndroidEntryPoint
public class SimpleProfileSetupActivity extends Hilt_SimpleProfileSetupActivity
{
    // Main fields...
    private ProfileViewModel model;
    /**
     * Null until the spinner reports a selection. It is shared by the watcher, the spinner
     * listener and the submit handler, and is sent as the request's fourth argument.
     */
    private String selectedLanguage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Let's boot and setup view...
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_profile_setup);

        model = new ViewModelProvider(this).get(ProfileViewModel.class);

        // Let's setup view
        Button nextButton = findViewById(R.id.next_button);
        EditText nameEdit = findViewById(R.id.name_edit);
        EditText surnameEdit = findViewById(R.id.surname_edit);
        EditText emailEdit = findViewById(R.id.email_edit);
        AppCompatSpinner languageSpinner = findViewById(R.id.language_spinner);
        loader = findViewById(R.id.loader);

        // The adapter is built from the language string array, and the item string at the chosen
        // position is what gets stored in selectedLanguage.
        LanguageSpinnerAdapter adapter = new LanguageSpinnerAdapter(this, R.layout.list_item_spinner, getResources().getStringArray(R.array.language));
        languageSpinner.setAdapter(adapter);

        // Validate fields on change
        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Example: with name, surname and email filled but no spinner selection yet,
                // selectedLanguage is still null, so the button is set disabled.
                nextButton.setEnabled(
                !nameEdit.getText().toString().isEmpty() &&
                !surnameEdit.getText().toString().isEmpty() &&
                !emailEdit.getText().toString().isEmpty() &&
                !(selectedLanguage == null)
                );
            }
            @Override
            public void afterTextChanged(Editable s) {}
        };
        nameEdit.addTextChangedListener(textWatcher);
        surnameEdit.addTextChangedListener(textWatcher);
        emailEdit.addTextChangedListener(textWatcher);

        // Validate language on change
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Stores the chosen item before recomputing, so the check below sees the new
                // value.
                selectedLanguage = adapter.getItem(i);
                nextButton.setEnabled(
                !nameEdit.getText().toString().isEmpty() &&
                !surnameEdit.getText().toString().isEmpty() &&
                !emailEdit.getText().toString().isEmpty() &&
                !(selectedLanguage == null)
                );
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Submit the profile
        nextButton.setOnClickListener(view ->
        {
            // Values are read at click time, not cached from the watchers, and the email format is
            // not checked here.
            SimpleProfileUpdateRequest request = new SimpleProfileUpdateRequest(
                    nameEdit.getText().toString(),
                    surnameEdit.getText().toString(),
                    emailEdit.getText().toString(),
                    this.selectedLanguage
            );

            model.simpleProfileUpdate(request, new NetworkResponse<JSONObject>()
            {
                @Override
                public void progress(boolean loading)
                {
                    // Routes the update's loading state to the inherited helpers while the request
                    // runs.
                    if (loading)
                    {
                        onLoadingStart();
                    }
                    else
                    {
                        onLoadingStop();
                    }
                }

                @Override
                public void success(JSONObject response)
                {
                    // The JSON response is not read; success alone sets RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void failure(String... error)
                {
                    // Shows only the first message, in a dialog closed by OK. A null or empty
                    // array gives the generic toast instead.
                    if (error != null && error.length > 0)
                    {
                        new AlertDialog.Builder(SimpleProfileSetupActivity.this, R.style.AppCompatAlertDialogStyle)
                                .setMessage(error[0])
                                .setCancelable(false)
                                .setPositiveButton(SimpleProfileSetupActivity.this.getString(R.string.ok), null).show();

                        return;
                    }

                    Toast.makeText(SimpleProfileSetupActivity.this, SimpleProfileSetupActivity.this.getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                }
            });
        });

        // Not now button.
        View notNowButton = findViewById(R.id.not_now_button);
        // Leaves without sending any update and signals the skip with RESULT_CANCELED.
        notNowButton.setOnClickListener(view ->
        {
            // Skip profile setup
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Same fixed 'en' call as the password screen, made before the base context is attached.
        setLanguage("en");

        // Continue
        super.attachBaseContext(newBase);
    }
}
