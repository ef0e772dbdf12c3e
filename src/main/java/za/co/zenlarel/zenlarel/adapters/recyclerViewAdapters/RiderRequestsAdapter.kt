/*
 * Shows rider requests in a RecyclerView, using one of two row layouts for each request.
 * getItemViewType checks whether the request's riderId is in riderIds. onCreateViewHolder then
 * inflates either the editable layout with edit and delete buttons or the layout with rider name,
 * photo and a create-trip button, and onBindViewHolder fills whichever holder it receives. Button
 * clicks go to the optional OnRiderRequestActionClickListener along with the request bound to that
 * row. setRequests replaces the whole list and redraws every row.
 */
package za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.UUID

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.utils.DateTypeAdapter
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper
import za.co.zenlarel.zenlarel.utils.TimeHelper

class RiderRequestsAdapter(
    private val context: Context,
    private var requests: ArrayList<RiderRequest>,
    private var riderIds: ArrayList<UUID>,
    private val listener: OnRiderRequestActionClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any type
     * other than ITEM_MY_REQUEST gets the plain request layout.
     */
    private var ITEM_REQUEST = 0
    private val ITEM_MY_REQUEST = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_MY_REQUEST) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.zp_list_item_my_rider_request, parent, false)
            MyRequestViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.zp_list_item_rider_request, parent, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {

        // RecyclerView only passes positions below getItemCount, which is the size of requests.
        val request = requests[position]

        // HH counts hours 0 to 23, so midnight shows as 00:00.
        val formatter = SimpleDateFormat("EE dd MMM | HH:mm")
        // updatedAt is turned into a Date, and its millisecond value goes with the formatter to
        // TimeHelper.toUTC2String; the pattern gives text shaped like "Mon 05 Mar | 14:30", with
        // day and month names from the default locale.
        val date = DateTypeAdapter.toDate(request.updatedAt)
        val dateString = TimeHelper.toUTC2String(date.time, formatter)

        if (viewHolder is MyRequestViewHolder) {
            viewHolder.descriptionText.text = request.description
            viewHolder.dateText.text = dateString
            // Each button carries the bound request in its tag, and the click handler reads it
            // back from the clicked view, so the callback gets the request this row was last bound
            // to; with a null listener the click does nothing.
            viewHolder.editButton.tag = request
            viewHolder.editButton.setOnClickListener {
                listener?.let { onRiderRequestActionClickListener ->
                    val trip = it.tag as RiderRequest
                    onRiderRequestActionClickListener.onEditRequest(trip)
                }
            }
            viewHolder.deleteButton.tag = request
            viewHolder.deleteButton.setOnClickListener {
                listener?.let { onRiderRequestActionClickListener ->
                    val trip = it.tag as RiderRequest
                    onRiderRequestActionClickListener.onDeleteRequest(trip)
                }
            }

        } else {
            // onCreateViewHolder only creates the two holder classes, so any holder that is not a
            // MyRequestViewHolder is a ViewHolder.
            viewHolder as ViewHolder
            viewHolder.descriptionText.text = request.description
            viewHolder.dateText.text = dateString
            // First and last name are put into the zp_format_name string resource in that order.
            viewHolder.riderNameText.text = String.format(context.getString(R.string.zp_format_name), request.riderFirstName, request.riderLastName)

            // A recycled row can still show the previous rider's picture, so a request with no
            // image clears any Glide load into the view and empties it instead of leaving the old
            // photo.
            if (request.riderImage != null) {
                Glide.with(context).load(request.riderImage).apply(GlideLoaderHelper.getRequestOptions(context)).into(viewHolder.riderImage)
            } else {
                Glide.with(context).clear(viewHolder.riderImage)
                viewHolder.riderImage.setImageDrawable(null)
            }

            viewHolder.createTripButton.tag = request
            viewHolder.createTripButton.setOnClickListener {
                listener?.let { onRiderRequestActionClickListener ->
                    val trip = it.tag as RiderRequest
                    onRiderRequestActionClickListener.onCreateTrip(trip)
                }

            }
        }
    }

    override fun getItemCount(): Int = requests.size

    /**
     * The given list is cast to ArrayList and kept as the adapter's storage; notifyDataSetChanged
     * makes RecyclerView rebind every visible row and look up the view types again.
     */
    fun setRequests(trips: List<RiderRequest>) {
        this.requests = trips as ArrayList<RiderRequest>
        notifyDataSetChanged()
    }

    /**
     * Holder for requests by riders not in riderIds; its views are looked up once, when the row is
     * inflated.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val descriptionText: TextView = view.findViewById(R.id.text_description)
        val dateText: TextView = view.findViewById(R.id.text_date)
        val riderNameText: TextView = view.findViewById(R.id.text_driver_name)
        val riderImage: ImageView = view.findViewById<ImageView>(R.id.image_profile)
        val createTripButton: Button = view.findViewById(R.id.button_create_trip)
    }

    /**
     * Holder for requests whose riderId is in riderIds; it has no name or photo views.
     */
    inner class MyRequestViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val descriptionText: TextView = view.findViewById(R.id.text_description)
        val dateText: TextView = view.findViewById(R.id.text_date)
        val deleteButton: Button = view.findViewById(R.id.button_delete)
        val editButton: Button = view.findViewById(R.id.button_edit)
    }

    // Requests made by one of the given riders get the editable layout
    override fun getItemViewType(position: Int): Int {
        return if (requests[position].riderId in riderIds) {
            ITEM_MY_REQUEST
        } else {
            ITEM_REQUEST
        }
    }

    /**
     * Callbacks for the three row buttons: onCreateTrip comes from rows of other riders, and
     * onEditRequest and onDeleteRequest come from rows whose riderId is in riderIds.
     */
    interface OnRiderRequestActionClickListener {
        fun onCreateTrip(request: RiderRequest)
        fun onEditRequest(request: RiderRequest)
        fun onDeleteRequest(request: RiderRequest)
    }

}
