/*
 * Shows booked-trip actions as rows with a title, a description, an optional image and a time
 * taken from each action's updatedAt. setActions swaps in a new list and redraws every row.
 */
package za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.BookedTripAction
import za.co.zenlarel.zenlarel.utils.DateTypeAdapter
import za.co.zenlarel.zenlarel.utils.TimeHelper
import za.co.zenlarel.zenlarel.views.FullScreenImageView

/**
 * The private actions list is only replaced through setActions and never changed item by item, so
 * every update is a full refresh.
 */
class BookedTripActionsAdapter(private val context: Context, private var actions :ArrayList<BookedTripAction>): RecyclerView.Adapter<BookedTripActionsAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.zp_list_item_bti_actions, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = actions[position]
        holder.titleText.text = item.title
        holder.descriptionText.text = item.description

        // Rows without an image URL never call loadUrl; their image view is hidden.
        if(item.imageUrl != null){
            holder.zenlarelImage.visibility = View.VISIBLE
            holder.zenlarelImage.loadUrl(item.imageUrl!!)
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so rows with and without
            // pictures share the same layout.
            holder.zenlarelImage.visibility = View.INVISIBLE
        }

        // "HH" gives hours 0–23, so 00:30 is shown as 00:30.
        val dateFormat = SimpleDateFormat("HH:mm")
        // updatedAt is turned into a Date by DateTypeAdapter, and its time is taken as
        // milliseconds since the epoch before formatting.
        val time =  DateTypeAdapter.toDate(item.updatedAt).time
        holder.timeText.text = TimeHelper.toUTC2String(time, dateFormat)
    }

    override fun getItemCount(): Int {
        return actions.size
    }

    fun setActions(actions :List<BookedTripAction>){
        // The cast needs the caller's list to be an ArrayList at runtime, or it throws
        // ClassCastException; the list is kept by reference.
        this.actions = actions as ArrayList<BookedTripAction>
        notifyDataSetChanged()
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view){
        val titleText = view.findViewById<TextView>(R.id.text_title)
        val timeText = view.findViewById<TextView>(R.id.text_time)
        val descriptionText = view.findViewById<TextView>(R.id.text_description)
        /**
         * image_profile is looked up as a FullScreenImageView, so the view with that id in the
         * layout must be of that type.
         */
        val zenlarelImage = view.findViewById<FullScreenImageView>(R.id.image_profile)
    }
}
