/*
 * Completes a user's profile without showing the form when name, address and an image are already
 * known. Otherwise it hands off to ProfileActivity. Two asynchronous steps run side by side:
 * getting the image bytes, which are either passed in or downloaded, and resolving the address
 * through a Places autocomplete lookup. Each step sets its own flag and calls updateMe, which
 * sends the profile update only once both flags are set, so the order in which they finish does
 * not matter. Any missing piece falls back to showProfilePage. On a successful update, setup is
 * marked complete, the optional next screen starts, and the setup listener decides when this
 * activity finishes.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.sdk.ZenlarelSingleton
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.ByteArrayHelper
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import za.co.zenlarel.zenlarel.viewmodels.UserViewModel

class ProfileSetupActivity : AppCompatActivity() {

    private lateinit var user: User
    private lateinit var model: UserViewModel
    /**
     * Set by setByteArray once non-empty image bytes are available. Together with isPlaceIdSet it
     * gates updateMe.
     */
    private var isImageDownloaded = false
    /**
     * Set by setGooglePlaceId once the address has resolved to a place id.
     */
    private var isPlaceIdSet = false
    private var byteArray: ByteArray? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_profile_setup)

        model = ViewModelProvider(this).get(UserViewModel::class.java)
        // The USER extra is required, and the cast throws if it is absent.
        user = intent.getSerializableExtra("USER") as User
        // Every text field must be non-null and non-empty, plus either an image URL or a BITMAP
        // extra. Example: firstName "A", lastName "B", homeAddress "1 Main Rd", image null and no
        // BITMAP goes to the profile form.
        if (user.firstName != null && user.firstName != "" &&
            user.lastName != null && user.lastName != "" &&
            user.homeAddress != null && "" != user.homeAddress &&
            (user.image != null || intent.getSerializableExtra("BITMAP") != null)
        ) {
            autoSetupProfile()
        } else {
            showProfilePage()
        }
    }

    private fun autoSetupProfile() {
        // With no bytes passed in, the image is fetched from user.image and delivered to
        // setByteArray.
        if (intent.getByteArrayExtra("BITMAP") == null) {
            ByteArrayHelper.UrlToByteArray(
                user.image, ::setByteArray
            ).execute()
        } else {
            setByteArray(intent.getByteArrayExtra("BITMAP"))
        }

        val placesClient = Places.createClient(this)

        val token = AutocompleteSessionToken.newInstance()

        // Only address-type predictions for the stored home address are requested, and the session
        // token groups this lookup.
        val request = FindAutocompletePredictionsRequest.builder()
            .setTypeFilter(TypeFilter.ADDRESS)
            .setSessionToken(token)
            .setQuery(user.homeAddress)
            .build()

        placesClient.findAutocompletePredictions(request)
            .addOnSuccessListener {
                // Only the first prediction is used. An empty result list sends the user to the
                // form.
                val prediction = it.autocompletePredictions.firstOrNull()
                if (prediction == null) {
                    showProfilePage()
                    return@addOnSuccessListener
                }
                // The typed address is replaced with the prediction's full text before the update
                // is sent.
                user.homeAddress = prediction.getFullText(null).toString()
                setGooglePlaceId(prediction.placeId)
            }.addOnFailureListener {
                // Only ApiException failures fall back to the form. Other failures leave this
                // screen open.
                if (it is ApiException) {
                    showProfilePage()
                }
            }
    }

    private fun showProfilePage() {
        // Several paths can call this. The isFinishing check stops a second ProfileActivity launch
        // after the first call has already finished the activity.
        if (isFinishing) return
        val intent = Intent(this, ProfileActivity::class.java)
        // All original extras, including USER, BITMAP and NEXT_INTENT, are forwarded so the form
        // starts with the same data.
        intent.putExtras(getIntent().extras)
        startActivity(intent)
        finish()
    }

    private fun setByteArray(byte: ByteArray?) {
        // Null or zero-length bytes count as a failed image and send the user to the form.
        if (byte == null || byte.isEmpty()) {
            showProfilePage()
        } else {
            byteArray = byte
            isImageDownloaded = true
            updateMe()
        }
    }

    private fun setGooglePlaceId(googlePlaceId: String?) {
        if (googlePlaceId == null) {
            showProfilePage()
        } else {
            user.homeGooglePlaceId = googlePlaceId
            isPlaceIdSet = true
            updateMe()
        }
    }

    private fun updateMe() {
        // Example: the image arrives first, giving true and false, so nothing is sent. When the
        // place id arrives, both are true and the update is sent with the bytes.
        if (isImageDownloaded && isPlaceIdSet) {
            model.updateProfile(this, user, byteArray, object : NetworkResponseListener<User> {
                override fun isLoading(isLoading: Boolean) {

                }

                override fun success(code: Int, data: User) {
                    // Stores that profile setup is complete before any follow-up screen starts.
                    SharedPreferencesManager(this@ProfileSetupActivity).save(
                        SharedPreferencesManager.USER_INFO_COMPLETED,
                        true
                    )

                    // An optional NEXT_INTENT extra is started on success, ahead of the setup
                    // listener callback.
                    if (intent != null && intent.hasExtra("NEXT_INTENT")) {
                        (intent.extras!!.get("NEXT_INTENT") as Intent)?.let {
                            startActivity(it)
                        }
                    }

                    // With a listener, onSetup receives the phone number and id, and the
                    // double-bang operators throw if either is null. On success the activity
                    // finishes after 1000 ms, otherwise a dialog finishes it on OK. Without a
                    // listener it finishes at once.
                    ZenlarelSingleton.onSetupListener?.let {
                        it.onSetup(user.phoneNumber!!, user.id!!, { isSuccess ->
                            if (isSuccess) {
                                Handler().postDelayed({ finish() }, 1000)
                            } else {
                                AlertDialog.Builder(this@ProfileSetupActivity, R.style.ZPAlertDialog)
                                    .setTitle(getString(R.string.zp_unsuccessful_setup))
                                    .setMessage(getString(R.string.zp_unsuccessful_setup_message))
                                    .setPositiveButton(getString(R.string.zp_ok)) { _, _ ->
                                        finish()
                                    }
                                    .show()
                            }
                        })
                    } ?: run {
                        finish()
                    }

                }

                override fun failure(code: Int, errorMessage: String?) {
                    // On failure the activity stays open. The dialog's OK button only dismisses
                    // it.
                    AlertDialog.Builder(this@ProfileSetupActivity, R.style.ZPAlertDialog)
                        .setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.zp_ok), null)
                        .show()
                }

                override fun notReached() {
                    Toast.makeText(this@ProfileSetupActivity, "Server Error", Toast.LENGTH_LONG)
                        .show()
                }
            })
        }
    }
}
