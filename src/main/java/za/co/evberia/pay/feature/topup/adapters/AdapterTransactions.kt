/*
 * Binds Transaction items into rows from the item binding. ListAdapter uses the Diff callback to
 * compute updates when a new list is submitted.
 */
package za.co.evberia.pay.feature.topup.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import za.co.evberia.pay.common.extensions.formatDate
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.models.Transaction
import za.co.evberia.pay.feature.topup.R
import za.co.evberia.pay.feature.topup.databinding.EvberiaItemTransactionBinding

/** The statement lines: reference, date and amount, debits in red with a minus. */
class AdapterTransactions : ListAdapter<Transaction, AdapterTransactions.ViewHolder>(Diff) {

    class ViewHolder(val binding: EvberiaItemTransactionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(EvberiaItemTransactionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val transaction = getItem(position)
        val context = holder.itemView.context
        holder.binding.evberiaReference.text = transaction.reference
        holder.binding.evberiaDate.text = transaction.dateTime.formatDate()
        /**
         * Prefix and colour are set on every bind, in both branches, because a recycled holder
         * keeps the text and colour of the row it last showed. A debit gets "- " plus the
         * formatted amount in the danger colour; a credit gets the plain amount in the success
         * colour.
         */
        holder.binding.evberiaAmount.text =
            (if (transaction.isDebit) "- " else "") + transaction.amount.toCurrencyString()
        holder.binding.evberiaAmount.setTextColor(
            ContextCompat.getColor(
                context,
                if (transaction.isDebit) R.color.evberia_danger_darkest else R.color.evberia_success_darkest
            )
        )
    }

    private object Diff : DiffUtil.ItemCallback<Transaction>() {
        /**
         * A row's identity is its reference and date together, so two entries that share both
         * count as the same item.
         */
        override fun areItemsTheSame(oldItem: Transaction, newItem: Transaction) =
            oldItem.reference == newItem.reference && oldItem.dateTime == newItem.dateTime

        override fun areContentsTheSame(oldItem: Transaction, newItem: Transaction) = oldItem == newItem
    }
}
