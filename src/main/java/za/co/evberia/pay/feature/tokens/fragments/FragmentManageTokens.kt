/*
 * Shows the user's tokens in a list and lets the user link a new one, refresh the list, and act on
 * each token from its own menu. The fragment builds its view model from the injected use cases and
 * error handlers and initializes it once in onCreate. In onViewCreated it binds the list, the
 * loader and the buttons to the view model's tokens and loading LiveData. A menu pick either
 * navigates to the editor or history screen with the token as an argument, or opens a dialog that
 * asks the view model to enable or disable the token. A result from the editor triggers a refetch
 * and, when a token was added, a dialog offering to open top-up.
 */
package za.co.evberia.pay.feature.tokens.fragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import za.co.evberia.pay.common.models.Token
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.adapters.EmptyAdapter
import za.co.evberia.pay.common.presentation.directions
import za.co.evberia.pay.feature.tokens.R
import za.co.evberia.pay.feature.tokens.adapters.AdapterTokens
import za.co.evberia.pay.feature.tokens.databinding.EvberiaFragmentManageTokensBinding
import za.co.evberia.pay.feature.tokens.usecases.IDisableTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.IEnableTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.IFetchTokensUseCase
import za.co.evberia.pay.feature.tokens.viewmodels.ViewModelManageTokens

