/*
 * Shows a driver's trip details from a view model shared with the host activity, and passes start
 * and cancel actions back to that activity. onCreateView fetches the view model, so it must run
 * before onViewCreated registers its observer. Each emitted trip is stored in `trip`, which
 * setUpTripState and the share and map click handlers read later, so they always act on the latest
 * emission. The host activity must implement OnTripStatusChangedListener: onAttach checks this and
 * onDetach clears it. Button handlers call it with a null-safe call, so a click after detach does
 * nothing.
 */
package za.co.zenlarel.zenlarel.fragments.drivingTripInfo

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.text.SimpleDateFormat
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.utils.DateTypeAdapter
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.ReasonDialogHelper
import za.co.zenlarel.zenlarel.utils.ShareHelper
import za.co.zenlarel.zenlarel.utils.TimeHelper
import za.co.zenlarel.zenlarel.viewmodels.DrivingTripViewModel

class DTIDetailsFragment : Fragment() {
    /**
     * The latest trip from the view model. It stays null until the first emission, so the share
     * handler's `trip!!` throws if tapped before one arrives.
     */
    var trip: DrivingTrip? = null
    /**
     * Set to the host activity in onAttach and cleared in onDetach, so it is non-null only while
     * the fragment is attached.
     */
    var listener: OnTripStatusChangedListener? = null

    private var hasRequestedDriverImage = false
    private var hasRequestedVehicleImage = false
    private var driverImage: Bitmap? = null
    private var vehicleImage: Bitmap? = null
    /**
     * The last formatted date and time strings. Only the observer writes them, and only when the
     * whole try block gets that far.
     */
    private var dateText = ""
    private var timeText = ""
    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var model: DrivingTripViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The provider is scoped to the activity, so this returns the same DrivingTripViewModel
        // instance that any other caller gets from this activity.
        model = ViewModelProvider(requireActivity()).get(DrivingTripViewModel::class.java)
        return inflater.inflate(R.layout.zp_fragment_dti_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emitted trip redraws status, direction, date, time, address and vehicle. The
        // view's lifecycle owns the observer, so it is removed when this view is destroyed.
        model.trip.observe(viewLifecycleOwner) {
            trip = it
            // setUpTripState reads the `trip` field, not the lambda argument, so this call must
            // come after the assignment above.
            setUpTripState()

            // The quoted comma and backquote are literal text, so an English locale prints
            // something like "Mon, 3 Jun `24". The formats are rebuilt on every emission.
            val dateFormat = SimpleDateFormat("E',' d MMM '`'yy")
            val timeFormat = SimpleDateFormat("HH:mm")

            // Any exception here, such as a null start date or null bookings hitting `!!`, is
            // printed and skipped. Direction, start button and date/time then keep their previous
            // values, while the address and vehicle below still update.
            try {
                val date = DateTypeAdapter.toDate(trip?.startDate)

                // Count the accepted allocations over all bookings of the trip
                var approvedCount = 0
                for (booking in trip?.bookings!!) {
                    for (allocation in booking.allocations) {
                        if (allocation.approval == Globals.APPROVAL_ACCEPTED) {
                            approvedCount++
                        }
                    }
                }
                // The match is case-sensitive. A direction equal to neither TO nor FROM leaves the
                // label's text and colour as they were in the layout or the previous emission.
                if (it.direction.equals(Globals.TO, ignoreCase = false)) {
                    requireView().findViewById<TextView>(R.id.text_direction)
                        .setTextColor(ContextCompat.getColor(this.requireContext(), R.color.ZPColorPrimary))
                    requireView().findViewById<TextView>(R.id.text_direction).text = this.requireContext().getString(R.string.zp_driving_there)
                } else if (it.direction.equals(Globals.FROM, ignoreCase = false)) {
                    requireView().findViewById<TextView>(R.id.text_direction)
                        .setTextColor(ContextCompat.getColor(this.requireContext(), R.color.ZPColorAccent))
                    requireView().findViewById<TextView>(R.id.text_direction).text = this.requireContext().getString(R.string.zp_driving_back)
                }
                val startTripButton: Button = requireView().findViewById(R.id.button_start)

                // The trip can only be started on its day and with at least one accepted passenger
                startTripButton.isEnabled = (DateUtils.isToday(date.time)
                        && trip?.bookings?.isNotEmpty()!!
                        && approvedCount > 0)

                // The explanation under the button is visible exactly when the button is disabled.
                // For example, a trip dated tomorrow with two accepted allocations still shows the
                // message.
                if (startTripButton.isEnabled) {
                    requireView().findViewById<TextView>(R.id.text_start_button_message).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.text_start_button_message).visibility =
                        View.VISIBLE
                }
                dateText = TimeHelper.toUTC2String(date.time, dateFormat)
                view.findViewById<TextView>(R.id.text_date).text = dateText

                timeText = TimeHelper.toUTC2String(date.time, timeFormat)
                view.findViewById<TextView>(R.id.text_time).text = timeText
            } catch (e: Exception) {
                e.printStackTrace()
            }

            view.findViewById<TextView>(R.id.text_address).text = trip?.destinationAddress
            // The format string receives colour, make and model in that order. A null field is
            // passed to String.format as null and appears as the text "null".
            view.findViewById<TextView>(R.id.text_vehicle).text = String.format(
                getString(R.string.zp_format_vehicle),
                trip?.vehicleColor,
                trip?.vehicleMake,
                trip?.vehicleModel
            )
            view.findViewById<TextView>(R.id.text_vehicle_number_plate).text =
                trip?.vehicleNumberPlate

            val openMaps = view.findViewById<FloatingActionButton>(R.id.button_open_location)
            // Each emission replaces the previous click listener. The handler reads `trip` when it
            // is clicked, not when it is registered.
            openMaps.setOnClickListener {
                val geoLocation: String? = trip?.destinationAddress
                // The geo URI uses 0,0 with a q query, so a map app searches for the encoded
                // address. For example, "12 Main Rd" becomes q=12%20Main%20Rd.
                val gmmIntentUri = Uri.parse(String.format("geo:0,0?q=%s", Uri.encode(geoLocation)))
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                context?.startActivity(mapIntent)
            }

        }

