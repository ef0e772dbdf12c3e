/*
 * Lists payment methods in a RecyclerView and passes a tapped one to the constructor callback.
 * Rows come from the submitted list, diffed by type, until paymentMethod is set. Then the adapter
 * shows only that method, marked as checked. Rows are drawn using both paymentMethod and
 * isEnabled, so their setters redraw every row.
 */
package za.co.evberia.pay.feature.pay.experiment

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.parcel.Parcelize
import za.co.evberia.pay.feature.pay.R
import za.co.evberia.pay.feature.pay.databinding.EvberiaItemPaymentMethodBinding

class AdapterPaymentMethods(
    private val onPaymentMethodSelect: (PaymentMethod) -> Unit
) : ListAdapter<AdapterPaymentMethods.PaymentMethod, AdapterPaymentMethods.ViewHolder>(DiffCallback()) {

    /**
     * Setting this does not resubmit the list, so no diff runs; the full redraw is what switches
     * between the whole list and the single row.
     */
    var paymentMethod: PaymentMethod? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var isEnabled: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // With three submitted methods, this returns 3 while paymentMethod is null and 1 once it
        // is set.
        return if (paymentMethod == null) super.getItemCount() else 1
    }

    // Once a method is chosen, only that method is listed, shown as checked.
    override fun getItem(position: Int): PaymentMethod {
        val paymentMethod = paymentMethod ?: return super.getItem(position)
        return paymentMethod.copy(checked = true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.evberia_item__payment_method, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindTo(getItem(position))
    }

    class DiffCallback : DiffUtil.ItemCallback<PaymentMethod>() {
        override fun areItemsTheSame(oldItem: PaymentMethod, newItem: PaymentMethod): Boolean {
            // Rows are matched by type alone, so a new title or fee for the same type updates that
            // row in place.
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(oldItem: PaymentMethod, newItem: PaymentMethod): Boolean {
            return oldItem == newItem
        }
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val binding = EvberiaItemPaymentMethodBinding.bind(view)

        fun bindTo(method: PaymentMethod) {
            binding.evberiaText.setText(method.title)
            binding.evberiaImage.setImageResource(method.icon)
            binding.evberiaRadioButton.isChecked = method.checked
            // The radio button only shows state; the row listener below takes the taps.
            binding.evberiaRadioButton.isClickable = false
            binding.evberiaRadioButton.isEnabled = isEnabled
            view.isEnabled = isEnabled
            // The callback gets the item as bound, so when one method is selected it receives the
            // copy with checked set to true.
            view.setOnClickListener { onPaymentMethodSelect(method) }
        }
    }

    @Parcelize
    data class PaymentMethod(
        val title: String,
        val icon: Int,
        val fee: Double,
        val type: Type,
        val checked: Boolean = false
    ) : Parcelable {
        enum class Type {
            OZOW, CREDIT_CARD, BANK_EFT
        }
    }
}
