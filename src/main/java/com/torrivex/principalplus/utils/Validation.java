/*
 * Provides input checks for email addresses, phone numbers and 13-character ID strings.
 */
package com.torrivex.principalplus.utils;

import android.content.Context;
import android.telephony.PhoneNumberUtils;

public class Validation {

    private boolean globalValidate = false;
    private Context context = null;

    public Validation() {
    }

    public Validation(Context context) {
        this.context = context;
    }

    public boolean checkEmail(String email) {

        // A null or empty email returns false before matching the platform email pattern.
        if (email != null && !email.equals("")) {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
        else
            return false;

    }

    public boolean isEmpty(String string) {
        // The string must not be null, since calling equals on null throws.
        if(string.equals("")) {
            return true;
        }
        return(string.isEmpty());
    }

    public boolean checkNumbers(String number) {

        // Delegates to the platform's global phone number format check.
        return PhoneNumberUtils.isGlobalPhoneNumber(number);

    }

    public boolean startsWith(String string1 , String string2) {
        return (string1.startsWith(string2));
    }

    public boolean checkID(String number) {

        if(number.equals("")) {
            return false;
        }
        else if (number.isEmpty())
            return false;
        else if(number.length() != 13)
            return false;
        else
            return true;
    }
}
