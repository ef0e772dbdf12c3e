package com.torrivex.principalplus.activities;

/**
 * Legacy manual registration screen that no screen starts any more. Only its RegistrationHolder
 * is still in use, as the body of Webservice.register.
 */
public class RegisterActivity extends Hilt_RegisterActivity {

    /**
     * Body of POST v2/register/manual. Nothing fills it in the current app.
     */
    public static class RegistrationHolder {
    }
}
