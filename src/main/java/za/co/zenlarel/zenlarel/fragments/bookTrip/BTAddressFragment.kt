/*
 * Lets the user choose an address in the Places autocomplete overlay and stores it in the
 * activity-scoped BookTripViewModel. The view shows the model's current address and enables Next
 * only once a place id exists. A successful pick writes the address and place id to the model and
 * updates the same two views. Next is forwarded to the host activity, which onAttach requires to
 * implement OnNextClickListener.
 */
package za.co.zenlarel.zenlarel.fragments.bookTrip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.viewmodels.BookTripViewModel

/**
 * Booking step 2: the pick-up (trip to the destination) or drop-off address, starting from the
 * user's home address.
 */
class BTAddressFragment : Fragment() {
    private lateinit var model: BookTripViewModel
    private var listener: OnNextClickListener? = null
    /**
     * Matched in onActivityResult to pick out the autocomplete result.
     */
    private val AUTOCOMPLETE_REQUEST_CODE = 1027

    interface OnNextClickListener {
        fun onNextClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.zp_fragment_bt_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the values set here outlive this fragment and are shared with
        // any fragment of the same activity that asks for this view model.
        model = ViewModelProvider(activity as ViewModelStoreOwner)[BookTripViewModel::class.java]

        view.findViewById<TextView>(R.id.text_address).text = model.address.value
        view.findViewById<Button>(R.id.button_next).isEnabled = model.placeId.value != null

        view.findViewById<View>(R.id.button_open_location).setOnClickListener {
            val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS)
            // Only ID, name and address are requested, and results are limited to South Africa.
            // The pick comes back through onActivityResult.
            val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .setCountry("ZA")
                .build(requireContext())
            startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
        }
        view.findViewById<Button>(R.id.button_next).setOnClickListener { listener?.onNextClick() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick leaves the model and the view as they were.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val place = Autocomplete.getPlaceFromIntent(data)
            // Falls back to the place's name when it has no address.
            model.address.value = place.address ?: place.name
            model.placeId.value = place.id
            requireView().findViewById<TextView>(R.id.text_address).text = model.address.value
            // Next is enabled directly, because a place id has just been set.
            requireView().findViewById<Button>(R.id.button_next).isEnabled = true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnNextClickListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnNextClickListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
