/*
 * Shows the trips found for the direction picked earlier in the booking flow and lets the user
 * choose one. It shares a BookTripViewModel with the host activity, reading `direction` and
 * `event` and writing the chosen `trip`. onCreateView gets the model and builds an empty adapter,
 * then onViewCreated attaches it to the RecyclerView and starts the search. The search callbacks
 * switch between loader and list, fill the adapter, or show an empty state that offers to create a
 * trip instead. The host activity must implement OnNextClickListener, which is called once a
 * driver is chosen.
 */
package za.co.zenlarel.zenlarel.fragments.bookTrip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.activities.CreateTripActivity
import za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters.BookTripDriverAdapter
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.viewmodels.BookTripViewModel

class BTSelectDriverFragment: Fragment() {

    interface OnNextClickListener {
        fun onNextClick()
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is null while detached and is only ever
     * called with a safe call.
     */
    private var listener: OnNextClickListener? = null

    lateinit var model: BookTripViewModel
    lateinit var adapter: BookTripDriverAdapter
    lateinit var trips: List<Trip>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.zp_fragment_bt_select_driver, container, false)

        // The store owner is the host activity, so every fragment of the booking flow on that
        // activity gets this same model instance and sees its values.
        model = ViewModelProvider(this.activity as ViewModelStoreOwner).get(BookTripViewModel::class.java)

        // Only Globals.TO gets the "to" prompt; any other value, including a still-unset null,
        // falls to the "from" prompt.
        if (model.direction.value == Globals.TO) {
            view.findViewById<TextView>(R.id.text_drivers_driving_message).text = getString(R.string.zp_select_driver_to_prompt)
        } else {
            view.findViewById<TextView>(R.id.text_drivers_driving_message).text = getString(R.string.zp_select_driver_from_prompt)
        }

        val context = requireContext()
        // Starts with an empty list; rows appear only when the search succeeds and calls setTrips.
        adapter = BookTripDriverAdapter(
            context,
            ArrayList(),
            object: BookTripDriverAdapter.OnDriverSelectedListener {
                override fun onDriverSelected(trip: Trip) {
                    // The trip goes into the shared model before the host is told to move on, so
                    // the next step can already read it.
                    model.trip.value = trip
                    listener?.onNextClick()
                }
            }
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter exists here because onCreateView always runs before onViewCreated.
        requireView().findViewById<RecyclerView>(R.id.list_drivers).adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_drivers).layoutManager = layoutManager

        // The search runs each time the view is recreated, so coming back to this step fetches the
        // trips again.
        setUpDriverList()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails as soon as the fragment is attached,
        // rather than silently never advancing.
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

    fun setUpDriverList() {
        val context = requireContext()
        model.searchTrips(context, model.direction.value, object: NetworkResponseListener<List<Trip>> {
            override fun isLoading(isLoading: Boolean) {
                // Loading callbacks can arrive after the view is destroyed, when requireView would
                // throw, so they are dropped.
                if (view == null) return
                if (isLoading) {
                    requireView().findViewById<ProgressBar>(R.id.loader)?.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.container_driver_list)?.visibility = View.GONE
                } else {
                    requireView().findViewById<ProgressBar>(R.id.loader)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.container_driver_list)?.visibility = View.VISIBLE
                }
            }

            override fun success(code: Int, data: List<Trip>) {
                if (isAdded) {
                    // Keeps the latest result; being lateinit, reading it before the first success
                    // throws.
                    trips = data
                    adapter.setTrips(data as ArrayList<Trip>)
                    // An empty result hides the list and shows the empty view, whose button is
                    // wired only in this case.
                    if (data.isEmpty()) {
                        requireView().findViewById<View>(R.id.view_empty_trips_there).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.list_drivers).visibility = View.GONE
                        // With no trips available, offer to create one for the event instead
                        requireView().findViewById<LinearLayout>(R.id.button_drive_for_trip).setOnClickListener(object:
                            View.OnClickListener {
                            override fun onClick(view: View) {
                                val intent = Intent(requireContext(), CreateTripActivity::class.java)
                                // The event is passed as a Serializable extra under "EVENT"; a
                                // null event is put as a null extra.
                                intent.putExtra("EVENT", (model.event.value as Serializable?))
                                startActivity(intent)
                                // The result is set before finish so it is delivered to whichever
                                // activity started this one, and the booking screen closes after
                                // handing over to trip creation.
                                this@BTSelectDriverFragment.activity?.setResult(Globals.RESULT_FINISH)
                                this@BTSelectDriverFragment.activity?.finish()
                            }
                        })
                    } else {
                        // Restores the list in case an earlier empty result had hidden it.
                        requireView().findViewById<View>(R.id.view_empty_trips_there).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.list_drivers).visibility = View.VISIBLE
                    }
                }
            }

            override fun failure(code: Int, errorMessage: String?) {
                if (isAdded) {
                    // Shows the message from the response, which may be null.
                    Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
                }
            }

            override fun notReached() {
                if (isAdded) {
                    // The request got no response, so a generic server error string is shown
                    // instead of a server message.
                    Toast.makeText(requireContext(), getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
