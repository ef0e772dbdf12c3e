/*
 * Runs a wallet search screen that lists recent transfers under a "Pay Again" header while the
 * search box is empty and lists matching contacts once text is entered. Typed text goes to the
 * view model through updateSearchText. The fragment observes debouncedSearchText and calls search
 * for each value it emits. It then renders searchResults and cachedTransfers into four adapters
 * joined in one RecyclerView. Tapping a contact or a past transfer opens the create-transfer graph
 * with a label, the target walletId and the user's own available balance.
 */
package za.co.evberia.pay.sdk.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.adapters.EmptyAdapter
import za.co.evberia.pay.common.presentation.adapters.TitleHeaderAdapter
import za.co.evberia.pay.common.presentation.directions
import za.co.evberia.pay.common.presentation.extensions.hideSoftKeyboard
import za.co.evberia.pay.common.presentation.extensions.toggleVisibility
import za.co.evberia.pay.common.room.entities.ContactEntity
import za.co.evberia.pay.common.room.entities.TransferEntity
import za.co.evberia.pay.feature.topup.usecases.IFetchWalletUseCase
import za.co.evberia.pay.feature.transfer.adapters.AdapterContacts
import za.co.evberia.pay.feature.transfer.adapters.AdapterPayAgain
import za.co.evberia.pay.feature.transfer.usecases.IFetchCachedTransfersLiveDataUseCase
import za.co.evberia.pay.feature.transfer.usecases.IFindWalletIdByCellphoneUseCase
import za.co.evberia.pay.feature.transfer.usecases.IFindWalletIdByEmailUseCase
import za.co.evberia.pay.sdk.R
import za.co.evberia.pay.sdk.databinding.EvberiaFragmentSearchWalletBinding
import za.co.evberia.pay.sdk.viewmodels.ViewModelWalletSearch

/**
 * The constructor parameters are not kept as properties; they are only captured by the lazy view
 * model factory below.
 */
