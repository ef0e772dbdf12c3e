/*
 * Lists tokens in a RecyclerView, diffing rows by tokenId and contents by equality. Each row shows
 * the name and an enabled or disabled line carrying the daily limit as currency; tapping it opens
 * a dialog of TokenMenuItem titles and hands the row's token and the chosen item to
 * onMenuItemClick.
 */
package za.co.evberia.pay.feature.tokens.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.models.Token
import za.co.evberia.pay.feature.tokens.R

/** The linked tokens; tapping one offers its actions (edit, daily limit, payments, enable or disable). */
class AdapterTokens(private val onMenuItemClick: (Token, TokenMenuItem) -> Unit) :
    ListAdapter<Token, AdapterTokens.ViewHolder>(DiffCallback()) {

    /**
     * The dialog lists values() in declaration order and maps the tapped index back through the
     * same array, so reordering entries reorders the menu; ToggleEnabled's 0 is never shown, since
     * its title is picked from token.enabled when the dialog opens.
     */
    enum class TokenMenuItem(val title: Int) {
        EditProfile(R.string.evberia_action_edit_card_band),
        EditDailyLimit(R.string.evberia_action_edit_daily_limit),
        ViewPaymentHistory(R.string.evberia_action_payment_history),
        ToggleEnabled(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.evberia_item__token, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.evberia_token_name)
        private val details: TextView = view.findViewById(R.id.evberia_token_details)

        fun bind(token: Token) {
            val context = itemView.context
            name.text = token.name
            details.text = context.getString(
                if (token.enabled) R.string.evberia_text_token_enabled else R.string.evberia_text_token_disabled,
                token.dailyLimit.toCurrencyString()
            )
            // Set anew on every bind so the listener captures the token now shown; a recycled
            // holder never acts on the token it displayed before.
            itemView.setOnClickListener {
                val items = TokenMenuItem.values()
                val titles = items.map {
                    context.getString(
                        if (it != TokenMenuItem.ToggleEnabled) it.title
                        else if (token.enabled) R.string.evberia_action_disable else R.string.evberia_action_enable
                    )
                }.toTypedArray()
                AlertDialog.Builder(context)
                    .setTitle(token.name)
                    .setItems(titles) { _, which -> onMenuItemClick(token, items[which]) }
                    .show()
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Token>() {
        /**
         * Same tokenId means the same row, so an edited token is treated as a change to that row
         * rather than a removal and insertion.
         */
        override fun areItemsTheSame(oldItem: Token, newItem: Token) = oldItem.tokenId == newItem.tokenId
        override fun areContentsTheSame(oldItem: Token, newItem: Token) = oldItem == newItem
    }
}
