package com.torrivex.principalplus.utils;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows or hides the text of a password field from its eye button.
 */
public class PasswordToggleHelper {

    /**
     * Switches the field between hidden and shown text and keeps the cursor where it was. The
     * button is dimmed while the password is shown.
     */
    public static void toggle(ImageView button, EditText editText) {
        int selection = editText.getSelectionEnd();
        boolean hidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;

        editText.setTransformationMethod(hidden ? null : PasswordTransformationMethod.getInstance());
        button.setAlpha(hidden ? 0.5f : 1f);

        if (selection >= 0 && selection <= editText.length()) {
            editText.setSelection(selection);
        }
    }
}
