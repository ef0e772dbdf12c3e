/*
 * Lists the current user's driving trips for one chosen organisation across one calendar month.
 * onCreate sets up an empty trip list, sets the month range and asks the view model for the user.
 * When the user's organisations reach the spinner, the selected organisation decides between the
 * calendar-and-trips view and the become-a-driver view. Month changes, pull-to-refresh and a
 * refresh result from a trip screen all call getDrivingTrips, which reads the shared
 * organisationId, startDate and endDate fields, so those must be set before any fetch.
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
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.UUID

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters.MyDrivingTripsAdapter
import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.models.Organisation
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.responseObjects.DrivingTripsResponse
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.viewmodels.DrivingTripViewModel
import za.co.zenlarel.zenlarel.views.CalendarView

class MyDrivingTripsActivity : BaseActivity() {
    /**
     * Request code used for both trip screens started from the list; onActivityResult does not
     * check it.
     */
    private val ACTIVITY_DRIVING_TRIP = 2004
    private lateinit var model: DrivingTripViewModel
    /**
     * Filled by the user observer with only the organisations that have a name, in the same order
     * as the spinner entries, so a spinner position indexes straight into this list.
     */
    lateinit var organisations: List<Organisation>
    /**
     * Stays null until an organisation is selected in the spinner; getDrivingTrips sends whatever
     * value it holds.
     */
    private var organisationId: UUID? = null
    /**
     * Both bounds are set in onCreate before any fetch and are replaced on each month change.
     */
    private lateinit var startDate: String
    private lateinit var endDate: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_my_driving_trips)

        model = ViewModelProvider(this).get(DrivingTripViewModel::class.java)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        setUpList()

        // Initial range: first to last day of the current month
        val current = Calendar.getInstance()
        // The time and the Z are literal text in the pattern, so only the local date is formatted.
        // For a 30-day month the range runs from day 1 at 00:00:00Z to day 30 at 23:59:59Z.
        current[Calendar.DAY_OF_MONTH] = current.getActualMinimum(Calendar.DAY_OF_MONTH)
        var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'")
        startDate = simpleDateFormat.format(current.timeInMillis)
        current[Calendar.DAY_OF_MONTH] = current.getActualMaximum(Calendar.DAY_OF_MONTH)
        simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'23:59:59'Z'")
        endDate = simpleDateFormat.format(current.timeInMillis)

        // This callback only handles a user with no organisations. A successful load with
        // organisations does nothing more here; failure or an unreachable server shows a toast and
        // closes the screen.
        model.getUser(this, object : NetworkResponseListener<User?> {
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: User?) {
                if (data!!.organisations.isEmpty()) {
                    onLoadingStop()
                    // The dialog cannot be cancelled, so its OK button is the only way out, and it
                    // closes the screen.
                    AlertDialog.Builder(this@MyDrivingTripsActivity, R.style.ZPAlertDialog)
                            .setTitle(getString(R.string.zp_no_organisations_found))
                            .setMessage(getString(R.string.zp_no_organisations_linked_message))
                            .setPositiveButton(getString(R.string.zp_ok)) { _, _ -> finish() }
                            .setCancelable(false).show()
                    Firebase.analytics.logEvent("zp_no_organisations_driving_trips", null)
                }
            }

            override fun failure(code: Int, errorMessage: String?) {
                Toast.makeText(this@MyDrivingTripsActivity, errorMessage, Toast.LENGTH_LONG).show()
                finish()
            }

            override fun notReached() {
                Toast.makeText(this@MyDrivingTripsActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
                finish()
            }
        })

        // Runs each time the model's user value changes. It rebinds the email button and rebuilds
        // the spinner, which sets off a selection of the first entry.
        model.user.observe(this,
                { user: User? ->
                    findViewById<Button>(R.id.button_become_a_driver).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            val emailIntent = Intent(Intent.ACTION_SEND)
                            emailIntent.data = Uri.parse("mailto:")
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
                            // The subject and body read the organisation at the spinner's selected
                            // position, which matches the same index in organisations.
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Driver Request for " + organisations[findViewById<AppCompatSpinner>(R.id.spinner_organisations).selectedItemPosition].name)
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "The following user would like to drive for " +
                                    organisations[findViewById<AppCompatSpinner>(R.id.spinner_organisations).selectedItemPosition].name + ": \n " +
                                    user!!.firstName + " " + user.lastName + " \n Zenlarel ID: " + user.id)
                            // The message/rfc822 type is set after the mailto data, so only the
                            // type is left on the intent. Intent.setType clears data that was set
                            // before it.
                            emailIntent.type = "message/rfc822"
                            startActivity(emailIntent)
                        }
                    })

                    // The filter here and the loop below both drop organisations whose name is
                    // null and keep the order. This keeps the spinner list and organisations the
                    // same length, index for index.
                    organisations = user!!.organisations.filter { it.name != null }
                    val organisationNames: MutableList<String> = ArrayList()
                    for (organisation in user.organisations) {
                        if (organisation.name != null)
                            organisationNames.add(organisation.name!!)
                    }
                    val adapter = ArrayAdapter(this@MyDrivingTripsActivity, R.layout.zp_simple_spinner_layout, organisationNames)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    findViewById<AppCompatSpinner>(R.id.spinner_organisations).adapter = adapter
                })

        findViewById<AppCompatSpinner>(R.id.spinner_organisations).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
                        val organisation = organisations[position]
                        organisationId = organisation.id
                        // A non-null driverId marks the user as a driver for this organisation,
                        // and only then are trips fetched. Otherwise the loading state is cleared,
                        // because no fetch follows.
                        if (organisation.driverId != null) {
                            findViewById<LinearLayout>(R.id.container_calendar).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.container_become_a_driver).visibility = View.GONE
                            getDrivingTrips()
                        } else {
                            findViewById<LinearLayout>(R.id.container_calendar).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.container_become_a_driver).visibility = View.VISIBLE
                            onLoadingStop()
                        }
                    }

                    override fun onNothingSelected(parentView: AdapterView<*>) {}
                }

        findViewById<CalendarView>(R.id.calendar_view).setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            override fun onMonthChanged(current: Calendar) {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'")
                // Changes the day on the Calendar passed in by CalendarView, first to the first
                // day and then to the last day, to build the same month range as onCreate.
                current[Calendar.DAY_OF_MONTH] = current.getActualMinimum(Calendar.DAY_OF_MONTH)
                startDate = simpleDateFormat.format(current.timeInMillis)
                current[Calendar.DAY_OF_MONTH] = current.getActualMaximum(Calendar.DAY_OF_MONTH)
                val simpleDateFormat1 = SimpleDateFormat("yyyy-MM-dd'T'23:59:59'Z'")
                endDate = simpleDateFormat1.format(current.timeInMillis)
                getDrivingTrips()
            }
        })

        findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener { getDrivingTrips() }

        findViewById<TextView>(R.id.button_create_trip).setOnClickListener {
            val intent = Intent(this@MyDrivingTripsActivity, CreateTripActivity::class.java)
            // The id goes across as its string form, and this screen closes once the create screen
            // has started.
            intent.putExtra("ORGANISATION_ID", organisationId.toString())
            startActivity(intent)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen, and the call still goes on to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpList() {
        findViewById<RecyclerView>(R.id.list_trips).layoutManager = LinearLayoutManager(this)
        // The adapter starts with empty current and past lists; getDrivingTrips fills them through
        // setTrips.
        findViewById<RecyclerView>(R.id.list_trips).adapter = MyDrivingTripsAdapter(this, ArrayList(), ArrayList(), object : View.OnClickListener {
            override fun onClick(view: View) {
                // Each row's tag holds its DrivingTrip. A trip in progress is passed whole as a
                // Serializable, while any other trip is passed by its id string for the detail
                // screen.
                val drivingTrip = view.tag as DrivingTrip
                if (drivingTrip.status == Globals.TRIP_STATUS_IN_PROGRESS) {
                    val intent = Intent(this@MyDrivingTripsActivity, InProgressTripActivity::class.java)
                    intent.putExtra("TRIP", drivingTrip as Serializable)
                    startActivityForResult(intent, ACTIVITY_DRIVING_TRIP)
                } else {
                    val intent = Intent(this@MyDrivingTripsActivity, DrivingTripActivity::class.java)
                    intent.putExtra("TRIP_ID", drivingTrip.id.toString())
                    startActivityForResult(intent, ACTIVITY_DRIVING_TRIP)
                }
            }
        })
    }

    private fun getDrivingTrips() {
        // The second filter argument is always null here; only the organisation and the date range
        // vary.
        model.getDrivingTrips(this, organisationId, null, startDate, endDate, object : NetworkResponseListener<DrivingTripsResponse?> {
            override fun isLoading(isLoading: Boolean) {
                // The SwipeRefreshLayout spinner stands in for the loading state of this request,
                // whether the fetch was started by a swipe or not.
                findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = isLoading
            }

            override fun success(code: Int, data: DrivingTripsResponse?) {
                (findViewById<RecyclerView>(R.id.list_trips).adapter as MyDrivingTripsAdapter).setTrips(data!!.current, data.past)
                // With no current trips the empty message shows, and the list stays visible only
                // if there are past trips. For example, 0 current and 3 past shows both the
                // message and the list, while 0 and 0 hides the list.
                if (data.current.size == 0) {
                    findViewById<View>(R.id.view_empty_trips).visibility = View.VISIBLE
                    if (data.past.size == 0) {
                        findViewById<RecyclerView>(R.id.list_trips).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.list_trips).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<View>(R.id.view_empty_trips).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.list_trips).visibility = View.VISIBLE
                }
            }

            // A failed fetch only shows a toast. The list keeps the trips it already had and the
            // screen stays open.
            override fun failure(code: Int, errorMessage: String?) {
                Toast.makeText(this@MyDrivingTripsActivity, errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun notReached() {
                Toast.makeText(this@MyDrivingTripsActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any child screen that returns RESULT_REFRESH reloads trips for the current organisation
        // and month.
        if (resultCode == Globals.RESULT_REFRESH) {
            getDrivingTrips()
        }
    }
}
