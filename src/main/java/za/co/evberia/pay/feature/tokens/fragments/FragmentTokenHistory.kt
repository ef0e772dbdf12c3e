/*
 * Shows one token's payments. The token from the arguments titles the toolbar and seeds the view
 * model in onCreate. Once the view exists, the view model's payments and loading LiveData drive a
 * RecyclerView adapter and a loader. The view model's factory is built from the three constructor
 * dependencies.
 */
package za.co.evberia.pay.feature.tokens.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import za.co.evberia.pay.common.extensions.formatDate
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.models.Token
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.extensions.toggleVisibility
import za.co.evberia.pay.feature.tokens.R
import za.co.evberia.pay.feature.tokens.usecases.IFetchTokenPaymentsUseCase
import za.co.evberia.pay.feature.tokens.viewmodels.ViewModelTokenHistory

/** The payments made with one token (argument "token"), newest as the server lists them. */
class FragmentTokenHistory(
    fetchTokenPaymentsUseCase: IFetchTokenPaymentsUseCase,
    optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
    requiredNetworkErrorHandler: INetworkErrorHandler.Required
) : Fragment(R.layout.evberia_fragment__token_history) {

    /**
     * Created on first use. ViewModelProvider keeps one instance per fragment, so later accesses
     * and configuration changes reuse it, and the factory runs only when none exists yet.
     */
    private val vm by lazy {
        ViewModelProvider(this, ViewModelTokenHistory.Factory(
            fetchTokenPaymentsUseCase, optionalNetworkErrorHandler, requiredNetworkErrorHandler
        )).get(ViewModelTokenHistory::class.java)
    }

    /**
     * Throws if the arguments bundle is missing (requireArguments) or holds no Token under "token"
     * (the !!).
     */
    private val token by lazy { requireArguments().getParcelable<Token>("token")!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so loading can start early. It runs on every onCreate,
        // including for a recreated fragment whose view model survived.
        vm.initialize(token.tokenId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.evberia_toolbar).apply {
            title = token.name
            setNavigationOnClickListener { requireActivity().onBackPressed() }
        }
        val adapter = AdapterPayments()
        view.findViewById<RecyclerView>(R.id.evberia_payments).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        // Observers are tied to viewLifecycleOwner so they are removed with the view. This avoids
        // duplicate observers and stale views when the view is rebuilt.
        vm.payments.observe(viewLifecycleOwner) { adapter.submitList(it) }
        vm.loading.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.evberia_loader).toggleVisibility(it) }
    }

    private class AdapterPayments : ListAdapter<Payment, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Payment>() {
        /**
         * Rows are matched by paymentId, and contents are compared with equals. A changed payment
         * with the same id is therefore rebound in place rather than moved.
         */
        override fun areItemsTheSame(oldItem: Payment, newItem: Payment) = oldItem.paymentId == newItem.paymentId
        override fun areContentsTheSame(oldItem: Payment, newItem: Payment) = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.evberia_item__token_payment, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val payment = getItem(position)
            holder.itemView.findViewById<TextView>(R.id.evberia_merchant_name).text = payment.merchantName
            holder.itemView.findViewById<TextView>(R.id.evberia_amount).text = payment.amount.toCurrencyString()
            holder.itemView.findViewById<TextView>(R.id.evberia_date).text = payment.createdAt.formatDate()
        }
    }
}
