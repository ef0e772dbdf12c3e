/*
 * Shows a balance header and a transaction list backed by ViewModelStatement. The view model is
 * initialised in onCreate, and its wallet, transactions and loading LiveData drive the header, the
 * list and the spinners. The list shows the transactions followed by an empty-state row. Pulling
 * to refresh calls fetchTransactions, and the results come back through the same observers.
 */
package za.co.evberia.pay.feature.topup.fragments

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.adapters.EmptyAdapter
import za.co.evberia.pay.common.presentation.extensions.toggleVisibility
import za.co.evberia.pay.feature.topup.R
import za.co.evberia.pay.feature.topup.adapters.AdapterTransactions
import za.co.evberia.pay.feature.topup.databinding.EvberiaFragmentStatementBinding
import za.co.evberia.pay.feature.topup.databinding.EvberiaLayoutWalletHeaderBinding
import za.co.evberia.pay.feature.topup.usecases.IFetchTransactionsUseCase
import za.co.evberia.pay.feature.topup.viewmodels.ViewModelStatement

/**
 * There is no no-argument constructor, so the system can only create or recreate this fragment
 * through a FragmentFactory that supplies these three dependencies.
 */
public class FragmentStatement(
    optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
    requiredNetworkErrorHandler: INetworkErrorHandler.Required,
    fetchTransactionsUseCase: IFetchTransactionsUseCase
) : Fragment(R.layout.evberia_fragment__statement) {

    /**
     * Created on first access in onCreate; ViewModelProvider keeps one instance for this fragment
     * across configuration changes, using the factory only when none exists yet.
     */
    private val vm by lazy {
        ViewModelProvider(
            this,
            ViewModelStatement.Factory(
                fetchTransactionsUseCase,
                optionalNetworkErrorHandler,
                requiredNetworkErrorHandler,
            )
        ).get(ViewModelStatement::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, including recreation, against the same retained view model.
        vm.initialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = EvberiaFragmentStatementBinding.bind(view)
        // Bound from the same root view, so the wallet header's views must be part of this
        // fragment's layout.
        val bindingHeader = EvberiaLayoutWalletHeaderBinding.bind(view)
        val adapterTransactions = AdapterTransactions()
        // Starts hidden and is shown only once a transaction list arrives empty.
        val adapterEmpty = EmptyAdapter().also {
            it.setMessage(getString(R.string.evberia_text_no_transactions))
            it.setShow(false)
        }
        // The empty row comes after the transactions, so with an empty list only the message is
        // visible.
        val adapterConcat = ConcatAdapter(adapterTransactions, adapterEmpty)
        binding.evberiaListTransactions.setHasFixedSize(true)
        binding.evberiaListTransactions.layoutManager = LinearLayoutManager(requireContext())
        binding.evberiaListTransactions.adapter = adapterConcat
        bindingHeader.evberiaToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.evberiaSwipeRefresh.setOnRefreshListener {
            vm.fetchTransactions()
        }
        binding.evberiaSwipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.evberia_accent_standard)
        )
        vm.wallet.observe(viewLifecycleOwner) {
            bindingHeader.evberiaBalance.text = it.availableBalance.toCurrencyString()
        }
        // Keep the scroll position when the list is refreshed.
        val state = binding.evberiaListTransactions.layoutManager!!.onSaveInstanceState()
        // The state restored here is the one captured once above, before any list was submitted,
        // and it is reapplied after every submission.
        vm.transactions.observe(viewLifecycleOwner) {
            adapterTransactions.submitList(it)
            adapterEmpty.setShow(it.isEmpty())
            binding.evberiaListTransactions.layoutManager!!.onRestoreInstanceState(state)
        }
        vm.loading.observe(viewLifecycleOwner) {
            bindingHeader.evberiaLoader.toggleVisibility(it)
            // The pull-to-refresh spinner is cleared on every loading change, true or false;
            // ongoing progress is shown by evberiaLoader instead.
            binding.evberiaSwipeRefresh.isRefreshing = false
        }
    }
}
