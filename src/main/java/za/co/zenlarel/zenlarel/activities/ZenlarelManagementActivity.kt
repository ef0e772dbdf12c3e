/*
 * Lets the user browse, edit, create and delete zenlarel records shown in a carousel pager, with
 * each change sent through ZenlarelViewModel's network calls. getZipalongs loads the records,
 * appends one blank entry for creating a new record, and builds the adapter. Selecting a page runs
 * onZenlarelSelected, which fills the edit fields from that entry. Text edits and picked images
 * run checkAndEnableSave, which enables update and discard and locks swiping while the fields
 * differ from the stored entry. The zipalongs list, the adapter, imageChanged and the shared
 * textWatcher tie these steps together, and zipalongs and adapter must be set by a load before the
 * fields, buttons or menu use them.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider

import com.github.dhaval2404.imagepicker.ImagePicker

import java.util.UUID

import kotlinx.android.synthetic.main.zp_activity_zenlarel.*

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.pagerAdapters.ZenlarelAdapter
import za.co.zenlarel.zenlarel.models.Zenlarel
import za.co.zenlarel.zenlarel.responseObjects.DeleteZipalongResponse
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.ByteArrayHelper
import za.co.zenlarel.zenlarel.utils.CarouselViewPagerHelper
import za.co.zenlarel.zenlarel.viewmodels.ZenlarelViewModel

/**
 * Screen that keeps one editable form in sync with the current carousel page and saves it either
 * as an update or as a new record.
 */
class ZenlarelManagementActivity : BaseActivity() {