class FragmentSearchWallet(
    optNetworkErrorHandler: INetworkErrorHandler.Optional,
    reqNetworkErrorHandler: INetworkErrorHandler.Required,
    findWalletIdByEmailUseCase: IFindWalletIdByEmailUseCase,
    findWalletIdByCellphoneUseCase: IFindWalletIdByCellphoneUseCase,
    fetchWalletUseCase: IFetchWalletUseCase,
    fetchCachedTransfersLiveDataUseCase: IFetchCachedTransfersLiveDataUseCase
) : Fragment(R.layout.evberia_fragment__search_wallet) {
    /**
     * Built on first access, which is the initialize call in onCreate, and scoped to this fragment
     * through ViewModelProvider. The factory is therefore only used if no ViewModelWalletSearch is
     * already stored for this fragment.
     */
    internal val vm by lazy {
        ViewModelProvider(
            this, ViewModelWalletSearch.Factory(
                optNetworkErrorHandler,
                reqNetworkErrorHandler,
                findWalletIdByEmailUseCase,
                findWalletIdByCellphoneUseCase,
                fetchWalletUseCase,
                fetchCachedTransfersLiveDataUseCase
            )
        ).get(ViewModelWalletSearch::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated attaches any observers, so the view model is initialized
        // before its LiveData is read.
        vm.initialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bind = EvberiaFragmentSearchWalletBinding.bind(view)
        // The callback gets the user's own wallet alongside the tapped contact, so walletBalance
        // is the sender's available balance, not the contact's.
        val adapterContacts = AdapterContacts { wallet: Wallet, contact: ContactEntity ->
            findNavController().navigate(
                directions(R.id.action_searchWallet_to_evberia_navgraph__create_transfer) {
                    putString("label", contact.displayName)
                    putString("walletId", contact.walletId)
                    putLong("walletBalance", wallet.availableBalance)
                }
            )
        }
        // Opens the same destination as a contact tap, but the label and walletId come from the
        // cached transfer.
        val adapterPayAgain = AdapterPayAgain { wallet: Wallet, transfer: TransferEntity ->
            findNavController().navigate(
                directions(R.id.action_searchWallet_to_evberia_navgraph__create_transfer) {
                    putString("label", transfer.label)
                    putString("walletId", transfer.walletId)
                    putLong("walletBalance", wallet.availableBalance)
                }
            )
        }
        // Starts hidden; it is shown only once cachedTransfers or an empty search box reports
        // items in adapterPayAgain.
        val adapterPayAgainTitle = TitleHeaderAdapter().apply {
            setTitle("Pay Again")
            setShow(false)
        }
        // Starts visible with the no-search message, so the list is never blank before the first
        // results arrive.
        val adapterEmpty = EmptyAdapter().apply {
            setMessage(getString(R.string.evberia_text__no_search_wallet))
            setShow(true)
        }
        // The order of adapters is the order of rows on screen: the header, then past transfers,
        // then contacts, then the empty-state message last.
        val concatAdapter = ConcatAdapter(adapterPayAgainTitle, adapterPayAgain, adapterContacts, adapterEmpty)
        bind.evberiaContacts.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = concatAdapter
        }

        bind.evberiaToolbar.apply {
            setNavigationOnClickListener { requireActivity().finish() }
        }

        requireContext().apply {
            val textEditor = bind.evberiaSearchBox.editText!!
            // The text is cleared before the watcher is attached, so this reset does not reach the
            // view model.
            textEditor.setText("")
            textEditor.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(seq: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(seq: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // When the text is empty, past transfers come back and the header shows only if
                // adapterPayAgain has items. When the text is non-empty, both are hidden so only
                // contacts remain. adapterEmpty's visibility is left to the searchResults
                // observer.
                override fun afterTextChanged(editable: Editable?) {
                    editable?.let { seq ->
                        val currentText = seq.toString()
                        vm.updateSearchText(currentText)
                        if (currentText.isEmpty()) {
                            adapterPayAgain.show = true
                            adapterPayAgainTitle.setShow(adapterPayAgain.itemCount > 0)
                            adapterEmpty.setMessage(getString(R.string.evberia_text__no_search_wallet))
                        } else {
                            adapterPayAgainTitle.setShow(false)
                            adapterPayAgain.show = false
                        }
                    }
                }
            })
            // Tints the search icon with the accent colour while the field has focus and with the
            // secondary text colour otherwise.
            textEditor.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, focused: Boolean) {
                    if (focused) {
                        ImageViewCompat.setImageTintList(
                            bind.evberiaSearchBox.icon, ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    this@apply,
                                    R.color.evberia_accent_standard
                                )
                            )
                        )
                    } else {
                        ImageViewCompat.setImageTintList(
                            bind.evberiaSearchBox.icon, ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    this@apply,
                                    R.color.evberia_text_secondary
                                )
                            )
                        )
                    }
                }
            }
            // p1 is not checked, so any editor action resends the current text and hides the
            // keyboard. Returning true marks the action as handled.
            textEditor.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                    vm.updateSearchText(textEditor.text.toString())
                    this@FragmentSearchWallet.hideSoftKeyboard(textEditor)
                    return true
                }
            })
        }

        // Every value emitted here starts a search; the results come back through searchResults.
        vm.debouncedSearchText.observe(viewLifecycleOwner, {
            vm.search(it)
        })

        // Scroll state restored after each list update
        val listState = bind.evberiaContacts.layoutManager!!.onSaveInstanceState()
        // listState is captured once, before any observer delivers data, and the same snapshot is
        // reapplied after each update. The wallet is stored first so later taps carry its balance.
        // Visibility here depends only on whether the cached list is non-empty, not on the current
        // search text.
        vm.cachedTransfers.observe(viewLifecycleOwner, { (wallet, cached) ->
            adapterPayAgain.wallet = wallet
            adapterPayAgain.show = cached.isNotEmpty()
            adapterPayAgain.submitList(cached)
            adapterPayAgainTitle.setShow(cached.isNotEmpty())
            bind.evberiaContacts.layoutManager!!.onRestoreInstanceState(listState)
        })

        // Three cases are handled. No results shows the empty row, with the no-search message if
        // the box is empty or the no-result message otherwise. A first result whose walletId
        // matches walletMine while text is entered shows the no-self-transfer message and clears
        // the contacts; for example, searching one's own cellphone number gives that result. Any
        // other result hides the empty row and shows the results. Only the first result is
        // compared with walletMine.
        vm.searchResults.observe(viewLifecycleOwner, { (walletMine, results) ->
            adapterContacts.wallet = walletMine
            val text = bind.evberiaSearchBox.editText!!.text.toString()
            val scheme = results.firstOrNull()
            if (scheme == null) {
                adapterEmpty.setShow(true)
                adapterEmpty.setMessage(
                    if (text.isEmpty()) {
                        getString(R.string.evberia_text__no_search_wallet)
                    } else {
                        getString(R.string.evberia_text__no_result_search_wallet)
                    }
                )
                adapterContacts.submitList(results)
            } else {
                if (scheme.walletId == walletMine.walletId && text.isNotEmpty()) {
                    adapterEmpty.setShow(true)
                    adapterEmpty.setMessage(getString(R.string.evberia_text__no_self_transfer))
                    adapterContacts.submitList(listOf())
                } else {
                    adapterEmpty.setShow(false)
                    adapterContacts.submitList(results)
                }
            }
            bind.evberiaContacts.layoutManager!!.onRestoreInstanceState(listState)
        })

        // The loader's visibility simply follows the view model's loading flag.
        vm.loading.observe(viewLifecycleOwner, {
            bind.evberiaLoader.toggleVisibility(it)
        })
    }
}
