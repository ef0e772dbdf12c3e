/*
 * Shows a list of contacts, each row with the contact's display name and the uppercased first
 * character of that name as initials. Tapping a row passes the adapter's current `wallet` and that
 * contact to `onContactSelect`. `wallet` must be set before any row is tapped, because the click
 * handler reads it with a non-null assertion. Updates submitted to the `ListAdapter` are diffed
 * with `DiffCallback`.
 */
package za.co.evberia.pay.feature.transfer.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.room.entities.ContactEntity
import za.co.evberia.pay.feature.transfer.R

class AdapterContacts(private val onContactSelect: (wallet: Wallet, contact: ContactEntity) -> Unit):
    ListAdapter<ContactEntity, AdapterContacts.ViewHolder>(DiffCallback()) {

    /**
     * This is read when a row is clicked, not when it is bound, so setting it later also applies
     * to rows already on screen.
     */
    var wallet: Wallet? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.evberia_item__contact, parent, false)
        return  ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    override fun getItemCount(): Int = currentList.size


    inner class ViewHolder(private val view: View): RecyclerView.ViewHolder(view) {

        private val name: TextView = view.findViewById(R.id.evberia_name)
        private val initials: TextView = view.findViewById(R.id.evberia_initials)

        fun bind(contact: ContactEntity) {

            name.text = contact.displayName
            // `first()` throws on an empty string, so `displayName` must be non-empty; for
            // example, "thandi" gives "T".
            initials.text = contact.displayName.first().toString().uppercase(Locale.getDefault())
            view.setOnClickListener {
                onContactSelect(wallet!!, contact)
            }
        }
    }

    class DiffCallback: DiffUtil.ItemCallback<ContactEntity>() {
        override fun areItemsTheSame(oldItem: ContactEntity, newItem: ContactEntity): Boolean {
            // Contacts with the same `walletId` count as the same row, so a change to any other
            // field rebinds that row instead of removing and re-adding it.
            return oldItem.walletId == newItem.walletId
        }

        override fun areContentsTheSame(oldItem: ContactEntity, newItem: ContactEntity): Boolean {
            return oldItem == newItem
        }
    }
}
