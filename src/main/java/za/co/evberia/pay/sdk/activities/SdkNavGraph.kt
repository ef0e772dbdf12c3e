/*
 * Builds the SDK's whole navigation graph in code and picks the root's start destination from the
 * job the activity was opened for. A private builder makes each fragment destination with plain
 * actions and each graph with its members and start id. After a nested graph is built, some of its
 * actions are looked up by id and given pop-up options, so those lookups must come after the graph
 * they change. Actions that name a graph id resolve among the nested graphs that the root graph
 * gathers as siblings.
 */
package za.co.evberia.pay.sdk.activities

import androidx.navigation.NavAction
import androidx.navigation.NavArgument
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator

import za.co.evberia.pay.feature.tokens.fragments.FragmentTokenEditor
import za.co.evberia.pay.sdk.R

/**
 * The SDK's navigation graph, built in code (the build's aapt has no navigation resources): a
 * root graph with the sdk, searchWallet and manageTokens screens and the nested flow graphs the
 * actions name, started at the destination of the job.
 */
internal fun buildSdkGraph(provider: NavigatorProvider, job: EvberiaSdkActivity.Job): NavGraph {
    // One builder serves every graph, so all destinations take their navigators from the same
    // provider.
    val b = GraphBuilder(provider)

    // Payment flow, starting at the processing screen. Every action made here has no options until
    // the block below replaces some of them. The ozow and addCard screens are built again in the
    // top-up graph, so each graph owns separate destination objects with the same ids.
    val processPayment = b.graph(R.id.evberia_navgraph__process_payment, R.id.processPayment,
        b.fragment(R.id.processPayment, "feature.pay.fragments.FragmentProcessPayment",
            R.id.action_processPayment_to_payResult to R.id.payResult,
            R.id.action_processPayment_to_directPayment to R.id.directPayment,
            R.id.action_processPayment_to_executePayment to R.id.executePayment,
            R.id.action_processPayment_to_createPayment to R.id.createPayment),
        b.fragment(R.id.createPayment, "feature.pay.fragments.FragmentCreatePayment",
            R.id.action_createPayment_to_processPayment to R.id.processPayment),
        b.fragment(R.id.executePayment, "feature.pay.fragments.FragmentExecutePayment",
            R.id.action_executePayment_to_processPayment to R.id.processPayment),
        b.fragment(R.id.payResult, "feature.pay.fragments.FragmentPayResult",
            R.id.action_payResult_to_processPayment to R.id.processPayment,
            R.id.action_payResult_to_evberia_navgraph__top_up to R.id.evberia_navgraph__top_up),
        b.fragment(R.id.directPayment, "feature.pay.experiment.FragmentDirectPayment",
            R.id.action_directPayment_to_addCard to R.id.addCard,
            R.id.action_directPayment_to_ozow to R.id.ozow,
            R.id.action_directPayment_to_bankEFT to R.id.bankEFT,
            R.id.action_directPayment_to_eftResult to R.id.eftResult,
            R.id.action_directPayment_to_processPayment to R.id.processPayment),
        b.fragment(R.id.bankEFT, "feature.pay.experiment.FragmentBankEFT"),
        b.fragment(R.id.eftResult, "feature.pay.experiment.FragmentEftResult"),
        b.fragment(R.id.ozow, "feature.topup.fragments.FragmentOzow"),
        b.fragment(R.id.addCard, "feature.topup.fragments.FragmentAddCard"),
    )
    // the processing screen leaves the back stack when it hands on (back would run its
    // action again); the result screen replaces the whole payment flow.
    processPayment.findNode(R.id.processPayment)!!.let { node ->
        listOf(R.id.action_processPayment_to_directPayment, R.id.action_processPayment_to_executePayment,
            R.id.action_processPayment_to_createPayment).forEach {
            // Pops processPayment itself (inclusive) before the target is pushed. getAction with
            // !! throws if the action id was not registered on the node above.
            node.getAction(it)!!.navOptions = NavOptions.Builder().setPopUpTo(R.id.processPayment, true).build()
        }
        // The pop target here is the nested graph's own id rather than the screen, which clears
        // every payment screen pushed so far and not only processPayment.
        node.getAction(R.id.action_processPayment_to_payResult)!!.navOptions =
            NavOptions.Builder().setPopUpTo(R.id.evberia_navgraph__process_payment, true).build()
    }
    // Single-screen graph, reached from top-up by an action that names this graph's id.
    val statement = b.graph(R.id.evberia_navgraph__statement, R.id.statement,
        b.fragment(R.id.statement, "feature.topup.fragments.FragmentStatement"))
    // Top-up flow. Its statement action points to a sibling graph in the root, not to a member of
    // this one.
    val topUp = b.graph(R.id.evberia_navgraph__top_up, R.id.topUp,
        b.fragment(R.id.topUp, "feature.topup.fragments.FragmentTopUp",
            R.id.action_topUp_to_ozow to R.id.ozow,
            R.id.action_topUp_to_addCard to R.id.addCard,
            R.id.action_topUp_to_evberia_navgraph__statement to R.id.evberia_navgraph__statement),
        b.fragment(R.id.ozow, "feature.topup.fragments.FragmentOzow"),
        b.fragment(R.id.addCard, "feature.topup.fragments.FragmentAddCard"),
    )
    // Token editor flow. Its scan action targets the scanner graph that only the root graph
    // contains. The argument added below has an enum type and a default, so navigating without it
    // still yields EnterTokenHex.
    val tokenEditor = b.graph(R.id.evberia_navgraph__token_editor, R.id.tokenEditor,
        b.fragment(R.id.tokenEditor, "feature.tokens.fragments.FragmentTokenEditor",
            R.id.action_tokenEditor_to_navgraph__scan to R.id.navgraph__scan))
    // the link button opens the editor without a section; it starts at the token number.
    tokenEditor.findNode(R.id.tokenEditor)!!.addArgument(FragmentTokenEditor.argSection,
        NavArgument.Builder().setType(NavType.EnumType(FragmentTokenEditor.EditorSection::class.java))
            .setDefaultValue(FragmentTokenEditor.EditorSection.EnterTokenHex).build())
    // Transfer flow of create, process and result. The process-to-result action made here is
    // replaced just below under the same action id, which putAction overwrites.
    val createTransfer = b.graph(R.id.evberia_navgraph__create_transfer, R.id.createTransfer,
        b.fragment(R.id.createTransfer, "feature.transfer.fragments.FragmentCreateTransfer",
            R.id.action_createTransfer_to_processTransfer to R.id.processTransfer),
        b.fragment(R.id.processTransfer, "feature.transfer.fragments.FragmentProcessTransfer",
            R.id.action_processTransfer_to_transferResult to R.id.transferResult),
        b.fragment(R.id.transferResult, "feature.transfer.fragments.FragmentTransferResult"),
    )
    // the result takes the place of the transfer screens, so back (or Close) returns to
    // the search and the transfer is not run again.
    createTransfer.findNode(R.id.processTransfer)!!.putAction(R.id.action_processTransfer_to_transferResult,
        NavAction(R.id.transferResult, NavOptions.Builder().setPopUpTo(R.id.createTransfer, true).build()))

    // The when is exhaustive over Job, so a new Job value does not compile until it has a start.
    // For example, TRANSFER starts at the wallet search screen and SCAN at the sdk screen. PAY,
    // WALLET and STATEMENT start inside nested graphs by naming the graph id.
    val start = when (job) {
        EvberiaSdkActivity.Job.PAY -> R.id.evberia_navgraph__process_payment
        EvberiaSdkActivity.Job.WALLET -> R.id.evberia_navgraph__top_up
        EvberiaSdkActivity.Job.STATEMENT -> R.id.evberia_navgraph__statement
        EvberiaSdkActivity.Job.SCAN -> R.id.sdk
        EvberiaSdkActivity.Job.TRANSFER -> R.id.searchWallet
        EvberiaSdkActivity.Job.TOKENS -> R.id.manageTokens
    }
    // The root holds the three top-level screens, every nested graph built above, and two more
    // built inline.
    return b.graph(R.id.evberia_navgraph__sdk, start,
        b.fragment(R.id.sdk, "sdk.fragments.FragmentSdk",
            R.id.action_sdk_to_evberia_navgraph__token_editor to R.id.evberia_navgraph__token_editor,
            R.id.action_sdk_to_evberia_navgraph__process_payment to R.id.evberia_navgraph__process_payment),
        b.fragment(R.id.searchWallet, "sdk.fragments.FragmentSearchWallet",
            R.id.action_searchWallet_to_evberia_navgraph__create_transfer to R.id.evberia_navgraph__create_transfer),
        b.fragment(R.id.manageTokens, "feature.tokens.fragments.FragmentManageTokens",
            R.id.action_manageTokens_to_evberia_navgraph__token_editor to R.id.evberia_navgraph__token_editor,
            R.id.action_manageTokens_to_evberia_navgraph__token_history to R.id.evberia_navgraph__token_history,
            R.id.action_manageTokens_to_evberia_navgraph__top_up to R.id.evberia_navgraph__top_up),
        processPayment, statement, topUp, tokenEditor, createTransfer,
        // the QR scanner (a stand-in, stubs/sdk), opened over the sdk screen and the token editor
        b.graph(R.id.navgraph__scan, R.id.qrScanner, b.fragment(R.id.qrScanner, "standin.FragmentQrScanner")),
        // a token's payments
        b.graph(R.id.evberia_navgraph__token_history, R.id.tokenHistory,
            b.fragment(R.id.tokenHistory, "feature.tokens.fragments.FragmentTokenHistory")),
    )
}

/**
 * Wraps the provider so each destination gets its navigator from it; it keeps no other state.
 */
private class GraphBuilder(private val provider: NavigatorProvider) {
    fun fragment(id: Int, className: String, vararg actions: Pair<Int, Int>): NavDestination =
        FragmentNavigator.Destination(provider.getNavigator(FragmentNavigator::class.java)).apply {
            this.id = id
            // Class names are given relative to the app's base package, so
            // "sdk.fragments.FragmentSdk" becomes the full name under it. The fragment is created
            // from this string when it is shown.
            this.className = "za.co.evberia.pay.$className"
            // Each pair is an action id mapped to a target id. The action gets no options, so
            // nothing is popped unless a caller replaces it.
            actions.forEach { (action, destination) -> putAction(action, NavAction(destination)) }
        }

    fun graph(id: Int, start: Int, vararg destinations: NavDestination): NavGraph =
        NavGraph(provider.getNavigator(NavGraphNavigator::class.java)).apply {
            this.id = id
            destinations.forEach { addDestination(it) }
            // Members are added before the start is set. The start is kept only as an id and is
            // looked up among the members when the graph opens.
            startDestination = start
        }
}
