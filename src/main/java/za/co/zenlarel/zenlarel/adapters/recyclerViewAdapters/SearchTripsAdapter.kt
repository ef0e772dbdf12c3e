/*
 * Shows trips found by a search in a RecyclerView and ends the list with a footer row that holds
 * create-trip and request-trip buttons. The footer is a blank Trip appended to the list at
 * construction and again on each setTrips call. getItemViewType marks the last position with -1,
 * so onCreateViewHolder inflates the footer layout for it and the trip layout for every other
 * position. onBindViewHolder fills trip rows and hands row clicks to the listener given at
 * construction. The footer buttons take whichever listeners were stored through the two setters.
 */
package za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.utils.DateTypeAdapter
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.TimeHelper

class SearchTripsAdapter(
    private val context: Context,
    private var trips: ArrayList<Trip>,
    private val onClickListener: View.OnClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Footer button listeners, read only when the footer is bound; setting one after that takes
     * effect at the footer's next bind.
     */
    private var createTripListener: View.OnClickListener? = null
    private var requestTripListener: View.OnClickListener? = null

    /**
     * The placeholder is appended to the list passed in, so getItemCount is one more than the
     * number of real trips and never below one.
     */
    init {
        // Placeholder item that occupies the footer row
        trips.add(Trip())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == -1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.zp_view_bt_empty_trips, parent, false)
            ViewHolderFooter(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.zp_list_item_search_trip, parent, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // onCreateViewHolder picks the holder from the view type, so trip rows hold a ViewHolder
        // and the last row holds a ViewHolderFooter.
        if (viewHolder !is ViewHolderFooter) {
            viewHolder as ViewHolder
            val trip = trips[position]

            viewHolder.nameText.text = trip.description
            viewHolder.addressText.text = trip.destinationAddress

            val formatter = SimpleDateFormat("EE dd MMM | HH:mm")
            val date = DateTypeAdapter.toDate(trip.startDate)
            val dateString = TimeHelper.toUTC2String(date.time, formatter)
            viewHolder.dateText.text = dateString

            viewHolder.driverNameText.text = String.format(
                context.getString(R.string.zp_format_name),
                trip.driverFirstName,
                trip.driverLastName
            )

            // Drop-off rows get the accent color and pick-up rows the primary color. A direction
            // equal to neither Globals.TO nor Globals.FROM changes neither, so the row keeps the
            // color and text left by its layout or by a previous binding.
            val direction = trip.direction
            if (direction == Globals.TO) {
                viewHolder.directionContainer.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.ZPColorAccent
                    )
                )
                viewHolder.directionText.text = context.getString(R.string.zp_drop_off_at) + " "
            } else if (direction == Globals.FROM) {
                viewHolder.directionContainer.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.ZPColorPrimary
                    )
                )
                viewHolder.directionText.text = context.getString(R.string.zp_pick_up_at) + " "
            }

            // Without a driver image, clearing stops any Glide load still aimed at this recycled
            // view, so an earlier request cannot fill it later.
            if (trip.driverImage != null) {
                Glide.with(context).load(trip.driverImage)
                    .apply(GlideLoaderHelper.getRequestOptions(context))
                    .into(viewHolder.driverImage)
            } else {
                Glide.with(context).clear(viewHolder.driverImage)
            }
            viewHolder.seatsAvailableText.text = trip.availableSeats.toString()
            // The row view carries its trip in its tag, so the click listener, which only receives
            // the clicked view, can read the trip from it; with a null listener a click does
            // nothing.
            viewHolder.view.tag = trip
            viewHolder.view.setOnClickListener {
                onClickListener?.onClick(it)
            }
        } else {
            viewHolder as ViewHolderFooter
            // A null stored listener leaves the button with no click handler.
            viewHolder.buttonCreateTrip.setOnClickListener(createTripListener)
            viewHolder.buttonRequestTrip.setOnClickListener(requestTripListener)
        }
    }

    override fun getItemCount(): Int = trips.size

    /**
     * The given list is cast to ArrayList, kept as storage and gains a new placeholder at its end,
     * so the caller's list also grows by one; every row is then rebound.
     */
    fun setTrips(trips: List<Trip>) {
        this.trips = trips as ArrayList<Trip>
        this.trips.add(Trip())
        notifyDataSetChanged()
    }

    fun setCreateTripListener(listener: View.OnClickListener) {
        this.createTripListener = listener
    }

    fun setRequestTripListener(listener: View.OnClickListener) {
        this.requestTripListener = listener
    }

    /**
     * Holder for a real trip row; its views are looked up once, at inflation.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.text_name)
        val dateText: TextView = view.findViewById(R.id.text_date)
        val addressText: TextView = view.findViewById(R.id.text_address)
        val driverNameText: TextView = view.findViewById(R.id.text_driver_name)
        val directionText: TextView = view.findViewById(R.id.text_direction)
        val directionContainer: View = view.findViewById(R.id.container_direction)
        val driverImage: ImageView = view.findViewById(R.id.image_profile)
        val seatsAvailableText: TextView = view.findViewById(R.id.text_available_seats)
    }

    /**
     * Holder for the footer row; its two buttons are held as plain View and only get click
     * listeners.
     */
    inner class ViewHolderFooter(val view: View) : RecyclerView.ViewHolder(view) {
        val buttonCreateTrip: View = view.findViewById(R.id.button_drive_for_trip)
        val buttonRequestTrip: View = view.findViewById(R.id.button_request_trip)
    }

    // The last row is the footer (-1); every other row gets its own type
    override fun getItemViewType(position: Int): Int {
        // With three trips the list holds four items: positions 0, 1 and 2 return types 0, 1 and
        // 2, and position 3 returns -1. Because each trip position has its own type, a holder
        // created for one position is only reused for that same position.
        return if (position == trips.size - 1) {
            -1
        } else {
            position
        }
    }
}
