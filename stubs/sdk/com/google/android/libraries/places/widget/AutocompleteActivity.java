/*
 * Stand-in for Google Places (com.google.android.libraries.places), whose served versions lack this
 * API. Only the members the rides module calls. Asks for an address in a text field and returns it as a
 * Place (extra "place") with RESULT_OK; its id carries the address ("place:" + the text).
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.google.android.libraries.places.api.model.Place;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener((v, actionId, event) -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return false;
            Place place = new Place("place:" + text, text, text);
            setResult(RESULT_OK, new Intent().putExtra("place", place));
            finish();
            return true;
        });
        setContentView(input);
    }
}
