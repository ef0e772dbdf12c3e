/*
 * Shows a user's booked trips in a RecyclerView, with upcoming trips first, then a separator row,
 * then past trips. The constructor and setTrips both build one flat list: the upcoming trips, an
 * empty BookedTrip placeholder at separatorPosition, and then the past trips. getItemViewType
 * marks that placeholder index as the separator type, and onCreateViewHolder inflates the layout
 * that matches the type. onBindViewHolder fills only trip rows with driver, direction, status
 * badge, allocations, image, title and date. A row click is passed to the supplied listener, and
 * the row's view tag holds the trip.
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Allocation
import za.co.zenlarel.zenlarel.models.BookedTrip
import za.co.zenlarel.zenlarel.utils.DateTypeAdapter
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.TimeHelper
import za.co.zenlarel.zenlarel.views.StaticRecyclerView

/**
 * The trips list is kept by reference and appended to, so the caller's list grows by the
 * placeholder and the past trips.
 */
class MyBookedTripsAdapter(private val context: Context, private var trips: ArrayList<BookedTrip>, pastTrips: ArrayList<BookedTrip>, private val onClickListener: View.OnClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var TYPE_TRIP: Int = 0
        private set
    val TYPE_SEPARATOR: Int = 1

    /**
     * Set to the upcoming count before init appends anything. For example, 3 upcoming and 2 past
     * trips put the placeholder at index 3 and the past trips at 4–5, so getItemCount returns 6;
     * -1 means no row is a separator.
     */
    private var separatorPosition: Int = trips.size

    init {
        // an empty placeholder trip marks where the past trips separator goes
        if(pastTrips.isNotEmpty()){
            // Appended before the past trips so its index equals the upcoming count held in
            // separatorPosition.
            this.trips.add(BookedTrip())
        }else {
            separatorPosition = -1
        }
        this.trips.addAll(pastTrips)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var viewHolder: RecyclerView.ViewHolder

        // Any view type other than TYPE_SEPARATOR gets the trip row layout.
        if (viewType == TYPE_SEPARATOR) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.zp_view_past_trips_separator, parent, false)
            viewHolder = SeparatorViewHolder(view)
        }else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.zp_list_item_booked_trips, parent, false)
            viewHolder = ViewHolder(view)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder at the separator index is fetched too, but it is only read when the
        // holder is a trip ViewHolder.
        val trip = trips[position]
        if(holder is ViewHolder) {
            holder.driverNameText.text = String.format(context.getString(R.string.zp_format_name), trip.driverFirstName, trip.driverLastName)

            // A direction matching neither constant leaves the text and colour from whatever trip
            // this recycled holder last showed.
            if (trip.direction == Globals.TO) {
                holder.directionText.setTextColor(ContextCompat.getColor(context, R.color.ZPColorPrimary))
                holder.directionText.text = context.getString(R.string.zp_driving_there)
            } else if (trip.direction == Globals.FROM) {
                holder.directionText.setTextColor(ContextCompat.getColor(context, R.color.ZPColorAccent))
                holder.directionText.text = context.getString(R.string.zp_driving_back)
            }

            // Reset on every bind because the else branch hides the badge and holders are reused.
            holder.statusText.visibility = View.VISIBLE
            val status = trip?.status ?: null
            when(status){
                Globals.TRIP_STATUS_IN_PROGRESS -> {
                    holder.statusText.text = context.getString(R.string.zp_status_in_progress)
                    // setStatus tints the badge's background drawable with the given colour
                    // resource.
                    setStatus(holder.statusText.background, R.color.ZPColorAccent)
                }

                Globals.TRIP_STATUS_COMPLETED -> {
                    holder.statusText.text = context.getString(R.string.zp_status_completed)
                    setStatus(holder.statusText.background, R.color.ZPColorTertiary)
                }

                Globals.TRIP_STATUS_EXPIRED -> {
                    holder.statusText.text = context.getString(R.string.zp_status_expired)
                    setStatus(holder.statusText.background, R.color.ZPGrey)
                }

                Globals.TRIP_STATUS_CANCELLED -> {
                    holder.statusText.text = context.getString(R.string.zp_status_cancelled)
                    setStatus(holder.statusText.background, R.color.ZPRed)
                }

                else -> {
                    holder.statusText.visibility = View.GONE
                }
            }

            var count = 0;
            for(booking in trip.bookings){
                count += booking.allocations.size
            }

            // Flattens the allocations of every booking, in booking order, into one list for the
            // nested list.
            val allocations = ArrayList<Allocation>()

            for(booking in trip.bookings) {
                allocations.addAll(booking.allocations)
            }

            // A new adapter and layout manager are attached on each bind, replacing those from the
            // holder's previous trip.
            val allocationsAdapter = AllocationsAdapter(context, allocations)
            holder.allocationsList.isNestedScrollingEnabled = false
            holder.allocationsList.layoutManager = LinearLayoutManager(context)
            holder.allocationsList.setHasFixedSize(true)
            holder.allocationsList.adapter = allocationsAdapter
            holder.allocationsList.setItemViewCacheSize(20)
            holder.allocationsList.isFocusable = false
            holder.allocationsList.isFocusableInTouchMode = false

            if(trip.driverImage != null) {
                Glide.with(context).load(trip.driverImage).apply(GlideLoaderHelper.getRequestOptions(context)).into(holder.driverImage)
            } else {
                // Clearing stops a recycled row from showing the previous trip's driver image when
                // this trip has none.
                Glide.with(context).clear(holder.driverImage)
            }
            // Shows the description when present, otherwise the event name.
            holder.nameText.text = if(trip.description == null) trip.eventName else trip.description!!

            // "HH" is the 0–23 hour, so midnight shows as 00.
            val format = SimpleDateFormat("EE dd MMM | HH:mm")
            val date = Date(DateTypeAdapter.toDate(trip?.startDate).time)
            holder.tripDateText.text = TimeHelper.toUTC2String(date.time, format)

            // The listener can read the bound BookedTrip back from the clicked view's tag.
            holder.view.tag = trip
            holder.view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onClickListener?.onClick(v)
                }
            })
        }

    }

    override fun getItemCount(): Int {
        return trips.size
    }

    /**
     * Only the single index equal to separatorPosition is a separator; with -1 no position
     * matches.
     */
    override fun getItemViewType(position: Int): Int {
        if(position == separatorPosition){
            return TYPE_SEPARATOR
        }

        return TYPE_TRIP
    }

    /**
     * The cast needs the passed list to be an ArrayList at runtime, or it throws
     * ClassCastException. That list is then mutated in place, the same way the constructor does
     * it.
     */
    fun setTrips(trips: List<BookedTrip>, pastTrips: List<BookedTrip>) {
        this.trips = trips as ArrayList<BookedTrip>

        separatorPosition = this.trips.size

        if(pastTrips.isNotEmpty()){
            this.trips.add(BookedTrip())
        }else {
            separatorPosition = -1
        }

        this.trips.addAll(pastTrips)

        // Signals that the whole data set changed, so every visible row is rebound and the
        // separator position is read again.
        notifyDataSetChanged()
    }

    private fun setStatus(drawable: Drawable, color: Int){
        // MULTIPLY multiplies each channel of the drawable by the colour, so white areas take the
        // full colour and darker areas stay darker.
        drawable.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.MULTIPLY))
    }

    /**
     * Looks up each child view once per inflated row so binds can reuse the references.
     */
    inner class ViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        val driverNameText: TextView = view.findViewById(R.id.text_driver_name)
        val directionText: TextView = view.findViewById(R.id.text_direction)
        val driverImage: ImageView = view.findViewById(R.id.image_profile)
        val allocationsList: StaticRecyclerView = view.findViewById(R.id.list_allocations)
        val statusText: TextView = view.findViewById(R.id.text_status)
        val nameText: TextView = view.findViewById(R.id.text_name)
        val tripDateText: TextView = view.findViewById(R.id.text_trip_date)
    }

    /**
     * Holds no fields because the separator layout has no per-row data to bind.
     */
    inner class SeparatorViewHolder(val view: View): RecyclerView.ViewHolder(view){

    }

}
