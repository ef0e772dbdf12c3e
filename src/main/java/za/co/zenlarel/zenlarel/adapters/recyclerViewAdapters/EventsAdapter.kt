/*
 * Binds a list of Event records to RecyclerView rows, with an optional footer view as the last
 * row. When a footer is given, a blank Event is appended to the backing list, so the last position
 * is a placeholder that getItemViewType reports as the footer type and onBindViewHolder leaves
 * untouched. Item rows show name, address, a start-to-end date-time and a shorter day range, plus
 * trip counts only when opened from the book-trip origin. Tapping a row hands the view, tagged
 * with its Event, to the supplied listener, and the request-change button opens an email composer
 * prefilled with the event's name and id.
 */
package za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.activities.EventsActivity
import za.co.zenlarel.zenlarel.models.Event
import za.co.zenlarel.zenlarel.utils.DateTypeAdapter
import za.co.zenlarel.zenlarel.utils.TimeHelper

/**
 * The events list is held by reference and mutated, so the caller's list also gains the footer
 * placeholder.
 */
class EventsAdapter(private val context: Context, private var events: ArrayList<Event>, private val footer: View?, private val onClickListener: View.OnClickListener?, private val from: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_FOOTER = 1

    init {
        // Placeholder item so the footer occupies the last position
        if (footer != null) {
            events.add(events.size, Event())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_ITEM) {
            val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.zp_list_item_events, parent, false)
            return ViewHolder(layoutView)
        } else {
            // Only reached when footer is non-null, because getItemViewType returns the footer
            // type only in that case.
            return FooterViewHolder(footer!!)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Skips the footer placeholder; with no footer, every position, including the last, is a
        // real event.
        if (position != events.size - 1 || footer == null) {
            val viewHolder = holder as ViewHolder
            val event = events[position]
            viewHolder.nameText.text = event.name
            viewHolder.addressText.text = event.address
            val f = SimpleDateFormat("EE dd MMM | HH:mm")
            val f2 = SimpleDateFormat("dd MMM")
            val startDate = DateTypeAdapter.toDate(event.startDate)
            val endDate = DateTypeAdapter.toDate(event.endDate)
            // HH gives hours 00-23, e.g. "Sat 12 Mar | 18:30 - Sat 12 Mar | 22:00".
            viewHolder.dateTimeText.text = TimeHelper.toUTC2String(startDate.time, f) + " - " + TimeHelper.toUTC2String(endDate.time, f)
            var dateText = TimeHelper.toUTC2String(startDate.time, f2)
            val c1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+02:00"))
            c1.timeInMillis = startDate.time
            val c2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+02:00"))
            c2.timeInMillis = endDate.time
            // Compares the calendar day of start and end in a fixed +02:00 offset; when they
            // differ, the end date is appended, so a same-day event shows one date and a multi-day
            // event shows a range.
            if (!(c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH))) {
                dateText += " - " + TimeHelper.toUTC2String(endDate.time, f2)
            }
            viewHolder.dateText.text = dateText
            viewHolder.requestChangeButton.setOnClickListener {
                sendChangeRequestEmail(event)
            }
            // Both branches set visibility because recycled holders keep the previous row's state.
            if (from == EventsActivity.ORIGIN_BOOK_TRIP) {
                viewHolder.numTripsContainer.visibility = View.VISIBLE
                viewHolder.numTripsThereText.text = String.format(context.getString(R.string.zp_s_there), event.numTripsThere)
                viewHolder.numTripsBackText.text = String.format(context.getString(R.string.zp_s_back), event.numTripsBack)
            }
            else {
                viewHolder.numTripsContainer.visibility = View.GONE
            }
            // The tag lets the shared click listener recover the Event from the clicked view.
            viewHolder.view.tag = event
            viewHolder.view.setOnClickListener {
                onClickListener?.onClick(it)
            }
        }
    }

    override fun getItemCount(): Int {
        return events.size
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.text_name)
        val dateText: TextView = view.findViewById(R.id.text_date)
        val dateTimeText: TextView = view.findViewById(R.id.text_date_time)
        val addressText: TextView = view.findViewById(R.id.text_address)
        val requestChangeButton: View = view.findViewById<LinearLayout>(R.id.button_request_change)
        val numTripsContainer: View = view.findViewById<LinearLayout>(R.id.container_num_trips)
        val numTripsThereText: TextView = view.findViewById(R.id.text_num_trips_there)
        val numTripsBackText: TextView = view.findViewById(R.id.text_num_trips_back)
    }

    inner class FooterViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    fun setEvents(events: List<Event>) {
        /**
         * The argument must be an ArrayList or the cast throws ClassCastException; it is kept by
         * reference, so the placeholder is added to the caller's list.
         */
        this.events = events as ArrayList<Event>
        if (footer != null) {
            this.events.add(events.size, Event())
        }
        this.notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The last slot is the footer only while the placeholder added in init or setEvents is
        // present; a list without it would lose its final event to the footer.
        return if (position == events.size - 1 && footer != null) {
            VIEW_TYPE_FOOTER
        } else {
            VIEW_TYPE_ITEM
        }
    }

    private fun sendChangeRequestEmail(event: Event) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.zp_event_change_request))
        intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.zp_request_change_message), event.name, event.id) + "\n\n# Your Changes Here #")
        intent.type = "message/rfc822"
        // Throws ActivityNotFoundException if no installed app handles the send intent.
        context.startActivity(intent)
    }

}
