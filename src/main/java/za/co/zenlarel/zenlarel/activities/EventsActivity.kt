/*
 * Shows one month of events for one of the user's organisations, in booking or trip-creation mode
 * as picked by the "ORIGIN" intent extra. onCreate loads the user through EventViewModel, and the
 * observed user fills the organisation spinner. Picking an organisation stores organisationId and
 * then either fetches events or shows the become-a-driver panel. getEvents reads the shared
 * organisationId, startDate and endDate fields, which the initial setup, the spinner and the
 * calendar's month listener keep current. Its results fill the EventsAdapter built in setUpList,
 * and result codes from child screens trigger a reload or close this one.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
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
import za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters.EventsAdapter
import za.co.zenlarel.zenlarel.models.Event
import za.co.zenlarel.zenlarel.models.Organisation
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.viewmodels.EventViewModel
import za.co.zenlarel.zenlarel.views.CalendarView

class EventsActivity : BaseActivity() {

    /**
     * Request code for both child screens; onActivityResult never checks it and reacts only to the
     * result code.
     */
    private val ACTIVITY_CREATE = 2005
    /**
     * Values of the "ORIGIN" extra; every read defaults to ORIGIN_BOOK_TRIP when the extra is
     * absent, so any value other than ORIGIN_CREATE_TRIP behaves as booking in the branches that
     * use an else.
     */
    companion object {
        val ORIGIN_BOOK_TRIP = 0
        val ORIGIN_CREATE_TRIP = 1
    }

    private lateinit var model: EventViewModel
    /**
     * Set on each spinner selection and null before the first one; both the event queries and the
     * create-event button read it at the moment they run.
     */
    private var organisationId: UUID? = null
    /**
     * Holds only named organisations, so its indexes line up with the spinner's name list built in
     * the same order.
     */
    lateinit var organisations: List<Organisation>
    /**
     * Month bounds sent with every event query; set in onCreate and replaced on each calendar
     * month change.
     */
    private lateinit var startDate: String
    private lateinit var endDate: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_events)
        model = ViewModelProvider(this).get(EventViewModel::class.java)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        setUpList()

        // The time and 'Z' are literal text in the patterns, so only the local calendar date
        // varies: in a 30-day month the start is day 01 at 00:00:00 and the end is day 30 at
        // 23:59:59.
        val calendar = Calendar.getInstance()
        val startDateFormat = SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'")
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        startDate = startDateFormat.format(Date(calendar.timeInMillis))
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        val endDateFormat = SimpleDateFormat("yyyy-MM-dd'T'23:59:59'Z'")
        endDate = endDateFormat.format(Date(calendar.timeInMillis))

        // success acts only when the user has no organisations: it stops loading, shows a dialog
        // that cannot be dismissed except by OK, which closes the screen, and logs which flow
        // reached it.
        model.getUser(this, object : NetworkResponseListener<User> {
            override fun success(code: Int, data: User) {
                if (data.organisations.isEmpty()) {
                    onLoadingStop()
                    AlertDialog.Builder(this@EventsActivity, R.style.ZPAlertDialog)
                        .setTitle(getString(R.string.zp_no_organisations_found))
                        .setMessage(getString(R.string.zp_no_organisations_linked_message))
                        .setPositiveButton(getString(R.string.zp_ok)) { _, _ ->
                            finish()
                        }
                        .setCancelable(false)
                        .show()

                    if (intent.getIntExtra("ORIGIN",ORIGIN_BOOK_TRIP) == ORIGIN_CREATE_TRIP) {
                        Firebase.analytics.logEvent("zp_no_organisations_create_trip", null)
                    } else {
                        Firebase.analytics.logEvent("zp_no_organisations_book_trip", null)
                    }
                }
            }

            // A failed or unreachable user request ends the screen after the toast, since nothing
            // here can work without organisations.
            override fun failure(code: Int, errorMessage: String) {
                Toast.makeText(this@EventsActivity, errorMessage, Toast.LENGTH_LONG)
                    .show()
                finish()
            }

            override fun notReached() =
                Toast.makeText(this@EventsActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG)
                    .show().also { finish() }

            // Loading state for the user request goes to the shared base-activity indicator,
            // unlike event loading, which uses the pull-to-refresh spinner.
            override fun isLoading(isLoading: Boolean) = onLoading(isLoading)
        })

        // Runs for each user emission, rebinding the driver-request button and replacing the
        // spinner adapter each time.
        model.user.observe(this, Observer { user ->
            findViewById<Button>(R.id.button_become_a_driver).setOnClickListener {
                val intent = Intent(Intent.ACTION_SEND)
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, "Driver Request for ${organisations[findViewById<AppCompatSpinner>(R.id.spinner_organisations).selectedItemPosition].name}")
                intent.putExtra(Intent.EXTRA_TEXT, "The following user would like to drive for ${organisations[findViewById<AppCompatSpinner>(R.id.spinner_organisations).selectedItemPosition].name}: \n ${user.firstName} ${user.lastName} \n Zenlarel ID: ${user.id}")
                intent.type = "message/rfc822"
                startActivity(intent)
            }

            // Nameless organisations are dropped here and skipped in the loop below, keeping list
            // positions and spinner positions equal.
            organisations = user.organisations.filter { it.name != null }

            val organisationNames = ArrayList<String>()

            for (organisation in user.organisations!!) {
                if (organisation.name != null) {
                    organisationNames.add(organisation.name!!)
                }
            }

            val adapter =
                ArrayAdapter(this, R.layout.zp_simple_spinner_layout, organisationNames)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // Once filled, the spinner reports its selection through onItemSelected below;
            // onCreate itself never calls getEvents, so the first load comes from that selection.
            findViewById<AppCompatSpinner>(R.id.spinner_organisations).adapter = adapter
        })

        findViewById<AppCompatSpinner>(R.id.spinner_organisations).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // The position indexes the filtered list, which matches the spinner's names.
                    val organisation = organisations[position]
                    organisationId = organisation.id

                    // Creating a trip needs a driver; otherwise offer to become one
                    if (intent.getIntExtra(
                            "ORIGIN",
                            ORIGIN_BOOK_TRIP
                        ) == ORIGIN_CREATE_TRIP && organisation.driverId == null
                    ) {
                        // Creating a trip for an organisation with no driverId shows only the
                        // become-a-driver panel; loading is stopped here because no query will end
                        // it.
                        findViewById<LinearLayout>(R.id.container_calendar).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.container_become_a_driver).visibility =
                            View.VISIBLE
                        onLoadingStop()
                    } else {
                        // Any other case queries events for the chosen organisation and current
                        // month.
                        getEvents()
                        findViewById<LinearLayout>(R.id.container_calendar).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.container_become_a_driver).visibility =
                            View.GONE
                    }
                }

                override fun onNothingSelected(parentView: AdapterView<*>) {
                }
            }

        findViewById<CalendarView>(R.id.calendar_view).dateMustBeFuture(true)
        findViewById<CalendarView>(R.id.calendar_view).setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            // Rebuilds both bounds from the calendar it is given, changing that Calendar's day of
            // month in the process, then reloads.
            override fun onMonthChanged(current: Calendar) {
                val startDateFormat = SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'")
                current.set(Calendar.DAY_OF_MONTH, 1)
                startDate = startDateFormat.format(Date(current.timeInMillis))
                current.set(Calendar.DAY_OF_MONTH, current.getActualMaximum(Calendar.DAY_OF_MONTH))
                val endDateFormat = SimpleDateFormat("yyyy-MM-dd'T'23:59:59'Z'")
                endDate = endDateFormat.format(Date(current.timeInMillis))
                getEvents()
            }
        })

        // Pull-to-refresh repeats the query with the current organisation and month.
        findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener { getEvents() }
    }

    /**
     * The list footer depends on the origin: an empty-events footer for booking, a create-event
     * footer for trip creation, and null for any other value.
     */
    private fun setUpList() {
        val llm = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list_events).layoutManager = llm

        var footer: View? = null

        val origin = intent.getIntExtra("ORIGIN", ORIGIN_BOOK_TRIP)
        if (origin == ORIGIN_BOOK_TRIP) {
            footer = layoutInflater.inflate(
                R.layout.zp_footer_empty_events_bt, findViewById<RecyclerView>(R.id.list_events), false
            )
        } else if (origin == ORIGIN_CREATE_TRIP) {
            footer = layoutInflater.inflate(
                R.layout.zp_footer_create_event,
                findViewById<RecyclerView>(R.id.list_events),
                false
            )
            // Passes the organisation selected at tap time as a string extra to the create-event
            // screen.
            footer.findViewById<View>(R.id.button_create_event).setOnClickListener {
                val intent = Intent(this@EventsActivity, CreateEventActivity::class.java)
                intent.putExtra("ORGANISATION_ID", organisationId.toString())
                startActivityForResult(intent,ACTIVITY_CREATE)
            }
        }
        // The adapter starts empty and is filled by getEvents; the click handler reads the tapped
        // row's tag as its Event.
        findViewById<RecyclerView>(R.id.list_events).setAdapter(
            EventsAdapter(
                this,
                ArrayList(),
                footer,
                View.OnClickListener { view ->
                    var intent: Intent? = null
                    // Origin is read again at click time to pick the next screen: booking gets the
                    // Event under "EVENT_ID", trip creation gets it under "EVENT".
                    val origin = getIntent().getIntExtra("ORIGIN", ORIGIN_BOOK_TRIP)
                    if (origin == ORIGIN_BOOK_TRIP) {
                        intent = Intent(this@EventsActivity, BookTripActivity::class.java)

                        intent.putExtra("EVENT_ID", view.tag as Event)
                    } else if (origin == ORIGIN_CREATE_TRIP) {
                        intent = Intent(this@EventsActivity, CreateTripActivity::class.java)
                        intent.putExtra("EVENT", view.tag as Event)
                    }
                    startActivityForResult(intent,ACTIVITY_CREATE)
                },
                getIntent().getIntExtra("ORIGIN", ORIGIN_BOOK_TRIP)
            )
        )
    }

    /**
     * Each call builds a fresh listener, so a later response simply overwrites the adapter's
     * events with its own list.
     */
    private fun getEvents() {
        val listener = object : NetworkResponseListener<List<Event>> {
            override fun success(code: Int, data: List<Event>) {
                val adapter = findViewById<RecyclerView>(R.id.list_events).adapter as EventsAdapter
                adapter.setEvents(data)
            }

            override fun failure(code: Int, errorMessage: String) {
                Toast.makeText(this@EventsActivity, errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun notReached() =
                Toast.makeText(this@EventsActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG)
                    .show()

            // Drives the pull-to-refresh spinner, so the indicator shows for every event query,
            // not just pulls.
            override fun isLoading(isLoading: Boolean) {
                findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = isLoading
            }
        }

        // Booking mode asks for rider events; every other origin asks for driver events, with the
        // same organisation and bounds.
        if (intent.getIntExtra("ORIGIN", ORIGIN_BOOK_TRIP) == ORIGIN_BOOK_TRIP) {
            model.getRiderEvents(this, organisationId, startDate, endDate, listener)
        } else {
            model.getDriverEvents(this, organisationId, startDate, endDate, listener)
        }
    }

    /**
     * A child screen returning RESULT_REFRESH reloads the list and RESULT_FINISH closes this
     * screen too; other result codes change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Globals.RESULT_REFRESH) {
            getEvents()
        } else if (resultCode == Globals.RESULT_FINISH) {
            finish()
        }
        }

    /**
     * Logs the same close event as the toolbar home button, chosen by origin, after the default
     * back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (intent.getIntExtra("ORIGIN",ORIGIN_BOOK_TRIP) == ORIGIN_BOOK_TRIP) {
            Firebase.analytics.logEvent("zp_book_trip_events_close",null)
        } else {
            Firebase.analytics.logEvent("zp_create_trip_events_close",null)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Home closes the screen and logs the close event, then still falls through to the
            // default handling below.
            android.R.id.home -> {
                finish()
                if (intent.getIntExtra("ORIGIN",ORIGIN_BOOK_TRIP) == ORIGIN_BOOK_TRIP) {
                    Firebase.analytics.logEvent("zp_book_trip_events_close",null)
                } else {
                    Firebase.analytics.logEvent("zp_create_trip_events_close",null)
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
