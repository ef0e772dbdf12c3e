/*
 * A screen where the user enters a six-digit one-time code for the phone number stored in
 * SharedPreferencesManager. A countdown hides the resend-by-SMS and resend-by-call options until
 * it ends. Continue runs a chain of callbacks: getTokenWithOTP, then register, then getProfile.
 * Each step starts the next only on success. The chain ends by opening ProfileSetupActivity with
 * the loaded User. Every network listener sends its loading state to onLoading, and a failure in
 * register or getProfile blanks the stored access and refresh tokens.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.zp_activity_otp.*
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import za.co.zenlarel.zenlarel.viewmodels.LoginViewModel

class OTPActivity : BaseActivity() {
	private lateinit var spm: SharedPreferencesManager
	private lateinit var model: LoginViewModel

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.zp_activity_otp)
		this.spm = SharedPreferencesManager(this@OTPActivity)
		model = ViewModelProvider(this).get(LoginViewModel::class.java)

		// Starts the countdown at once, so the resend options stay hidden for about the first
		// eleven seconds after the screen opens.
		startWaitCounter()

		// Six boxes, matching the length of 6 that both enable checks below test against.
		pin_view.itemCount = 6
		pin_view.itemWidth = resources.getDimensionPixelSize(R.dimen.zp_pin_view_width)
		pin_view.itemHeight = resources.getDimensionPixelSize(R.dimen.zp_pin_view_width)
		pin_view.lineWidth = 0
		pin_view.setLineColor(0)

		// Continue is enabled only with a full six-character code and the terms box ticked. Each
		// listener reads the other control's current state, so the order in which the user does
		// the two does not matter.
		button_continue.isEnabled = false
		pin_view.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				if (s != null) {
					button_continue.isEnabled = s.length == 6 && checkbox_tcs.isChecked
				}
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			}
		})

		checkbox_tcs.setOnCheckedChangeListener { _, isChecked ->
			button_continue.isEnabled = isChecked && pin_view.text.toString().length == 6
		}

		button_resend_otp.setOnClickListener {
			// Sends the code again by SMS to the stored phone number. On success the countdown
			// restarts, which hides the resend options again.
			model.resendOTPViaSMS(this@OTPActivity, spm.getValueString(SharedPreferencesManager.PHONE_NUMBER), object : NetworkResponseListener<String> {
				override fun isLoading(isLoading: Boolean) {
					this@OTPActivity.onLoading(isLoading)
				}

				override fun success(code: Int, data: String) {
					startWaitCounter()
				}

				override fun failure(code: Int, errorMessage: String) {
					Toast.makeText(this@OTPActivity, errorMessage, Toast.LENGTH_LONG).show()
				}

				override fun notReached() {
					Toast.makeText(this@OTPActivity, "BLAAA", Toast.LENGTH_LONG).show()
				}
			})
		}

		button_call_otp.setOnClickListener {
			// Same as the SMS resend, but asks for the code by phone call.
			model.resendOTPViaCall(this@OTPActivity, spm.getValueString(SharedPreferencesManager.PHONE_NUMBER), object : NetworkResponseListener<String> {
				override fun isLoading(isLoading: Boolean) {
					this@OTPActivity.onLoading(isLoading)
				}

				override fun success(code: Int, data: String) {
					startWaitCounter()
				}

				override fun failure(code: Int, errorMessage: String) {
					Toast.makeText(this@OTPActivity, errorMessage, Toast.LENGTH_LONG).show()
				}

				override fun notReached() {
					Toast.makeText(this@OTPActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
				}
			})
		}

		button_tcs.setOnClickListener {
			val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rideshare.example/terms"))
			// startActivity throws when no installed app can handle the view intent, and that case
			// is reported with a toast instead of crashing.
			try {
				this.startActivity(browserIntent)
			} catch (exception: Exception) {
				Toast.makeText(this@OTPActivity, getString(R.string.zp_no_browser_found), Toast.LENGTH_LONG).show()
			}
		}

		button_continue.setOnClickListener {
			submitOTP()
		}
	}

	/**
	 * Sends the stored phone number with the entered code. Only success moves on to
	 * continueRegistration, while failure shows the server's message in a dialog.
	 */
	private fun submitOTP() {
		model.getTokenWithOTP(this@OTPActivity, spm.getValueString(SharedPreferencesManager.PHONE_NUMBER), pin_view.text.toString(), object : NetworkResponseListener<String> {
			override fun isLoading(isLoading: Boolean) {
				this@OTPActivity.onLoading(isLoading)
			}

			override fun success(code: Int, data: String) {
				continueRegistration()
			}

			override fun failure(code: Int, errorMessage: String) {
				AlertDialog.Builder(this@OTPActivity, R.style.ZPAlertDialog)
						.setMessage(errorMessage)
						.setPositiveButton(getString(R.string.zp_ok), null)
						.show()
			}

			override fun notReached() {
				Toast.makeText(this@OTPActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
			}
		})
	}

	/**
	 * Swaps the resend options for the timer text until it finishes. toSeconds truncates, so for
	 * example 10,999 ms remaining displays as 10.
	 */
	fun startWaitCounter() {
		container_otp.visibility = View.GONE
		container_timer.visibility = View.VISIBLE
		object : CountDownTimer(11000, 1000) {
			override fun onTick(millisUntilFinished: Long) {
				val timer = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
				text_timer.text = timer.toString()
			}

			override fun onFinish() {
				container_otp.visibility = View.VISIBLE
				container_timer.visibility = View.GONE
			}
		}.start()
	}

	/**
	 * The Boolean returned by register chooses the analytics event: true logs zp_sign_up and false
	 * logs zp_login. Both cases then go on to load the profile.
	 */
	private fun continueRegistration() {
		model.register(this@OTPActivity, object : NetworkResponseListener<Boolean> {
			override fun success(code: Int, data: Boolean) {
				if (data) {
					val params = Bundle()
					params.putString("method", "sso_otp")
					Firebase.analytics.logEvent("zp_sign_up", params)
				} else {
					val params = Bundle()
					params.putString("method", "sso-otp")
					Firebase.analytics.logEvent("zp_login", params)
				}
				this@OTPActivity.continueGetProfile()
			}

			override fun isLoading(isLoading: Boolean) {
				this@OTPActivity.onLoading(isLoading)
			}

			override fun failure(code: Int, errorMessage: String) {
				// Blanks both tokens, so a failed registration leaves no stored session behind.
				spm.save(SharedPreferencesManager.ACCESS_TOKEN, "")
				spm.save(SharedPreferencesManager.REFRESH_TOKEN, "")
				AlertDialog.Builder(this@OTPActivity, R.style.ZPAlertDialog)
						.setMessage(errorMessage)
						.setPositiveButton(getString(R.string.zp_ok), null)
						.show()
			}

			override fun notReached() {
				spm.save(SharedPreferencesManager.ACCESS_TOKEN, "")
				spm.save(SharedPreferencesManager.REFRESH_TOKEN, "")
				Toast.makeText(this@OTPActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
			}
		})
	}

	private fun continueGetProfile() {
		// Final step of the chain. The loaded User goes to ProfileSetupActivity as the USER extra,
		// and the user's id is logged to analytics.
		model.getProfile(this@OTPActivity, object : NetworkResponseListener<User> {
			override fun isLoading(isLoading: Boolean) {
				this@OTPActivity.onLoading(isLoading)
			}

			override fun success(code: Int, data: User) {
				val profileActivity = Intent(this@OTPActivity, ProfileSetupActivity::class.java)
				val params = Bundle()
				params.putString("id", data.id.toString())
				Firebase.analytics.logEvent("zp_user_id", params)

				profileActivity.putExtra("USER", data)
				this@OTPActivity.startActivity(profileActivity)
				// Reports RESULT_OK to whichever activity started this one before closing it, so
				// it can tell that sign-in finished.
				setResult(Activity.RESULT_OK)
				finish()
			}

			override fun failure(code: Int, errorMessage: String) {
				// Same token blanking as after a failed registration, so a missing profile also
				// leaves no session.
				spm.save(SharedPreferencesManager.ACCESS_TOKEN, "")
				spm.save(SharedPreferencesManager.REFRESH_TOKEN, "")
				Toast.makeText(this@OTPActivity, errorMessage, Toast.LENGTH_LONG).show()
			}

			override fun notReached() {
				spm.save(SharedPreferencesManager.ACCESS_TOKEN, "")
				spm.save(SharedPreferencesManager.REFRESH_TOKEN, "")
				Toast.makeText(this@OTPActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
			}
		})
	}
}