internal class FragmentManageTokens(
    fetchTokensUseCase: IFetchTokensUseCase,
    disableTokenUseCase: IDisableTokenUseCase,
    enableTokenUseCase: IEnableTokenUseCase,
    optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
    requiredNetworkErrorHandler: INetworkErrorHandler.Required
) : Fragment(R.layout.evberia_fragment__manage_tokens) {

    /**
     * Lazy, so the provider is first used in onCreate, once the fragment is attached.
     * ViewModelProvider scopes the instance to this fragment and keeps it across configuration
     * changes, so the factory only runs when no instance exists yet.
     */
    private val vm: ViewModelManageTokens by lazy {
        ViewModelProvider(
            this, ViewModelManageTokens.Factory(
                fetchTokensUseCase,
                disableTokenUseCase,
                enableTokenUseCase,
                optionalNetworkErrorHandler,
                requiredNetworkErrorHandler
            )
        ).get(ViewModelManageTokens::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate rather than onViewCreated, so it happens once per fragment
        // instance and not again each time the view is rebuilt from the back stack.
        vm.initialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = EvberiaFragmentManageTokensBinding.bind(view)
        // The empty state starts hidden and is shown only when the tokens observer gets an empty
        // list, so the message does not appear before the first load finishes.
        val emptyAdapter = EmptyAdapter().apply {
            message = getString(R.string.evberia_empty_list__tags)
            show = false
        }

        val tokenAdapter = AdapterTokens(::onMenuItemClicked)
        // ConcatAdapter puts the empty-state row after the token rows in the same RecyclerView.
        val tokenAndEmptyStateAdapter = ConcatAdapter(tokenAdapter, emptyAdapter)

        binding.evberiaToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.evberiaTokens.apply {
            adapter = tokenAndEmptyStateAdapter
            layoutManager = LinearLayoutManager(this@FragmentManageTokens.context)

            // The divider is added only if the drawable resolves; otherwise the list has no
            // divider decoration.
            ContextCompat.getDrawable(context, R.drawable.evberia_divider__tag)?.let { drawable ->
                addItemDecoration(DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation).apply {
                    setDrawable(drawable)
                })
            }
        }

        // Both branches refetch. For example, TokenAdded true gives a refetch plus the success
        // dialog. TokenAdded false, or a missing key (getBoolean defaults to false), gives only a
        // refetch.
        setFragmentResultListener("TokenEditorResult") { _, bundle ->
            if (bundle.getBoolean("TokenAdded")){
                vm.fetchTokens()
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.evberia_title_added_card_band)
                    .setMessage(R.string.evberia_message_add_card_band_success)
                    .setNeutralButton(R.string.evberia_action_show_wallet) { _, _ ->
                        findNavController().navigate(directions(R.id.action_manageTokens_to_evberia_navgraph__top_up))
                    }
                    .show()
            }

            if (!bundle.getBoolean("TokenAdded")){
                vm.fetchTokens()
            }
        }

        binding.evberiaLinkToken.setOnClickListener {
            findNavController().navigate(directions(R.id.action_manageTokens_to_evberia_navgraph__token_editor))
        }

        binding.evberiaSwipeRefresh.setOnRefreshListener {
            vm.fetchTokens()
        }
        binding.evberiaSwipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.evberia_accent_standard)
        )

        // The observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and added fresh when it is recreated, without stacking duplicates.
        vm.tokens.observe(viewLifecycleOwner, Observer { tokens ->
            tokenAdapter.submitList(tokens)
            emptyAdapter.show = tokens.isEmpty()
        })

        vm.loading.observe(viewLifecycleOwner, Observer { show ->
            binding.evberiaLoader.visibility = if (show) View.VISIBLE else View.INVISIBLE
            binding.evberiaTokens.isEnabled = !show
            // The swipe spinner is cleared on every loading change because evberiaLoader shows
            // progress instead. A pull-to-refresh therefore hands off to the loader as soon as
            // loading is reported.
            binding.evberiaSwipeRefresh.isRefreshing = false
            binding.evberiaLinkToken.isEnabled = !show
        })
    }

    /**
     * The title, message and action are chosen from token.enabled at the moment of the click. The
     * positive button requests the opposite state by tokenId, and cancel does nothing.
     */
    private fun toggleTokenEnabled(token: Token){
        AlertDialog.Builder(requireContext())
            .apply {
                setNegativeButton(R.string.evberia_action_cancel) { _, _ -> }

                if (token.enabled) {
                    setTitle(R.string.evberia_title_disable_card_band)
                        .setMessage(getString(R.string.evberia_message_disable_card_band_are_you_sure, token.name))
                        .setPositiveButton(R.string.evberia_action_disable) { _, _ ->
                            vm.disableToken(token.tokenId)
                        }
                } else {
                    setTitle(R.string.evberia_title_enable_card_band)
                        .setMessage(getString(R.string.evberia_message_enable_card_band_are_you_sure, token.name))
                        .setPositiveButton(R.string.evberia_action_enable) { _, _ ->
                            vm.enableToken(token.tokenId)
                        }
                }
            }
            .show()
    }

    private fun onMenuItemClicked(token: Token, menuItem: AdapterTokens.TokenMenuItem) {
        // The when covers every menu item. ToggleEnabled yields null, so it only opens the dialog
        // and the navigate call below is skipped.
        val navDir: NavDirections? = when (menuItem) {
            AdapterTokens.TokenMenuItem.EditProfile -> {
               directions(R.id.action_manageTokens_to_evberia_navgraph__token_editor) {
                    putParcelable("token", token)
                    // Passing the token and a section opens the editor on that part for an
                    // existing token. The Link button uses the same destination with no arguments.
                    putSerializable("section", FragmentTokenEditor.EditorSection.Profile)
                }
            }
            AdapterTokens.TokenMenuItem.EditDailyLimit -> {
               directions(R.id.action_manageTokens_to_evberia_navgraph__token_editor) {
                    putParcelable("token", token)
                    putSerializable("section", FragmentTokenEditor.EditorSection.DailyLimit)
                }
            }
            AdapterTokens.TokenMenuItem.ViewPaymentHistory -> {
               directions(R.id.action_manageTokens_to_evberia_navgraph__token_history) {
                    putParcelable("token", token)
                }
            }
            AdapterTokens.TokenMenuItem.ToggleEnabled -> {
                toggleTokenEnabled(token)
                null
            }
        }
        navDir?.let { findNavController().navigate(it) }
    }
}
