/*
 * Lists trips in a RecyclerView as driver rows showing the driver's name, available seat count and
 * picture, and reports the trip of a tapped row to an optional listener. onCreateViewHolder
 * inflates each row and onBindViewHolder fills it from the trips list at that position. setTrips
 * replaces the list and redraws all rows.
 */
package za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper

class BookTripDriverAdapter(private val context: Context, private var trips: ArrayList<Trip>, private val onDriverSelectedListener: OnDriverSelectedListener?) : RecyclerView.Adapter<BookTripDriverAdapter.ViewHolder>() {
    inner class ViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        val driverNameText: TextView = view.findViewById(R.id.text_driver_name)
        val seatsAvailableText: TextView = view.findViewById(R.id.text_available_seats)
        val driverImage: ImageView = view.findViewById(R.id.image_profile)
        val view: View = view
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookTripDriverAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.zp_list_item_drivers, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: BookTripDriverAdapter.ViewHolder, position: Int) {
        val trip = trips[position]
        holder.driverNameText.text = trip.driverFirstName + " " + trip.driverLastName
        // Converted to a string so the count is shown as plain text.
        holder.seatsAvailableText.text = trip.availableSeats.toString()

        // With no driver image, any pending load is cancelled and the ImageView is emptied.
        if (trip.driverImage != null) {
            Glide.with(context).load(trip.driverImage)
                .apply(GlideLoaderHelper.getRequestOptions(context))
                .into(holder.driverImage)
        } else {
            // Holders are reused, so without this step a row with no image could still show, or
            // later receive, the picture loaded for an earlier trip.
            Glide.with(context).clear(holder.driverImage)
            holder.driverImage.setImageDrawable(null)
        }

        holder.view.tag = trip
        // A new listener is set on every bind and captures the trip for this position, so a reused
        // row reports the trip it was last bound to. With a null listener a tap does nothing.
        holder.view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onDriverSelectedListener != null) {
                    onDriverSelectedListener.onDriverSelected(trip)
                }
            }
        })
    }

    override fun getItemCount() = trips.size

    /**
     * Implemented by the screen that wants to know which driver's trip was tapped.
     */
    interface OnDriverSelectedListener {
        fun onDriverSelected(trip: Trip)
    }

    /**
     * Keeps the given list itself rather than a copy, then rebinds all rows.
     */
    fun setTrips(trips: ArrayList<Trip>) {
        this.trips = trips
        notifyDataSetChanged()
    }
}