        requireView().findViewById<FloatingActionButton>(R.id.button_share).apply {
            setOnClickListener {
                // Sharing happens first and the analytics event is logged after it. The event
                // carries the trip id as a string under the key "trip_id".
                ShareHelper.shareDrivingTrip(requireContext(), trip!!)

                val bundle = Bundle()
                bundle.putString("trip_id", trip?.id!!.toString())

                Firebase.analytics.logEvent("zp_share_trip_details", bundle)
            }
        }

        requireView().findViewById<TextView>(R.id.button_cancel_booking).apply {
            setOnClickListener {
                // Only a submitted reason reaches the host through cancelTrip. Dismissing the
                // dialog does nothing.
                ReasonDialogHelper.showReasonDialog(
                    requireContext(),
                    getString(R.string.zp_driver_cancel_trip_message),
                    object : ReasonDialogHelper.OnReasonDialogDismissedListener {
                        override fun onReasonSubmitted(reason: String) {
                            listener?.cancelTrip(reason)
                        }

                        override fun onCancelled() {

                        }
                    })
            }
        }

        requireView().findViewById<Button>(R.id.button_start).apply {
            setOnClickListener {
                listener?.startTrip()
            }
        }

        // Installs a VM policy with no checks enabled for the whole process, so any StrictMode VM
        // checks set earlier stop applying.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
    }

    /**
     * Maps trip status to the status badge and the action card. In progress shows an accent badge,
     * shows the actions and hides cancel. Completed or expired shows a badge and hides the
     * actions. Any other status, including a null trip, hides the badge, shows the actions, sets
     * the start label and shows cancel.
     */
    fun setUpTripState() {
        if (trip?.status == Globals.TRIP_STATUS_IN_PROGRESS) {
            val status = requireView().findViewById<TextView>(R.id.text_status).apply {
                visibility = View.VISIBLE
                text = getString(R.string.zp_status_in_progress)
            }
            status.background.setStatus(R.color.ZPColorAccent)
            requireView().findViewById<CardView>(R.id.container_status_actions).visibility =
                View.VISIBLE

            requireView().findViewById<TextView>(R.id.button_cancel_booking).visibility = View.GONE
        } else if (trip?.status == Globals.TRIP_STATUS_COMPLETED) {
            val status = requireView().findViewById<TextView>(R.id.text_status).apply {
                visibility = View.VISIBLE
                text = getString(R.string.zp_status_completed)
            }
            status.background.setStatus(R.color.ZPColorTertiary)
            requireView().findViewById<CardView>(R.id.container_status_actions).visibility =
                View.GONE
        } else if (trip?.status == Globals.TRIP_STATUS_EXPIRED) {
            val status = requireView().findViewById<TextView>(R.id.text_status).apply {
                visibility = View.VISIBLE
                text = getString(R.string.zp_status_expired)
            }
            status.background.setStatus(R.color.ZPGrey)
            requireView().findViewById<CardView>(R.id.container_status_actions).visibility =
                View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.text_status).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.container_status_actions).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.button_start).text =
                getString(R.string.zp_start_trip)
            requireView().findViewById<TextView>(R.id.button_cancel_booking).visibility =
                View.VISIBLE
        }
    }

    /**
     * MULTIPLY multiplies the colour into the drawable's pixels, so white areas take the full
     * colour and transparent areas stay transparent. The context comes from the enclosing
     * fragment, so this may only be called while the fragment is attached.
     */
    private fun Drawable.setStatus(colorResource: Int) {
        val color = ContextCompat.getColor(this@DTIDetailsFragment.requireContext(), colorResource)
        colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to an activity that does not implement the interface throws at once, so a
        // fragment that is attached always has a listener.
        if (context is OnTripStatusChangedListener) {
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
     * The callbacks the host activity implements. This fragment calls startTrip from the start
     * button and cancelTrip with the reason entered in the dialog.
     */
    interface OnTripStatusChangedListener {
        fun startTrip()
        fun endTrip()
        fun cancelTrip(reason: String)
    }

    companion object {
        @JvmStatic
        fun newInstance() {}
    }
}
