/*
 * Shows one booked trip in a tabbed pager after fetching it through BookedTripViewModel, using the
 * TRIP_ID from the launching intent. The intent's push type sets the starting tab or the
 * allocation to preselect. Both are read before the first fetch because the fetch's success
 * handler builds the pager from them. Cancelling an allocation from a fragment, or coming back
 * from another screen with Globals.RESULT_REFRESH, fetches the trip again. After a successful
 * fetch the adapter is rebuilt, so the tabs show the new server data.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import java.util.UUID
import kotlinx.android.synthetic.main.zp_activity_booked_trip.*
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.pagerAdapters.BookedTripAdapter
import za.co.zenlarel.zenlarel.fragments.bookedTripInfo.BTIZipalongsFragment
import za.co.zenlarel.zenlarel.models.BookedTrip
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.viewmodels.BookedTripViewModel

class BookedTripActivity : BaseActivity(), BTIZipalongsFragment.OnCancelAllocationListener {

    private lateinit var tripId: String
    /**
     * Index of the page shown once the pager is built. It is 1 for the rider trip and allocation
     * push types listed in onCreate, and 0 otherwise.
     */
    private var currentTab = 0
    /**
     * Icons are matched to tabs by position, so this array needs at least as many entries as the
     * adapter has pages.
     */
    private val tabIcons = intArrayOf(
            R.drawable.zp_ic_seat,
            R.drawable.zp_ic_info,
            R.drawable.zp_ic_vehicle)
    private lateinit var model: BookedTripViewModel
    /**
     * Handed to BookedTripAdapter. It comes from ALLOCATION_ID, or from the first
     * PENDING_ALLOCATION_IDS entry after a pending booking push.
     */
    private var selectedAllocationId : String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_booked_trip)

        setSupportActionBar(findViewById(R.id.toolbar))
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar()?.setDisplayShowHomeEnabled(true);

        model = ViewModelProvider(this).get(BookedTripViewModel::class.java)

        selectedAllocationId = intent.getStringExtra("ALLOCATION_ID")
        val pushType = intent.getStringExtra("PUSH_TYPE")
        if (pushType == Globals.PUSH_RIDER_TRIP_CANCELLED
                || pushType == Globals.PUSH_RIDER_TRIP_STARTED
                || pushType == Globals.PUSH_RIDER_ALLOCATION_PICKED_UP
                || pushType == Globals.PUSH_RIDER_ALLOCATION_NOT_PICKED_UP
                || pushType == Globals.PUSH_RIDER_ALLOCATION_CANCELLED
                || pushType == Globals.PUSH_RIDER_ALLOCATION_DROPPED_OFF
                || pushType == Globals.PUSH_RIDER_TRIP_ENDED
                || pushType == Globals.PUSH_RIDER_TRIP_UPDATED
        ) {
            currentTab = 1
        }
        else if (pushType == Globals.PUSH_RIDER_PENDING_BOOKING) {
            // A missing or empty list leaves the ALLOCATION_ID value in place, and the tab stays
            // at its initial 0.
            val pendingAllocationIdsList = intent.getStringArrayListExtra("PENDING_ALLOCATION_IDS")
            if (pendingAllocationIdsList != null && pendingAllocationIdsList.isNotEmpty()) {
                selectedAllocationId = pendingAllocationIdsList[0]
            }
        }
        else {
            currentTab = 0
        }

        // Must hold a UUID string, because getBookedTrip parses it with UUID.fromString each time
        // it runs.
        tripId = intent.getStringExtra("TRIP_ID")

        getBookedTrip()
    }



    override fun onCancelAllocation(allocationId: UUID?, reason: String) {
        model.cancelBooking(this, allocationId, reason, object : NetworkResponseListener<Boolean>{
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: Boolean) {
                // Marks the result OK so the caller sees that a booking changed, then reloads the
                // trip to show the cancellation.
                setResult(Activity.RESULT_OK)
                getBookedTrip()
            }

            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@BookedTripActivity, R.style.ZPAlertDialog)
                        .setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.zp_ok), null)
                        .show()
            }

            override fun notReached() {
                Toast.makeText(this@BookedTripActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun getBookedTrip() {
        model.getBookedTrip(this, UUID.fromString(tripId), object: NetworkResponseListener<BookedTrip> {
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: BookedTrip) {
                // The trip is stored in the view model before the adapter and its pages are
                // created.
                model.trip.value = data
                // Uses the description first, then the event name, then the default title, taking
                // whichever is the first non-null value.
                supportActionBar?.title = model.trip.value?.description
                        ?: model.trip.value?.eventName
                                ?: getString(R.string.zp_title_activity_booked_trip)

                val adapter = BookedTripAdapter(this@BookedTripActivity, supportFragmentManager, selectedAllocationId)
                view_pager_booked_trip.adapter = adapter
                // With three pages, a limit of 2 keeps every tab's page created while switching
                // tabs.
                view_pager_booked_trip.offscreenPageLimit = 2
                tab_layout.setupWithViewPager(view_pager_booked_trip)
                // Icons are set after setupWithViewPager, because that call creates the tabs from
                // the adapter's pages.
                for (i in 0 until tab_layout.tabCount) {
                    val tab: TabLayout.Tab? = tab_layout.getTabAt(i)
                    tab?.setIcon(tabIcons[i])
                }

                view_pager_booked_trip.currentItem = currentTab
            }

            override fun failure(code: Int, errorMessage: String?) {
                Toast.makeText(this@BookedTripActivity, errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun notReached() {
                Toast.makeText(this@BookedTripActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Finishes the screen on the up button but still falls through to the superclass
                // handler.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Another screen asked for fresh data, so the trip is fetched again and the pager is
        // rebuilt.
        if (resultCode == Globals.RESULT_REFRESH) {
            getBookedTrip()
        }
    }

}
