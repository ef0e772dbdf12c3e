/*
 * Lists past transfers as "pay again" rows, each showing its label, currency-formatted amount,
 * formatted date and a check icon over a tinted container. Tapping a row passes the adapter's
 * `wallet` and that transfer to `onItemSelect`, so `wallet` must be non-null by then. The `show`
 * flag hides every row by making `getItemCount` report zero, while the submitted list stays in
 * `currentList`. Submitted lists are diffed by `PayAgainDiffCallback`.
 */
package za.co.evberia.pay.feature.transfer.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import za.co.evberia.pay.common.databinding.EvberiaItemEnhancedTransactionBinding
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.extensions.toFormattedString
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.room.entities.TransferEntity
import za.co.evberia.pay.feature.transfer.R

class AdapterPayAgain(private val onItemSelect: (wallet: Wallet, transfer: TransferEntity) -> Unit):
    ListAdapter<TransferEntity, AdapterPayAgain.PayAgainViewHolder>(PayAgainDiffCallback()) {

    var wallet: Wallet? = null

    private var _show: Boolean = true
    /**
     * The setter calls `notifyDataSetChanged` because only the reported count changes, not the
     * list. For example, with 4 transfers the count goes from 4 to 0 when `show` becomes false,
     * and back to 4 when it is set to true.
     */
    var show: Boolean
        get() = _show
        set(value){
            _show = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayAgainViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.evberia_item__enhanced_transaction, parent, false)
        return  PayAgainViewHolder(view)
    }

    override fun onBindViewHolder(holder: PayAgainViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return if(!_show) 0 else currentList.size;
    }

    inner class PayAgainViewHolder(view: View): RecyclerView.ViewHolder(view) {

        /**
         * The binding is created once per holder and reused across every `bind` call as rows are
         * recycled.
         */
        private val binding: EvberiaItemEnhancedTransactionBinding = EvberiaItemEnhancedTransactionBinding.bind(view)

        fun bind(transfer: TransferEntity) {

            binding.evberiaLabel.text = transfer.label
            binding.sticttAmount.text = transfer.amount.toCurrencyString()
            binding.evberiaDate.text = transfer.transferredAt.toFormattedString()
            // Colours are resolved from the row's context on each bind, so they follow that
            // context's resources; the icon gets the darkest accent and its container the light
            // accent.
            val color1 = ContextCompat.getColor(itemView.context, R.color.evberia_accent_darkest)
            val color2 = ContextCompat.getColor(itemView.context, R.color.evberia_accent_light)
            binding.evberiaImage.setImageResource(R.drawable.evberia_ic__check)
            ImageViewCompat.setImageTintList(binding.evberiaImage, ColorStateList.valueOf(color1))
            ImageViewCompat.setImageTintList(binding.evberiaImageContainer, ColorStateList.valueOf(color2))
            itemView.setOnClickListener {
                // The wallet is read at click time, so it must be set before the user taps, even
                // if rows were bound earlier.
                onItemSelect(wallet!!, transfer)
            }
        }
    }

    class PayAgainDiffCallback: DiffUtil.ItemCallback<TransferEntity>() {
        override fun areItemsTheSame(oldItem: TransferEntity, newItem: TransferEntity): Boolean {
            // Transfers with the same `transferId` are treated as the same row;
            // `areContentsTheSame` then uses data equality to decide whether the row is rebound.
            return oldItem.transferId == newItem.transferId
        }

        override fun areContentsTheSame(oldItem: TransferEntity, newItem: TransferEntity): Boolean {
            return oldItem == newItem
        }

    }
}
