/*
 * Collects a new record's first name, last name, passphrase, notes and an optional picture on a
 * one-page carousel, then asks the view model to create it. Each edit to the four text fields, and
 * each picked picture, runs checkAndEnableSave against the carousel's current item, which enables
 * update once anything differs. Pressing update shows loading, converts the chosen picture to
 * bytes through ByteArrayHelper when imageChanged is set, and then hands fields and bytes to
 * continueToCreateZenlarel. On success the screen closes; on failure a dialog or toast appears.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.github.dhaval2404.imagepicker.ImagePicker
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.pagerAdapters.ZenlarelAdapter
import za.co.zenlarel.zenlarel.models.Zenlarel
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.ByteArrayHelper
import za.co.zenlarel.zenlarel.utils.CarouselViewPagerHelper
import za.co.zenlarel.zenlarel.viewmodels.ZenlarelViewModel

class AddZenlarelActivity: BaseActivity() {

    /**
     * Set by a successful picker result and cleared by the adapter's second click listener; it
     * decides whether update sends picture bytes or null.
     */
    private var imageChanged = false
    /**
     * Holds the single blank entry built in onCreate, so 0 is the only index that lookups by the
     * carousel's current item can use.
     */
    private lateinit var zipalongs: List<Zenlarel>
    private lateinit var adapter: ZenlarelAdapter
    private lateinit var textWatcher: TextWatcher
    private lateinit var model: ZenlarelViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_zenlarel)

        val updateButton = findViewById<Button>(R.id.button_update)
        // Update stays disabled until checkAndEnableSave sees a difference; discard is hidden on
        // this screen.
        updateButton.isEnabled = false
        val discardButton = findViewById<TextView>(R.id.button_discard)
        discardButton.visibility = View.GONE

        // afterTextChanged reads zipalongs, which is only assigned further down in onCreate;
        // typing cannot happen until onCreate has returned, so it is set by then.
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkAndEnableSave(zipalongs[findViewById<ViewPager>(R.id.view_pager_zipalongs).currentItem])
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }

        findViewById<EditText>(R.id.edit_first_name).addTextChangedListener(textWatcher)

        findViewById<EditText>(R.id.edit_last_name).addTextChangedListener(textWatcher)

        findViewById<EditText>(R.id.edit_passphrase).addTextChangedListener(textWatcher)

        findViewById<EditText>(R.id.edit_notes).addTextChangedListener(textWatcher)

        findViewById<TextView>(R.id.button_discard).setOnClickListener {
            adapter.resetSelectedImage()
            onZenlarelSelected(findViewById<ViewPager>(R.id.view_pager_zipalongs).currentItem)
        }

        // With a picked image, the fields are only read inside the conversion callback; otherwise
        // they are read at once and no bytes are sent.
        findViewById<Button>(R.id.button_update).setOnClickListener {
            onLoadingStart()
            if (imageChanged) {
                val selectedBitmap = adapter.getSelectedBitmap()

                ByteArrayHelper.BitmapToByteArray(selectedBitmap) {
                    continueToCreateZenlarel(it)
                }.execute()
            } else {
                continueToCreateZenlarel(null)
            }
        }

        model = ViewModelProvider(this).get(ZenlarelViewModel::class.java)

        // Page selection changes are forwarded to onZenlarelSelected.
        CarouselViewPagerHelper.setUpCarouselViewPager(this,
                findViewById(R.id.view_pager_zipalongs),
                3){
            onZenlarelSelected(it)
        }

        // Every field is null. Because null never equals a String, even an empty field counts as
        // changed, so the first text event enables update.
        zipalongs = arrayListOf(Zenlarel(null, null, null, null, null))

        // The first listener opens a cropping picker capped at 1080 by 1080, and its result
        // returns through onActivityResult. The second listener only clears imageChanged and does
        // not re-run the enable check.
        adapter = ZenlarelAdapter(this, zipalongs, true,
                View.OnClickListener {
                    ImagePicker.with(this)
                        .crop()
                        .maxResultSize(1080, 1080)
                        .start()
                },
                View.OnClickListener {
                    imageChanged = false
                },
                null)

        // The limit equals the list size, here 1, so every page stays loaded.
        findViewById<ViewPager>(R.id.view_pager_zipalongs).offscreenPageLimit = zipalongs.size
        findViewById<ViewPager>(R.id.view_pager_zipalongs).adapter = adapter
    }

    /**
     * Reads the four fields when it runs, which on the image path is after conversion finishes.
     * The picture travels as a separate byte array, with the model's fifth field left null.
     * isLoading toggles the base activity's loading state, and notReached shows a server error
     * toast.
     */
    fun continueToCreateZenlarel(byteArray: ByteArray?) {
        val firstName = findViewById<EditText>(R.id.edit_first_name).text.toString()
        val lastName = findViewById<EditText>(R.id.edit_last_name).text.toString()
        val passphrase = findViewById<EditText>(R.id.edit_passphrase).text.toString()
        val notes = findViewById<EditText>(R.id.edit_notes).text.toString()
        val zenlarel = Zenlarel(firstName, lastName, passphrase, notes, null)
        model.createZenlarel(this, zenlarel, byteArray, object : NetworkResponseListener<Zenlarel> {
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: Zenlarel) {
                finish()
            }

            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@AddZenlarelActivity, R.style.ZPAlertDialog).setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.zp_ok), null).show()
            }

            override fun notReached() {
                Toast.makeText(this@AddZenlarelActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun onZenlarelSelected(position: Int){

    }

    /**
     * For example, the placeholder's firstName is null and the field holds "Ann", so update and
     * discard are enabled and the carousel is disabled, which keeps the page from changing while
     * there are unsaved edits.
     */
    private fun checkAndEnableSave(zenlarel: Zenlarel){
        if (zenlarel.firstName !=  findViewById<EditText>(R.id.edit_first_name).text.toString() ||
                zenlarel.lastName != findViewById<EditText>(R.id.edit_last_name).text.toString() ||
                zenlarel.passphrase != findViewById<EditText>(R.id.edit_passphrase).text.toString() ||
                zenlarel.notes != findViewById<EditText>(R.id.edit_notes).text.toString() ||
                imageChanged
        ) {
            findViewById<Button>(R.id.button_update).isEnabled = true
            findViewById<TextView>(R.id.button_discard).isEnabled = true
            findViewById<ViewPager>(R.id.view_pager_zipalongs).isEnabled = false
        } else {
            findViewById<Button>(R.id.button_update).isEnabled = false
            findViewById<TextView>(R.id.button_discard).isEnabled = false
            findViewById<ViewPager>(R.id.view_pager_zipalongs).isEnabled = true
        }
    }

    /**
     * Any other result code is ignored. After scaling the picture with the value 500 and showing
     * it, the flag is set and the check runs again, so a picture alone enables update.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val fileUri = data!!.data
            val selectedImage = MediaStore.Images.Media.getBitmap(contentResolver, fileUri)
            val scaledBitmap = ByteArrayHelper.getResizedBitmap(selectedImage, 500)
            adapter.loadSelectedImage(scaledBitmap)
            imageChanged = true
            checkAndEnableSave(zipalongs[findViewById<ViewPager>(R.id.view_pager_zipalongs).currentItem])
        }
    }
}
