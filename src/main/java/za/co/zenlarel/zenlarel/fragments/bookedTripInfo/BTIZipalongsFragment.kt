/*
 * Shows the passengers (allocations) of a booked trip as a carousel of tags, with a detail panel
 * for the one in focus, and lets the user ask to cancel that allocation with a reason. An
 * activity-scoped BookedTripViewModel supplies the trip. Each emission flattens every booking's
 * allocations into one list, rebuilds the pager adapter and selects the allocation whose id
 * matched the argument. onZenlarelSelected runs as the carousel's page callback and from the
 * observer; it highlights the tag for that position and fills the address, status and cancel
 * controls. Cancel requests go up to the host activity, which onAttach requires to implement
 * OnCancelAllocationListener.
 */
package za.co.zenlarel.zenlarel.fragments.bookedTripInfo

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import java.util.UUID

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.pagerAdapters.BookedTripZenlarelAdapter
import za.co.zenlarel.zenlarel.models.Allocation
import za.co.zenlarel.zenlarel.models.BookedTrip
import za.co.zenlarel.zenlarel.utils.CarouselViewPagerHelper
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.ReasonDialogHelper
import za.co.zenlarel.zenlarel.viewmodels.BookedTripViewModel

class BTIZipalongsFragment : Fragment() {

    /**
     * Allocation id taken from the arguments and compared as a string with each allocation's id to
     * pick the starting page.
     */
    private var selectedAllocationId: String? = null
    private lateinit var model: BookedTripViewModel
    /**
     * Flat list across all bookings in booking order, so pager positions and tags index into it.
     * It is assigned only in the observer, so reading it before the first trip emission throws for
     * an uninitialised lateinit.
     */
    private lateinit var allocations: ArrayList<Allocation>
    private lateinit var adapter: BookedTripZenlarelAdapter
    /**
     * Set to the host activity in onAttach and cleared in onDetach, so a reason submitted while
     * detached is dropped by the safe call.
     */
    private var listener: BTIZipalongsFragment.OnCancelAllocationListener? = null
    var trip: BookedTrip? = null
    /**
     * Index into allocations of the allocation matching selectedAllocationId; it stays 0 if none
     * matches.
     */
    var selectedPosition = 0

    /**
     * Bundle key shared by newInstance and onCreateView.
     */
    private val ALLOCATION_ID = "ALLOCATION_ID"
    /**
     * Compared with allocation.approval in onZenlarelSelected; any other value leaves the status
     * views as they were.
     */
    val APPROVAL_PENDING = "pending"
    val APPROVAL_ACCEPTED = "accepted"
    val APPROVAL_REJECTED = "rejected"
    val APPROVAL_CANCELLED = "cancelled"

