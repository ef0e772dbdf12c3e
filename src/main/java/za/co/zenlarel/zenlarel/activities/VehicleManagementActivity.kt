/*
 * Lets the user view, edit, add and delete the vehicles linked to one of their organisations.
 * model.getUser fills model.user, whose observer fills the organisation spinner and preselects the
 * one named by the ORGANISATION_ID extra. Each spinner selection calls getVehicles, which shows
 * the list plus a blank "add" page in the view pager and fills the form through onVehicleSelected.
 * Edits and picked images go through checkAndEnableSave to turn the buttons on, and the update
 * button saves through continueToUpdateVehicle. The vehicles list, the adapter and the
 * imageChanged flag are shared by all these steps, so vehicles and adapter must be loaded before
 * the form, watchers or menu touch them.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.github.dhaval2404.imagepicker.ImagePicker

import java.util.UUID

import kotlinx.android.synthetic.main.zp_activity_vehicle.*

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.pagerAdapters.VehicleAdapter
import za.co.zenlarel.zenlarel.models.Organisation
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.models.Vehicle
import za.co.zenlarel.zenlarel.responseObjects.DeleteVehicleResponse
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.ByteArrayHelper
import za.co.zenlarel.zenlarel.utils.CarouselViewPagerHelper
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.viewmodels.VehicleViewModel

class VehicleManagementActivity: BaseActivity() {
    private lateinit var model: VehicleViewModel
    /**
     * After a load, the last entry is always the blank vehicle used as the add slot; the list is
     * cast to ArrayList when it is changed in place.
     */
    var vehicles: List<Vehicle> = ArrayList()
    lateinit var adapter: VehicleAdapter
    private lateinit var textWatcher : TextWatcher
    /**
     * Set true only in onActivityResult once a picture is picked. It is cleared on discard, on a
     * successful update and whenever a new adapter is built, and checkAndEnableSave counts it as a
     * change.
     */
    private var imageChanged = false
    /**
     * The organisation currently chosen in the spinner; its driverId is sent when fetching and
     * creating vehicles, and may be null before any selection.
     */
    private var organisation: Organisation? = null
    /**
     * Kept in step with the spinner's name list, so a spinner position is also an index into this
     * list.
     */
    private lateinit var organisations: ArrayList<Organisation>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_vehicle)

        container_loader.findFocus()

        // Set up the toolbar and display it
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Disable editing
        button_update.isEnabled = false
        button_discard.isEnabled = false

        // Watch text changes to enable / disable editing
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Runs after every edit in any of the six fields and compares the form with the
                // vehicle on the pager's current page.
                checkAndEnableSave(vehicles[view_pager_vehicles.currentItem])
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        }
        edit_make.addTextChangedListener(textWatcher)
        edit_model.addTextChangedListener(textWatcher)
        edit_year.addTextChangedListener(textWatcher)
        edit_number_plate.addTextChangedListener(textWatcher)
        edit_color.addTextChangedListener(textWatcher)
        edit_number_of_seats.addTextChangedListener(textWatcher)

        // Discard listener
        button_discard.setOnClickListener {
            // Drops the picked picture, then reloads the stored values into the form;
            // onVehicleSelected also turns the buttons off and unlocks the pager.
            adapter.resetSelectedImage()
            imageChanged = false
            onVehicleSelected(view_pager_vehicles.currentItem)
        }

        // Update listener
        button_update.setOnClickListener {
            onLoadingStart()
            // A new picture is first turned into bytes by an asynchronous task that then calls
            // continueToUpdateVehicle; with no new picture the save goes ahead with no image
            // bytes.
            if(imageChanged) ByteArrayHelper.BitmapToByteArray(adapter.getSelectedBitmap(), this::continueToUpdateVehicle).execute()
            else continueToUpdateVehicle(null)
        }

        // Create the model
        model = ViewModelProvider(this).get(VehicleViewModel::class.java)

        // Set up view pager
        CarouselViewPagerHelper.setUpCarouselViewPager(this, view_pager_vehicles, 3, this::onVehicleSelected)

        // Create handlers
        model.getUser(this, object: NetworkResponseListener<User> {
            // Nothing is done here because the user reaches the screen through the model.user
            // observer below.
            override fun success(code: Int, data: User) {}
            override fun failure(code: Int, errorMessage: String?) {
                onLoading(false)
                Toast.makeText(this@VehicleManagementActivity, errorMessage, Toast.LENGTH_LONG).show()
            }
            override fun notReached() {
                onLoading(false)
                Toast.makeText(this@VehicleManagementActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }
            // Only the start of loading is shown here; the overlay is hidden by the failure paths
            // or later by getVehicles.
            override fun isLoading(isLoading: Boolean) {
                if(isLoading) onLoadingStart()
            }
        })

        spinner_organisations
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Spinner positions match this list because both were filled together in the
                    // observer. Each selection, including the first one set by the observer,
                    // reloads the vehicles.
                    organisation = organisations[position]
                    getVehicles()
                }

                override fun onNothingSelected(parentView: AdapterView<*>) { }
            })

        model.user.observe(this, {
            organisations = ArrayList()
            val organisationsNames = ArrayList<String>()
            // Organisations without a name or a driverId are left out of both lists, so the two
            // stay the same length and order.
            for(organisation in it.organisations!!) {
                if(organisation.name != null && organisation.driverId != null) {
                    organisationsNames.add(organisation.name!!)
                    organisations.add(organisation)
                }
            }

            var index = 0
            var selectedItem = 0
            for(organisation in organisations) {
                // Picks the organisation whose id text equals the extra. With no extra or no match
                // the first item (0) is used, and if several match, the last one wins.
                if(intent.getStringExtra("ORGANISATION_ID") != null && intent.getStringExtra("ORGANISATION_ID") == organisation.id.toString()) {
                    selectedItem = index
                }
                index++
            }
            val adapter =
                ArrayAdapter(this, R.layout.zp_simple_spinner_layout, organisationsNames)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner_organisations.adapter = adapter
            // Choosing the item lets the spinner listener load that organisation's vehicles.
            spinner_organisations.setSelection(selectedItem)
        });
    }

    /**
     * API: Used to perform a vehicle request from the server
     */
    private fun getVehicles() {
        // Fetches the vehicles for the selected organisation's driverId, which is null if nothing
        // has been selected.
        model.getVehicle(this, organisation?.driverId,  object : NetworkResponseListener<List<Vehicle>> {
            override fun success(code: Int, data: List<Vehicle>) {
                vehicles = data
                // Append an empty vehicle as the slot for adding a new one
                val list = vehicles as ArrayList<Vehicle>
                // A null id is what checkAndEnableSave uses to treat a page as a new vehicle; the
                // seat count starts at 0.
                list.add(vehicles.size, Vehicle(null, null, false, null, null, null, null, null, 0, null))
                vehicles = list

                // The first callback opens a cropping image picker whose result comes back in
                // onActivityResult. The second moves the pager to the page whose view tag holds
                // its index.
                adapter = VehicleAdapter(this@VehicleManagementActivity, vehicles, true, {
                    ImagePicker.with(this@VehicleManagementActivity)
                        .crop()
                        .maxResultSize(1080, 1080)
                        .start()
                }, {
                    view_pager_vehicles.setCurrentItem(it.tag  as Int, true)
                })
                // The new adapter holds no picked picture.
                imageChanged = false
                // Keeping as many pages off screen as there are vehicles means no page view is
                // rebuilt while paging.
                view_pager_vehicles.offscreenPageLimit = vehicles.count()
                view_pager_vehicles.adapter = adapter

                // Shows the first vehicle, or the blank slot when the server returned none.
                onVehicleSelected(0)
            }

            override fun failure(code: Int, errorMessage: String?) {
                Toast.makeText(this@VehicleManagementActivity, errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun notReached() {
                Toast.makeText(this@VehicleManagementActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }

            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }
        })
    }

    /**
     * API: Used to perform an update vehicles request from the server and display a loading overlay and corresponding message
     */
    internal fun continueToUpdateVehicle(byteArray: ByteArray?) {
        // The request is built on a copy, so a failed save leaves the stored vehicle (or the blank
        // add slot) as it was.
        val stored = vehicles[view_pager_vehicles.currentItem]
        var vehicle = Vehicle(stored.id, stored.driverId, stored.archived, stored.numberPlate, stored.make,
            stored.model, stored.year, stored.color, stored.numPassengerSeats, stored.image)
        vehicle.make = edit_make.text.toString()
        vehicle.year = edit_year.text.toString()
        vehicle.model = edit_model.text.toString()
        vehicle.color = edit_color.text.toString()
        vehicle.numberPlate = edit_number_plate.text.toString()
        // toInt throws NumberFormatException for text that is not a whole number.
        vehicle.numPassengerSeats = edit_number_of_seats.text.toString().toInt()

        // If last item then add
        if(view_pager_vehicles.currentItem == vehicles.count() - 1) {
            // The add slot is always the last page, so with 3 pages a save on page 2 becomes a
            // create.
            continueToCreateVehicle(byteArray, vehicle)
            return
        }

        // Otherwise update
        model.updateVehicle(this, vehicle, byteArray, object: NetworkResponseListener<Vehicle> {
            // The server's returned vehicle replaces the entry at the current page, and the form
            // is then refilled from it.
            override fun success(code: Int, data: Vehicle) {
                // Update the list
                var vehicles = this@VehicleManagementActivity.vehicles as ArrayList<Vehicle>
                // The page index is read when the reply arrives; the pager was locked by
                // checkAndEnableSave while changes were pending.
                vehicles[view_pager_vehicles.currentItem] = data
                this@VehicleManagementActivity.vehicles = vehicles

                // Reset the buttons
                adapter.resetSelectedImage()
                imageChanged = false
                onVehicleSelected(view_pager_vehicles.currentItem)
                // Marks the result so the screen that opened this one can tell that vehicle data
                // changed.
                setResult(Globals.RESULT_REFRESH)
            }

            override fun failure(code: Int, errorMessage: String?) {
                // The form keeps its edits and the buttons stay as they were, so the user can try
                // again.
                AlertDialog.Builder(this@VehicleManagementActivity, R.style.ZPAlertDialog).setMessage(errorMessage).setPositiveButton(getString(R.string.zp_ok), null).show()
            }

            override fun notReached() {
                Toast.makeText(this@VehicleManagementActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }

            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }
        })
    }

    /**
     * API: Used to perform an add vehicles request from the server and display a loading overlay and corresponding message
     * @property vehicle - The vehicle object we are creating
     */
    private fun continueToCreateVehicle(byteArray: ByteArray?, vehicle: Vehicle) {
        // The new vehicle is created under the selected organisation's driverId.
        model.createVehicle(this, vehicle, byteArray, organisation?.driverId, object: NetworkResponseListener<Vehicle> {
            override fun success(code: Int, data: Vehicle) {
                // Reloads the whole list, which rebuilds the adapter with a fresh blank slot and
                // clears imageChanged, instead of inserting the new vehicle locally.
                getVehicles()
                setResult(Globals.RESULT_REFRESH)
            }

            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@VehicleManagementActivity, R.style.ZPAlertDialog).setMessage(errorMessage).setPositiveButton(getString(R.string.zp_ok), null).show()
            }

            override fun notReached() {
                Toast.makeText(this@VehicleManagementActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }

            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }
        })
    }

    /**
     * Refreshes the form when a selection is made
     */
    internal fun onVehicleSelected(index: Int) {
        // The watchers are removed while the fields are filled; otherwise each setText would run
        // checkAndEnableSave against a half-filled form.
        edit_make.removeTextChangedListener(textWatcher)
        edit_model.removeTextChangedListener(textWatcher)
        edit_year.removeTextChangedListener(textWatcher)
        edit_color.removeTextChangedListener(textWatcher)
        edit_number_plate.removeTextChangedListener(textWatcher)
        edit_number_of_seats.removeTextChangedListener(textWatcher)

        // Tells the adapter which page is current so it can show the right image for that page.
        adapter.setCurrentPosition(index)

        var vehicle = vehicles[index]
        edit_make.setText(vehicle.make)
        edit_model.setText(vehicle.model)
        edit_year.setText(vehicle.year)
        edit_color.setText(vehicle.color)
        edit_number_plate.setText(vehicle.numberPlate)
        // The blank slot's seat count shows as "0".
        edit_number_of_seats.setText(vehicle.numPassengerSeats.toString())

        edit_make.addTextChangedListener(textWatcher)
        edit_model.addTextChangedListener(textWatcher)
        edit_year.addTextChangedListener(textWatcher)
        edit_color.addTextChangedListener(textWatcher)
        edit_number_plate.addTextChangedListener(textWatcher)
        edit_number_of_seats.addTextChangedListener(textWatcher)

        // The form now matches the stored vehicle, so there is nothing to save or discard and
        // paging is allowed again.
        button_update.isEnabled = false
        button_discard.isEnabled = false
        view_pager_vehicles.isEnabled = true

        scroll_view.scrollTo(0, 0)

        // Makes onPrepareOptionsMenu run again so the delete action is hidden or shown for the new
        // page.
        this@VehicleManagementActivity.invalidateOptionsMenu()
    }

    /**
     * Checks whether the data has been changed so that it can change the relative editing components
     *
     * @property vehicle - The vehicle we are changing
     */
    private fun checkAndEnableSave(vehicle: Vehicle) {
        // Check if the components are valid first
        if(!(edit_make.text.toString().count() > 0 && edit_model.text.toString().count() > 0 && edit_year.text.toString().count() > 0 && edit_color.text.toString().count() > 0 && edit_number_plate.text.toString().count() > 0 && edit_number_of_seats.text.toString().count() > 0)) {
            // Any empty field turns both buttons off and unlocks the pager, whatever else has
            // changed.
            button_update.isEnabled = false
            button_discard.isEnabled = false
            view_pager_vehicles.isEnabled = true
            return
        }

        // A new vehicle can only be saved once an image has been chosen
        if(vehicle.id == null) {
            // A new vehicle also needs a picked picture. Without one the buttons are not changed
            // here, so on a blank slot they stay off until onActivityResult sets imageChanged.
            if(imageChanged) {
                button_update.isEnabled = true
                button_discard.isEnabled = true
                view_pager_vehicles.isEnabled = false
            }
            return
        }

        // Leave the buttons as they are if nothing has changed
        if(
            vehicle.make == edit_make.text.toString() &&
            vehicle.model == edit_model.text.toString() &&
            vehicle.year == edit_year.text.toString() &&
            vehicle.color == edit_color.text.toString() &&
            vehicle.numberPlate == edit_number_plate.text.toString() &&
            vehicle.numPassengerSeats.toString() == edit_number_of_seats.text.toString() &&
            !imageChanged) {
            return
        }

        // Enable the button
        button_update.isEnabled = true
        button_discard.isEnabled = true
        view_pager_vehicles.isEnabled = false
    }

    /**
     * Implement the onactivityresult so that it can make use of the image picker data
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick is ignored, and the form and buttons stay as they were.
        if(resultCode == Activity.RESULT_OK) {

            val fileUri = data!!.data
            var bm = MediaStore.Images.Media.getBitmap(contentResolver, fileUri)
            // The picked picture is shrunk by ByteArrayHelper before it is shown and later saved.
            bm = ByteArrayHelper.getResizedBitmap(bm, 500)
            adapter.loadSelectedImage(bm)
            // The flag must be set before the check below so that picking a picture counts as a
            // change.
            imageChanged = true

            var vehicle = vehicles[view_pager_vehicles.currentItem]
            // Rechecks the current page, so a picture alone can enable saving for an existing
            // vehicle, and the picture plus complete fields can enable it for the blank slot.
            checkAndEnableSave(vehicle)
        }
    }

    /**
     * The next methods will allow us to display a menu with the relevant menu items
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.vehicles, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Before the first load the list is empty, so the menu is left unchanged.
        if(vehicles.isEmpty()) return super.onPrepareOptionsMenu(menu)
        val deleteItem = menu.getItem(0)
        // Item 0 of the vehicles menu is hidden on the last page, the add slot; with 3 pages it is
        // hidden only on page 2.
        deleteItem.isVisible = view_pager_vehicles.currentItem != vehicles.size - 1
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Go to previous activity
            android.R.id.home -> {
                // The toolbar's up arrow simply closes this screen.
                finish()
            }

            // Menu clicks
            R.id.action_delete -> {
                // The vehicle is taken when the dialog opens, so confirming deletes that vehicle
                // by its id even if the page changes meanwhile.
                var vehicle = vehicles[view_pager_vehicles.currentItem]
                androidx.appcompat.app.AlertDialog.Builder(this, R.style.ZPAlertDialog)
                    .setTitle(getString(R.string.zp_remove_vehicle))
                    .setMessage(String.format(getString(R.string.zp_vehicle_remove_warning), vehicle.make, vehicle.model))
                    .setPositiveButton(getString(R.string.zp_yes), object:
                        DialogInterface.OnClickListener {
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            removeVehicle(vehicle.id!!)
                        }
                    })
                    .setNegativeButton(getString(R.string.zp_no), null)
                    .show()
                // Returning true marks the menu item as handled.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun removeVehicle(id: UUID) {
        model.deleteVehicle(this, id, object: NetworkResponseListener<DeleteVehicleResponse> {
            override fun success(code: Int, data: DeleteVehicleResponse) {
                // After a delete the list is fetched again, which rebuilds the pager and shows the
                // first page.
                getVehicles()
                Toast.makeText(this@VehicleManagementActivity, getString(R.string.zp_successfully_removed), Toast.LENGTH_LONG).show()
            }

            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@VehicleManagementActivity, R.style.ZPAlertDialog).setMessage(errorMessage).setPositiveButton(getString(R.string.zp_ok), null).show()
            }

            override fun notReached() {
                Toast.makeText(this@VehicleManagementActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }

            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }
        })
    }
}
