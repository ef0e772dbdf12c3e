/*
 * Walks a driver through an in-progress trip in three steps: pickup, dropoff and end. The view
 * model's currentStep LiveData decides which step is shown. onCreate reads the trip from the
 * intent, works out the starting step from the accepted allocations' statuses and sets it. The
 * observer then restarts the tracking service and updates the progress bar, adapter, headings and
 * action button for that step. The adapter reports each pickup or dropoff choice, which goes
 * through the view model's network calls and moves the step forward once every allocation is
 * tracked. The end step stops tracking by broadcast and ends the trip.
 */
package za.co.zenlarel.zenlarel.activities

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import java.io.Serializable
import java.util.UUID
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters.InProgressZenlarelAdapter
import za.co.zenlarel.zenlarel.models.Allocation
import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.requestObjects.PickupAllocationRequest
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.services.TrackingService
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import za.co.zenlarel.zenlarel.viewmodels.InProgressTripViewModel
import za.co.zenlarel.zenlarel.views.TripProgressBar

/**
 * Has no state of its own beyond the view model and the sorted allocation list. Both are filled in
 * onCreate before any listener or button can use them.
 */
class InProgressTripActivity : BaseActivity() {

    internal lateinit var model: InProgressTripViewModel
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult only acts when this
     * code comes back.
     */
    private val PERMISSIONS_LOCATION = 2004