    companion object {
        @JvmStatic
        fun newInstance(
            allocationId: String
        ) = BTIZipalongsFragment().apply {
            arguments = Bundle().apply {
                putString(ALLOCATION_ID, allocationId)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        arguments?.let {
            selectedAllocationId = it.getString(ALLOCATION_ID)
        }

        // Scoped to the activity, so this fragment observes the same trip instance as its host.
        model = ViewModelProvider(requireActivity()).get(BookedTripViewModel::class.java)

        return inflater.inflate(R.layout.zp_fragment_bti_zipalongs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // Registers onZenlarelSelected as the page callback; 4 is passed to the helper as is.
        CarouselViewPagerHelper.setUpCarouselViewPager(context, requireView().findViewById(R.id.view_pager_zipalongs), 4, ::onZenlarelSelected)

        model.trip.observe(viewLifecycleOwner,
            Observer<BookedTrip> { item ->
                trip = item
                // Rebuilt on every emission, so a refreshed trip replaces the list rather than
                // appending to it.
                allocations = ArrayList()

                val bookings = trip?.bookings ?: ArrayList()
                for (booking in bookings) {
                    val allocs = booking.allocations
                    for (i in allocs) {
                        allocations.add(i)
                        // Example: bookings holding 2 and 3 allocations, with the match being the
                        // second of the second booking, give a list size of 4 at that moment, so
                        // selectedPosition becomes 3.
                        if( "${i.id}" == selectedAllocationId)
                            selectedPosition = allocations.size - 1
                    }
                }

                // The click callback reads the tapped item's tag as its index and scrolls the
                // pager there. These are the same index-string tags that onZenlarelSelected looks
                // up.
                adapter = BookedTripZenlarelAdapter(requireContext(), allocations, selectedPosition,
                    {view ->
                        requireView().findViewById<ViewPager>(R.id.view_pager_zipalongs).setCurrentItem((view.tag as String).toInt(), true)
                    })
                requireView().findViewById<ViewPager>(R.id.view_pager_zipalongs).adapter = adapter

                requireView().findViewById<ViewPager>(R.id.view_pager_zipalongs).setCurrentItem(selectedPosition, true)

                // onZenlarelSelected indexes allocations[position], which would throw on an empty
                // list.
                if (allocations.isNotEmpty()){
                    onZenlarelSelected(selectedPosition)
                }
            }
        )
    }

    /**
     * Precondition: position lies within allocations. Restyles every tag, then shows that
     * allocation's details and the status controls for its approval.
     */
    fun onZenlarelSelected(position: Int) {
        var i = 0
        for (booking in allocations) {
            // Searches the whole root view for the tag equal to the index string; items the pager
            // has not created return null and are skipped.
            var view = requireView().findViewById<ViewPager>(R.id.view_pager_zipalongs).rootView.findViewWithTag<View>(i.toString())
            if (view != null) {
                focusItem(view, i == position)
            }
            i++
        }

        val allocation = allocations[position]

        // Direction TO labels the address as pickup; any other direction, including a null trip,
        // labels it drop-off.
        if (trip?.direction.equals(Globals.TO)){
            requireView().findViewById<TextView>(R.id.text_label_address).text = getString(R.string.zp_pickup_address)
        }else{
            requireView().findViewById<TextView>(R.id.text_label_address).text = getString(R.string.zp_dropoff_address)
        }
        requireView().findViewById<TextView>(R.id.text_address).text = allocation.address
        requireView().findViewById<TextView>(R.id.text_passphrase).text = allocation.passphrase
        requireView().findViewById<TextView>(R.id.text_notes).text = allocation.notes
        requireView().findViewById<TextView>(R.id.text_zenlarel_name).text = String.format(requireContext().getString(R.string.zp_format_name), allocation.passengerFirstName, allocation.passengerLastName)
        // Hidden first so that only the pending branch shows it again.
        requireView().findViewById<TextView>(R.id.text_pending_message).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.text_total_est_cost).text = allocation.estimatedCostFormatted

        // Each approval branch sets the status text, badge tint, cancel button visibility and
        // rejected-reason container together.
        val approval = allocation.approval
        if (approval == APPROVAL_REJECTED) {
            requireView().findViewById<TextView>(R.id.text_status).text = requireContext().getString(R.string.zp_status_rejected)
            setStatus(requireView().findViewById<TextView>(R.id.text_status).background, R.color.ZPRed)
            requireView().findViewById<TextView>(R.id.button_cancel_booking).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.container_rejected).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.text_reason).text = allocation.reason
        }else if (approval == APPROVAL_CANCELLED) {
            requireView().findViewById<TextView>(R.id.text_status).text = requireContext().getString(R.string.zp_status_cancelled)
            setStatus(requireView().findViewById<TextView>(R.id.text_status).background, R.color.ZPRed)
            requireView().findViewById<TextView>(R.id.button_cancel_booking).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.container_rejected).visibility = View.GONE
        }else if (approval == APPROVAL_PENDING) {
            requireView().findViewById<TextView>(R.id.text_status).text = requireContext().getString(R.string.zp_status_pending)
            setStatus(requireView().findViewById<TextView>(R.id.text_status).background, R.color.ZPGrey)
            requireView().findViewById<TextView>(R.id.text_pending_message).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.button_cancel_booking).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.container_rejected).visibility = View.GONE
        }else if (approval == APPROVAL_ACCEPTED) {
            requireView().findViewById<TextView>(R.id.text_status).text = requireContext().getString(R.string.zp_booked)
            setStatus(requireView().findViewById<TextView>(R.id.text_status).background, R.color.ZPColorPrimary)
            requireView().findViewById<TextView>(R.id.button_cancel_booking).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.container_rejected).visibility = View.GONE
        }

        // Cancelling is only offered while the trip is still open or full
        if (trip?.status == Globals.TRIP_STATUS_OPEN || trip?.status == Globals.TRIP_STATUS_FULL) {
            // Inside an open or full trip the button keeps the visibility the approval branch gave
            // it; any other trip status hides it.
            if (requireView().findViewById<TextView>(R.id.button_cancel_booking).visibility == View.VISIBLE) {
                requireView().findViewById<TextView>(R.id.button_cancel_booking).visibility = View.VISIBLE
            }else{
                requireView().findViewById<TextView>(R.id.button_cancel_booking).visibility = View.GONE
            }
        }else {
            requireView().findViewById<TextView>(R.id.button_cancel_booking).visibility = View.GONE
        }

        // Replaced on every selection.
        requireView().findViewById<TextView>(R.id.button_cancel_booking).setOnClickListener {
            // Uses the pager's current page, not the position argument, so the request targets
            // whichever allocation is showing at click time.
            val allocation = allocations[requireView().findViewById<ViewPager>(R.id.view_pager_zipalongs).currentItem]

            val context = requireContext()
            val message = String.format(getString(R.string.zp_rider_cancel_allocation_message), allocation.passengerFirstName, allocation.passengerLastName)
            ReasonDialogHelper.showReasonDialog(context, message, object : ReasonDialogHelper.OnReasonDialogDismissedListener {
                override fun onReasonSubmitted(reason: String) {
                    // Nothing changes locally here; the host performs the cancellation, and an
                    // updated trip reaches this screen through the observer.
                    listener?.onCancelAllocation(allocation.id, reason)
                }

                override fun onCancelled() {
                    // do nothing
                }
            })
        }
    }

    /**
     * A focused tag gets the selected background with white name text; others get the unselected
     * background with primary-coloured text.
     */
    fun focusItem(view: View, focus: Boolean) {
        if (focus) {
            view.setBackgroundResource(R.drawable.zp_bg_tag_primary_selected)
            (view.findViewById<TextView>(R.id.text_zenlarel_name)).setTextColor(Color.WHITE)
        }else {
            view.setBackgroundResource(R.drawable.zp_bg_tag_primary_unselected)
            (view.findViewById<TextView>(R.id.text_zenlarel_name)).setTextColor(ContextCompat.getColor(requireContext(), R.color.ZPColorPrimary))
        }
    }

    private fun setStatus(drawable: Drawable, color: Int) {
        // The MULTIPLY filter on the badge's existing background replaces any earlier filter, so
        // the latest status colour wins.
        drawable.colorFilter =  PorterDuffColorFilter(ContextCompat.getColor(requireContext(), color), PorterDuff.Mode.MULTIPLY)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast if the host does not implement OnCancelAllocationListener.
        if (context is BTIZipalongsFragment.OnCancelAllocationListener) {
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
     * Implemented by the host activity; it receives the allocation id and the reason entered in
     * the dialog.
     */
    interface OnCancelAllocationListener {
        fun onCancelAllocation(id: UUID?, reason: String)
    }
}
