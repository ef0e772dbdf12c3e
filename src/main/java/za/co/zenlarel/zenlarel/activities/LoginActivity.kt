/*
 * Collects a phone number, asks the view model to send a one-time code by SMS, and on success
 * opens the code screen for a result. The number saved after a successful send pre-fills the field
 * next time. A hidden image counts rapid taps to switch the app into a persisted test mode. finish
 * turns that mode back off when no access token has been saved. An OK result from the code screen
 * is passed up to this screen's caller.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.hbb20.CountryCodePicker
import com.oppwa.mobile.connect.provider.Connect
import com.oppwa.mobile.connect.provider.OppPaymentProvider

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import za.co.zenlarel.zenlarel.viewmodels.LoginViewModel

class LoginActivity : BaseActivity() {

    /**
     * Request code that onActivityResult uses to recognise the code screen's result.
     */
    val OTP_ACTIVITY_REQUEST_CODE = 9001
    /**
     * Taps counted toward test mode, reset to zero 2.5 seconds after the last tap.
     */
    var stagingPressCount = 0
    val stagingHandler = Handler()
    var stagingRunnable: Runnable? = null
    var stagingToast: Toast? = null
    private lateinit var spm: SharedPreferencesManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.zp_activity_login)

        spm = SharedPreferencesManager(this)

        val viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        val editTextUsername = findViewById<EditText>(R.id.edit_username)

        editTextUsername.setText(spm.getValueString(SharedPreferencesManager.PHONE_NUMBER))

        findViewById<ImageView>(R.id.button_staging).setOnClickListener {
            // Taps do nothing once test mode is already saved.
            if (!spm.getValueBoolean(SharedPreferencesManager.IS_STAGING, false)) {
                stagingPressCount++
                stagingHandler.removeCallbacks(stagingRunnable)
                // Each tap cancels the pending reset and posts a new one. The taps must come less
                // than 2500 ms apart to keep counting.
                stagingRunnable = Runnable { stagingPressCount = 0 }
                stagingHandler.postDelayed(stagingRunnable, 2500)

                // Taps 5 and 6 warn that 2 and 1 taps are left. The previous toast is cancelled so
                // the messages don't queue.
                if (stagingPressCount >= 5 && stagingPressCount < 7) {
                    stagingToast?.cancel()
                    stagingToast = Toast.makeText(
                        this,
                        "You are " + (7 - stagingPressCount)
                                + " taps away from entering TEST mode",
                        Toast.LENGTH_SHORT
                    )
                    stagingToast?.show()
                }

                // Exactly the seventh tap saves the flag and creates a payment provider in TEST
                // mode. Later taps are then ignored by the flag check above.
                if (stagingPressCount == 7) {
                    stagingToast?.cancel()
                    SharedPreferencesManager(this).save(
                        SharedPreferencesManager.IS_STAGING,
                        true
                    )
                    OppPaymentProvider(this, Connect.ProviderMode.TEST)
                    Toast.makeText(this, "You are now in TEST mode", Toast.LENGTH_SHORT).show()
                }
            }
        }

        findViewById<Button>(R.id.button_login).setOnClickListener {
            // Linking the field to the picker lets fullNumberWithPlus combine the selected country
            // code with the typed number.
            findViewById<CountryCodePicker>(R.id.country_code_picker)
                .registerCarrierNumberEditText(findViewById(R.id.edit_username))

            viewModel.sendOTPViaSMS(
                this,
                findViewById<CountryCodePicker>(R.id.country_code_picker).fullNumberWithPlus,
                object : NetworkResponseListener<String> {
                    override fun isLoading(isLoading: Boolean) {
                        onLoading(isLoading)
                    }

                    override fun success(code: Int, data: String) {
                        spm.save(
                            SharedPreferencesManager.PHONE_NUMBER,
                            findViewById<CountryCodePicker>(R.id.country_code_picker).fullNumberWithPlus
                        )

                        val intent = Intent(this@LoginActivity, OTPActivity::class.java)
                        // The code screen's outcome comes back through onActivityResult.
                        startActivityForResult(intent, OTP_ACTIVITY_REQUEST_CODE)
                    }

                    override fun failure(code: Int, errorMessage: String?) {
                        AlertDialog.Builder(this@LoginActivity, R.style.ZPAlertDialog)
                            .setMessage(errorMessage)
                            .setPositiveButton(getString(R.string.zp_ok), null).show()
                    }

                    override fun notReached() {
                        Toast.makeText(
                            this@LoginActivity,
                            getString(R.string.zp_server_error),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK from the code screen closes login. A cancel leaves this screen open for
        // another try.
        if (requestCode == OTP_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Runs on each finish. When the saved access token is empty, the test-mode flag is
        // cleared, so test mode is not kept unless a token was saved.
        if (spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN) == "") {
            spm.save(SharedPreferencesManager.IS_STAGING, false)
        }
    }
}