    private lateinit var model : ZenlarelViewModel
    /**
     * Holds the loaded records plus one trailing blank entry. It is set only after a successful
     * load, which is why onPrepareOptionsMenu checks isInitialized before using it.
     */
    private lateinit var zipalongs : List<Zenlarel>
    private lateinit var adapter : ZenlarelAdapter
    /**
     * True only after a picked image has been loaded into the adapter. onZenlarelSelected and the
     * adapter's second click listener reset it.
     */
    private var imageChanged = false
    /**
     * One watcher instance is shared by all four fields so that onZenlarelSelected can detach it
     * and reattach it around its setText calls.
     */
    private lateinit var textWatcher: TextWatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_zenlarel)
        // Both buttons start disabled and stay disabled until checkAndEnableSave finds a
        // difference from the stored entry.
        container_loader.findFocus()
        val update = button_update
        update.isEnabled = false
        val discard = button_discard
        discard.isEnabled = false
        textWatcher = object: TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Each change compares the fields with the record on the current page, so edits
                // made on the blank slot are compared with an empty record.
                checkAndEnableSave(zipalongs[view_pager_zipalongs.currentItem])
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
        edit_first_name.addTextChangedListener(textWatcher)
        edit_last_name.addTextChangedListener(textWatcher)
        edit_passphrase.addTextChangedListener(textWatcher)
        edit_notes.addTextChangedListener(textWatcher)
        button_discard.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Discard clears any picked image in the adapter, then reloads the fields from the
                // stored entry, which also disables the buttons again.
                adapter.resetSelectedImage()
                onZenlarelSelected(view_pager_zipalongs.currentItem)
            }
        })
        button_update.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Loading is shown before the bitmap conversion as well as before the request,
                // since both come before continueToUpdateZenlarel.
                onLoadingStart()
                if (imageChanged) {
                    // The selected bitmap is converted first, and continueToUpdateZenlarel
                    // receives the bytes. Passing null means the image is left unchanged.
                    ByteArrayHelper.BitmapToByteArray(adapter.getSelectedBitmap(),
                        this@ZenlarelManagementActivity::continueToUpdateZenlarel).execute()
                } else {
                    continueToUpdateZenlarel(null)
                }
            }
        })
        button_zenlarel_explained.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                AlertDialog.Builder(this@ZenlarelManagementActivity, R.style.ZPAlertDialog)
                    .setMessage(getString(R.string.zp_zenlarel_explained))
                    .setPositiveButton(getString(R.string.zp_ok), null).show()
            }
        })
        // The model must exist before getZipalongs runs on the next lines.
        model = ViewModelProvider(this).get(ZenlarelViewModel::class.java)
        // onZenlarelSelected is passed as the page callback, so swiping refreshes the form from
        // the newly shown entry.
        CarouselViewPagerHelper.setUpCarouselViewPager(this, view_pager_zipalongs, 3,
            this::onZenlarelSelected)
        getZipalongs()
    }

    private fun getZipalongs() {
        model.getZipalongs(this, object : NetworkResponseListener<List<Zenlarel>> {
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: List<Zenlarel>) {
                // data, list and zipalongs all end up as the same object, so the adapter built
                // below also sees the blank entry. For example, 3 records become 4 entries with
                // the blank one at index 3. The cast requires the model to deliver an ArrayList.
                zipalongs = data
                // The empty entry at the end is the slot for creating a new zenlarel
                val list = zipalongs as ArrayList<Zenlarel>
                list.add(zipalongs.size, Zenlarel(null, null, null, null, null))
                zipalongs = list
                adapter = ZenlarelAdapter(
                    this@ZenlarelManagementActivity, data,
                    true,
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Opens the picker with cropping and a 1080 by 1080 size limit. The
                            // chosen image comes back through onActivityResult.
                            ImagePicker.with(this@ZenlarelManagementActivity).crop()
                                .maxResultSize(1080, 1080).start()
                        }
                    },
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Clears the image flag without rechecking the fields, so the buttons
                            // keep their state until the next text change.
                            imageChanged = false
                        }
                    },
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Jumps to the page whose index is stored as an Int in the clicked
                            // view's tag.
                            view_pager_zipalongs.setCurrentItem(v!!.tag as Int, true)
                        }
                    })
                // Setting the limit to the entry count keeps every page alive, including the blank
                // one.
                view_pager_zipalongs.offscreenPageLimit = zipalongs.size
                view_pager_zipalongs.adapter = adapter
                // Each load, including the reloads after a create or a delete, fills the form from
                // the first entry.
                onZenlarelSelected(0)
            }

            override fun failure(code: Int, errorMessage: String?) {
                Toast.makeText(this@ZenlarelManagementActivity, errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun notReached() {
                Toast.makeText(this@ZenlarelManagementActivity, getString(R.string.zp_server_error),
                    Toast.LENGTH_LONG).show()
            }
        })
    }

    internal fun continueToUpdateZenlarel(byteArray: ByteArray?) {
        // Only the id is taken from the current entry. The other values come from the fields, so
        // the payload is the edited form under the existing id.
        val zenlarel = Zenlarel(null, null, null, null, null).also { it.id = zipalongs[view_pager_zipalongs.currentItem].id }
        zenlarel.firstName = edit_first_name.text.toString()
        zenlarel.lastName = edit_last_name.text.toString()
        zenlarel.passphrase = edit_passphrase.text.toString()
        zenlarel.notes = edit_notes.text.toString()
        // The last page is always the blank slot, so saving there creates a new zenlarel instead
        // of updating one.
        if (view_pager_zipalongs.currentItem == zipalongs.size - 1) {
            continueToCreateZenlarel(byteArray)
            return
        }
        // Sends the edited record and the optional image bytes as an update for the existing id.
        model.updateZenlarel(this, zenlarel, byteArray,
            object: NetworkResponseListener<Zenlarel> {
                override fun isLoading(isLoading: Boolean) {
                    onLoading(isLoading)
                }

                override fun success(code: Int, data: Zenlarel) {
                    // Replaces the edited entry in place with the server's copy, so comparisons
                    // made after the save use the saved values.
                    val list = zipalongs as ArrayList<Zenlarel>
                    list[view_pager_zipalongs.currentItem] = data
                    zipalongs = list
                    // Refreshing the form resets the dirty flags, disables the buttons and unlocks
                    // swiping.
                    onZenlarelSelected(view_pager_zipalongs.currentItem)
                }

                // The server's error text is shown in a dialog. The fields keep their edits, so
                // the user can retry.
                override fun failure(code: Int, errorMessage: String?) {
                    AlertDialog.Builder(this@ZenlarelManagementActivity, R.style.ZPAlertDialog)
                        .setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.zp_ok), null)
                        .show()
                }

                override fun notReached() {
                    Toast.makeText(this@ZenlarelManagementActivity,
                        getString(R.string.zp_server_error),
                        Toast.LENGTH_LONG).show()
                }
            })
    }

    private fun continueToCreateZenlarel(byteArray: ByteArray?) {
        // The id is left null for a new zenlarel.
        val zenlarel = Zenlarel(edit_first_name.text.toString(),
        edit_last_name.text.toString(), edit_passphrase.text.toString(), edit_notes.text.toString(), null)
        // Creation sends the field values plus any image bytes. The new record only appears in the
        // list after the reload on success.
        model.createZenlarel(this, zenlarel, byteArray,
            object: NetworkResponseListener<Zenlarel> {
                override fun isLoading(isLoading: Boolean) {
                    onLoading(isLoading)
                }

                override fun success(code: Int, data: Zenlarel) {
                    // A full reload rebuilds the adapter and places the blank entry after the new
                    // record.
                    getZipalongs()
                }

                override fun failure(code: Int, errorMessage: String?) {
                    AlertDialog.Builder(this@ZenlarelManagementActivity, R.style.ZPAlertDialog)
                        .setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.zp_ok), null)
                        .show()
                }

                override fun notReached() {
                    Toast.makeText(this@ZenlarelManagementActivity,
                        getString(R.string.zp_server_error),
                        Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Loads an entry into the form. The watchers are detached first so that the setText calls
     * don't run checkAndEnableSave and mark the form as changed.
     */
    internal fun onZenlarelSelected(position: Int) {
        edit_first_name.removeTextChangedListener(textWatcher)
        edit_last_name.removeTextChangedListener(textWatcher)
        edit_passphrase.removeTextChangedListener(textWatcher)
        edit_notes.removeTextChangedListener(textWatcher)
        // Tells the adapter which page is current so that it can track that page's image.
        adapter.setCurrentPosition(position)
        val zenlarel = zipalongs.get(position)
        edit_first_name.setText(zenlarel.firstName)
        edit_last_name.setText(zenlarel.lastName)
        edit_passphrase.setText(zenlarel.passphrase)
        edit_notes.setText(zenlarel.notes)
        edit_first_name.addTextChangedListener(textWatcher)
        edit_last_name.addTextChangedListener(textWatcher)
        edit_passphrase.addTextChangedListener(textWatcher)
        edit_notes.addTextChangedListener(textWatcher)
        // Each freshly loaded entry counts as unchanged, so save and discard are disabled and
        // swiping is allowed.
        imageChanged = false
        button_update.isEnabled = false
        button_discard.isEnabled = false
        view_pager_zipalongs.isEnabled = true
        // Scrolls the form back to the top for the newly selected entry.
        findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, 0)
        // Rebuilds the menu so that the delete item is hidden or shown for the new page.
        invalidateOptionsMenu()
    }

    /**
     * Compares the form with a stored entry. For example, with a stored name of Ann and Ann in the
     * field, and a null passphrase beside an empty field, the entry counts as unchanged unless an
     * image was picked.
     */
    private fun checkAndEnableSave(zenlarel: Zenlarel) {
        // A null stored passphrase or note matches an empty field, as the field shows it. A null
        // name never equals the field's text, so on the blank slot any edit keeps save enabled.
        if (zenlarel.firstName == edit_first_name.text.toString() &&
            zenlarel.lastName == edit_last_name.text.toString() &&
            (zenlarel.passphrase ?: "") == edit_passphrase.text.toString() &&
            (zenlarel.notes ?: "") == edit_notes.text.toString() && !imageChanged) {
            button_update.isEnabled = false
            button_discard.isEnabled = false
            view_pager_zipalongs.isEnabled = true
            return
        }
        button_update.isEnabled = true
        button_discard.isEnabled = true
        // Swiping is blocked while there are unsaved edits. It is re-enabled only when the fields
        // match again or through onZenlarelSelected (after discard, update or reload).
        view_pager_zipalongs.isEnabled = false
    }

    /**
     * Any successful result is taken as a picked image, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val selectedImage: Uri? = data!!.data
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, selectedImage)
            // The picked bitmap is resized before it reaches the adapter. That resized copy is the
            // one later converted to bytes on update.
            val resizedBitmap = ByteArrayHelper.getResizedBitmap(bitmap, 500)
            adapter.loadSelectedImage(resizedBitmap)
            imageChanged = true
            // A picked image alone is enough to enable save and discard and to lock swiping.
            checkAndEnableSave(zipalongs[view_pager_zipalongs.currentItem])
        }
    }

    /**
     * Adds nothing to the default behaviour, so the form's state is not saved here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Only passes the result on to the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults:
    IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Inflates the menu whose first item onPrepareOptionsMenu shows or hides.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.zipalongs, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.action_delete) {
            // The entry is captured when the menu is tapped, so the dialog and the delete both act
            // on that entry even if the page changes.
            val zenlarel = zipalongs[view_pager_zipalongs.currentItem]
            AlertDialog.Builder(this, R.style.ZPAlertDialog)
                .setTitle(getString(R.string.zp_remove_zenlarel))
                .setMessage(String.format(getString(R.string.zp_zenlarel_remove_warning),
                    zenlarel.firstName, zenlarel.lastName))
                .setPositiveButton(getString(R.string.zp_yes),
                object : DialogInterface.OnClickListener {
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        // The delete item is hidden on the blank slot, whose id is null, so this
                        // runs only for stored records.
                        removeZenlarel(zenlarel.id!!)
                    }
            }).setNegativeButton(getString(R.string.zp_no), null).show()
            return true
        } else if (itemId == android.R.id.home) {
            // Home closes the screen, then still falls through to the superclass's handling.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The menu can be prepared before the first load sets zipalongs, so the guard avoids
        // reading it too early.
        if (::zipalongs.isInitialized) {
            val item = menu.getItem(0)
            // Hides the first menu item on the blank slot. With 4 entries, page 3 hides it and
            // pages 0 to 2 show it.
            item.isVisible = (view_pager_zipalongs.currentItem != zipalongs.size - 1)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Deletes the record by id. On success the list is reloaded, so the pager rebuilds and the
     * form returns to the first entry.
     */
    fun removeZenlarel(id: UUID) {
        model.deleteZenlarel(this, id,
            object: NetworkResponseListener<DeleteZipalongResponse> {
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: DeleteZipalongResponse) {
                getZipalongs();
                Toast.makeText(this@ZenlarelManagementActivity, getString(R.string.zp_successfully_removed),
                    Toast.LENGTH_LONG).show()
            }

            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@ZenlarelManagementActivity, R.style.ZPAlertDialog)
                    .setMessage(errorMessage)
                    .setPositiveButton(getString(R.string.zp_ok), null)
                    .show()
            }

            override fun notReached() {
                Toast.makeText(this@ZenlarelManagementActivity,
                    getString(R.string.zp_server_error),
                    Toast.LENGTH_LONG).show()
            }
        })
    }
}