    private lateinit var adapter: InProgressZenlarelAdapter
    /**
     * Holds only accepted allocations, sorted by metersToDestination. It is shared by the adapter
     * and the waypoint URL builder.
     */
    private lateinit var allocations: ArrayList<Allocation>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.zp_activity_in_progress_trip)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Set before anything else, so leaving by back or up also returns RESULT_REFRESH to the
        // caller.
        setResult(Globals.RESULT_REFRESH)

        model = ViewModelProvider(this).get(InProgressTripViewModel::class.java)
        // The caller must put a DrivingTrip under "TRIP". The non-null cast throws if the extra is
        // absent.
        model.trip.value = intent.getSerializableExtra("TRIP") as DrivingTrip

        val bar = findViewById<TripProgressBar>(R.id.progress_trip)

        // The step is set further down in onCreate, so this observer first gets it once the
        // activity starts. It runs again on every later change.
        model.currentStep.observe(this, object : Observer<Int> {
            override fun onChanged(step: Int?) {
                // When permission is missing, checkLocationPermission shows a dialog and returns
                // false, so the service starts with tracking off. A later grant restarts it with
                // tracking on.
                if (checkLocationPermission()) {
                    // The step is never null here, since only Int values are ever posted to
                    // currentStep.
                    startLocationTracking(true, step!!)
                } else {
                    startLocationTracking(false, step!!)
                }

                findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, true)
                bar.setCurrentStep(step)

                (findViewById<RecyclerView>(R.id.list_zipalongs).adapter as InProgressZenlarelAdapter).setStep(step)
                // The list is sorted by metersToDestination, so scrolling to 0 shows the nearest
                // allocation first.
                findViewById<RecyclerView>(R.id.list_zipalongs).smoothScrollToPosition(0)

                when (step) {
                    TripProgressBar.STEP_PICKUP -> {
                        supportActionBar?.setTitle(getString(R.string.zp_pickup))
                        findViewById<RecyclerView>(R.id.list_zipalongs).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.text_heading).setText(R.string.zp_indicate_picked_up_zenlarel)

                        // With direction TO, pickup routes through the allocations' addresses. Any
                        // other direction routes to the trip's destination address.
                        if (model.trip.value?.direction == Globals.TO) {
                            findViewById<CardView>(R.id.container_action_button).visibility = View.GONE
                            showNavigateToZipalongs()
                        } else {
                            showNavigateToEvent()
                        }
                    }

                    TripProgressBar.STEP_DROPOFF -> {
                        supportActionBar?.setTitle(getString(R.string.zp_dropoff))
                        findViewById<RecyclerView>(R.id.list_zipalongs).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.text_heading).setText(R.string.zp_indicate_dropped_off_zenlarel)

                        // This mirrors the pickup branch. Direction FROM routes dropoff through
                        // the allocations' addresses, and anything else goes to the destination.
                        if (model.trip.value?.direction == Globals.FROM) {
                            showNavigateToZipalongs()
                        } else {
                            showNavigateToEvent()
                        }
                    }

                    TripProgressBar.STEP_END -> {
                        // Sent each time the end step is shown, including when the activity opens
                        // straight onto step 3.
                        sendBroadcast(Intent("endTripReminder"))
                        supportActionBar?.setTitle(getString(R.string.zp_end_trip))
                        findViewById<TextView>(R.id.text_heading).setText(R.string.zp_end_trip_message)
                        findViewById<CardView>(R.id.container_action_button).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.list_zipalongs).visibility = View.GONE

                        findViewById<Button>(R.id.button_action).text = getString(R.string.zp_end_trip)
                        findViewById<Button>(R.id.button_action).setOnClickListener {
                            // Tracking is stopped before the end request. The failure and
                            // notReached handlers restart it with the current step, so tracking
                            // resumes if ending fails.
                            sendBroadcast(Intent("stop"))
                            model.endTrip(this@InProgressTripActivity, object : NetworkResponseListener<Boolean> {
                                override fun isLoading(isLoading: Boolean) {
                                    onLoading(isLoading)
                                }

                                override fun success(code: Int, data: Boolean) {
                                    // A false result leaves the activity on the end step with no
                                    // message.
                                    if (data) {
                                        setResult(Globals.RESULT_REFRESH)
                                        finish()
                                    }
                                }

                                override fun failure(code: Int, errorMessage: String?) {
                                    // Restarts tracking with the live permission state, falling
                                    // back to step 1 if no step is set.
                                    startLocationTracking(ContextCompat.checkSelfPermission(this@InProgressTripActivity,
                                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED,
                                            model.currentStep.value ?: 1)
                                    AlertDialog.Builder(this@InProgressTripActivity, R.style.ZPAlertDialog)
                                            .setMessage(errorMessage)
                                            .setPositiveButton(getString(R.string.zp_ok), null)
                                            .show()
                                }

                                override fun notReached() {
                                    startLocationTracking(ContextCompat.checkSelfPermission(this@InProgressTripActivity,
                                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED,
                                            model.currentStep.value ?: 1)
                                    Toast.makeText(this@InProgressTripActivity,
                                            getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
                                }
                            })
                        }
                    }

                    else -> {

                    }
                }
            }
        })

        // Only accepted allocations are listed and counted. pickedUp stays true while every status
        // is picked up, not picked up or dropped off. droppedOff needs every one dropped off, and
        // notPickedUp needs every one not picked up.
        allocations = ArrayList()
        // A null trip gives an empty list. All three flags then stay true, and the activity opens
        // on the end step.
        val bookings = model.trip.value?.bookings ?: ArrayList()
        //all people picked up?
        var pickedUp = true
        var droppedOff = true
        var notPickedUp = true
        // Worked examples. PICKED_UP plus DROPPED_OFF gives pickedUp true, droppedOff false,
        // notPickedUp false, so step 2. All NOT_PICKED_UP gives notPickedUp true, so step 3. All
        // DROPPED_OFF gives step 3. Any other status sets pickedUp false, so step 1.
        for (booking in bookings) {
            for (allocation in booking.allocations) {
                if (allocation.approval == Globals.APPROVAL_ACCEPTED) {
                    allocations.add(allocation)
                    if (allocation.status == Globals.APPROVAL_STATUS_PICKED_UP ||
                            allocation.status == Globals.APPROVAL_STATUS_NOT_PICKED_UP) {
                        droppedOff = false
                    } else if (allocation.status != Globals.APPROVAL_STATUS_DROPPED_OFF) {
                        pickedUp = false
                        droppedOff = false
                    }

                    if (allocation.status != Globals.APPROVAL_STATUS_NOT_PICKED_UP) {
                        notPickedUp = false
                    }
                }
            }
        }
        //Page nav
        if (pickedUp || droppedOff) {
            // Step 2 needs someone still to drop off. If every allocation is dropped off, or none
            // was picked up, there is nothing left to drop off and the trip goes straight to the
            // end step.
            if (pickedUp && !droppedOff && !notPickedUp) {
                model.currentStep.value = 2
            } else {
                model.currentStep.value = 3
            }
        } else {
            model.currentStep.value = 1
        }

        // sortedWith is stable, so allocations with equal distance keep their booking order.
        allocations = ArrayList(allocations.sortedWith(compareBy { it.metersToDestination }))

        // The adapter gets the starting step here. Later steps reach it through setStep in the
        // observer.
        adapter = InProgressZenlarelAdapter(this,
                model.trip.value, model.currentStep.value ?: 1,
                allocations, object : InProgressZenlarelAdapter.OnAllocationTrackingChangeListener {
            override fun acceptAllocation(uuid: UUID?, position: Int, allAllocationsTracked: Boolean) {
                // In the pickup step, accepting means picked up. In any other step it means
                // dropped off.
                if ((model.currentStep.value ?: 1) == TripProgressBar.STEP_PICKUP) {
                    pickUpAllocation(uuid!!, position, allAllocationsTracked, true, null)
                } else {
                    dropOffAllocation(uuid!!, position, allAllocationsTracked)
                }
            }

            override fun rejectAllocation(uuid: UUID?, position: Int, allAllocationsTracked: Boolean, reason: String) {
                // A rejection is only sent in the pickup step. In later steps it is ignored.
                if ((model.currentStep.value ?: 1) == TripProgressBar.STEP_PICKUP) {
                    pickUpAllocation(uuid!!, position, allAllocationsTracked, false, reason)
                }
            }
        })

        findViewById<RecyclerView>(R.id.list_zipalongs).layoutManager = LinearLayoutManager(this)
        // The observer casts this RecyclerView's adapter. Attaching it inside onCreate means it is
        // in place before the first step change arrives on start.
        findViewById<RecyclerView>(R.id.list_zipalongs).adapter = adapter
    }

    /**
     * Builds a fresh intent on every call, carrying the trip, the tracking flag and the step.
     * Calling startService on a running service hands it the new intent rather than starting a
     * second instance.
     */
    internal fun startLocationTracking(track: Boolean, currentStep: Int) {
        val intent = Intent(this@InProgressTripActivity, TrackingService::class.java)
        intent.putExtra("TRIP", model.trip.value as Serializable?)
        intent.putExtra("TRACK", track)
        intent.putExtra("CURRENT_STEP", currentStep)
        startService(intent)
    }

    internal fun showNavigateToEvent() {
        findViewById<CardView>(R.id.container_action_button).visibility = View.VISIBLE
        findViewById<Button>(R.id.button_action).text = getString(R.string.zp_navigate_to_event)
        findViewById<Button>(R.id.button_action).setOnClickListener {
            // A geo URI with a 0,0 centre and a query lets any maps app search for the encoded
            // destination address.
            val uri = "geo:0,0?q=${Uri.encode(model.trip.value?.destinationAddress)}"
            val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

            startActivity(mapIntent)
        }
    }

    internal fun showNavigateToZipalongs() {

        findViewById<CardView>(R.id.container_action_button).visibility = View.VISIBLE
        findViewById<Button>(R.id.button_action).text = getString(R.string.zp_navigate_to_all_zipalongs)

        val manager = SharedPreferencesManager(this@InProgressTripActivity)
        val user = Gson().fromJson<User>(manager.getValueString(SharedPreferencesManager.USER),
                User::class.java)

        findViewById<Button>(R.id.button_action).setOnClickListener {
            // Builds a Google Maps directions URL with no explicit destination. All allocation
            // addresses go in as pipe-free, comma-joined waypoints.
            var uri = "https://www.google.com/maps/dir/?api=1"
            uri += "&waypoints="

            var count = 0
            val added = ArrayList<String>()
            // Allocations sharing a googlePlaceId are added once. Example: place ids A, A, B give
            // waypoints for A and B only.
            for (allocation in allocations) {
                if (!added.contains(allocation.googlePlaceId)) {
                    uri += Uri.encode(allocation.address)

                    // A comma follows an address unless it sits at the last list index. count also
                    // advances for skipped duplicates, so the check uses list positions, not added
                    // entries.
                    if (count < allocations.size - 1) { uri += "," }
                    // Each allocation must have a googlePlaceId. The non-null assertion throws
                    // otherwise.
                    added.add(allocation.googlePlaceId!!)
                }
                count += 1
            }
            uri += "&travelmode=driving&dir_action=navigate"

            // Each address is encoded as it is added. Remaining spaces are escaped here.
            val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri.replace(" ", "%20")))
            startActivity(mapIntent)
        }
    }

    /**
     * Sends one pickup decision. Accepting sends notPickedUp false with a null reason, and
     * rejecting sends notPickedUp true with the adapter's reason.
     */
    private fun pickUpAllocation(uuid: UUID, position: Int, allAllocationsTracked: Boolean,
                                 pickedUp: Boolean, reason: String?) {
        val request = PickupAllocationRequest()
        request.setNotPickedUp(!pickedUp)
        request.setReason(reason)

        model.pickUpAllocation(this, uuid, request, object : NetworkResponseListener<Boolean> {
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: Boolean) {
                if (!data) {
                    // On a false result, failure or no response, the row at position is reset
                    // through the adapter and the step stays the same.
                    adapter.resetPickupValue(position)
                    Toast.makeText(this@InProgressTripActivity,
                            getString(R.string.zp_zenlarel_pickup_failed), Toast.LENGTH_LONG).show()
                } else {
                    if (allAllocationsTracked) {
                        // If every allocation ended up not picked up, the dropoff step is skipped.
                        // From step 1 that gives 1 + 2 = 3, the end step; otherwise 1 + 1 = 2.
                        val step = if (adapter.isAllAllocationsNotPickedUp()) 2 else 1
                        model.currentStep.value = (model.currentStep.value ?: 1) + step
                    }
                }
            }

            override fun failure(code: Int, errorMessage: String?) {
                adapter.resetPickupValue(position)
                AlertDialog.Builder(this@InProgressTripActivity, R.style.ZPAlertDialog)
                        .setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.zp_ok), null)
                        .show()
            }

            override fun notReached() {
                adapter.resetPickupValue(position)
                Toast.makeText(this@InProgressTripActivity,
                        getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun dropOffAllocation(uuid: UUID, position: Int, allAllocationsTracked: Boolean) {
        model.dropOffAllocation(this, uuid, object : NetworkResponseListener<Boolean> {
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: Boolean) {
                // The dropoff row is reset the same way as in pickup when the server answers
                // false.
                if (!data) {
                    adapter.resetDropoffValue(position)
                    Toast.makeText(this@InProgressTripActivity,
                            getString(R.string.zp_zenlarel_dropoff_failed), Toast.LENGTH_LONG).show()
                } else {
                    if (allAllocationsTracked) {
                        model.currentStep.value
                        // Only the last tracked dropoff advances the step, normally from 2 to 3,
                        // which shows the end step.
                        model.currentStep.value = (model.currentStep.value ?: 1) + 1
                    }
                }
            }

            override fun failure(code: Int, errorMessage: String?) {
                adapter.resetDropoffValue(position)
                AlertDialog.Builder(this@InProgressTripActivity, R.style.ZPAlertDialog)
                        .setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.zp_ok), null)
                        .show()
            }

            override fun notReached() {
                adapter.resetDropoffValue(position)
                Toast.makeText(this@InProgressTripActivity,
                        getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_LOCATION -> {
                // grantResults is empty when the request is interrupted, so that case counts as a
                // denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Firebase.analytics.logEvent("zp_tracking_driver_permission_given", null)
                    // Permission is checked again so the service is only told to track when the
                    // fine location permission is actually held.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        startLocationTracking(true, model.currentStep.value ?: 1)
                    }
                } else {
                    Firebase.analytics.logEvent("zp_tracking_driver_permission_denied", null)
                    // On denial the service still starts, with tracking off, so it always gets the
                    // current trip and step.
                    startLocationTracking(false, model.currentStep.value ?: 1)
                }
                return
            }
        }
    }

    /**
     * Returns true only if fine location is already granted. Otherwise it shows an explanation
     * dialog and returns false at once. The system prompt appears only after the positive button,
     * and the negative button does nothing more.
     */
    fun checkLocationPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //request permission
            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.zp_location_premissions_title))
                    .setMessage(getString(R.string.zp_location_premissions_message))
                    .setPositiveButton(getString(R.string.zp_share_my_location)) { _, _ ->
                        ActivityCompat.requestPermissions(this@InProgressTripActivity,
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                PERMISSIONS_LOCATION)
                    }
                    .setNegativeButton(R.string.zp_no, null)
                    .create()
                    .show()
        } else {
            return true
        }

        return false
    }
}
