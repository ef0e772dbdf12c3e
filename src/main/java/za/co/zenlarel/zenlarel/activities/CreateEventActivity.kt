/*
 * Collects an event's name, start and end date and time, an address chosen through Google Places
 * and an owning organisation, then sends the event through EventViewModel and, on success, opens
 * CreateTripActivity with the created event. The date and time inputs unlock in a fixed order: a
 * start date rebuilds the end date picker, an end date builds both time pickers, and a start time
 * rebuilds the end time picker and presets the end time. startCalendar and endCalendar are shared
 * by these listeners and read by createEvent. One TextWatcher enables the create button only when
 * the name, both dates and both times have text and the view model holds a place.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.ViewModelProvider

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.gson.Gson

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Event
import za.co.zenlarel.zenlarel.models.Organisation
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.DateTypeAdapter
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import za.co.zenlarel.zenlarel.utils.TimeHelper
import za.co.zenlarel.zenlarel.viewmodels.EventViewModel
import za.co.zenlarel.zenlarel.views.RangeTimePickerDialog

/**
 * Screen for creating one event; it finishes itself once the server accepts the event.
 */
class CreateEventActivity : BaseActivity() {

    /**
     * Holds the picked start date and then the start time; created once in setupStartDatePicker
     * and changed in place after that.
     */
    private lateinit var startCalendar: Calendar
    /**
     * Holds the picked end date and time; setupEndDatePicker replaces it with a fresh instance
     * each time a start date is picked.
     */
    private lateinit var endCalendar: Calendar
    private lateinit var model: EventViewModel
    private lateinit var startDatePicker: DatePickerDialog
    private lateinit var endDatePicker: DatePickerDialog
    /**
     * Starts as the id passed in the intent and is then overwritten by whichever organisation the
     * spinner reports as selected.
     */
    private var organisationId: UUID? = null
    private lateinit var startTimePicker: RangeTimePickerDialog
    private lateinit var endTimePicker: RangeTimePickerDialog
    /**
     * Kept in the same order as the spinner's names, so a spinner position indexes this list
     * directly.
     */
    private lateinit var organisations: ArrayList<Organisation>
    var AUTOCOMPLETE_REQUEST_CODE = 1203

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_create_event)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Seeds the preselected organisation from the launching intent; the loop further down
        // turns it into a spinner position.
        organisationId = UUID.fromString(intent.getStringExtra("ORGANISATION_ID"))

        model = ViewModelProvider(this)[EventViewModel::class.java]

        // Spinner position to preselect; stays 0, the first kept organisation, when no id matches.
        var defaultOrg = 0

        // The button starts disabled and the error text visible; only the TextWatcher changes them
        // after this.
        findViewById<Button>(R.id.button_create).isEnabled = false
        if (findViewById<Button>(R.id.button_create).isEnabled) {
            findViewById<TextView>(R.id.text_error).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.text_error).visibility = View.VISIBLE
        }

        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Runs after any watched field changes. The place check reads the view model
                // rather than the address text, so a typed address alone never enables the button.
                findViewById<Button>(R.id.button_create).isEnabled = findViewById<EditText>(R.id.edit_event_name).text.isNotEmpty()
                        && findViewById<EditText>(R.id.edit_start_date).text.isNotEmpty()
                        && findViewById<EditText>(R.id.edit_end_date).text.isNotEmpty()
                        && findViewById<EditText>(R.id.edit_start_time).text.isNotEmpty()
                        && findViewById<EditText>(R.id.edit_end_time).text.isNotEmpty()
                        && model.place.value != null

                if (findViewById<Button>(R.id.button_create).isEnabled) {
                    findViewById<TextView>(R.id.text_error).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.text_error).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        }
        findViewById<EditText>(R.id.edit_event_name).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.edit_start_date).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.edit_end_date).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.edit_start_time).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.edit_end_time).addTextChangedListener(textWatcher)
        // The address field is watched so the check reruns once onActivityResult writes the place
        // name into it.
        findViewById<EditText>(R.id.edit_event_address).addTextChangedListener(textWatcher)

        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS)

        // Build the autocomplete intent.
        val intent = Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY, fields).setCountry("ZA")
                .build(this)

        // This must run before any listener or createEvent touches startCalendar, which it
        // initialises.
        setupStartDatePicker()

        // Only the start date is usable at first; each later field is enabled by the selection
        // handler of the field before it.
        findViewById<EditText>(R.id.edit_end_date).isEnabled = false
        findViewById<EditText>(R.id.edit_start_time).isEnabled = false
        findViewById<EditText>(R.id.edit_end_time).isEnabled = false

        findViewById<EditText>(R.id.edit_event_address).setOnClickListener {
            try {
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
            } catch (e: Exception) {
                // Places may not be initialised yet; initialise and retry
                Places.initialize(this, getString(R.string.google_places_api_key))
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
            }
        }

        findViewById<Button>(R.id.button_create).setOnClickListener { createEvent() }

        val sharedPreferencesManager = SharedPreferencesManager(this)
        // The signed-in user is read back from JSON stored in shared preferences; its
        // organisations fill the spinner.
        val user = Gson().fromJson(sharedPreferencesManager.getValueString(SharedPreferencesManager.USER), User::class.java)

        organisations = ArrayList()
        val organisationNames = ArrayList<String>()
        for (organisation in user.organisations) {
            // Organisations lacking a name or a driverId are left out of both lists, which keeps
            // the names and organisations aligned by index.
            if (organisation.name != null && organisation.driverId != null) {
                organisationNames.add(organisation.name!!)
                organisations.add(organisation)
            }
        }
        var i = 0
        // Finds the position of the intent's organisation among the kept ones; for example, if it
        // is the third kept entry, defaultOrg becomes 2. Ids are compared as strings.
        organisations.forEach { organisation ->
            if (organisationId != null && organisationId.toString() == organisation.id.toString()) {
                defaultOrg = i
            }
            i += 1
        }

        // Create an ArrayAdapter using the organisation names and the dark spinner layout
        val adapter = ArrayAdapter(this, R.layout.zp_simple_spinner_layout_dark, organisationNames)
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner = findViewById<AppCompatSpinner>(R.id.spinner_organisations)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
            ) {
                // Safe to index because organisations and organisationNames were filled together
                // in the same order.
                val organisation = organisations[position]
                organisationId = organisation.id
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        }
        // Preselects the organisation from the intent, or the first kept one when none matched.
        findViewById<AppCompatSpinner>(R.id.spinner_organisations).setSelection(defaultOrg)
    }

    /**
     * Builds the start date picker on today's date and wires it to the start date field.
     */
    private fun setupStartDatePicker() {
        startCalendar = Calendar.getInstance()
        // Dates are shown as two-digit month, day and year; for example, 5 March 2025 becomes
        // 03/05/25.
        val sdf = SimpleDateFormat("MM/dd/yy")
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            startCalendar.set(Calendar.YEAR, year)
            startCalendar.set(Calendar.MONTH, monthOfYear)
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            findViewById<EditText>(R.id.edit_start_date).setText(TimeHelper.toUTC2String(startCalendar.timeInMillis, sdf))
            // Picking a start date resets everything that depends on it: the end date, the end
            // time and the time fields' enabled state.
            onStartDateSelected()
        }
        val year = startCalendar.get(Calendar.YEAR)
        val month = startCalendar.get(Calendar.MONTH)
        val day = startCalendar.get(Calendar.DAY_OF_MONTH)
        startDatePicker = DatePickerDialog(this, dateSetListener, year, month, day)
        findViewById<EditText>(R.id.edit_start_date).setOnClickListener {
            startDatePicker.show()
        }
        val datePicker = startDatePicker.datePicker
        val cal = Calendar.getInstance()
        // Stops dates before the current moment from being picked as the start.
        datePicker.minDate = cal.timeInMillis
    }

    /**
     * Each call discards any earlier end selection by creating a new endCalendar set to now, then
     * reattaches the end date field to a new dialog.
     */
    private fun setupEndDatePicker() {
        endCalendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("MM/dd/yy")
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            endCalendar.set(Calendar.YEAR, year)
            endCalendar.set(Calendar.MONTH, monthOfYear)
            endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            findViewById<EditText>(R.id.edit_end_date).setText(TimeHelper.toUTC2String(endCalendar.timeInMillis, sdf))
            onEndDateSelected()
        }
        val year = endCalendar.get(Calendar.YEAR)
        val month = endCalendar.get(Calendar.MONTH)
        val day = endCalendar.get(Calendar.DAY_OF_MONTH)
        endDatePicker = DatePickerDialog(this, dateSetListener, year, month, day)
        findViewById<EditText>(R.id.edit_end_date).setOnClickListener {
            endDatePicker.show()
        }
    }

    /**
     * Reads both calendars, which are initialised by then because the button needs end date text,
     * and that text is only set by the end date picker's listener.
     */
    private fun createEvent() {
        val event = Event()
        event.name = findViewById<EditText>(R.id.edit_event_name).text.toString()
        event.organisationId = organisationId

        // Both place values are null-safe reads, although the button is only enabled while a place
        // is held.
        event.address = model.place.value?.address
        event.googlePlaceId = model.place.value?.id

        event.startDate = DateTypeAdapter.toString(Date(startCalendar.timeInMillis))
        event.endDate = DateTypeAdapter.toString(Date(endCalendar.timeInMillis))

        model.createEvent(this, event, object : NetworkResponseListener<Event> {
            override fun isLoading(loading: Boolean) {
                onLoading(loading)
            }

            override fun success(code: Int, data: Event) {
                Toast.makeText(this@CreateEventActivity, getString(R.string.zp_event_created), Toast.LENGTH_LONG).show()
                // The result is set before finish so the calling screen receives the refresh code.
                setResult(Globals.RESULT_REFRESH)
                val intent = Intent(this@CreateEventActivity, CreateTripActivity::class.java)
                // The created event returned by the server, not the local draft, is handed to the
                // trip screen.
                intent.putExtra("EVENT", data as Serializable)
                startActivity(intent)
                finish()
            }

            // The server's message is shown as is; a null message gives a dialog with only the OK
            // button.
            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@CreateEventActivity, R.style.ZPAlertDialog)
                        .setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.zp_ok), null)
                        .show()
            }

            // Called when the server could not be reached, as opposed to a reply with an error
            // code.
            override fun notReached() {
                Toast.makeText(this@CreateEventActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the screen; the item is still passed on to the base class.
            android.R.id.home -> this.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only autocomplete results are handled; a cancelled search matches neither branch and
        // changes nothing.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val place = Autocomplete.getPlaceFromIntent(intent!!)
                    // The place is stored before the text is set so that the TextWatcher, fired by
                    // setText, already sees it.
                    model.place.value = place
                    findViewById<EditText>(R.id.edit_event_address).setText(model.place.value?.name)
                }
                AutocompleteActivity.RESULT_ERROR -> {
                    val status = Autocomplete.getStatusFromIntent(intent!!)
                    Toast.makeText(this, status.statusMessage, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Runs after a start time is picked: clears any old end time and rebuilds the end time picker
     * from the new start.
     */
    private fun onStartTimeSelected() {
        findViewById<EditText>(R.id.edit_end_time).setText("")
        setUpEndTimePicker()

        // The end picker is limited to the start hour when both dates fall on the same day. When
        // the end date is a later day, any end time can be picked.
        if (startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
                && startCalendar.get(Calendar.DAY_OF_YEAR) == endCalendar.get(Calendar.DAY_OF_YEAR)) {
            endTimePicker.setMin(startCalendar.get(Calendar.HOUR_OF_DAY), 0)
        }

        // The end time defaults to one hour after the start; for example, a start of 14:30 gives
        // an end of 15:30. A start of 23:30 wraps to 00:30 while endCalendar keeps the chosen end date.
        endCalendar.set(Calendar.HOUR_OF_DAY, startCalendar.get(Calendar.HOUR_OF_DAY))
        endCalendar.set(Calendar.MINUTE, startCalendar.get(Calendar.MINUTE))
        endCalendar.roll(Calendar.HOUR_OF_DAY, 1)

        // Once a start time exists, every date and time field can be edited.
        findViewById<EditText>(R.id.edit_end_date).isEnabled = true
        findViewById<EditText>(R.id.edit_start_time).isEnabled = true
        findViewById<EditText>(R.id.edit_end_time).isEnabled = true
    }

    /**
     * Clears the end date and time and rebuilds the end date picker, so a changed start date
     * forces a new end selection.
     */
    private fun onStartDateSelected() {
        findViewById<EditText>(R.id.edit_end_date).setText("")
        findViewById<EditText>(R.id.edit_end_time).setText("")
        setupEndDatePicker()

        findViewById<EditText>(R.id.edit_end_date).isEnabled = true
        // The time fields stay locked until an end date is picked.
        findViewById<EditText>(R.id.edit_start_time).isEnabled = false
        findViewById<EditText>(R.id.edit_end_time).isEnabled = false

        val datePicker = endDatePicker.datePicker
        // An end date earlier than the chosen start date cannot be picked.
        datePicker.minDate = startCalendar.timeInMillis
    }

    /**
     * Both time pickers are built here because they need the final start and end dates. The end
     * time stays locked until a start time is picked.
     */
    private fun onEndDateSelected() {
        setUpStartTimePicker()
        setUpEndTimePicker()

        findViewById<EditText>(R.id.edit_end_date).isEnabled = true
        findViewById<EditText>(R.id.edit_start_time).isEnabled = true
        findViewById<EditText>(R.id.edit_end_time).isEnabled = false
    }

    /**
     * The picker opens on the next whole hour; for example, at 14:20 the minutes are zeroed to
     * 14:00 and one hour is added, giving 15:00.
     */
    private fun setUpStartTimePicker() {
        // "HH" is the 0–23 hour field, so a time just after midnight is shown as 00:mm.
        val sdf = SimpleDateFormat("HH:mm")
        val onTimeSetListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            startCalendar.set(Calendar.MINUTE, minute)
            findViewById<EditText>(R.id.edit_start_time).setText(TimeHelper.toUTC2String(startCalendar.timeInMillis, sdf))
            onStartTimeSelected()
        }
        val cal = Calendar.getInstance()
        cal.set(Calendar.MINUTE, 0)
        cal.add(Calendar.HOUR_OF_DAY, 1)
        startTimePicker = RangeTimePickerDialog(this, onTimeSetListener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true)

        findViewById<EditText>(R.id.edit_start_time).setOnClickListener {
            startTimePicker.show()
        }

        // For a start date of today, the picker's lower bound is the next hour with minute 0; at
        // 14:20 that is 15:00.
        if (DateUtils.isToday(startCalendar.timeInMillis)) {
            val now = Calendar.getInstance()
            now.add(Calendar.HOUR_OF_DAY, 1)
            startTimePicker.setMin(now.get(Calendar.HOUR_OF_DAY), 0)
        }
    }

    /**
     * The picker opens one hour after whatever time startCalendar holds. Before a start time is
     * picked, that is the clock time from when startCalendar was created; for example, a start of
     * 14:30 opens at 15:30.
     */
    private fun setUpEndTimePicker() {
        val sdf = SimpleDateFormat("HH:mm")
        val onTimeSetListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            endCalendar.set(Calendar.MINUTE, minute)
            // endCalendar already carries the end date, so only its hour and minute change here.
            findViewById<EditText>(R.id.edit_end_time).setText(TimeHelper.toUTC2String(endCalendar.timeInMillis, sdf))
            onEndTimeSelected()
        }
        val cal = Calendar.getInstance()
        cal.set(Calendar.MINUTE, startCalendar.get(Calendar.MINUTE))
        cal.set(Calendar.HOUR_OF_DAY, startCalendar.get(Calendar.HOUR_OF_DAY))
        cal.add(Calendar.HOUR_OF_DAY, 1)
        endTimePicker = RangeTimePickerDialog(this, onTimeSetListener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true)

        findViewById<EditText>(R.id.edit_end_time).setOnClickListener {
            endTimePicker.show()
        }
    }

    private fun onEndTimeSelected() {

    }
}
