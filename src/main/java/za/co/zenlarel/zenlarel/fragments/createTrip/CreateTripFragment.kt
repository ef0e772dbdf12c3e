/*
 * Runs the driver's trip-creation screen: the driver picks an organisation, a vehicle and seat
 * count, one or more dates, a time and an event place, then confirms a summary before the host
 * activity is told to go on. Most inputs are written into the activity-scoped CreateTripViewModel,
 * and LiveData observers on user, place, direction and riderRequest redraw the view. Choosing an
 * organisation that has a driver id loads its vehicles, which fill the pager and then the seat
 * spinner. Dates live in selectedDates and the chosen time in calendar, and each picker applies
 * its value to the other's stored state, so picking in either order gives the same hour and minute
 * on every date. The places autocomplete, vehicle management and rider request screens are opened
 * for a result, and onActivityResult feeds their answers back.
 */
package za.co.zenlarel.zenlarel.fragments.createTrip

import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.aminography.primecalendar.PrimeCalendar
import com.aminography.primecalendar.civil.CivilCalendar
import com.aminography.primedatepicker.picker.PrimeDatePicker
import com.aminography.primedatepicker.picker.callback.MultipleDaysPickCallback
import com.aminography.primedatepicker.picker.theme.LightThemeFactory
import com.bumptech.glide.Glide
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.activities.BaseActivity
import za.co.zenlarel.zenlarel.activities.EventsActivity
import za.co.zenlarel.zenlarel.activities.RiderRequestsActivity
import za.co.zenlarel.zenlarel.activities.VehicleManagementActivity
import za.co.zenlarel.zenlarel.adapters.pagerAdapters.CreateTripVehicleAdapter
import za.co.zenlarel.zenlarel.models.Organisation
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.models.Vehicle
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.CarouselViewPagerHelper
import za.co.zenlarel.zenlarel.utils.DateTypeAdapter
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.TimeHelper
import za.co.zenlarel.zenlarel.viewmodels.CreateTripViewModel
import za.co.zenlarel.zenlarel.views.RangeTimePickerDialog
import za.co.zenlarel.zenlarel.views.SwitchButton

/**
 * The host must implement OnCreateClickListener, which onAttach checks. The fragment has no state
 * of its own beyond these fields; everything a later step needs is pushed into the shared view
 * model.
 */
class CreateTripFragment : Fragment() {

    /**
     * Rebuilt by every setUpTimePicker call, including the one after each date pick, so it is
     * replaced rather than reused across picks.
     */
    private lateinit var timePicker: RangeTimePickerDialog
    /**
     * Mirrors the id of the organisation last chosen in the spinner; model.organisation holds the
     * full object.
     */
    private var organisationId: UUID? = null
    /**
     * The host activity, set in onAttach and cleared in onDetach; onNextClick only notifies it
     * when it is non-null.
     */
    private var listener: OnCreateClickListener? = null
    private var user: User? = null
    /**
     * Only organisations with a non-null name, in the same order as the spinner entries, so a
     * spinner position can index this list directly.
     */
    private lateinit var organisations: List<Organisation>
    /**
     * Spinner index of model.initialOrgId within organisations; keeps its old value when no entry
     * matches.
     */
    private var initOrgPosition: Int = 0
    /**
     * Filled by getVehicles on success; a pager position indexes into it in onNextClick and
     * onVehicleSelected.
     */
    private lateinit var vehicles: List<Vehicle>
    private lateinit var adapter: CreateTripVehicleAdapter
    var snackbar: Snackbar? = null
    /**
     * Each picked day carrying the chosen hour and minute; rebuilt by the date callback and
     * updated in place by the time listener.
     */
    var selectedDates: ArrayList<Date> = ArrayList()

    /**
     * Request code for the vehicle management screen; a RESULT_REFRESH answer to it reloads the
     * vehicles.
     */
    val VEHICLE_MANAGEMENT_ACTIVITY = 1009
    private val RIDER_REQUEST_ACTIVITY = 1010

