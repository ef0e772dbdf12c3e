/*
 * Lists allocations in a RecyclerView, each row showing the passenger's full name and a status
 * label whose text and background follow the allocation's approval value. onCreateViewHolder
 * inflates a row and its ViewHolder finds the two text views once, and onBindViewHolder then fills
 * them for each position from the allocations list. setAllocations swaps in a new list and redraws
 * every row.
 */
package za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Allocation
import za.co.zenlarel.zenlarel.utils.Globals

class AllocationsAdapter(private val context: Context, private var allocations: ArrayList<Allocation>) : RecyclerView.Adapter<AllocationsAdapter.ViewHolder>() {
    /**
     * Looks up the row's views once when the holder is created, so each bind only sets their
     * contents.
     */
    inner class ViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        val zenlarelNameText: TextView = view.findViewById(R.id.text_zipalongs)
        val statusText: TextView = view.findViewById(R.id.text_status)
        val view: View = view
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllocationsAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.zp_list_item_allocations, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: AllocationsAdapter.ViewHolder, position: Int) {
        val allocation = allocations[position]
        holder.zenlarelNameText.text = allocation.passengerFirstName + " " + allocation.passengerLastName

        // Rejected and cancelled share the cancelled background. A value matching none of the four
        // constants sets neither text nor background here.
        if (allocation.approval == Globals.APPROVAL_REJECTED) {
            holder.statusText.text = context.getString(R.string.zp_status_rejected)
            holder.statusText.setBackgroundResource(R.drawable.zp_bg_status_cancelled)
        }
        else if (allocation.approval == Globals.APPROVAL_CANCELLED) {
            holder.statusText.text = context.getString(R.string.zp_status_cancelled)
            holder.statusText.setBackgroundResource(R.drawable.zp_bg_status_cancelled)
        }
        else if (allocation.approval == Globals.APPROVAL_PENDING) {
            holder.statusText.text = context.getString(R.string.zp_status_pending)
            holder.statusText.setBackgroundResource(R.drawable.zp_bg_status_pending)
        }
        else if (allocation.approval == Globals.APPROVAL_ACCEPTED) {
            holder.statusText.text = context.getString(R.string.zp_booked)
            holder.statusText.setBackgroundResource(R.drawable.zp_bg_status_booked)
        }
    }

    override fun getItemCount() = allocations.size

    /**
     * The list must really be an ArrayList, because the cast throws ClassCastException otherwise.
     * The adapter keeps the given list itself, and notifyDataSetChanged rebinds every visible row.
     */
    fun setAllocations(allocations: List<Allocation>) {
        this.allocations = allocations as ArrayList<Allocation>
        notifyDataSetChanged()
    }
}
