/*
 * Shows a booked trip's actions in a pull-to-refresh list, switching to an empty-state panel when
 * none come back, and offers a button that opens live tracking for the trip. The view model comes
 * from the host activity's scope, so this fragment works on the same trip as anything else in that
 * activity that asks for it. onCreateView must run first so the model and adapter exist before
 * onViewCreated wires the list. One network listener serves the first load, each swipe refresh and
 * each trip change.
 */
package za.co.zenlarel.zenlarel.fragments.bookedTripInfo

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.activities.LiveTrackingActivity
import za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters.BookedTripActionsAdapter
import za.co.zenlarel.zenlarel.models.BookedTrip
import za.co.zenlarel.zenlarel.models.BookedTripAction
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.viewmodels.BookedTripViewModel

class BTITrackingFragment : Fragment() {
    /**
     * Created empty in onCreateView and filled through setActions only when a non-empty result
     * arrives, so an empty result keeps the earlier actions in the adapter and only hides them.
     */
    private lateinit var adapter: BookedTripActionsAdapter
    private lateinit var model: BookedTripViewModel
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoping to requireActivity returns the activity's instance, so trip here is the trip
        // held by that activity.
        model = ViewModelProvider(requireActivity()).get(BookedTripViewModel::class.java)


        adapter = BookedTripActionsAdapter(requireContext(), ArrayList())
        return inflater.inflate(R.layout.zp_fragment_bti_tracking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each callback returns early once the view is gone, because requireView and
        // requireContext would throw if a response arrived after the view was destroyed.
        val listener = object : NetworkResponseListener<List<BookedTripAction>> {
            override fun success(code: Int, data: List<BookedTripAction>) {
                if (this@BTITrackingFragment.view == null) return
                // A non-empty list shows the list panel and hides the empty panel; an empty list
                // does the reverse.
                if (data.isNotEmpty()) {
                    adapter.setActions(data)
                    requireView().findViewById<LinearLayout>(R.id.container_list).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.container_empty_tracking).visibility = View.GONE
                }
                else{
                    requireView().findViewById<LinearLayout>(R.id.container_list).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.container_empty_tracking).visibility = View.VISIBLE
                }
            }

            override fun isLoading(isLoading: Boolean) {
                if (this@BTITrackingFragment.view == null) return
                // Ties the swipe spinner to the load state, so loads not started by a pull also
                // show progress.
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = isLoading
            }

            override fun failure(code: Int, errorMessage: String?) {
                if (this@BTITrackingFragment.view == null) return
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
            }

            // Uses a fixed server-error text because this case carries no message from the server.
            override fun notReached() {
                if (this@BTITrackingFragment.view == null) return
                Toast.makeText(
                    requireContext(),
                    getString(R.string.zp_server_error),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        val manager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_actions).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.list_actions).adapter = adapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            model.getBookedTripActions(requireContext(), listener)
        }
        // If trip already holds a value, the observer below also fires when registered and
        // requests the actions a second time.
        model.getBookedTripActions(requireContext(), listener)



        requireView().findViewById<Button>(R.id.button_live_tracking).setOnClickListener {
            val intent = Intent(requireContext(),LiveTrackingActivity::class.java)
            // When trip has no value, the safe call gives null and toString turns it into the text
            // "null", so the extra is never a null reference.
            intent.putExtra("TRIP_ID",model.trip.value?.id.toString())
            startActivity(intent)

            // The analytics event carries the same id string that is passed to
            // LiveTrackingActivity.
            val params = Bundle()
            params.putString("id", model.trip.value?.id.toString())
            Firebase.analytics.logEvent("zp_tracking_rider_view", params)
        }

        // Live tracking is only available while the trip is in progress; actions are reloaded on every trip change
        model.trip.observe(viewLifecycleOwner, Observer<BookedTrip>() {
            requireView().findViewById<Button>(R.id.button_live_tracking).isEnabled = it.status == Globals.TRIP_STATUS_IN_PROGRESS
            model.getBookedTripActions(requireContext(), listener)
        })
    }


    companion object {

        @JvmStatic
        fun newInstance() {
            }
        }
    }
