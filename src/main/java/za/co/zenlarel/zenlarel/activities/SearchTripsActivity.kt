/*
 * Lets the user search trips by organisation, direction, location and date, and shows the results
 * in a list. onCreate loads the user (for the organisation spinner and home address) and their
 * zenlarels, then wires each input so that it writes its value into the SearchTripViewModel and
 * calls searchTrips. The model holds every search filter, so a search always uses the latest
 * organisation, direction, place and date range. currentEdit records which address field opened
 * the Places overlay, so onActivityResult can route the result back to that field. searchTrips
 * casts the list's adapter, so setUpList must have installed it before any search result arrives.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.UUID
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters.SearchTripsAdapter
import za.co.zenlarel.zenlarel.models.Organisation
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.models.Zenlarel
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.TimeHelper
import za.co.zenlarel.zenlarel.viewmodels.SearchTripViewModel
import za.co.zenlarel.zenlarel.views.SwitchButton

class SearchTripsActivity : BaseActivity() {

    /**
     * Both address fields use this one request code, so onActivityResult uses currentEdit to tell
     * which field the result belongs to.
     */
    var AUTOCOMPLETE_REQUEST_CODE = 1203

    internal lateinit var model: SearchTripViewModel

    private lateinit var datePicker: DatePickerDialog
    private lateinit var calendar: Calendar
    /**
     * Set just before the autocomplete overlay opens; onActivityResult writes the chosen place's
     * name into it. It stays null until one of the address fields is tapped.
     */
    private var currentEdit: EditText? = null
    /**
     * Holds only the organisations that have a name, in spinner order, so a spinner position
     * indexes this list directly. It is assigned in the user observer, which also installs the
     * spinner's adapter, so the spinner can only report a selection after this list exists.
     */
    private lateinit var organisations: List<Organisation>
    /**
     * Starts from the optional ORGANISATION_ID extra; each spinner selection replaces it.
     * CreateTripActivity and CreateRiderRequestActivity receive it as a string.
     */
    internal var organisationId: UUID? = null
    /**
     * Position in organisations whose id matches organisationId. It stays 0, the first entry, when
     * nothing matches.
     */
    private var orgPosition: Int = 0

    /**
     * Request code for BookTripActivity. Its result is handled only through the result-code
     * branches of onActivityResult.
     */
    private val ACTIVITY_CREATE = 2005

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_search_trips)

        model = ViewModelProvider(this).get(SearchTripViewModel::class.java)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.title = ""

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // UUID.fromString throws on a malformed string, so the extra must hold a valid UUID text.
        if (intent.hasExtra("ORGANISATION_ID"))
            organisationId = UUID.fromString(intent.getStringExtra("ORGANISATION_ID"))

        // The only special case on success is a user with no organisations. In that case it shows
        // a dialog that cannot be cancelled and whose OK closes the screen, and it logs which flow
        // led here. A failure or an unreachable server closes the activity after a toast.
        model.getUser(this@SearchTripsActivity, object: NetworkResponseListener<User> {
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: User) {
                if (data.organisations.isEmpty()) {
                    onLoadingStop()
                    AlertDialog.Builder(this@SearchTripsActivity, R.style.ZPAlertDialog)
                        .setTitle(getString(R.string.zp_no_organisations_found))
                        .setMessage(getString(R.string.zp_no_organisations_linked_message))
                        .setPositiveButton(
                            getString(R.string.zp_ok),
                            object: DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    finish()
                                }
                            })
                        .setCancelable(false)
                        .show()

                    // A missing ORIGIN extra reads as 0 and is compared like any other value.
                    if (intent.getIntExtra("ORIGIN", 0) == EventsActivity.ORIGIN_CREATE_TRIP)
                        Firebase.analytics.logEvent("zp_no_organisations_create_trip", null)
                    else
                        Firebase.analytics.logEvent("zp_no_organisations_book_trip", null)
                }
            }

            override fun failure(code: Int, errorMessage: String) {
                Toast.makeText(this@SearchTripsActivity, errorMessage, Toast.LENGTH_LONG).show()

                finish()
            }

            override fun notReached() {
                Toast.makeText(this@SearchTripsActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()

                finish()
            }

        })

        // isLoading is ignored, so this check never drives the loading indicator.
        model.getZipalongs(this@SearchTripsActivity, object: NetworkResponseListener<List<Zenlarel>> {
            override fun isLoading(isLoading: Boolean) {}

            override fun success(code: Int, data: List<Zenlarel>) {
                // An empty list leaves an indefinite snackbar that links to
                // ZenlarelManagementActivity. Failures and unreachable-server cases of this call
                // show nothing.
                if (data.isEmpty()) {
                    val snackbar = Snackbar
                        .make(findViewById<CoordinatorLayout>(R.id.container), getString(R.string.zp_no_zipalongs), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.zp_add_zenlarel), object: View.OnClickListener {
                            override fun onClick(view: View?) {
                                startActivity(Intent(this@SearchTripsActivity, ZenlarelManagementActivity::class.java))
                            }
                        })
                        .setActionTextColor(ContextCompat.getColor(this@SearchTripsActivity, android.R.color.white))

                    val snackbarView = snackbar.view
                    // The accent colour is set on the snackbar's own view, which is its
                    // background.
                    snackbarView.setBackgroundColor(ContextCompat.getColor(this@SearchTripsActivity, R.color.ZPColorAccent))
                    snackbar.show()
                }
            }

            override fun failure(code: Int, errorMessage: String) {}

            override fun notReached() {}
        })

        model.user.observe(this, object: Observer<User> {
            override fun onChanged(user: User?) {
                // Dropping nameless organisations here means the null check below never skips an
                // entry, so names stays index-aligned with organisations. user!! throws if the
                // observed value is null.
                this@SearchTripsActivity.organisations = user!!.organisations.filter { it.name != null }
                findViewById<EditText>(R.id.edit_home).setText(user.homeAddress)

                val names = ArrayList<String>()
                for ((i, org) in this@SearchTripsActivity.organisations.withIndex()) {
                    if (org.name != null)
                        names.add(org.name!!)
                    // Example: if organisationId matches the third named organisation, orgPosition
                    // becomes 2. When several match, the last one wins.
                    if (org.id == this@SearchTripsActivity.organisationId)
                        orgPosition = i
                }

                val adapter = ArrayAdapter(this@SearchTripsActivity, R.layout.zp_simple_spinner_layout, names)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                findViewById<AppCompatSpinner>(R.id.spinner_organisations).adapter = adapter
                // A spinner normally reports its initial selection through onItemSelected, so this
                // is what starts the first search.
                findViewById<AppCompatSpinner>(R.id.spinner_organisations).setSelection(orgPosition)
            }
        })

        findViewById<AppCompatSpinner>(R.id.spinner_organisations).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
                // position indexes the filtered organisations list, which lines up with the names
                // given to the adapter.
                val organisation = organisations[position]

                organisationId = organisation.id

                // The model is updated before the search so that searchTrips reads the new
                // organisation.
                model.organisation.value = organisationId

                searchTrips()
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        }

        // The whole Place object is kept in model.place and passed on as the LOCATION extra, so
        // these fields decide what later screens receive.
        val fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS)

        // Built once, limited to results in country "ZA", and reused by both address fields.
        val autocompleteIntent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
            .setCountry("ZA")
            .build(this)

        findViewById<EditText>(R.id.edit_location).setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                // If the launch throws, Places is initialised with the app key and the launch is
                // retried once; a second failure is not caught.
                try {
                    currentEdit = findViewById(R.id.edit_location)

                    startActivityForResult(autocompleteIntent, AUTOCOMPLETE_REQUEST_CODE)
                } catch (e: Exception) {
                    // Places may not be initialised yet; initialise and retry
                    Places.initialize(this@SearchTripsActivity, getString(R.string.google_places_api_key))

                    startActivityForResult(autocompleteIntent, AUTOCOMPLETE_REQUEST_CODE)
                }
            }
        })

        findViewById<EditText>(R.id.edit_home).setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                try {
                    currentEdit = findViewById(R.id.edit_home)

                    startActivityForResult(autocompleteIntent, AUTOCOMPLETE_REQUEST_CODE)
                } catch (e: Exception) {
                    Places.initialize(this@SearchTripsActivity, getString(R.string.google_places_api_key))

                    startActivityForResult(autocompleteIntent, AUTOCOMPLETE_REQUEST_CODE)
                }
            }
        })

        findViewById<SwitchButton>(R.id.button_switch).setUp(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Toggles between TO and FROM; any other value, including an unset one, becomes
                // TO.
                if (model.direction.value == Globals.TO) {
                    model.direction.value = Globals.FROM
                } else {
                    model.direction.value = Globals.TO
                }

                searchTrips()
            }
        }, findViewById(R.id.container_home), findViewById(R.id.container_location))

        // Tells EventsActivity it was opened from the book-trip flow.
        findViewById<View>(R.id.button_events).setOnClickListener { startActivity(Intent(this, EventsActivity::class.java).putExtra("ORIGIN", EventsActivity.ORIGIN_BOOK_TRIP)) }

        findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                searchTrips()
            }
        })

        // setupDate must run before the date field is used, since it creates calendar and
        // datePicker and sets the default start date.
        setupDate()

        setUpList()

        // Clearing drops the chosen day and goes back to the default filter: start of today with
        // no end date.
        findViewById<ImageView>(R.id.button_clear).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                setupDate()

                searchTrips()
            }
        })
    }

    /**
     * Each call replaces the calendar, the picker and the date field's click listener. It hides
     * the clear button, sets startDate to the start of today, sets endDate to null and empties the
     * date field.
     */
    private fun setupDate() {
        calendar = Calendar.getInstance()

        findViewById<ImageView>(R.id.button_clear).visibility = View.GONE
        // Display format is month/day/two-digit year; TimeHelper converts the picked time with it.
        val format = SimpleDateFormat("MM/dd/yy")
        val date =
            DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                findViewById<EditText>(R.id.edit_date).setText(
                    TimeHelper.toUTC2String(
                        calendar.timeInMillis,
                        format
                    )
                )

                // The time parts and 'Z' are literal text in the pattern, so only the date comes
                // from the calendar in the device's time zone. Picking day D gives D T00:00:00Z to
                // D T23:59:59Z, so the filter covers that whole day.
                var time = SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'").format(Date(calendar.timeInMillis))
                findViewById<ImageView>(R.id.button_clear).visibility = View.VISIBLE

                model.startDate.value = time

                time = SimpleDateFormat("yyyy-MM-dd'T'23:59:59'Z'").format(Date(calendar.timeInMillis))

                model.endDate.value = time

                // Picking a date shows the clear button and searches at once.
                searchTrips()
            }

        findViewById<EditText>(R.id.edit_date).setText("")
        // The default filter is start of today with endDate null.
        var time = SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'").format(Date(calendar.timeInMillis))
        model.startDate.value = time
        model.endDate.value = null

        datePicker =
            DatePickerDialog(
                this@SearchTripsActivity, date, calendar
                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(
                    Calendar.DAY_OF_MONTH)
            )

        findViewById<EditText>(R.id.edit_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                datePicker.show()
            }
        })

        val now = Calendar.getInstance()
        val picker = datePicker.datePicker
        // The minimum date is now, so days before today cannot be picked.
        picker.minDate = now.timeInMillis
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // data!! throws if RESULT_OK arrives without an intent.
                val place = Autocomplete.getPlaceFromIntent(data!!)

                // Fields are compared by view id. Only the location field updates model.place; the
                // home field only shows the place name.
                if (currentEdit?.id == findViewById<EditText>(R.id.edit_location).id) {
                    model.place.value = place
                }

                currentEdit?.setText(place.name)

                searchTrips()

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                val status = Autocomplete.getStatusFromIntent(data!!)
                // The overlay's error status is shown as a toast; cancelling the overlay does
                // nothing.
                Toast.makeText(this@SearchTripsActivity, status.statusMessage, Toast.LENGTH_LONG).show()
            }

        } else if (resultCode == Globals.RESULT_REFRESH) {
            searchTrips()

        } else if (resultCode == Globals.RESULT_FINISH) {
            finish()

        }
    }

    private fun setUpList() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list_trips).layoutManager = layoutManager
        // The adapter starts empty and searchTrips fills it. Each row carries its Trip as the view
        // tag, which is read here and sent to BookTripActivity.
        findViewById<RecyclerView>(R.id.list_trips).adapter = SearchTripsAdapter(this, ArrayList<Trip>(), object: View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(this@SearchTripsActivity, BookTripActivity::class.java)
                // The cast fails if the clicked view has no Trip tag.
                val trip = p0?.tag as Trip

                intent.putExtra("TRIP", trip)
                startActivityForResult(intent, ACTIVITY_CREATE)
            }
        })
    }

    private fun searchTrips() {
        // Uses whatever filters the model holds. The loading state drives the pull-to-refresh
        // spinner. A failure shows a toast and keeps the previous list on screen.
        model.searchTrips(this@SearchTripsActivity, object: NetworkResponseListener<List<Trip>> {
            override fun isLoading(isLoading: Boolean) {
                findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = isLoading
            }

            override fun success(code: Int, data: List<Trip>) {

                val adapter = findViewById<RecyclerView>(R.id.list_trips).adapter as SearchTripsAdapter
                adapter.setTrips(data)
                // The create and request listeners are set again on every successful search, so
                // they always read the current organisation and model values.
                adapter.setCreateTripListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        Firebase.analytics.logEvent("zp_book_trip_search_create_trip", null)

                        val intent = Intent(this@SearchTripsActivity, CreateTripActivity::class.java)

                        intent.putExtra("ORGANISATION_ID", organisationId.toString())
                        intent.putExtra("DIRECTION", model.direction.value)
                        intent.putExtra("DATE", model.startDate.value)
                        // Passes the current direction, start date and location place on to
                        // CreateTripActivity.
                        intent.putExtra("LOCATION", model.place.value)

                        startActivity(intent)
                        // This screen closes after opening trip creation; the rider-request path
                        // below keeps it open.
                        finish()
                    }

                })

                adapter.setRequestTripListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(this@SearchTripsActivity, CreateRiderRequestActivity::class.java)
                        intent.putExtra("ORGANISATION_ID", organisationId.toString())

                        startActivity(intent)
                    }

                })

                // An empty result hides the list entirely instead of showing an empty one.
                if (data.isEmpty()) {
                    findViewById<RecyclerView>(R.id.list_trips).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.list_trips).visibility = View.VISIBLE
                }
            }

            override fun failure(code: Int, errorMessage: String) {
                Toast.makeText(this@SearchTripsActivity, errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun notReached() {
                Toast.makeText(this@SearchTripsActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Logs the close event after the back press has been handled.
        Firebase.analytics.logEvent("zp_book_trip_search_close", null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button closes the screen and logs the same close event as a back
            // press; the return value comes from the superclass.
            android.R.id.home -> {
                finish()
                Firebase.analytics.logEvent("zp_book_trip_search_close", null)
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
