/*
 * Runs a wallet top-up screen whose view model is built from use cases and handlers passed to the
 * constructor. onCreate registers result listeners for the card and Ozow flows, each showing a
 * success or failure dialog, and then initializes the view model. onViewCreated connects the tabs,
 * toolbar and LiveData observers. Tab changes go into setTopUpType, and its topUpType output sets
 * the info text. The wallet and loading outputs drive the balance text and the loader.
 */
package za.co.evberia.pay.feature.topup.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.EvberiaEnvironment
import za.co.evberia.pay.common.presentation.directions
import za.co.evberia.pay.common.presentation.extensions.showOkPopUp
import za.co.evberia.pay.common.presentation.extensions.useParentFragmentFactory
import za.co.evberia.pay.feature.topup.R
import za.co.evberia.pay.feature.topup.adapters.PagerAdapterTopUp
import za.co.evberia.pay.feature.topup.databinding.EvberiaFragmentTopUpBinding
import za.co.evberia.pay.feature.topup.usecases.ICreateInstantEftTopUpUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchTopUpAmountsUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchTopUpFeeUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchWalletUseCase
import za.co.evberia.pay.feature.topup.usecases.IRemoveCardUseCase
import za.co.evberia.pay.feature.topup.usecases.ITopUpWithCardUseCase
import za.co.evberia.pay.feature.topup.viewmodels.ViewModelTopUp

/**
 * The top-up fragment.
 *
 * Dependency injection is handled by constructor injection only.
 */
class FragmentTopUp(
    optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
    requiredNetworkErrorHandler: INetworkErrorHandler.Required,
    removeCardUseCase: IRemoveCardUseCase,
    fetchWalletUseCase: IFetchWalletUseCase,
    fetchTopUpFee: IFetchTopUpFeeUseCase,
    fetchTopUpAmounts: IFetchTopUpAmountsUseCase,
    createInstantEftTopUpUseCase: ICreateInstantEftTopUpUseCase,
    topUpWithCardUseCase: ITopUpWithCardUseCase,
    environment: EvberiaEnvironment
) : Fragment(R.layout.evberia_fragment__top_up) {

    /**
     * Created lazily, on first use in onCreate. The provider is scoped to this fragment, so the
     * factory runs only when no ViewModelTopUp exists yet, and the same instance is kept across
     * configuration changes.
     */
    private val vm: ViewModelTopUp by lazy {
        ViewModelProvider(
            this,
            ViewModelTopUp.Factory(
                removeCardUseCase,
                fetchWalletUseCase,
                fetchTopUpFee,
                fetchTopUpAmounts,
                createInstantEftTopUpUseCase,
                topUpWithCardUseCase,
                optionalNetworkErrorHandler,
                requiredNetworkErrorHandler,
                environment
            )
        ).get(ViewModelTopUp::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        useParentFragmentFactory()
        super.onCreate(savedInstanceState)
        // The Boolean is read under the same key as the request key. Bundle.getBoolean returns
        // false when the key is missing, so a result without a value shows the unsuccessful
        // dialog.
        setFragmentResultListener("AddCardTopUpResult") { requestKey, bundle ->
            val result = bundle.getBoolean(requestKey)
            if (result) {
                showTopUpSuccessfulDialog()
            } else {
                showTopUpUnsuccessfulDialog()
            }
        }
        // Handled the same way as the card result, so both flows end in the same pair of dialogs.
        setFragmentResultListener("OzowTopUpResult") { requestKey, bundle ->
            val result = bundle.getBoolean(requestKey)
            if (result) {
                showTopUpSuccessfulDialog()
            } else {
                showTopUpUnsuccessfulDialog()
            }
        }
        vm.initialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = EvberiaFragmentTopUpBinding.bind(view)
        // Without a wallet title in the layout, the balance is also shown in the toolbar
        val showWalletTitle = view.findViewById<View>(R.id.evberia_wallet_title) == null
        // The adapter uses childFragmentManager, so the page fragments belong to this fragment
        // rather than to the activity.
        binding.evberiaTopupPager.adapter =
            PagerAdapterTopUp(requireContext(), childFragmentManager)
        // Builds the tabs from the adapter's pages, so each tab position matches a page index.
        binding.evberiaTopupTabs.setupWithViewPager(binding.evberiaTopupPager)
        binding.evberiaTopupTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The raw position is passed on; the topUpType observer below only handles 0 and
                // 1.
                vm.setTopUpType(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // Sends the initial selection, because the listener fires only on later changes. TabLayout
        // reports -1 when no tab is selected.
        vm.setTopUpType(binding.evberiaTopupTabs.selectedTabPosition)
        val toolbar = view.findViewById<Toolbar>(R.id.evberia_toolbar)
        // The toolbar is optional in the layout; without it there is no back navigation and no
        // history menu on this screen.
        toolbar?.let {
            it.setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
            it.inflateMenu(R.menu.evberia__menu_top_up)
            // Returns true only for the history item, which marks that click as handled; every
            // other item returns false.
            it.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.evberia_action_history -> {
                        findNavController().navigate(directions(R.id.action_topUp_to_evberia_navgraph__statement))
                        true
                    }
                    else -> false
                }
            }
        }
        val loaderView = view.findViewById<ContentLoadingProgressBar>(R.id.evberia_loader)
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and are not added twice when the view is recreated.
        vm.loading.observe(viewLifecycleOwner, Observer {
            if (it) {
                loaderView.show()
            } else {
                loaderView.hide()
            }
        })
        vm.wallet.observe(viewLifecycleOwner, Observer {
            // One formatted string, using the "R " prefix, is reused for the balance TextView (if
            // present) and for the toolbar title.
            val balance = it.availableBalance.toCurrencyString("R ")
            view.findViewById<TextView>(R.id.evberia_balance)?.text = balance
            if (showWalletTitle) {
                toolbar?.title = balance
            }
        })
        vm.topUpType.observe(viewLifecycleOwner, Observer {
            // The first value picks the info text and the second fills the fast-info format
            // argument. Any other value leaves the current text in place.
            when (it.first) {
                0 -> binding.evberiaTopupInfo.text =
                    getString(R.string.evberia_text_free_info)
                1 -> binding.evberiaTopupInfo.text =
                    getString(R.string.evberia_text_fast_info, it.second)
            }
        })
        if (vm.loading.value == false) {
            vm.fetchWallet()
        }
        vm.fetchWallet()
    }

    /**
     * The neutral button opens the statement graph, the same destination as the toolbar history
     * item.
     */
    private fun showTopUpSuccessfulDialog() {
        vm.viewState.reset()
        AlertDialog.Builder(requireContext())
            .setView(R.layout.evberia_dialog__top_up_successful)
            .setTitle(R.string.evberia_title_top_up_successful)
            .setNeutralButton(R.string.evberia_action_show_history) { _, _ ->
                findNavController().navigate(
                    directions(R.id.action_topUp_to_evberia_navgraph__statement)
                )
            }
            .setOnCancelListener { }
            .show()
    }

    @Suppress("MagicNumber")
    private fun showTopUpUnsuccessfulDialog() {
        // A failed top-up only shows a title and message popup, with no navigation.
        requireContext().showOkPopUp(
            R.string.evberia_title_top_up_unsuccessful,
            R.string.evberia_message_top_up_unsuccessful
        )
    }
}
