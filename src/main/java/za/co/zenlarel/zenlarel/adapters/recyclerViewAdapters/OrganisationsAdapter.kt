/*
 * Lists connected organisations, showing each one's name and logo in a row. Rows are bound
 * directly from the held list. setOrganisations swaps in a new list and redraws everything.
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
import za.co.zenlarel.zenlarel.models.Organisation
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper

class OrganisationsAdapter (private val context: Context, private var organisations: ArrayList<Organisation>): RecyclerView.Adapter<OrganisationsAdapter.ViewHolder>() {

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val organisationName: TextView = view.findViewById(R.id.text_organisation)
        val logo: ImageView = view.findViewById(R.id.image_logo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.zp_list_item_connected_organisations, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val organisation = organisations[position]
        holder.organisationName.text = organisation.name
        // Logos are loaded through Glide with the app's shared request options.
        if (organisation.image != null) {
            Glide.with(context).load(organisation.image)
                    .apply(GlideLoaderHelper.getRequestOptions(context))
                    .into(holder.logo)
        } else {
            // Clearing cancels any pending load into this recycled view, and the null drawable
            // empties it, so an earlier organisation's logo does not remain.
            Glide.with(context).clear(holder.logo)
            holder.logo.setImageDrawable(null)
        }
    }

    override fun getItemCount(): Int {
        return organisations.size
    }

    /**
     * The adapter keeps this list object rather than a copy, so later changes to it show only
     * after another notify call.
     */
    fun setOrganisations(organisations: ArrayList<Organisation>) {
        this.organisations = organisations
        this.notifyDataSetChanged()
    }

}
