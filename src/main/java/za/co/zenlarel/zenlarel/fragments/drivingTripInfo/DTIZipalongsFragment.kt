/*
 * Shows the passengers allocated to a driving trip as a swipeable carousel, with a detail panel
 * for the selected passenger and controls to accept or reject pending allocations, start the trip
 * or cancel it. Trip data comes from the activity-scoped DrivingTripViewModel. Each time the trip
 * changes, the observer rebuilds the allocation list, picks the page to select, installs a new
 * adapter and calls onZenlarelSelected to fill the detail panel. Accept, reject, start and cancel
 * actions are not handled here; they are forwarded to the host activity, which onAttach captures
 * as the two listener fields.
 */
package za.co.zenlarel.zenlarel.fragments.drivingTripInfo

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.UUID

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.pagerAdapters.BookedTripZenlarelAdapter
import za.co.zenlarel.zenlarel.models.Allocation
import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.utils.CarouselViewPagerHelper
import za.co.zenlarel.zenlarel.utils.DateTypeAdapter
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.ReasonDialogHelper
import za.co.zenlarel.zenlarel.viewmodels.DrivingTripViewModel

/**
 * The allocations list, the carousel pages and the ViewPager's currentItem share one index order,
 * because the adapter is built from that same list. The accept and reject handlers depend on this
 * when they index allocations by the pager position.
 */
class DTIZipalongsFragment : Fragment() {
    private var listener: OnAllocationStatusChangedListener? = null
    private var tripStatusListener: DTIDetailsFragment.OnTripStatusChangedListener? = null
    /**
     * Kept across observer runs. If a new trip has no allocation matching the selection rules, the
     * previous position is reused.
     */
    private var selectedPosition: Int = 0
    /**
     * These strings are compared with allocation.approval to choose the panel layout and the
     * default selection.
     */
    val APPROVAL_PENDING = "pending"
    val APPROVAL_ACCEPTED = "accepted"
    val APPROVAL_REJECTED = "rejected"
    val APPROVAL_CANCELLED = "cancelled"
    private var trip: DrivingTrip? = null
    private var selectedAllocationId: String? = null
    private lateinit var allocations: ArrayList<Allocation>
    private lateinit var adapter: BookedTripZenlarelAdapter

    /**
     * Implemented by the host activity, which performs the actual accept or reject for the
     * allocation id passed in.
     */
    interface OnAllocationStatusChangedListener{
        fun acceptAllocation(allocationId: UUID?)
        fun rejectAllocation(allocationId: UUID?, reason: String)
    }

    /**
     * Argument key written by newInstance and read back in onCreateView.
     */
    private val ALLOCATION_ID = "ALLOCATION_ID"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null id (no argument) makes the observer select the last pending allocation instead.
        arguments?.let {
            selectedAllocationId = it.getString(ALLOCATION_ID)
        }
        // Scoped to the activity, so this fragment sees the same trip LiveData as other fragments
        // hosted by that activity.
        model = ViewModelProvider(requireActivity()).get(DrivingTripViewModel::class.java)
        return inflater.inflate(R.layout.zp_fragment_dti_zipalongs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context: Context = requireContext()
        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager_zipalongs)

        // Registers onZenlarelSelected as the carousel's selection callback, so swiping or tapping
        // a page refreshes the detail panel.
        CarouselViewPagerHelper.setUpCarouselViewPager(context, viewPager, 4, ::onZenlarelSelected)

        requireView().findViewById<Button>(R.id.button_start).setOnClickListener {
            tripStatusListener?.startTrip()
        }

        // Cancelling needs a reason, so the trip is only cancelled after the dialog returns one.
        requireView().findViewById<TextView>(R.id.button_cancel_booking).setOnClickListener {
            ReasonDialogHelper.showReasonDialog(requireContext(), getString(R.string.zp_driver_cancel_trip_message), object :
                ReasonDialogHelper.OnReasonDialogDismissedListener {
                override fun onReasonSubmitted(reason: String) {
                    tripStatusListener?.cancelTrip(reason)
                }

                // Closing the dialog without a reason leaves the trip unchanged.
                override fun onCancelled() {

                }
            })
        }

