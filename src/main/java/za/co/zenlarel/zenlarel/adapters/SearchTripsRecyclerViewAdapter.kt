/*
 * Shows search-result trips as a list in which a click leaves exactly one row selected. Each trip
 * is wrapped in TripWithStatus, whose flag drives the row background. A row click sets the flag on
 * the clicked position alone, redraws the whole list and then forwards the click to the caller's
 * listener, with the trip in the view's tag. setTrips replaces the data and clears any selection.
 */
package za.co.zenlarel.zenlarel.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper
import za.co.zenlarel.zenlarel.utils.Globals

class SearchTripsRecyclerViewAdapter(
        private val context: Context,
        private var trips: ArrayList<TripWithStatus>,
        private val onClickListener: View.OnClickListener?) : RecyclerView.Adapter<SearchTripsRecyclerViewAdapter.ViewHolder>() {

    /**
     * Holds the row views, looked up once at creation so each bind reuses them.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        val driverNameText: TextView = view.findViewById(R.id.text_driver_name)
        val directionText: TextView = view.findViewById(R.id.text_direction)
        val driverImage: ImageView = view.findViewById(R.id.image_profile)
        val seatsAvailableText: TextView = view.findViewById(R.id.text_available_seats)
        val seatsAvailableLabelText: TextView = view.findViewById(R.id.text_label_available_seats)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.zp_list_item_search_trips, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val trip = trips[position].trip
        holder.driverNameText.text = "${trip.driverFirstName} ${trip.driverLastName}"

        // Trips going there and coming back get different colours and labels; the same split picks
        // the selected background below.
        if (trip.direction == Globals.TO) {
            holder.directionText.setTextColor(ContextCompat.getColor(context, R.color.ZPColorPrimary))
            holder.directionText.text = context.getString(R.string.zp_driving_there)
        } else if (trip.direction == Globals.FROM) {
            holder.directionText.setTextColor(ContextCompat.getColor(context, R.color.ZPColorAccent))
            holder.directionText.text = context.getString(R.string.zp_driving_back)
        }

        // Only a count of exactly 1 takes the singular label; 0 or 3 read as plural.
        if(trip.availableSeats == 1) {
            holder.seatsAvailableLabelText.text = context.getString(R.string.zp_available_seat)
        } else {
            holder.seatsAvailableLabelText.text = context.getString(R.string.zp_available_seats)
        }

        holder.seatsAvailableText.text = "${trip.availableSeats}"

        // With no image, any pending load is cancelled and the view is cleared.
        if (trip.driverImage != null) {
            Glide.with(context)
                    .load(trip.driverImage)
                    .apply(GlideLoaderHelper.getRequestOptions(context))
                    .into(holder.driverImage)
        } else {
            Glide.with(context).clear(holder.driverImage)
            holder.driverImage.setImageDrawable(null)
        }

        if (trips[position].selected) {
            when (trip.direction) {
                Globals.TO -> holder.view.setBackgroundResource(R.drawable.zp_bg_there_trip_selected)
                Globals.FROM -> holder.view.setBackgroundResource(R.drawable.zp_bg_back_trip_selected)
            }
        } else {
            // An unselected row is reset to white, so a recycled view drops a previous row's
            // highlight.
            holder.view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        }

        holder.view.apply {
            // The trip is stored in the tag so the outer listener can tell from the view which
            // trip was clicked.
            tag = trip
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // position is the index this row was bound at; clicking row 2 of 4 sets
                    // selected true only at index 2 and false at 0, 1 and 3, and the full refresh
                    // repaints every background.
                    trips.forEachIndexed { index, it ->
                        it.selected = index == position
                    }
                    notifyDataSetChanged()
                    // The outer listener runs after the selection update, so it sees the new
                    // state.
                    onClickListener?.onClick(v)
                }

            })
        }
    }

    override fun getItemCount(): Int {
        return trips.size
    }

    fun setTrips(trips: List<Trip>) {
        // A new list is built rather than the old one cleared, and every trip starts unselected.
        this.trips = arrayListOf()
        trips.forEach {
            this.trips.add(TripWithStatus(it, false))
        }
        notifyDataSetChanged()
    }

    /**
     * Pairs a trip with its row's selection flag, which clicks change in place.
     */
    class TripWithStatus(var trip: Trip, var selected: Boolean)

}
