/*
 * Lets the user edit an existing trip's name, address, start date and start time, then passes the
 * edit to the host activity. The shared view model's trip fills the fields and seeds both pickers;
 * picker choices accumulate in one calendar. The address comes from a Places autocomplete screen
 * whose result lands in onActivityResult. The update button stays disabled until all four fields
 * have text. Clicking it writes the name and date back to the model and notifies the host.
 */
package za.co.zenlarel.zenlarel.fragments.updateTrip

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.utils.DateTypeAdapter
import za.co.zenlarel.zenlarel.utils.TimeHelper
import za.co.zenlarel.zenlarel.viewmodels.UpdateTripViewModel
import za.co.zenlarel.zenlarel.views.RangeTimePickerDialog

/**
 * Must be attached to an activity implementing OnUpdateClickListener, otherwise onAttach throws.
 */
class UpdateTripFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment and its host share the same trip, place,
     * description and date values.
     */
    private lateinit var model: UpdateTripViewModel
    private var listener: OnUpdateClickListener? = null
    private lateinit var datePicker: DatePickerDialog
    private lateinit var timePicker: RangeTimePickerDialog
    /**
     * Holds the chosen start date and time; the date listener sets year, month and day, and the
     * time listener sets hour and minute, so onUpdateClick reads both choices from here.
     */
    private lateinit var calendar: Calendar
    /**
     * Compared in onActivityResult to tell the autocomplete result apart from other results.
     */
    var AUTOCOMPLETE_REQUEST_CODE = 1203

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The model is obtained here rather than in onViewCreated because onViewCreated already
        // reads model.trip.
        model = ViewModelProvider(requireActivity()).get(UpdateTripViewModel::class.java)

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.zp_fragment_update_trip, container, false)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is bound to the fragment view's lifecycle.
        model.trip.observe(viewLifecycleOwner, object: Observer<Trip> {
            override fun onChanged(trip: Trip) {

                // Each change of the observed trip overwrites whatever the user has typed in these
                // fields.
                requireView().findViewById<EditText>(R.id.edit_event_name).setText(trip.description)

                requireView().findViewById<EditText>(R.id.edit_event_address).setText(trip.destinationAddress)

                // The trip keeps its start as a string, and DateTypeAdapter turns it into a Date
                // for display.
                val date = DateTypeAdapter.toDate(trip.startDate)
                val dateFormat = SimpleDateFormat("dd/MM/yy")
                // "HH" counts hours 0 to 23, so midnight shows as 00:00.
                val timeFormat = SimpleDateFormat("HH:mm")
                requireView().findViewById<EditText>(R.id.edit_date).setText(TimeHelper.toUTC2String(date.time, dateFormat))
                requireView().findViewById<EditText>(R.id.edit_time).setText(TimeHelper.toUTC2String(date.time, timeFormat))
            }
        })

        // Only the ID, name and address are requested, and the result handler and the map button
        // read only the name and the address.
        val fields = listOf(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.ADDRESS)
        // Start the autocomplete intent.
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
            .setCountry("ZA")
            .build(activity!!)

        // Tapping the address field opens the autocomplete overlay rather than the keyboard.
        view.findViewById<EditText>(R.id.edit_event_address).setOnClickListener {
            // If the launch throws, Places is initialized with the API key and the launch is tried
            // once more; an exception in the retry is not caught.
            try {
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
            } catch (e: java.lang.Exception) {
                Places.initialize(activity!!, getString(R.string.google_places_api_key))
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
            }
        }

        // setupStartDatePicker must run first because it creates calendar, which setUpTimePicker
        // reads for its today check.
        setupStartDatePicker()
        setUpTimePicker()

        // The map button stays hidden until the address field has text, and the watcher below
        // toggles it.
        view.findViewById<FloatingActionButton>(R.id.button_open_location).visibility = View.GONE
        view.findViewById<EditText>(R.id.edit_event_address).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val address = requireView().findViewById<EditText>(R.id.edit_event_address)
                if (address.text.isNotEmpty())
                    requireView().findViewById<FloatingActionButton>(R.id.button_open_location).visibility = View.VISIBLE
                else
                    requireView().findViewById<FloatingActionButton>(R.id.button_open_location).visibility = View.GONE
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        // One watcher is shared by all four fields, so an edit in any of them re-checks that all
        // four are non-empty.
        val updateTextWatcher = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                requireView().findViewById<Button>(R.id.button_update).isEnabled =
                        requireView().findViewById<EditText>(R.id.edit_event_name).text.toString().isNotEmpty()
                        && requireView().findViewById<EditText>(R.id.edit_date).text.toString().isNotEmpty()
                        && requireView().findViewById<EditText>(R.id.edit_time).text.toString().isNotEmpty()
                        && requireView().findViewById<EditText>(R.id.edit_event_address).text.toString().isNotEmpty()

            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        }
        // Disabled at start; trip data set by the observer fires the watcher and can enable the
        // button.
        requireView().findViewById<Button>(R.id.button_update).isEnabled = false
        requireView().findViewById<EditText>(R.id.edit_event_name).addTextChangedListener(updateTextWatcher)
        requireView().findViewById<EditText>(R.id.edit_date).addTextChangedListener(updateTextWatcher)
        requireView().findViewById<EditText>(R.id.edit_time).addTextChangedListener(updateTextWatcher)
        requireView().findViewById<EditText>(R.id.edit_event_address).addTextChangedListener(updateTextWatcher)

        // Builds a geo URI that searches by the autocomplete place's address, so an address such
        // as "1 Main Rd" becomes "geo:0,0?q=1%20Main%20Rd".
        requireView().findViewById<FloatingActionButton>(R.id.button_open_location).setOnClickListener {
            val geoLocation = model.place.value
            val mapIntentUri = "geo:0,0?q=%s".format(Uri.encode(geoLocation?.address))
            val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(mapIntentUri))

            context?.startActivity(mapIntent)
        }

        requireView().findViewById<Button>(R.id.button_update).setOnClickListener {
            onUpdateClick()
        }
    }

    /**
     * Only the description and date are written here; the place has already been stored in
     * onActivityResult.
     */
    private fun onUpdateClick() {
        model.description.value = requireView().findViewById<EditText>(R.id.edit_event_name).text.toString()
        // Combines the date and time chosen in the pickers, held in calendar, into one string
        // through DateTypeAdapter.
        model.date.value = DateTypeAdapter.toString(Date(calendar.timeInMillis))
        listener?.onUpdateClick()
    }

    @SuppressLint("SimpleDateFormat")
    private fun setupStartDatePicker() {
        // Create OnDateSetListener
        calendar = Calendar.getInstance() // Initialise with current date/time
        val dateFormat2 = SimpleDateFormat("dd/MM/yy")  // friendly format for user to see
        // DatePickerDialog months are zero-based like Calendar.MONTH, so a March choice arrives as
        // 2 and is stored unchanged.
        val dateListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            requireView().findViewById<EditText>(R.id.edit_date).setText(TimeHelper.toUTC2String(calendar.timeInMillis, dateFormat2))
            // Rebuilding the time picker re-runs the today check, so picking today adds the
            // minimum hour.
            setUpTimePicker()   // Other picker should change without user interaction
        }

        // Parses the trip's start string with a fixed GMT+2 zone to seed calendar and the dialog's
        // initial year, month and day.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT+2")
        val selectedTrip = model.trip.value
        val dt = dateFormat.parse(selectedTrip?.startDate)
        calendar.time = dt
        // Create DatePickerDialog
        datePicker = DatePickerDialog(activity!!, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        requireView().findViewById<EditText>(R.id.edit_date).setOnClickListener {
            datePicker.show()
        }

        // Sets the earliest selectable date to the current moment, so days before today can't be
        // picked.
        val datePickerMin = datePicker.datePicker
        val minDate = Calendar.getInstance()
        datePickerMin.minDate = minDate.timeInMillis
    }

    @SuppressLint("SimpleDateFormat")
    private fun setUpTimePicker() {
        // "HH:mm" shows 24-hour time, matching the 24-hour dialog created below.
        val dateFormat = SimpleDateFormat("HH:mm")
        // Changes only the hour and minute of calendar and keeps the date already chosen.
        val timeListener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendar.set(Calendar.MINUTE, minute)
            requireView().findViewById<EditText>(R.id.edit_time).setText(TimeHelper.toUTC2String(calendar.timeInMillis, dateFormat))
        }

        // The dialog's initial hour and minute always come from the trip's start date, even after
        // a new date is chosen. The string is parsed as GMT and read in the device's zone.
        val newCalendar = Calendar.getInstance() // Initialise with current date/time
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        val selectedTrip = model.trip.value
        newCalendar.time = sdf.parse(selectedTrip?.startDate)
        // The final true asks for a 24-hour dialog.
        timePicker = RangeTimePickerDialog(activity!!, timeListener, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), true)

        requireView().findViewById<EditText>(R.id.edit_time).setOnClickListener {
            timePicker.show()
        }

        // A trip today can't start earlier than the next full hour
        if (DateUtils.isToday(calendar.timeInMillis)) {
            // For example, at 14:35 the limit becomes 15:35, so setMin(15, 0) allows 15:00 as the
            // earliest time.
            val newLimit = Calendar.getInstance()
            newLimit.add(Calendar.HOUR_OF_DAY, 1)
            timePicker.setMin(newLimit.get(Calendar.HOUR_OF_DAY), 0)
        }
    }

    /**
     * Enforces the host contract early; a host without OnUpdateClickListener fails as soon as it
     * attaches the fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnUpdateClickListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnUpdateClickListener")
        }
    }

    /**
     * Clearing the listener stops a detached fragment from calling back into the old activity.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }


    /**
     * A cancelled autocomplete matches neither branch and leaves the address unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // On success the place is saved in the shared model, and the map button later
                // reads it.
                val place = Autocomplete.getPlaceFromIntent(data!!)
                model.place.value = place
                // The field shows the place name, while the map search uses the stored place's
                // address.
                requireView().findViewById<EditText>(R.id.edit_event_address).setText(model.place.value?.name)
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // On an error result, the status message from the intent is shown as a long toast.
                val status = Autocomplete.getStatusFromIntent(data!!)
                Toast.makeText(activity, status.statusMessage, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * newInstance builds no fragment and returns Unit.
     */
    companion object {
        @JvmStatic
        fun newInstance() {}
    }

    /**
     * The host activity implements this to handle the update after the model fields are written.
     */
    interface OnUpdateClickListener {
        fun onUpdateClick()
    }
}