        // The observer is tied to this fragment's view lifecycle, so it is removed when the view
        // is destroyed.
        model.trip.observe(viewLifecycleOwner,
            Observer<DrivingTrip> {
                // Stored in a field so that setUpTripState and onZenlarelSelected can read the
                // trip's status and direction later.
                trip = it
                var tripDate = DateTypeAdapter.toDate(trip?.startDate)
                // Counts allocations across all bookings whose approval equals
                // Globals.APPROVAL_ACCEPTED. This loop expects bookings to be non-null.
                var acceptedBookingCount: Int = 0
                for (booking in trip?.bookings!!){
                    for (allocation in booking.allocations){
                        when(allocation.approval) {
                            Globals.APPROVAL_ACCEPTED -> acceptedBookingCount++
                        }
                    }
                }


                // This must run before startEnabled is read below, because that value starts from
                // the container visibility chosen here by trip status.
                setUpTripState()

                // Start is enabled only when all three hold. For example, a trip dated today with
                // one booking whose single allocation is accepted enables it, while the same trip
                // dated tomorrow does not.
                requireView().findViewById<Button>(R.id.button_start).isEnabled = DateUtils.isToday(tripDate.time) &&
                        trip?.bookings!!.isNotEmpty() &&
                        acceptedBookingCount > 0

                // Rebuilt from scratch on each update so that pages match the latest bookings in
                // order.
                allocations = arrayListOf<Allocation>()
                var startEnabled: Boolean = requireView().findViewById<LinearLayout>(R.id.container_start).visibility == View.VISIBLE;

                var bookings = trip?.bookings ?: arrayListOf()
                for (booking in bookings){
                    for (allocation in booking.allocations){
                        allocations.add(allocation)

                        // When an id was passed in, the index of the matching allocation becomes
                        // the selection. allocations.size - 1 is the index of the item just added.
                        if (allocation.id.toString() == selectedAllocationId){
                            selectedPosition = allocations.size - 1
                        }

                        // With no id, each pending allocation overwrites the selection, so the
                        // last pending one wins. For [accepted, pending, pending] the selection
                        // ends at 2.
                        if (selectedAllocationId == null &&
                            allocation.approval == APPROVAL_PENDING
                            ){
                            selectedPosition = allocations.size - 1
                        }

                        // Any pending allocation hides the start container, even if the trip
                        // status would allow it.
                        if (allocation.approval == APPROVAL_PENDING) startEnabled = false
                    }
                }

                adapter = BookedTripZenlarelAdapter(requireContext(), allocations
                    , selectedPosition, View.OnClickListener { view ->
                        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager_zipalongs)
                        // Each carousel item's tag holds its index as a string, so tapping an item
                        // turns that tag back into an int and scrolls the pager to it.
                        viewPager.setCurrentItem(Integer.valueOf(view.tag as String), true)
                    })
                requireView().findViewById<ViewPager>(R.id.view_pager_zipalongs).adapter = adapter
                // A new adapter is set on every update, so the selection must be reapplied here.
                requireView().findViewById<ViewPager>(R.id.view_pager_zipalongs).setCurrentItem(selectedPosition, true)

                // onZenlarelSelected is only called when the list is non-empty, since it indexes
                // allocations[position].
                if (allocations.isEmpty()){
                    requireView().findViewById<LinearLayout>(R.id.view_empty_zipalongs_driver).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.container_zenlarel_info).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.container_buttons).visibility = View.GONE
                } else {
                    // Called directly because setting the adapter and current item is not relied
                    // on to trigger the selection callback.
                    onZenlarelSelected(selectedPosition)

                    requireView().findViewById<LinearLayout>(R.id.view_empty_zipalongs_driver).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.container_zenlarel_info).visibility = View.VISIBLE
                }

                // Start container logic
                if (startEnabled && !allocations.isEmpty())
                    requireView().findViewById<LinearLayout>(R.id.container_start).visibility = View.VISIBLE
                else
                    requireView().findViewById<LinearLayout>(R.id.container_start).visibility = View.GONE

                // For displaying text of potential errors
                val startButton = requireView().findViewById<Button>(R.id.button_start)
                // The explanatory message is shown whenever start is disabled, for whichever of
                // the three conditions failed.
                if (startButton.isEnabled) {
                    requireView().findViewById<TextView>(R.id.text_start_button_message).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.text_start_button_message).visibility = View.VISIBLE
                }
        })

        requireView().findViewById<Button>(R.id.button_accept).setOnClickListener {
            // The page index is read at click time, so the currently visible allocation is the one
            // accepted.
            val allocation = allocations[requireView().findViewById<ViewPager>(R.id.view_pager_zipalongs).currentItem]
            listener?.acceptAllocation(allocation.id)
        }

        requireView().findViewById<Button>(R.id.button_reject).setOnClickListener {
            ReasonDialogHelper.showReasonDialog(requireContext(), getString(R.string.zp_driver_reject_allocation_message), object :
            ReasonDialogHelper.OnReasonDialogDismissedListener {
                override fun onReasonSubmitted(reason: String) {
                    // The current page is read when the reason is submitted, not when the dialog
                    // opened.
                    val allocation = allocations[requireView().findViewById<ViewPager>(R.id.view_pager_zipalongs).currentItem]
                    listener?.rejectAllocation(allocation.id, reason)
                }

                override fun onCancelled() {

                }
            })
        }
    }

    /**
     * Hides the start container for trips that are in progress, completed or expired. Any other
     * status, including a null trip, shows it.
     */
    internal fun setUpTripState(){
        val tripStatus = trip?.status
        if (tripStatus == Globals.TRIP_STATUS_IN_PROGRESS){
            requireView().findViewById<LinearLayout>(R.id.container_start).visibility = View.GONE
        } else if (tripStatus == Globals.TRIP_STATUS_COMPLETED){
            requireView().findViewById<LinearLayout>(R.id.container_start).visibility = View.GONE
        } else if (tripStatus == Globals.TRIP_STATUS_EXPIRED){
            requireView().findViewById<LinearLayout>(R.id.container_start).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.container_start).visibility = View.VISIBLE
        }
    }

    /**
     * Highlights the carousel item at position and fills the detail panel from
     * allocations[position]. The position must be within the list.
     */
    internal fun onZenlarelSelected(position: Int){
        for ((index, _) in allocations.withIndex()){
            // Items are found by their index tag across the whole view hierarchy. Pages the pager
            // has not created return null and are skipped, so only existing items change
            // highlight.
            val carouselItem = requireView().findViewById<ViewPager>(R.id.view_pager_zipalongs).rootView.findViewWithTag<View>(index.toString())
            carouselItem?.let { focusItem(it, index == position) }
        }

        val allocation = allocations[position]

        // For trips in the TO direction the address is labelled as a pickup address; otherwise it
        // is labelled as a drop-off address.
        if (trip?.direction.equals(Globals.TO))
            requireView().findViewById<TextView>(R.id.text_label_address).text = getString(R.string.zp_pickup_address)
        else
            requireView().findViewById<TextView>(R.id.text_label_address).text = getString(R.string.zp_dropoff_address)
        requireView().findViewById<TextView>(R.id.text_address).text = allocation.address
        requireView().findViewById<TextView>(R.id.text_passphrase).text = allocation.passphrase
        requireView().findViewById<TextView>(R.id.text_notes).text = allocation.notes
        requireView().findViewById<TextView>(R.id.text_zenlarel_name).text = requireContext().getString(R.string.zp_format_name).format(allocation.passengerFirstName, allocation.passengerLastName)

        requireView().findViewById<TextView>(R.id.text_contact_number).text = allocation.passengerPhoneNumber

        // The click listeners are replaced on every selection, so each one captures the allocation
        // currently shown.
        requireView().findViewById<FloatingActionButton>(R.id.button_open_location).setOnClickListener {
            // A geo URI with coordinates 0,0 and a q query asks a maps app to search for the
            // encoded address text.
            val gmmIntentUri =
                Uri.parse("geo:0,0?q=${Uri.encode(allocation.address)}")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

            context?.startActivity(mapIntent)
        }

        requireView().findViewById<FloatingActionButton>(R.id.button_phone).setOnClickListener {
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + allocation.passengerPhoneNumber))
            startActivity(intent)
        }

        // Each approval state sets its own visibility for every section, because the panel is
        // reused across selections. An approval matching none of these branches leaves the
        // previous allocation's status and sections in place.
        when(allocation.approval) {
            // Passphrase and contact details are shown only for accepted allocations, and
            // accept/reject buttons only for pending ones.
            APPROVAL_ACCEPTED -> {
                requireView().findViewById<TextView>(R.id.text_status).text = requireContext().getString(R.string.zp_booked)
                setStatus(requireView().findViewById<TextView>(R.id.text_status).background, R.color.ZPColorPrimary)
                requireView().findViewById<LinearLayout>(R.id.container_passphrase).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.container_notes).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.container_location).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.container_contact).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.container_buttons).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.container_cancelled).visibility = View.GONE
            }
            APPROVAL_PENDING -> {
                requireView().findViewById<TextView>(R.id.text_status).text = requireContext().getString(R.string.zp_status_pending)
                setStatus(requireView().findViewById<TextView>(R.id.text_status).background, R.color.ZPGrey)
                requireView().findViewById<LinearLayout>(R.id.container_passphrase).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.container_notes).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.container_location).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.container_contact).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.container_buttons).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.container_cancelled).visibility = View.GONE
            }
            APPROVAL_REJECTED -> {
                requireView().findViewById<TextView>(R.id.text_status).text = requireContext().getString(R.string.zp_status_rejected)
                setStatus(requireView().findViewById<TextView>(R.id.text_status).background, R.color.ZPRed)
                requireView().findViewById<LinearLayout>(R.id.container_passphrase).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.container_notes).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.container_location).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.container_contact).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.container_buttons).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.container_cancelled).visibility = View.GONE
            }
            // The cancellation reason is shown only in this state.
            APPROVAL_CANCELLED -> {
                requireView().findViewById<TextView>(R.id.text_status).text = requireContext().getString(R.string.zp_status_cancelled)
                setStatus(requireView().findViewById<TextView>(R.id.text_status).background, R.color.ZPRed)
                requireView().findViewById<LinearLayout>(R.id.container_cancelled).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.text_reason).text = allocation.reason
                requireView().findViewById<LinearLayout>(R.id.container_passphrase).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.container_notes).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.container_location).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.container_contact).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.container_buttons).visibility = View.GONE
            }
        }
    }

    /**
     * Selected items get the selected background with white name text; other items get the
     * unselected background with the primary-colour name.
     */
    fun focusItem(view: View, focus: Boolean){
        if (focus){
            view.setBackgroundResource(R.drawable.zp_bg_tag_primary_selected)
            view.findViewById<TextView>(R.id.text_zenlarel_name).setTextColor(Color.WHITE)
        } else {
            view.setBackgroundResource(R.drawable.zp_bg_tag_primary_unselected)
            view.findViewById<TextView>(R.id.text_zenlarel_name).setTextColor(ContextCompat.getColor(requireContext(), R.color.ZPColorPrimary))
        }
    }

    /**
     * Tints the existing background drawable by multiplying it with the given colour resource, so
     * its shape is kept while its colour changes.
     */
    private fun setStatus(backgroundDrawable: Drawable, colorResource: Int) {
        backgroundDrawable
                .setColorFilter(
                        PorterDuffColorFilter(
                                ContextCompat.getColor(requireContext(), colorResource)
                                , PorterDuff.Mode.MULTIPLY))
    }

    /**
     * The allocation id travels in the arguments Bundle and is read in onCreateView.
     */
    companion object {
        @JvmStatic
        fun newInstance(allocationId: String?) =
            DTIZipalongsFragment().apply {
                arguments = Bundle().apply {
                    putString(ALLOCATION_ID, allocationId)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnAllocationStatusChangedListener, or attaching throws. The same
        // context is then cast to OnTripStatusChangedListener as well.
        if (context is OnAllocationStatusChangedListener) {
            listener = context as OnAllocationStatusChangedListener
            tripStatusListener = context as DTIDetailsFragment.OnTripStatusChangedListener
        } else {
            throw RuntimeException(context.toString() + " must implement OnNextClickListener")
        }
    }

    /**
     * Clears both references so the fragment stops holding the host activity after detaching.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
        tripStatusListener = null
    }

    /**
     * Assigned in onCreateView, so it must not be used before the view is created.
     */
    private lateinit var model: DrivingTripViewModel
}
