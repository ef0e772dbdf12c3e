/*
 * Shows a rotating loader while a transfer runs, then opens the result screen with the finished
 * transfer. onViewCreated reads the wallet id, label and amount in cents from the fragment
 * arguments. It attaches observers to the view model's loading and transfer LiveData, and then
 * asks the view model to execute the transfer. The view model is created lazily from the three
 * constructor collaborators, so it exists only once the view first needs it.
 */
package za.co.evberia.pay.feature.transfer.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import za.co.evberia.pay.common.databinding.EvberiaFragmentProcessingBinding
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.directions
import za.co.evberia.pay.common.presentation.infiniteRotationAnimation
import za.co.evberia.pay.feature.transfer.R
import za.co.evberia.pay.feature.transfer.usecases.ICacheTransferUseCase
import za.co.evberia.pay.feature.transfer.usecases.IExecuteTransferUseCase
import za.co.evberia.pay.feature.transfer.viewmodels.ViewModelProcessTransfer

class FragmentProcessTransfer(
    requiredNetworkErrorHandler: INetworkErrorHandler.Required,
    executeTransferUseCase: IExecuteTransferUseCase,
    cacheTransferUseCase: ICacheTransferUseCase
) : Fragment(R.layout.evberia_fragment__processing) {

    companion object {
        const val argWalletId = "walletId"
        const val argLabel = "label"
        const val argAmountInCents = "amountInCents"
    }

    /**
     * ViewModelProvider scoped to this fragment hands back the same view model each time, and the
     * factory supplies the constructor collaborators the default factory could not.
     */
    private val vm by lazy {

        val factory = ViewModelProcessTransfer.Factory(
            requiredNetworkErrorHandler,
            executeTransferUseCase,
            cacheTransferUseCase
        )

        ViewModelProvider(
            this, factory
        ).get(ViewModelProcessTransfer::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = EvberiaFragmentProcessingBinding.bind(view)

        // A missing argument silently becomes an empty string, or 0 cents for the amount, and is
        // passed to the view model unchanged.
        val walletId = requireArguments().getString(argWalletId, "")
        val label = requireArguments().getString(argLabel, "")
        val amountInCents = requireArguments().getLong(argAmountInCents, 0)

        // The loader spins only while loading is true. INVISIBLE rather than GONE keeps its layout
        // space, so the screen does not shift when it stops.
        vm.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                binding.evberiaLoader.visibility = View.VISIBLE
                binding.evberiaLoader.startAnimation(infiniteRotationAnimation)
            } else {
                binding.evberiaLoader.clearAnimation()
                binding.evberiaLoader.visibility = View.INVISIBLE
            }
        }
        // Every emitted transfer triggers navigation, with the transfer stored under
        // FragmentTransferResult.argTransfer so the result screen can read it.
        vm.transfer.observe(viewLifecycleOwner) { transfer ->
            this.findNavController().navigate(
                directions(
                    R.id.action_processTransfer_to_transferResult)
                {
                    putParcelable(FragmentTransferResult.argTransfer, transfer)
                }
            )
        }
        vm.executeTransfer(walletId, label, amountInCents)
    }
}
