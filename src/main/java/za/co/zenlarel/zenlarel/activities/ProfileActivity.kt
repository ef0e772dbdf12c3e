/*
 * Lets a user edit the profile stored as JSON in shared preferences and hands the edited profile
 * on to ProfileSetupActivity. onCreate parses the stored user, fills the form and wires an address
 * picker, an image picker and one text watcher that decides when Update is enabled.
 * onActivityResult feeds picked addresses and images back into the form and sets the image state.
 * The update click writes the form into the same user object, turns a picked image into bytes if
 * there is one, and continueToSetup forwards both, sets a refresh result and closes this screen.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson

import java.io.Serializable

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.utils.ByteArrayHelper
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

class ProfileActivity : BaseActivity() {
    /**
     * Set only by an image pick in onActivityResult: a copy of the resized bitmap, read by the
     * update click when imageChanged is true.
     */
    private var selectedProfilePicture: Bitmap? = null
    /**
     * Becomes true after an image pick and is never reset here; it feeds both enable rules and
     * decides whether bytes are built on update.
     */
    private var imageChanged = false
    private lateinit var spm: SharedPreferencesManager
    private lateinit var user: User
    /**
     * Only this code is treated as an address result; onActivityResult handles any other code with
     * RESULT_OK as an image pick.
     */
    var AUTOCOMPLETE_REQUEST_CODE = 1203

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.zp_activity_profile)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val context: Context = this

        spm = SharedPreferencesManager(context)

        val gson = Gson()
        // This one parsed object is edited in place by the update click and later sent on as the
        // USER extra.
        user = gson.fromJson(
            spm.getValueString(SharedPreferencesManager.USER),
            User::class.java
        )

        val editTextFirstName = findViewById<EditText>(R.id.edit_first_name)
        editTextFirstName.setText(user.firstName)

        val editTextLastName = findViewById<EditText>(R.id.edit_last_name)
        editTextLastName.setText(user.lastName)

        val editTextHomeAddress = findViewById<EditText>(R.id.edit_home_address)
        editTextHomeAddress.setText(user.homeAddress)

        // Passphrase and notes are only filled when stored; otherwise the fields keep the layout's
        // content.
        user.passphrase?.let {
            val editTextPassphrase = findViewById<EditText>(R.id.edit_passphrase)
            editTextPassphrase.setText(it)
        }
        user.notes?.let {
            val editTextNotes = findViewById<EditText>(R.id.edit_notes)
            editTextNotes.setText(it)
        }

        val fields: List<Place.Field> = listOf(Place.Field.ADDRESS)
        // Built once with only the address field, in overlay mode and limited to country ZA, then
        // reused on every tap of the address field.
        val intent: Intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).setCountry("ZA").build(context);
        findViewById<EditText>(R.id.edit_home_address).setOnClickListener(
            object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // If launching throws, Places is initialised with the key from resources and
                    // the launch is retried once; a second failure is not caught.
                    try {
                        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
                    }
                    catch (e:Exception) {
                        Places.initialize(this@ProfileActivity, getString(R.string.google_places_api_key))
                        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
                    }
                }
            }
        )

        // Update starts disabled, so when no address is stored the check below always shows the
        // error text and the booking trips container stays hidden.
        findViewById<Button>(R.id.button_update).isEnabled = false

        if (user.homeAddress != null && !user.homeAddress.equals("")) {
            findViewById<LinearLayout>(R.id.container_booking_trips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_error).visibility = View.GONE
        }
        else {
            if (!findViewById<Button>(R.id.button_update).isEnabled) {
                findViewById<TextView>(R.id.text_error).visibility = View.VISIBLE
            }
            else {
                findViewById<TextView>(R.id.text_error).visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.container_booking_trips).visibility = View.GONE
        }

        if (user.image != null) {
            Glide.with(this).load(user.image).apply(GlideLoaderHelper.getRequestOptions(context)).into(
                findViewById<ImageView>(R.id.image_profile)
            )
        }

        // Existing profiles may save any change; a new profile needs name, surname, address and a picture
        val textWatcher = object : TextWatcher {
            // Runs after every edit of the five watched fields and re-reads them all, comparing
            // against the stored user, not against the previous text.
            override fun afterTextChanged(s: Editable?) {
                // Existing profile: any single change enables Update, since && binds tighter than
                // ||. For example, stored first name "Ann" and field "Anne" gives true; clearing
                // the field to "" differs but is blank, so that term is false. Passphrase and
                // notes compare with null read as "", so clearing them counts as a change. The
                // error text is not touched in this branch.
                if (user.firstName != null && !user.firstName!!.equals("")) {
                    findViewById<Button>(R.id.button_update).isEnabled = (
                            user.firstName != findViewById<EditText>(R.id.edit_first_name).text.toString()
                                    && findViewById<EditText>(R.id.edit_first_name).text.toString().isNotBlank() ||
                                    user.lastName != findViewById<EditText>(R.id.edit_last_name).text.toString()
                                    && findViewById<EditText>(R.id.edit_last_name).text.toString().isNotBlank() ||
                                    user.homeAddress != findViewById<EditText>(R.id.edit_home_address).text.toString()
                                    && findViewById<EditText>(R.id.edit_home_address).text.toString().isNotBlank() ||
                                    (user.passphrase ?: "") != findViewById<EditText>(R.id.edit_passphrase).text.toString()
                                    || (user.notes ?: "") != findViewById<EditText>(R.id.edit_notes).text.toString()
                                    || imageChanged)
                }
                else {
                    // New profile: first name, last name and address must each differ from the
                    // stored value and be non-blank, and an image must have been picked. With a
                    // null stored first name, "Ann" counts as differing.
                    findViewById<Button>(R.id.button_update).isEnabled = (
                            user.firstName != findViewById<EditText>(R.id.edit_first_name).text.toString()
                                    && findViewById<EditText>(R.id.edit_first_name).text.toString().isNotBlank() &&
                                    user.lastName != findViewById<EditText>(R.id.edit_last_name).text.toString()
                                    && findViewById<EditText>(R.id.edit_last_name).text.toString().isNotBlank() &&
                                    user.homeAddress != findViewById<EditText>(R.id.edit_home_address).text.toString()
                                    && findViewById<EditText>(R.id.edit_home_address).text.toString().isNotBlank() &&
                                    imageChanged)

                    if (!findViewById<Button>(R.id.button_update).isEnabled) {
                        findViewById<TextView>(R.id.text_error).visibility = View.VISIBLE
                    }
                    else {
                        findViewById<TextView>(R.id.text_error).visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Nothing
            }

        }
        // One watcher serves all five fields, so an edit in any field re-evaluates the whole rule.
        findViewById<EditText>(R.id.edit_first_name).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.edit_last_name).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.edit_home_address).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.edit_passphrase).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.edit_notes).addTextChangedListener(textWatcher)

        val listener: View.OnClickListener = object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Crops and caps the result at 1080 by 1080; the result arrives in
                // onActivityResult under the picker's own request code.
                ImagePicker.with(this@ProfileActivity)
                    .crop()
                    .maxResultSize(1080, 1080)
                    .start()
            }
        }
        findViewById<FloatingActionButton>(R.id.button_pick_image).setOnClickListener(listener)
        findViewById<ImageView>(R.id.image_profile).setOnClickListener(listener)

        findViewById<Button>(R.id.button_update).setOnClickListener(object: View.OnClickListener {

            override fun onClick(v: View?) {
                // Paired with onLoadingStop at the start of continueToSetup, which runs either at
                // once or after the byte conversion finishes.
                onLoadingStart()

                user.firstName = findViewById<EditText>(R.id.edit_first_name).text.toString()
                user.lastName = findViewById<EditText>(R.id.edit_last_name).text.toString()
                user.homeAddress = findViewById<EditText>(R.id.edit_home_address).text.toString()
                // Blank passphrase or notes are stored as null, which the watcher's ?: ""
                // comparison treats as empty.
                user.passphrase =
                    if (!findViewById<EditText>(R.id.edit_passphrase).text.toString().isBlank())
                        findViewById<EditText>(R.id.edit_passphrase).text.toString()
                    else
                        null
                user.notes =
                    if (!findViewById<EditText>(R.id.edit_notes).text.toString().isBlank())
                        findViewById<EditText>(R.id.edit_notes).text.toString()
                    else
                        null

                // The bitmap goes to bytes in a ByteArrayHelper task whose callback continues;
                // without a new image the next screen gets null bytes.
                if (imageChanged) {
                    ByteArrayHelper.BitmapToByteArray(selectedProfilePicture) {
                        continueToSetup(it)
                    }.execute()
                }
                else {
                    continueToSetup(null)
                }
            }
        })
    }

    fun continueToSetup(byteArray: ByteArray?) {
        onLoadingStop()

        val intent = Intent(this, ProfileSetupActivity::class.java)

        // Incoming extras are copied first, so the USER and BITMAP entries added after them
        // replace any same-named keys.
        if (getIntent() != null && getIntent().extras != null) {
            intent.putExtras(getIntent().extras!!)
        }

        intent.putExtra("USER", user as Serializable)
        intent.putExtra("BITMAP", byteArray)
        startActivity(intent)
        // The caller gets RESULT_REFRESH, and finish removes this screen so going back skips it.
        setResult(Globals.RESULT_REFRESH)
        finish()
    }

    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Setting the text fires the watcher, so Update's state follows the picked
                // address.
                val place = Autocomplete.getPlaceFromIntent(data!!)
                findViewById<EditText>(R.id.edit_home_address).setText(place.address)
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                val status = Autocomplete.getStatusFromIntent(data!!)
                Toast.makeText(this, status.statusMessage, Toast.LENGTH_LONG).show()
            }
        }
        else {
            // Results with other request codes and non-OK codes are ignored.
            if (resultCode == Activity.RESULT_OK) {
                val fileUri = data!!.data

                // Memory and disk caching are skipped, so each pick is loaded fresh from its uri
                // into the circular preview.
                val options = RequestOptions()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)

                findViewById<ImageView>(R.id.image_profile).run { Glide.with(this@ProfileActivity).load(fileUri).apply(options).into(this) }
                imageChanged = true

                // The full image is decoded from the uri, passed to getResizedBitmap with 500,
                // then copied as an immutable ARGB_8888 bitmap; if the helper returns null, the
                // stored picture stays null.
                val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, fileUri)

                selectedProfilePicture = ByteArrayHelper.getResizedBitmap(bitmap, 500)?.copy(Bitmap.Config.ARGB_8888, false)
                // Set directly because the watcher only runs on text edits; the next edit
                // re-applies the rules, including the new-profile ones.
                findViewById<Button>(R.id.button_update).isEnabled = true
            }
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow closes the screen without saving and without setting a result.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
