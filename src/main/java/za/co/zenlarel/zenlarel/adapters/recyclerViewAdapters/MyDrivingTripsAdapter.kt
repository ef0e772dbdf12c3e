/*
 * Shows a driver's trips in a RecyclerView, with upcoming trips first, then a separator row, then
 * past trips. The constructor and setTrips both build one combined list in the same way: current
 * trips, an empty DrivingTrip placeholder at separatorPosition, then past trips. getItemViewType
 * compares each position with separatorPosition to choose the separator layout or the trip layout.
 * onBindViewHolder fills trip rows with the vehicle, direction, seat counts, pending requests,
 * image, date and a tinted status badge. Each trip row's view carries its trip as the tag, so the
 * optional click listener can read the trip from the clicked view.
 */
package za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.utils.DateTypeAdapter
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.TimeHelper

class MyDrivingTripsAdapter (private val context: Context,
                             private var trips: ArrayList<DrivingTrip>,
                             pastTrips: ArrayList<DrivingTrip>,
                             private val onClickListener: View.OnClickListener?):
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A value of -1 means there is no separator; it never matches a real position, so every row is
     * treated as a trip.
     */
    private var separatorPosition = -1
    val TYPE_TRIP = 0
    val TYPE_SEPARATOR = 1

    init {
        // A placeholder trip marks where the past trips begin
        if (pastTrips.isNotEmpty()) {
            // The placeholder's index is the number of current trips: with 3 current and 2 past
            // trips, the separator sits at 3, past trips at 4 and 5, and the item count is 6.
            separatorPosition = trips.size
            trips.add(DrivingTrip())
        }
        // The list passed in is extended in place; with no past trips nothing is appended and no
        // placeholder is added.
        trips.addAll(pastTrips)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both branches assign it before the return, so the lateinit is always initialised.
        lateinit var viewHolder: RecyclerView.ViewHolder
        if (viewType == TYPE_SEPARATOR) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.zp_view_past_trips_separator, parent, false)
            viewHolder = SeparatorViewHolder(view)
        } else {
            val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.zp_list_item_driving_trips, parent, false)
             viewHolder = ViewHolder(view)
        }
        return viewHolder
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val driverNameText: TextView = view.findViewById(R.id.text_vehicle_name)
        val directionText: TextView = view.findViewById(R.id.text_direction)
        val vehicleImage: ImageView = view.findViewById(R.id.image_vehicle)
        val nameText: TextView = view.findViewById(R.id.text_name)
        val statusText: TextView = view.findViewById(R.id.text_status)
        val bookedSeatsText: TextView = view.findViewById(R.id.text_booked_seats)
        val tripDateText: TextView = view.findViewById(R.id.text_trip_date)
        val pendingText: TextView = view.findViewById(R.id.text_pending)
        val pendingContainer: View = view.findViewById<LinearLayout>(R.id.container_pending)
    }

    inner class SeparatorViewHolder(val view: View): RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * The separator placeholder is also fetched here, but the holder type check skips all
         * binding for it.
         */
        val trip = trips[position]
        if (holder is ViewHolder) {
            holder.driverNameText.text = String.format(context.getString(R.string.zp_format_name),
                    trip.vehicleMake, trip.vehicleModel)
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            if (trip.direction.equals(Globals.TO)) {
                holder.directionText.setTextColor(ContextCompat.getColor(context, R.color.ZPColorPrimary))
                holder.directionText.text = context.getString(R.string.zp_driving_there)
            } else if (trip.direction.equals(Globals.FROM)) {
                holder.directionText.setTextColor(ContextCompat.getColor(context, R.color.ZPColorAccent))
                holder.directionText.text = context.getString(R.string.zp_driving_back)
            }
            // Pending and accepted requests both count as booked; for example, 1 pending plus 2
            // accepted on 4 seats shows "3/4 booked".
            holder.bookedSeatsText.text = "${(trip.numAllocationsPending + trip.numAllocationsAccepted)}/${trip.numPassengerSeats} booked"
            // Pending requests are shown only for open or full trips. Otherwise the container is
            // hidden so a recycled row does not keep the badge from an earlier trip.
            if (trip.numAllocationsPending > 0 && (trip.status == Globals.TRIP_STATUS_OPEN
                    || trip.status == Globals.TRIP_STATUS_FULL)) {
                holder.pendingContainer.visibility = View.VISIBLE
                holder.pendingText.text = String.format(context.getString(R.string.s_pending),
                        trip.numAllocationsPending)
            } else {
                holder.pendingContainer.visibility = View.GONE
            }
            if (trip.vehicleImage != null) {
                Glide.with(context).load(trip.vehicleImage)
                        .apply(GlideLoaderHelper.getRequestOptions(context))
                        .into(holder.vehicleImage)
            } else {
                // Clearing cancels any load still aimed at this recycled ImageView, so an earlier
                // trip's vehicle image does not appear here.
                Glide.with(context).clear(holder.vehicleImage)
            }
            // The description is used when present, and the event name is the fallback.
            holder.nameText.text = if (trip.description == null) trip.eventName else trip.description
            // "HH" is the hour from 0 to 23, so midnight shows as 00:00.
            val displayFormat = SimpleDateFormat("EE dd MMM | HH:mm")
            // The start date is converted to a Date, and its millisecond time is formatted with
            // displayFormat through TimeHelper.
            val tripDate = DateTypeAdapter.toDate(trip.startDate)
            holder.tripDateText.text = TimeHelper.toUTC2String(tripDate.time, displayFormat)
            // The badge text and tint follow the trip status; a status outside these six leaves
            // the text and tint unchanged.
            when {
                trip.status == Globals.TRIP_STATUS_IN_PROGRESS -> {
                    holder.statusText.text = context.getString(R.string.zp_status_in_progress)
                    setStatus(holder.statusText.background, R.color.ZPColorAccent)
                }
                trip.status == Globals.TRIP_STATUS_COMPLETED -> {
                    holder.statusText.text = context.getString(R.string.zp_status_completed)
                    setStatus(holder.statusText.background, R.color.ZPColorTertiary)
                }
                trip.status == Globals.TRIP_STATUS_EXPIRED -> {
                    holder.statusText.text = context.getString(R.string.zp_status_expired)
                    setStatus(holder.statusText.background, R.color.ZPGrey)
                }
                trip.status == Globals.TRIP_STATUS_OPEN -> {
                    holder.statusText.text = context.getString(R.string.zp_status_open)
                    setStatus(holder.statusText.background, R.color.ZPColorPrimary)
                }
                trip.status == Globals.TRIP_STATUS_FULL -> {
                    holder.statusText.text = context.getString(R.string.zp_status_full)
                    setStatus(holder.statusText.background, R.color.ZPColorPrimaryDark)
                }
                trip.status == Globals.TRIP_STATUS_CANCELLED -> {
                    holder.statusText.text = context.getString(R.string.zp_status_cancelled)
                    setStatus(holder.statusText.background, R.color.ZPRed)
                }
            }
            val view = holder.view
            view.tag = trip
            // A null listener leaves rows clickable but with no effect; when it is set, it
            // receives the row view, whose tag is this trip.
            view.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    onClickListener?.onClick(v)
                }
            })
        }
    }

    /**
     * MULTIPLY tints the drawable by multiplying its pixel colours with the resolved colour. The
     * filter is set on the status view's existing background drawable.
     */
    private fun setStatus(drawable: Drawable, colorResource: Int) {
        drawable.setColorFilter(PorterDuffColorFilter(ContextCompat
                .getColor(context, colorResource), PorterDuff.Mode.MULTIPLY))
    }

    override fun getItemCount(): Int {
        return trips.size
    }

    /**
     * Only the single index stored in separatorPosition uses the separator layout.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == separatorPosition) {
            return TYPE_SEPARATOR
        }
        return TYPE_TRIP
    }

    /**
     * The list must really be an ArrayList, or the cast throws ClassCastException. It is then
     * extended in place, the same way the constructor does it. separatorPosition takes the current
     * trip count before the placeholder is added, and is reset to -1 when there are no past trips.
     */
    fun setTrips(trips: List<DrivingTrip>, pastTrips: List<DrivingTrip>) {
        this.trips = trips as ArrayList<DrivingTrip>
        separatorPosition = trips.size
        if (pastTrips.isNotEmpty()) {
            this.trips.add(DrivingTrip())
        } else {
            separatorPosition = -1
        }
        this.trips.addAll(pastTrips)
        // This rebinds every row, because the separator position may have moved.
        this.notifyDataSetChanged()
    }
}