    /**
     * The address field that last opened the places autocomplete, so onActivityResult knows which
     * field gets the chosen place name.
     */
    private var currentEdit: EditText? = null

    var AUTOCOMPLETE_REQUEST_CODE = 1203

    private lateinit var model: CreateTripViewModel

    /**
     * The last time chosen in the time picker, or null until one is chosen; the date callback
     * copies its hour and minute onto new days.
     */
    private var calendar: Calendar? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to the activity, so every fragment of that activity that asks for
        // CreateTripViewModel sees the same values.
        model = ViewModelProvider(requireActivity()).get(CreateTripViewModel::class.java)
        return inflater.inflate(R.layout.zp_fragment_create_trip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A swipe or tap in the vehicle carousel passes the new position to onVehicleSelected,
        // which updates the vehicle id and the seat spinner.
        CarouselViewPagerHelper.setUpCarouselViewPager(requireContext(), requireView().findViewById(
            R.id.view_pager_vehicles
        ), 4) { positon ->
            onVehicleSelected(positon)
        }
        requireView().findViewById<LinearLayout>(R.id.button_fulfill_request)
            .setOnClickListener {
                val intent = Intent(requireContext(), RiderRequestsActivity::class.java)
                // The organisation id travels as a string; Kotlin turns a null id into the text
                // "null".
                intent.putExtra("ORGANISATION_ID", model.organisation.value?.id.toString())
                startActivityForResult(intent, RIDER_REQUEST_ACTIVITY)
            }
        requireView().findViewById<View>(R.id.button_events).setOnClickListener {
            startActivity(Intent(requireContext(), EventsActivity::class.java).putExtra("ORIGIN", EventsActivity.ORIGIN_CREATE_TRIP))
        }
        requireView().findViewById<TextView>(R.id.button_manage_vehicles)
            .setOnClickListener {
                val intent = Intent(requireContext(), VehicleManagementActivity::class.java)
                intent.putExtra("ORGANISATION_ID", model.organisation.value?.id.toString())
                startActivityForResult(intent, VEHICLE_MANAGEMENT_ACTIVITY)
            }
        // LiveData delivers once the view lifecycle is started, after this method has installed
        // the spinner listener, so the setSelection below runs the organisation selection logic.
        model.user.observe(viewLifecycleOwner, {
            requireView().findViewById<EditText>(R.id.edit_home)
                .setText(it.homeAddress)
            // Dropping unnamed organisations keeps organisationNames and organisations the same
            // length and order, which the spinner position lookups rely on.
            organisations = it.organisations.filter { org -> org.name != null }
            var organisationNames = ArrayList<String>()
            var position = 0
            for (org in organisations) {
                org.name?.let { it1 -> organisationNames.add(it1) }
                // If no organisation matches initialOrgId, initOrgPosition keeps its previous value,
                // which starts at 0.
                if (org.id == model.initialOrgId.value) {
                    initOrgPosition = position
                }
                position++
            }
            // A new adapter is built on each user update, so the spinner always reflects the
            // latest organisation list.
            val orgAdapter =
                ArrayAdapter(activity!!, R.layout.zp_simple_spinner_layout_dark, organisationNames)
            orgAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            requireView().findViewById<AppCompatSpinner>(R.id.spinner_organisations).adapter =
                orgAdapter
            user = it
            // Selecting the initial organisation fires onItemSelected, which decides between the
            // trip form and the become-a-driver panel.
            requireView().findViewById<AppCompatSpinner>(R.id.spinner_organisations)
                .setSelection(initOrgPosition)
        })


        // The mail subject and body name the organisation at the spinner's current position, and
        // the body adds the user's name and id.
        view.findViewById<View>(R.id.button_become_a_driver).setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@carpool.example"))
            emailIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Driver Request for " + organisations[requireView().findViewById<AppCompatSpinner>(R.id.spinner_organisations).selectedItemPosition].name
            )
            emailIntent.putExtra(
                Intent.EXTRA_TEXT,
                "The following user would like to drive for ${organisations[requireView().findViewById<AppCompatSpinner>(R.id.spinner_organisations).selectedItemPosition].name}: \n ${user?.firstName} ${user?.lastName} \n Zenlarel ID: ${user?.id}"
            )
            emailIntent.type = "message/rfc822"
            activity?.startActivity(emailIntent);

        }

        val spinnerOrgs = requireView().findViewById<AppCompatSpinner>(R.id.spinner_organisations)
        // Each selection stores the organisation in the model; only an organisation where the user
        // has a driver id shows the trip form and loads vehicles.
        spinnerOrgs.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parentView: AdapterView<*>) {
            }

            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Position indexes organisations directly because the spinner entries were built
                // from that same filtered list.
                val selectedOrg = organisations[position]
                organisationId = selectedOrg.id
                model.organisation.value = selectedOrg
                if (selectedOrg.driverId != null) {
                    requireView().findViewById<LinearLayout>(R.id.container_create_trip).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.container_become_a_driver).visibility =
                        View.GONE
                    getVehicles()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.container_create_trip).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.container_become_a_driver).visibility =
                        View.VISIBLE
                }
            }
        }


        // The autocomplete asks only for id, name and address, and is limited to one country; one
        // intent serves both address fields.
        var fields: List<Place.Field> = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS)
        val intent =
            Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .setCountry("ZA")
                .build(
                    activity!!
                )

        // Records which field was tapped before launching, since onActivityResult writes the
        // result into currentEdit.
        requireView().findViewById<EditText>(R.id.edit_event_address).setOnClickListener {
            try {
                currentEdit = requireView().findViewById(R.id.edit_event_address)
                if (!Places.isInitialized()) {
                    Places.initialize(requireContext(), getString(R.string.google_places_api_key))
                }
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
            } catch (e: Exception) {
                // If anything in the try block throws, Places is initialised again with the
                // activity and the autocomplete is launched anyway.
                Places.initialize(activity!!, getString(R.string.google_places_api_key))
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
            }
        }
        requireView().findViewById<EditText>(R.id.edit_home).setOnClickListener {
            try {
                currentEdit = requireView().findViewById(R.id.edit_home)
                if (!Places.isInitialized()) {
                    Places.initialize(requireContext(), getString(R.string.google_places_api_key))
                }
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
            } catch (e: Exception) {
                Places.initialize(activity!!, getString(R.string.google_places_api_key))
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
            }
        }


        // The date picker is set up before the time picker; the date callback calls
        // setUpTimePicker again after each pick.
        setupStartDatePicker()
        setUpTimePicker()
        // Both this observer and the direction observer build the same label, so a change to
        // either the place or the direction updates it.
        model.place.observe(viewLifecycleOwner, {
            if (model.direction.value == Globals.TO) {
                requireView().findViewById<TextView>(R.id.text_direction).text = String.format(
                    getString(R.string.zp_driving_to_event), it.name)
            } else {
                requireView().findViewById<TextView>(R.id.text_direction).text = String.format(
                    getString(R.string.zp_driving_from_event), it.name)
            }
        })
        model.direction.observe(viewLifecycleOwner, {
            if (it == Globals.TO) {
                requireView().findViewById<TextView>(R.id.text_direction).text = String.format(
                    getString(R.string.zp_driving_to_event), model.place.value?.name)
            } else {
                requireView().findViewById<TextView>(R.id.text_direction).text = String.format(
                    getString(R.string.zp_driving_from_event), model.place.value?.name)
            }
        })
        //Show requests
        model.riderRequest.observe(viewLifecycleOwner, {
            if (it != null) {
                requireView().findViewById<LinearLayout>(R.id.container_request).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.button_fulfill_request).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.container_request).setOnClickListener{ _ ->
                    showBottomSheetDialog(it)
                }
                // The rider image is loaded only when a URL is present; otherwise the image view
                // keeps whatever the layout gives it.
                if (it.riderImage != null) {
                    Glide.with(requireContext())
                        .load(it.riderImage)
                        .apply(
                            GlideLoaderHelper.getRequestOptions(requireContext())
                        )
                        .into(requireView().findViewById<ImageView>(R.id.image_rider))
                }
                requireView().findViewById<TextView>(R.id.text_requestor).text =
                    String.format(getString(R.string.zp_helping_out_s_s_with_a_trip), it.riderFirstName, it.riderLastName)

            }
        })
        // Direction defaults to TO each time the view is created, which also fires the direction
        // observer.
        model.direction.value = Globals.TO
        // The map button and direction label stay hidden until the event address holds text;
        // addressWatcher shows them.
        requireView().findViewById<FloatingActionButton>(R.id.button_open_location).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.text_direction).visibility = View.GONE

        // Toggles the map button and direction label on whether the event address is empty,
        // checked after each edit.
        var addressWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (requireView().findViewById<EditText>(R.id.edit_event_address).text.isNotEmpty()) {
                    requireView().findViewById<FloatingActionButton>(R.id.button_open_location).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.text_direction).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<FloatingActionButton>(R.id.button_open_location).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.text_direction).visibility =
                        View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        }
        requireView().findViewById<EditText>(R.id.edit_event_address).addTextChangedListener(addressWatcher)

        // Next is enabled only when the event name, date, time and event address are all
        // non-empty; for example, a filled name, date and address with an empty time keeps it
        // disabled.
        var requiredFieldsWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                requireView().findViewById<Button>(R.id.button_next).isEnabled =
                    requireView().findViewById<EditText>(R.id.edit_event_name).text.toString().length > 0
                    && requireView().findViewById<EditText>(R.id.edit_date).text.toString().length > 0
                    && requireView().findViewById<EditText>(R.id.edit_time).text.toString().length > 0
                    && requireView().findViewById<EditText>(R.id.edit_event_address).text.toString().length > 0
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        }
        // Disabled at the start because no watcher has run yet.
        requireView().findViewById<Button>(R.id.button_next).isEnabled = false
        requireView().findViewById<EditText>(R.id.edit_event_name).addTextChangedListener(requiredFieldsWatcher)
        requireView().findViewById<EditText>(R.id.edit_date).addTextChangedListener(requiredFieldsWatcher)
        requireView().findViewById<EditText>(R.id.edit_time).addTextChangedListener(requiredFieldsWatcher)
        requireView().findViewById<EditText>(R.id.edit_event_address).addTextChangedListener(requiredFieldsWatcher)

        // Restoring the saved place name also fires both watchers, which can show the map button
        // and enable Next.
        if (model.place.value != null) {
            requireView().findViewById<EditText>(R.id.edit_event_address).setText(model.place.value?.name)
        }
        val buttonNames = ArrayList<String>()
        buttonNames.add(getString(R.string.zp_to))
        buttonNames.add(getString(R.string.zp_from))
        val button = view.findViewById<SwitchButton>(R.id.button_switch)
        // Each tap flips the model's direction between TO and FROM, which the direction observer
        // turns into a new label.
        button.setUp(View.OnClickListener {
            if (model.direction.value == Globals.TO) {
                model.direction.value = Globals.FROM
            } else {
                model.direction.value = Globals.TO
            }
        }, view.findViewById(R.id.container_home), view.findViewById(R.id.container_location))
        if (model.direction.value != null) {
            if (model.direction.value == Globals.FROM)
                requireView().findViewById<SwitchButton>(R.id.button_switch).performClick()
        }

        requireView().findViewById<FloatingActionButton>(R.id.button_open_location)
            .setOnClickListener {
                // With FROM the trip starts at the event address and ends at home; with TO it runs
                // home to event. Both addresses are URI-encoded before being put in the query.
                val gmmIntentUri =
                    Uri.parse(if (model.direction.value == Globals.FROM) String.format(
                        "https://www.google.com/maps/dir/?api=1&origin=%s&destination=%s",
                        Uri.encode(model.place.value?.address),
                        Uri.encode(model.user.value?.homeAddress)
                    ) else String.format(
                        "https://www.google.com/maps/dir/?api=1&origin=%s&destination=%s",
                        Uri.encode(model.user.value?.homeAddress),
                        Uri.encode(model.place.value?.address)
                    ))
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                context?.startActivity(mapIntent)
            }
        requireView().findViewById<Button>(R.id.button_next).setOnClickListener {
            // Copies the picked dates into the model as strings, then parses them back to build
            // the confirmation list.
            model.date.value =
                selectedDates.map { item -> DateTypeAdapter.toString(item) } as List<String>?
            //Event date
            var dateSplit = model.date.value
            // Parsing expects the yyyy-MM-dd'T'HH:mm:ss'Z' pattern read in GMT+2; a string in any
            // other form makes parse throw ParseException.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("GMT+2")
            val out = SimpleDateFormat(" dd MMM yyyy")
            // Builds an HTML list with one item per date, for example three picked dates give one
            // ul with three li entries.
            var result = "<br/><ul>"

            if (dateSplit != null) {
                for (it in dateSplit) {
                    var date = Calendar.getInstance()
                    date.time = sdf.parse(it)
                    result += "<li>" + TimeHelper.toUTC2String(
                        date.timeInMillis,
                        out
                    ) + "</li>";
                }
            }
            result += "</ul>"
            // The message's first two arguments are start and end: home then event for TO, event
            // then home for FROM, followed by the date list and the time text.
            var message = if (model.direction.value == Globals.TO) {
                String.format(getString(R.string.zp_confirm_trip_message), requireView().findViewById<EditText>(R.id.edit_home).text.toString(), requireView().findViewById<EditText>(R.id.edit_event_address).text.toString(), result, requireView().findViewById<EditText>(R.id.edit_time).text.toString())


            } else {
                String.format(getString(R.string.zp_confirm_trip_message), requireView().findViewById<EditText>(R.id.edit_event_address).text.toString(), requireView().findViewById<EditText>(R.id.edit_home).text.toString(), result, requireView().findViewById<EditText>(R.id.edit_time).text.toString())

            }
            // The HTML mode flag exists from Android N on; older versions use the single-argument
            // fromHtml.
            val spanned: Spanned =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                    message, Html.FROM_HTML_MODE_COMPACT
                ) else Html.fromHtml(message)
            // Yes goes on to onNextClick; No flips the direction and reopens this dialog; the
            // neutral button only closes it.
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.zp_confirm_trip))
                .setMessage(spanned)
                .setPositiveButton(getString(R.string.zp_yes_correct)) { _, _ ->
                    // Respond to positive button press
                    onNextClick()
                }
                .setNegativeButton(getString(R.string.zp_no_switch_locations)) { _, _ ->
                    requireView().findViewById<SwitchButton>(R.id.button_switch).performClick()
                    // Waits 500 ms after the switch before clicking Next again, so the new dialog
                    // is built from the flipped direction.
                    Handler().postDelayed({
                        requireView().findViewById<Button>(R.id.button_next).performClick()
                    }, 500)
                }
                .setNeutralButton(getString(R.string.zp_cancel), null)
                .show()

        }


    }

    /**
     * Called after the driver confirms the summary: saves the description and vehicle id, then
     * hands control to the host activity.
     */
    fun onNextClick() {
        model.description.value = requireView().findViewById<EditText>(R.id.edit_event_name).text.toString()
        // With no vehicles the driver only gets a toast and the host is never notified.
        if (vehicles.isEmpty()) {
            Toast.makeText(requireContext(), getString(R.string.zp_no_vehicles), Toast.LENGTH_LONG).show()
            return
        }
        // The pager's current page indexes vehicles, so the vehicle shown when Next is pressed is
        // the one saved.
        model.vehicleId.value =
            vehicles[requireView().findViewById<ViewPager>(R.id.view_pager_vehicles).currentItem].id
        if (listener != null) {
            listener!!.onCreateClick()
        }
    }

    /**
     * Loads the vehicles for the selected organisation's driver id through the view model and
     * shows them in the pager, or an empty state with an add-vehicle snackbar when there are none.
     */
    private fun getVehicles() {
        model.getVehicle(requireContext(), model.organisation.value?.driverId, object :
            NetworkResponseListener<List<Vehicle>> {
            // Loading state is forwarded to the host activity only while the fragment is added,
            // since that cast needs an attached activity.
            override fun isLoading(isLoading: Boolean) {
                if (isAdded) {
                    (activity as BaseActivity).onLoading(isLoading)
                }
            }

            override fun success(code: Int, response: List<Vehicle>) {
                // The list is stored before the attached check, so vehicles holds the latest
                // response even when the view is gone.
                vehicles = response
                if (!isAdded || view == null) return
                // A non-empty list dismisses any leftover no-vehicles snackbar, which is
                // indefinite and would otherwise stay on screen.
                if (!response.isEmpty()) {
                    if (snackbar != null) {
                        if (snackbar!!.isShown) {
                            snackbar?.dismiss()
                        }
                    }
                    // Instantiate a PagerAdapter.
                    adapter = CreateTripVehicleAdapter(requireActivity(), response)
                    // The offscreen limit equals the vehicle count, so every vehicle page stays
                    // built while the carousel is swiped.
                    requireView().findViewById<ViewPager>(R.id.view_pager_vehicles)
                        .setOffscreenPageLimit(vehicles.size)
                    requireView().findViewById<ViewPager>(R.id.view_pager_vehicles).adapter =
                        adapter
                    requireView().findViewById<View>(R.id.container_empty_vehicles).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.container_vehicles).visibility = View.VISIBLE
                    // Selecting the first vehicle sets the model's vehicle id and fills the seat
                    // spinner for it.
                    onVehicleSelected(0)

                } else {
                    requireView().findViewById<View>(R.id.container_empty_vehicles).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.container_vehicles).visibility = View.GONE
                    // An indefinite snackbar stays until dismissed or until a later non-empty
                    // load; its action opens vehicle management with the code that triggers a
                    // reload.
                    snackbar = Snackbar.make(
                        requireView().findViewById<ScrollView>(R.id.container),
                        getString(R.string.zp_no_vehicles),
                        Snackbar.LENGTH_INDEFINITE
                    )
                        .setAction(getString(R.string.zp_add_vehicle)) {
                            val intent = Intent(requireContext(), VehicleManagementActivity::class.java)
                            intent.putExtra("ORGANISATION_ID", model.organisation.value?.id.toString())
                            startActivityForResult(intent, VEHICLE_MANAGEMENT_ACTIVITY)
                        }
                        .setActionTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
                    snackbar?.view?.setBackgroundColor(
                        ContextCompat.getColor(requireContext(), R.color.ZPColorAccent)
                    )
                    snackbar?.show()
                    // Records an analytics event each time a driver reaches this screen with no
                    // vehicles.
                    Firebase.analytics.logEvent("zp_no_vehicles_create_trip", null)
                }
            }

            // Not reaching the server and a server failure are reported only as toasts; the pager
            // and empty state stay as they were.
            override fun notReached() {
                Toast.makeText(requireContext(), getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }

            override fun failure(code: Int, errorMessage: String) {
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
            }


        })
    }

    /**
     * Marks the vehicle at position in the pager adapter, saves its id and offers seat counts from
     * 1 to its passenger seat count, preselecting the largest.
     */
    fun onVehicleSelected(position: Int) {
        adapter.setCurrentPosition(position)
        val vehicle = vehicles[position]
        model.vehicleId.value = vehicle.id
        var seatOptions: ArrayList<String> = ArrayList()
        // A vehicle with 4 passenger seats gives the options "1" to "4"; a null seat count gives
        // no options.
        if (vehicle.numPassengerSeats != null) {
            var i = 1
            while (i <= vehicle.numPassengerSeats) {
                seatOptions.add(i.toString())
                i++
            }
        }
        //create a new ArrayAdapter
        var adapter =
            ArrayAdapter(requireContext(), R.layout.zp_simple_spinner_layout_dark, seatOptions);

//set the spinners adapter to the previously created one.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_num_seats).adapter = adapter

        val spinnerNumSeats = requireView().findViewById<AppCompatSpinner>(R.id.spinner_num_seats)
        spinnerNumSeats.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parentView: AdapterView<*>) {
            }

            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Spinner entries start at 1, so position p means p + 1 seats: position 3 saves 4.
                model.numSeats.value = position + 1
            }
        })
        // Preselects the last entry, the full seat count, which fires the listener above and
        // stores it in the model.
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_num_seats).setSelection(seatOptions.size - 1)
    }

    /**
     * Restores the date field from the model's saved dates, then wires the multiple-day picker
     * whose callback rebuilds selectedDates and the date text.
     */
    private fun setupStartDatePicker() {
        val sdf = SimpleDateFormat("dd MMM yy")
        var dateText = ""
        // The field shows at most two dates, then ", +N" for the rest: five saved dates give "A,
        // B, +3", two give "A, B" and one gives just "A".
        if (model.date.value != null) {
            var dateSplit = model.date.value
            val sdfOrig = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            sdfOrig.timeZone = TimeZone.getTimeZone("GMT+2")
            if (dateSplit != null) {
                var count = 0
                for (it in dateSplit) {
                    if (count == 2) {
                        break
                    }
                    var date = Calendar.getInstance()
                    date.time = sdfOrig.parse(it)
                    dateText += TimeHelper.toUTC2String(date.timeInMillis, sdf)
                    // A comma follows the first date only when a second one will come after it.
                    if (count < 1 && dateSplit.size > 1) {
                        dateText += ", "
                    }
                    count++
                }
                if (dateSplit.size - 2 > 0) {
                    dateText += ", +${dateSplit.size - 2}"
                }
            }
            requireView().findViewById<EditText>(R.id.edit_date).setText(dateText)
        }
        val today = CivilCalendar()
        val callback =
            MultipleDaysPickCallback { selectedDays ->
                selectedDates = ArrayList()
                dateText = ""
                for (x in 0 until selectedDays.size) {
                    val day = Calendar.getInstance()
                    day.timeInMillis = selectedDays[x].timeInMillis
                    // Once a time has been chosen, each new day takes that hour and minute; before
                    // that, days keep the time they come with.
                    calendar?.let {
                        day[Calendar.HOUR_OF_DAY] = it[Calendar.HOUR_OF_DAY]
                        day[Calendar.MINUTE] = it[Calendar.MINUTE]
                    }
                    selectedDates.add(Date(day.timeInMillis))
                    if (x < 2) {
                        // The label uses the picked day's own time, not the adjusted copy saved in
                        // selectedDates.
                        dateText += TimeHelper.toUTC2String(selectedDays[x].timeInMillis, sdf);
                        if (x < 1 && selectedDays.size > 1) {
                            dateText += ", "
                        }
                    }
                }
                if (selectedDays.size - 2 > 0) {
                    dateText += ", +${selectedDays.size - 2}"
                }
                requireView().findViewById<EditText>(R.id.edit_date).setText(dateText)
                // Rebuilds the time picker after every date pick; the new dialog again opens at
                // the default next-hour time.
                setUpTimePicker()
            }
        // The picker allows days from today up to three months ahead and opens with the current
        // selection already picked.
        requireView().findViewById<EditText>(R.id.edit_date).setOnClickListener {
            val applyTheme = object : LightThemeFactory() {}
            val maxCal = CivilCalendar();
            maxCal.add(Calendar.MONTH, 3)
            val cal = PrimeDatePicker.dialogWith(today)
                .pickMultipleDays(callback)
            var initSelected: ArrayList<PrimeCalendar> = ArrayList()
            for (d in selectedDates) {
                var cal = CivilCalendar()
                cal.setTimeInMillis(d.time)
                initSelected.add(cal)
            }
            cal.initiallyPickedMultipleDays(
                initSelected
            )
                .minPossibleDate(CivilCalendar())
                .maxPossibleDate(maxCal)
                .applyTheme(applyTheme)
                .build()
                .show(requireActivity().supportFragmentManager, null)

        }
    }

    /**
     * The chosen hour and minute are applied to every selected date. "HH" formats hours 0 to 23.
     */
    private fun setUpTimePicker() {
        // The listener writes the hour and minute into each selected date in place, keeping list
        // order and size.
        val sdf = SimpleDateFormat("HH:mm")
        val mTimeSetListener =
            TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                val calendar = Calendar.getInstance()
                var count = 0
                for (d in selectedDates) {
                    calendar.timeInMillis = d.time;
                    calendar[Calendar.HOUR_OF_DAY] = hour
                    calendar[Calendar.MINUTE] = minute
                    selectedDates[count] = Date(calendar.timeInMillis)
                    count++
                }
                // With no dates picked, calendar is the current moment at the chosen hour and
                // minute; otherwise it holds the last date with that time.
                calendar[Calendar.HOUR_OF_DAY] = hour
                calendar[Calendar.MINUTE] = minute
                // Saved so later date picks can copy this hour and minute.
                this@CreateTripFragment.calendar = calendar
                requireView().findViewById<EditText>(R.id.edit_time)
                    .setText(TimeHelper.toUTC2String(calendar.timeInMillis, sdf))
            }
        // The dialog opens at the next full hour: at 14:37 it shows 15:00, and at 23:10 the hour
        // rolls over to 0.
        val calendar = Calendar.getInstance()
        calendar[Calendar.MINUTE] = 0
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        timePicker = RangeTimePickerDialog(
            activity!!, mTimeSetListener, calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE], true
        )
        requireView().findViewById<EditText>(R.id.edit_time).setOnClickListener {
            timePicker.show()
        }
    }

    /**
     * Fails at once with a RuntimeException when the host does not implement
     * OnCreateClickListener, so onNextClick can rely on the listener being the activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCreateClickListener) {
            listener = context
        } else {
            throw RuntimeException(
                "$context must implement OnNextClickListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Implemented by the host activity to learn that the driver confirmed the trip details.
     */
    interface OnCreateClickListener {
        fun onCreateClick()
    }

    /**
     * Reloads vehicles only when vehicle management answers with RESULT_REFRESH; other result
     * codes for it change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == VEHICLE_MANAGEMENT_ACTIVITY && resultCode == Globals.RESULT_REFRESH) {
            getVehicles()
        } else if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            // Only an OK autocomplete result changes anything; a cancel leaves the field and the
            // model untouched.
            if (resultCode == AppCompatActivity.RESULT_OK) {
                val place = Autocomplete.getPlaceFromIntent(data!!)
                // Only the event address updates model.place, which also redraws the direction
                // label; the home field only gets the place name as text.
                if (currentEdit != null && currentEdit?.id == R.id.edit_event_address) {
                    model.place.value = place
                }
                currentEdit?.setText(place.name)
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                val status = Autocomplete.getStatusFromIntent(data!!)

                // On an autocomplete error the status message is shown as a toast and the field
                // keeps its text.
                Toast.makeText(activity, status.statusMessage, Toast.LENGTH_LONG).show()

            }
        }
    }

    /**
     * Shows the request's description and its updatedAt time formatted as "EE dd MMM | HH:mm".
     */
    fun showBottomSheetDialog(riderRequest: RiderRequest) {
        // The sheet's views come from its own layout, so each lookup may be null and is only set
        // through a safe call.
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(R.layout.zp_bottom_sheet_rider_request)
        var description = dialog.findViewById<TextView>(R.id.text_description)
        var date = dialog.findViewById<TextView>(R.id.text_date)
        val dateFormat = SimpleDateFormat("EE dd MMM | HH:mm")
        // The time string is parsed by DateTypeAdapter and then formatted by TimeHelper with the
        // pattern above.
        val d = DateTypeAdapter.toDate(riderRequest.updatedAt)
        val dateStr = TimeHelper.toUTC2String(d.time, dateFormat);
        description?.text = riderRequest.description
        date?.text = dateStr
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun newInstance() {
        }
    }
}
