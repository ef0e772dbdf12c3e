/*
 * Lists the user's booked trips for one organisation and one calendar month, split into current
 * and past. The user is loaded through the view model, and the organisation spinner is filled by
 * the model.user observer. Three things set the query inputs and call getBookedTrips: a spinner
 * selection (organisationId), a month change in the calendar (startDate and endDate), and
 * pull-to-refresh. On create the date range is set to the current month. A user without
 * organisations gets a non-cancellable dialog that closes the screen.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters.MyBookedTripsAdapter
import za.co.zenlarel.zenlarel.models.BookedTrip
import za.co.zenlarel.zenlarel.models.Organisation
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.responseObjects.BookedTripsResponse
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.viewmodels.BookedTripViewModel
import za.co.zenlarel.zenlarel.views.CalendarView

class MyBookedTripsActivity: BaseActivity() {
    /**
     * Supplies the user, both through the getUser callback and the observable user, and runs the
     * booked-trip queries.
     */
    private lateinit var model: BookedTripViewModel
    /**
     * Holds only the organisations that have a name, in spinner order, so a spinner position
     * indexes straight into it. It is set only when model.user emits.
     */
    private lateinit var organisations: List<Organisation>
    /**
     * Start and end of the month range sent with each query; null until onCreate computes them.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * Null until the spinner reports a selection.
     */
    private var organisationId: UUID? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.zp_activity_my_booked_trips)

        model = ViewModelProvider(this).get(BookedTripViewModel::class.java)

        val myToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(myToolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        setUpList()

        val calendar = Calendar.getInstance()
        // Moves to the first day of the current month. The time of day does not matter, because
        // the pattern writes a fixed midnight.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
        // The time and 'Z' are quoted literals, so only the date comes from the calendar, in the
        // device's time zone. For a 30-day month the range runs from day 01 at 00:00:00 to day 30
        // at 23:59:59.
        val format = SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'")
        startDate = format.format(Date(calendar.timeInMillis))
        // Moves the same calendar to the month's last day, for example 28 or 29 in February,
        // giving an inclusive end.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        val endFormat = SimpleDateFormat("yyyy-MM-dd'T'23:59:59'Z'")
        endDate = endFormat.format(Date(calendar.timeInMillis))

        // This callback only handles the no-organisation case; the spinner is filled by the
        // model.user observer below.
        model.getUser(this, object : NetworkResponseListener<User> {
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: User) {
                // With no organisations there is nothing to query, so loading stops and the dialog
                // is the only way out.
                if (data.organisations.isEmpty()){
                    onLoadingStop()
                    AlertDialog.Builder(this@MyBookedTripsActivity, R.style.ZPAlertDialog)
                        .setTitle(getString(R.string.zp_no_organisations_found))
                        .setMessage(getString(R.string.zp_no_organisations_linked_message))
                        .setPositiveButton(getString(R.string.zp_ok), object: DialogInterface.OnClickListener{
                            override fun onClick(p0: DialogInterface?, p1: Int) {
                                finish()
                            }
                        })
                        .setCancelable(false)
                        .show()
                    Firebase.analytics.logEvent("zp_no_organisations_booked_trips", null)
                }
            }

            // Without the user nothing can be shown, so the screen closes.
            override fun failure(code: Int, errorMessage: String) {
                Toast.makeText(this@MyBookedTripsActivity, errorMessage, Toast.LENGTH_LONG).show()
                finish()
            }

            override fun notReached() {
                Toast.makeText(this@MyBookedTripsActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
                finish()
            }

        })

        model.user.observe(this, object: Observer<User>{
            override fun onChanged(user: User) {
                // Unnamed entries are dropped here and in the loop below, so names and
                // organisations stay aligned by index.
                organisations = user.organisations.filter { it.name != null }
                val names: MutableList<String> = mutableListOf()
                for (organisation in user.organisations!!){
                    if (organisation.name != null){
                        names.add(organisation.name!!)
                    }
                }
                val adapter = ArrayAdapter(this@MyBookedTripsActivity, R.layout.zp_simple_spinner_layout, names)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                val spinner = findViewById<AppCompatSpinner>(R.id.spinner_organisations)
                spinner.adapter = adapter
            }

        })

        val calendarView = findViewById<CalendarView>(R.id.calendar_view)
        calendarView.setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener{
            // The given calendar is changed in place to compute both bounds; each month change
            // replaces the range and reloads.
            override fun onMonthChanged(current: Calendar) {
                val format = SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'")
                current.set(Calendar.DAY_OF_MONTH, current.getActualMinimum(Calendar.DAY_OF_MONTH))
                startDate = format.format(Date(current.timeInMillis))
                current.set(Calendar.DAY_OF_MONTH, current.getActualMaximum(Calendar.DAY_OF_MONTH))
                val format2 = SimpleDateFormat("yyyy-MM-dd'T'23:59:59'Z'")
                endDate = format2.format(Date(current.timeInMillis))
                getBookedTrips()
            }
        })

        val spinner = findViewById<AppCompatSpinner>(R.id.spinner_organisations)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?,
                                        position: Int, id: Long) {
                // The position indexes the filtered list, matching the names given to the adapter.
                organisationId = organisations[position].id
                getBookedTrips()
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }

        }

        val createTripButton = findViewById<TextView>(R.id.button_create_trip)
        createTripButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The organisation id goes as a string, and this screen finishes after launching
                // trip creation.
                val intent = Intent(this@MyBookedTripsActivity, CreateTripActivity::class.java)
                intent.putExtra("ORGANISATION_ID", organisationId.toString())
                startActivity(intent)
                finish()
            }

        })

        val refresh = findViewById<SwipeRefreshLayout>(R.id.refresh)
        refresh.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                getBookedTrips()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up closes the screen; the event is still passed to super.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpList(){
        val viewManager = LinearLayoutManager(this)

        val rvList = findViewById<RecyclerView>(R.id.list_trips)
        rvList.layoutManager = viewManager

        // Starts with empty current and past lists; getBookedTrips fills them through setTrips.
        rvList.adapter = MyBookedTripsAdapter(this, ArrayList(), ArrayList(),object : View.OnClickListener{
            override fun onClick(new: View?) {
                val intent = Intent(this@MyBookedTripsActivity, BookedTripActivity::class.java)
                // Each row view's tag must hold its BookedTrip; only its id is passed on, as a
                // string.
                val trip = new?.tag as BookedTrip
                intent.putExtra("TRIP_ID", trip.id.toString())
                startActivity(intent)
            }

        })
    }

    private fun getBookedTrips(){
        // Queries trips for the selected organisation between startDate and endDate. The loading
        // callback drives the refresh indicator for every trigger, not only pull-to-refresh.
        model.getBookedTrips(this@MyBookedTripsActivity, organisationId, null, startDate, endDate, object : NetworkResponseListener<BookedTripsResponse> {
            override fun isLoading(isLoading: Boolean) {
                val refresh = findViewById<SwipeRefreshLayout>(R.id.refresh)
                refresh.isRefreshing = isLoading
            }

            override fun success(code: Int, data: BookedTripsResponse) {
                val adapter = findViewById<RecyclerView>(R.id.list_trips).adapter as MyBookedTripsAdapter
                adapter.setTrips(data.current, data.past)
                // When both lists are empty, the empty-state view replaces the list; otherwise the
                // list is shown.
                if (data.current.size == 0 && data.past.size == 0){
                    findViewById<View>(R.id.view_empty_trips).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.list_trips).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.view_empty_trips).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.list_trips).visibility = View.VISIBLE
                }
            }

            // An error only shows a toast, so previously loaded trips stay on screen.
            override fun failure(code: Int, errorMessage: String) {
                Toast.makeText(this@MyBookedTripsActivity, errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun notReached() {
                Toast.makeText(this@MyBookedTripsActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }

        })
    }
}
