/*
 * Lets the user pick whether the trip goes to or from the event and set the event's address,
 * storing both in the activity-scoped CreateTripViewModel. onCreateView fills the two-entry
 * toggle, shows the event name, attaches a watcher that enables the next button only when the
 * address field has text, and builds a Places Autocomplete intent launched when that field is
 * tapped. onActivityResult writes the chosen place's name and id into the event and republishes
 * it. onViewCreated installs the toggle handler that also updates the direction caption, a button
 * that opens the address in a map app, and the next button, which notifies the host.
 */
package za.co.zenlarel.zenlarel.fragments.createTrip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.ArrayList
import java.util.Arrays
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.viewmodels.CreateTripViewModel
import za.co.zenlarel.zenlarel.views.MultiToggleTextButton

class CTTripDirectionFragment : Fragment() {
    interface OnNextClickListener {
        fun onNextClick()
    }

    private var listener: OnNextClickListener? = null
    /**
     * Assigned in onCreateView, before any handler that reads it can run.
     */
    private lateinit var  model : CreateTripViewModel
    /**
     * Tag passed to startActivityForResult and matched in onActivityResult to recognise the
     * autocomplete result.
     */
    var AUTOCOMPLETE_REQUEST_CODE = 1203

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.zp_fragment_ct_trip_direction, container, false)
        model = ViewModelProvider(activity as ViewModelStoreOwner).get(CreateTripViewModel::class.java)

        // Order matters: both selection handlers map position 0 to TO and position 1 to FROM.
        val buttons = ArrayList<String>()
        buttons.add(getString(R.string.zp_to))
        buttons.add(getString(R.string.zp_from))
        view.findViewById<MultiToggleTextButton>(R.id.button_toggle_trip_type).addButtons(buttons)
        view.findViewById<MultiToggleTextButton>(R.id.button_toggle_trip_type).setOnItemSelectedListener(object : MultiToggleTextButton.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                when (position) {
                    0 -> model.direction.value = Globals.TO
                    1 -> model.direction.value = Globals.FROM
                }

            }

        })
        val textEventName = view.findViewById<TextView>(R.id.text_event_name)
        // Read once when the view is built; later changes to model.event do not update the name
        // shown here.
        val event = model.event.value
        textEventName.text = "${event?.name}?"
        // Map button starts hidden when there is no address; the watcher shows it once the field
        // has text.
        if (event?.address==null){
            val button = view.findViewById<FloatingActionButton>(R.id.button_open_location)
            button.visibility = View.GONE
        }
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Reads the field directly rather than s; next is enabled only for non-empty text, and
            // the map button is shown then but not hidden again when the text is cleared.
            override fun afterTextChanged(s: Editable?) {
                view.findViewById<Button>(R.id.button_next).isEnabled = view.findViewById<EditText>(R.id.edit_event_address).text.isNotEmpty()
                if (view.findViewById<EditText>(R.id.edit_event_address).text.isNotEmpty()){
                    val button = view.findViewById<FloatingActionButton>(R.id.button_open_location)
                    button.visibility = View.VISIBLE
                }
            }
        }
        // The watcher is added before setText, so prefilling a stored address already runs it,
        // enabling next and showing the map button.
        view.findViewById<EditText>(R.id.edit_event_address).addTextChangedListener(textWatcher)
        view.findViewById<EditText>(R.id.edit_event_address).setText(event?.address)
        val textDirection = view.findViewById<TextView>(R.id.text_direction)
        textDirection.text = getString(R.string.zp_driving_to_event)
        // Direction starts as TO, matching the caption just set.
        model.direction.value = Globals.TO

        // Only ID, NAME and ADDRESS are requested, so the returned Place carries those fields.
        val fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS)
        // Built once per view creation and reused for every tap; predictions are limited to the
        // country code given.
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .setCountry("ZA")
                .build(requireContext())
        // Tapping the address field opens the autocomplete overlay.
        view.findViewById<EditText>(R.id.edit_event_address).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
                } catch (e: Exception) {
                    // Places may not be initialised yet; initialise it and retry
                    Places.initialize(requireContext(), getString(R.string.google_places_api_key))
                    startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
                }
            }
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MultiToggleTextButton>(R.id.button_toggle_trip_type)
                .setOnItemSelectedListener(object : MultiToggleTextButton.OnItemSelectedListener {
                    override fun onItemSelected(position: Int) {
                        // Any position other than 0 is treated as FROM.
                        if (position == 0) {
                            requireView().findViewById<TextView>(R.id.text_direction).text = getString(R.string.zp_driving_to_event)
                            model.direction.value = Globals.TO
                        } else {
                            requireView().findViewById<TextView>(R.id.text_direction).text = getString(R.string.zp_driving_from_event)
                            model.direction.value = Globals.FROM
                        }
                    }
                })
        requireView().findViewById<FloatingActionButton>(R.id.button_open_location).setOnClickListener {
            // Read at click time, so an address picked through autocomplete is used.
            val event = model.event.value

            // The geo URI with 0,0 and a q parameter asks a maps app to search for the encoded
            // address text rather than show coordinates.
            val geoUri = "geo:0,0?q=" + Uri.encode(event?.address)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))
            // context is null when detached, in which case nothing is launched.
            context?.startActivity(intent)
        }
        requireView().findViewById<Button>(R.id.button_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onNextClick()
            }
        })
    }

    fun onNextClick() {
        listener?.onNextClick()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnNextClickListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnNextClickListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Handles only the autocomplete request; other request codes fall through untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // On success the place's name, not its address field, becomes event.address, along
                // with the place id.
                val place = Autocomplete.getPlaceFromIntent(data!!)
                val event = model.event.value
                event?.address = place.name
                event?.googlePlaceId = place.id
                // The event is changed in place and then reassigned so observers of model.event
                // are notified; with no event the assignments are skipped.
                model.event.value=event
                // setText runs the watcher, which enables next and shows the map button.
                requireView().findViewById<EditText>(R.id.edit_event_address).setText(place.name)

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // An error result shows its status message as a long toast; any other result code,
                // such as a cancel, leaves everything unchanged.
                val status = Autocomplete.getStatusFromIntent(data!!)
                Toast.makeText(requireContext(), status.statusMessage, Toast.LENGTH_LONG).show()

            }
        }
    }

}
