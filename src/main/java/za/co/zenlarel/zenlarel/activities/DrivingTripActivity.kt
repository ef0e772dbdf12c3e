/*
 * Shows one driving trip to its driver and sends the driver's actions on it to the server:
 * accepting or rejecting allocations, and starting, ending, cancelling or editing the trip.
 * onCreate reads the intent extras, picks the allocation and the starting tab, then calls
 * getDrivingTrip. That call stores the fetched trip in model.trip and rebuilds the two-tab pager.
 * The fragments call back through the two listener interfaces, and each action goes through the
 * view model with a NetworkResponseListener. On success the screen either reloads the trip or sets
 * RESULT_REFRESH and finishes, so the calling screen knows to reload.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import java.util.UUID
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.pagerAdapters.DrivingTripAdapter
import za.co.zenlarel.zenlarel.fragments.drivingTripInfo.DTIDetailsFragment
import za.co.zenlarel.zenlarel.fragments.drivingTripInfo.DTIZipalongsFragment
import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.viewmodels.DrivingTripViewModel
import za.co.zenlarel.zenlarel.views.StaticViewPager

class DrivingTripActivity: BaseActivity(), DTIZipalongsFragment.OnAllocationStatusChangedListener, DTIDetailsFragment.OnTripStatusChangedListener {

    /**
     * Holds the fetched trip in model.trip. startTrip, cancelTrip and the edit menu item read it
     * from there, so it is null until the first fetch succeeds.
     */
    private lateinit var model: DrivingTripViewModel
    /**
     * Must be a UUID string, because getDrivingTrip parses it with UUID.fromString, which throws
     * on a malformed value; the !! in onCreate throws if the TRIP_ID extra is missing.
     */
    private lateinit var tripId: String
    /**
     * Given to DrivingTripAdapter so the allocations page can open with this allocation selected.
     */
    private var selectedAllocationId: String? = null

    //AdapterTabs
    private var currentTab = 0
    /**
     * Indexed by tab position when the tabs are built, so the order must match TAB_ZENLAREL (0)
     * and TAB_INFO (1).
     */
    private val tabIcons = intArrayOf(R.drawable.zp_ic_seat, R.drawable.zp_ic_info)
    private val TAB_ZENLAREL = 0
    private val TAB_INFO = 1

    /**
     * Request codes that let onActivityResult tell the in-progress screen's return apart from the
     * edit screen's.
     */
    private val ACTIVITY_IN_PROGRESS_TRIP = 2005
    private val ACTIVITY_UPDATE_TRIP = 2006

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_driving_trip)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        model = ViewModelProvider(this).get(DrivingTripViewModel::class.java)
        selectedAllocationId = intent.getStringExtra("ALLOCATION_ID")
        tripId = intent.getStringExtra("TRIP_ID")!!

        val pushType: String? = intent.getStringExtra("PUSH_TYPE")
        // For a new-booking push, the first pending allocation wins, so ["a", "b"] selects "a".
        // The seat tab is chosen here but can still be replaced by TAB_INFO once the trip loads
        // with no pending allocations.
        if (pushType == Globals.PUSH_DRIVER_NEW_BOOKING){
            val pendingAllocationIds = intent.getStringArrayListExtra("PENDING_ALLOCATION_IDS")
            if (pendingAllocationIds != null && pendingAllocationIds.isNotEmpty()){
                selectedAllocationId = pendingAllocationIds[0]
            }
            currentTab = TAB_ZENLAREL
        } else if (pushType == Globals.PUSH_DRIVER_ALLOCATION_CANCELLED){
            currentTab = TAB_ZENLAREL
        }
        getDrivingTrip()
    }

    /**
     * On success, RESULT_REFRESH tells the caller to reload, and getDrivingTrip rebuilds the pager
     * so the badge count and allocation list reflect the change.
     */
    override fun acceptAllocation(allocationId: UUID?) {
        model.acceptAllocation(this, allocationId,  object : NetworkResponseListener<Boolean> {
            override fun isLoading(loading: Boolean) {
                onLoading(loading)
            }

            override fun success(code: Int, data: Boolean) {
                setResult(Globals.RESULT_REFRESH)
                getDrivingTrip()
            }

            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@DrivingTripActivity, R.style.ZPAlertDialog)
                    .setMessage(errorMessage)
                    .setPositiveButton(getString(R.string.zp_ok), null)
                    .show()
            }

            override fun notReached() {
                Toast.makeText(this@DrivingTripActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Same flow as acceptAllocation, with the driver's reason sent along to the server.
     */
    override fun rejectAllocation(allocationId: UUID?, reason: String) {
        model.rejectAllocation(this, allocationId, reason,object : NetworkResponseListener<Boolean> {
            override fun isLoading(loading: Boolean) {
                onLoading(loading)
            }

            override fun success(code: Int, data: Boolean) {
                setResult(Globals.RESULT_REFRESH)
                getDrivingTrip()
            }

            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@DrivingTripActivity, R.style.ZPAlertDialog)
                    .setMessage(errorMessage)
                    .setPositiveButton(getString(R.string.zp_ok), null)
                    .show()
            }

            override fun notReached() {
                Toast.makeText(this@DrivingTripActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Uses the id of the cached trip; if no fetch has succeeded yet, null is passed on. On success
     * the in-progress screen opens, and its return closes this screen through onActivityResult.
     */
    override fun startTrip() {
        val trip = model.trip.value
        model.startTrip(this, trip?.id, object : NetworkResponseListener<Boolean> {
            override fun isLoading(loading: Boolean) {
                onLoading(loading)
            }

            override fun success(code: Int, data: Boolean) {
                val intent = Intent(this@DrivingTripActivity, InProgressTripActivity::class.java)
                intent.putExtra("TRIP", model.trip.value)
                startActivityForResult(intent, ACTIVITY_IN_PROGRESS_TRIP)
            }

            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@DrivingTripActivity, R.style.ZPAlertDialog)
                    .setMessage(errorMessage)
                    .setPositiveButton(getString(R.string.zp_ok), null)
                    .show()
            }

            override fun notReached() {
                Toast.makeText(this@DrivingTripActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()            }

        })
    }

    /**
     * The "stop" broadcast goes out before the server call, so it is sent even when ending the
     * trip fails. No trip id is passed to model.endTrip here.
     */
    override  fun endTrip() {
        val stop = Intent("stop")
        sendBroadcast(stop)
        model.endTrip(this, object : NetworkResponseListener<Boolean> {
            override fun isLoading(loading: Boolean) {
                onLoading(loading)
            }

            override fun success(code: Int, data: Boolean) {
                // The screen only moves on when the server returns true. Failure and unreachable
                // responses are reported to the user.
                if (data) {
                    setResult(Globals.RESULT_REFRESH)
                    // Opens the trip list and finishes this screen rather than returning to
                    // whichever screen opened it.
                    val intent = Intent(this@DrivingTripActivity, MyDrivingTripsActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }

            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@DrivingTripActivity, R.style.ZPAlertDialog)
                    .setMessage(errorMessage)
                    .setPositiveButton(getString(R.string.zp_ok), null)
                    .show()
            }

            override fun notReached() {
                Toast.makeText(this@DrivingTripActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * On success the dialog cannot be dismissed by back or outside touches, so the driver must
     * press OK, which sets RESULT_REFRESH and finishes.
     */
    override  fun cancelTrip(reason: String) {
        val trip = model.trip.value

        model.cancelTrip(this, trip?.id, reason, object : NetworkResponseListener<Boolean> {
            override fun isLoading(loading: Boolean) {
                onLoading(loading)
            }

            override fun success(code: Int, data: Boolean) {
                AlertDialog.Builder(this@DrivingTripActivity, R.style.ZPAlertDialog)
                    .setTitle(getString(R.string.zp_trip_cancelled))
                    .setMessage(getString(R.string.zp_trip_cancelled_message))
                    .setPositiveButton(getString(R.string.zp_ok)) { _, _ ->
                        setResult(Globals.RESULT_REFRESH)
                        finish()
                    }
                    .setCancelable(false)
                    .show()
            }

            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@DrivingTripActivity, R.style.ZPAlertDialog)
                    .setMessage(errorMessage)
                    .setPositiveButton(getString(R.string.zp_ok), null)
                    .show()
            }

            override fun notReached() {
                Toast.makeText(this@DrivingTripActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()            }
        })
    }

    /**
     * Each successful fetch builds a new adapter and resets the tab icons and badges. Calling it
     * again after an accept, reject or edit therefore replaces the whole pager, using the current
     * selectedAllocationId and currentTab.
     */
    private fun getDrivingTrip() {
        val tripUuid = UUID.fromString(tripId)
        model.getDrivingTrip(this, tripUuid, object : NetworkResponseListener<DrivingTrip> {
            override fun isLoading(loading: Boolean) {
                onLoading(loading)
            }

            override fun success(code: Int, data: DrivingTrip) {
                model.trip.value = data
                // PUSH_TYPE is read from the launch intent on every successful fetch. For an
                // end-trip push the trip is ended as soon as it loads, and the pager is never
                // built.
                if (intent.getStringExtra("PUSH_TYPE") == Globals.PUSH_DRIVER_END_TRIP){
                    endTrip()
                    return
                }

                // An in-progress trip opens the live-trip screen straight away, but the code below
                // still builds this screen's pager behind it.
                if (data?.status == Globals.TRIP_STATUS_IN_PROGRESS){
                    val intent = Intent(this@DrivingTripActivity, InProgressTripActivity::class.java)
                    intent.putExtra("TRIP", model.trip.value)
                    startActivityForResult(intent, ACTIVITY_IN_PROGRESS_TRIP)
                }

                // The title falls back from description to eventName and then to the default
                // string, so a trip with neither field still gets a title.
                supportActionBar?.title = model.trip.value?.description ?: model.trip.value?.eventName ?: getString(R.string.zp_title_activity_booked_trip)
                val adapter = DrivingTripAdapter(this@DrivingTripActivity, supportFragmentManager, selectedAllocationId)
                val viewPager = findViewById<StaticViewPager>(R.id.view_pager_driving_trip)
                val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
                viewPager.adapter = adapter
                // A limit of 2 covers both pages, so neither fragment is dropped when the driver
                // switches tabs.
                viewPager.offscreenPageLimit = 2
                tabLayout.setupWithViewPager(viewPager)
                // withIndex over 0 until tabCount gives indexes equal to the tab positions. Each
                // tab gets its icon and the badge layout, which is then looked up by the
                // badgeCotainer and badge ids.
                for ((index, _) in (0 until tabLayout.tabCount).withIndex()){
                    tabLayout.getTabAt(index)?.setIcon(tabIcons[index])
                    tabLayout.getTabAt(index)?.setCustomView(R.layout.zp_view_tab_badge)
                }

                val badgeContainer = tabLayout.getTabAt(TAB_ZENLAREL)?.customView?.findViewById<View>(R.id.badgeCotainer)
                // With 3 pending allocations the seat tab's badge shows "3". With 0 it is hidden
                // and the info tab is forced, overriding the tab chosen from the push.
                if (data.numAllocationsPending > 0) {
                    val badge = tabLayout.getTabAt(TAB_ZENLAREL)?.customView?.findViewById<TextView>(R.id.badge)
                    badgeContainer?.visibility = View.VISIBLE
                    badge?.text = data.numAllocationsPending.toString()
                } else {
                    badgeContainer?.visibility = View.GONE
                    currentTab = TAB_INFO
                }
                // Applies whichever tab the steps above settled on.
                viewPager.setCurrentItem(currentTab)
            }

            override fun failure(code: Int, errorMessage: String?) {
                Toast.makeText(this@DrivingTripActivity, errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun notReached() {
                Toast.makeText(this@DrivingTripActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.driving_trip, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Finishes without returning here, so super.onOptionsItemSelected still runs for the
            // home item as well.
            android.R.id.home -> finish()
            R.id.action_edit -> {
                val intent = Intent(this, UpdateTripActivity::class.java)
                intent.putExtra("TRIP", model.trip.value)
                startActivityForResult(intent, ACTIVITY_UPDATE_TRIP)
            }
        }

        // The return value comes from super for both handled items.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return from the in-progress screen, whatever its resultCode, closes this screen with
        // RESULT_REFRESH, because the trip has moved past what this screen shows.
        if (requestCode == ACTIVITY_IN_PROGRESS_TRIP) {
            setResult(Globals.RESULT_REFRESH)
            finish()
        } else if (requestCode == ACTIVITY_UPDATE_TRIP && resultCode == Globals.RESULT_REFRESH){
            setResult(Globals.RESULT_REFRESH)
            getDrivingTrip()
            // After an edit, the pager opens on the info tab whether or not allocations are
            // pending, since that is the only value currentTab is given here.
            currentTab = TAB_INFO
        }
    }

}
