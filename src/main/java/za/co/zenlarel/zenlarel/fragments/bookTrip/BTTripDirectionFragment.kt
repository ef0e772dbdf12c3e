/*
 * First step of trip booking: shows the event's name and address and lets the user choose a trip
 * to or from the event. The choice is written to `direction` in the BookTripViewModel shared
 * through the host activity, which the driver step reads later. A floating button opens the event
 * address in a maps app, and the Next button hands control to the host through
 * OnNextClickListener. Each time the view is created, the direction is reset to Globals.TO.
 */
package za.co.zenlarel.zenlarel.fragments.bookTrip

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.floatingactionbutton.FloatingActionButton
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.viewmodels.BookTripViewModel
import za.co.zenlarel.zenlarel.views.MultiToggleTextButton

class BTTripDirectionFragment : Fragment() {

    private lateinit var model: BookTripViewModel

    interface OnNextClickListener {
        fun onNextClick()
    }

    private var listener: OnNextClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.zp_fragment_bt_trip_direction, container, false)

        model = ViewModelProvider(this.activity as ViewModelStoreOwner).get(BookTripViewModel::class.java)

        // The order matters: position 0 is "to" and position 1 is "from", which is how
        // onItemSelected maps positions back to directions.
        val buttonTypes = ArrayList<String>()
        buttonTypes.add(getString(R.string.zp_to))
        buttonTypes.add(getString(R.string.zp_from))
        view.findViewById<MultiToggleTextButton>(R.id.button_toggle_trip_type).addButtons(buttonTypes)
        view.findViewById<TextView>(R.id.text_event_name).text = "${model.event.value?.name}?"
        view.findViewById<TextView>(R.id.text_event_address).text = model.event.value?.address
        // With no address, the whole address row is hidden rather than showing an empty line.
        if (model.event.value?.address == null) {
            val containerEventAddress =
                view.findViewById<LinearLayout>(R.id.container_event_address)
            containerEventAddress.visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.text_direction).text = getString(R.string.zp_need_trip_to_event)
        // Matches the "to event" prompt set just above, so the model and the text agree before any
        // toggle is tapped.
        model.direction.value = Globals.TO

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MultiToggleTextButton>(R.id.button_toggle_trip_type).setOnItemSelectedListener(object: MultiToggleTextButton.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                // Position 0 selects TO; any other position selects FROM.
                if (position == 0) {
                    requireView().findViewById<TextView>(R.id.text_direction).text = getString(R.string.zp_need_trip_to_event)
                    model.direction.value = Globals.TO
                } else {
                    requireView().findViewById<TextView>(R.id.text_direction).text = getString(R.string.zp_need_trip_from_event)
                    model.direction.value = Globals.FROM
                }
            }
        })
        requireView().findViewById<FloatingActionButton>(R.id.button_open_location).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Opens the address in a maps app through a geo: query
                val address = Uri.encode(model.event.value?.address)
                // The 0,0 coordinates with a q query make the maps app search for the address text
                // instead of a fixed point.
                val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=%s".format(address)))
                // The context is null once the fragment is detached, and then the tap does
                // nothing.
                context?.startActivity(mapIntent)
            }
        })
        requireView().findViewById<Button>(R.id.button_next).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                onNextClick()
            }
        })
    }

    /**
     * Forwards to the host activity when attached; while detached the listener is null and the
     * call is a no-op.
     */
    fun onNextClick() {
        listener?.onNextClick()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the interface, or attaching the fragment throws.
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
