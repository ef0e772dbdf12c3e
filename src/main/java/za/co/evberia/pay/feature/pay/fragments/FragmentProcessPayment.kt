/*
 * Shows a loading screen that runs one payment action through a view model and then moves on to a
 * screen chosen by the result. The fragment gets its use cases through its constructor and passes
 * them to the view model factory. In onViewCreated it binds the layout and subscribes to the
 * loading, payment, presetPayment and openPayment streams, and only then asks the view model to
 * process the action. Args and the ProcessAction subclasses carry the request in the navigation
 * bundle under the key "args". Each class writes its fields to a Parcel and reads them back in the
 * same order.
 */
package za.co.evberia.pay.feature.pay.fragments

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import za.co.evberia.pay.common.databinding.EvberiaFragmentProcessingBinding
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.directions
import za.co.evberia.pay.common.presentation.getInfiniteRotationAnimation
import za.co.evberia.pay.common.presentation.extensions.showOkPopUp
import za.co.evberia.pay.feature.pay.R
import za.co.evberia.pay.feature.pay.experiment.FragmentDirectPayment
import za.co.evberia.pay.feature.pay.usecases.IAuthorizePaymentUseCase
import za.co.evberia.pay.feature.pay.usecases.ICancelPaymentUseCase
import za.co.evberia.pay.feature.pay.usecases.ICreatePaymentUseCase
import za.co.evberia.pay.feature.pay.usecases.IExecutePaymentUseCase
import za.co.evberia.pay.feature.pay.usecases.IFetchMerchantNameUseCase
import za.co.evberia.pay.feature.pay.usecases.IFetchPaymentUseCase
import za.co.evberia.pay.feature.pay.viewmodels.ViewModelProcessPayment
import za.co.evberia.pay.feature.topup.usecases.IFetchWalletUseCase

/**
 * Because the constructor takes arguments, Android can only recreate this fragment through a
 * fragment factory that supplies them.
 */
class FragmentProcessPayment(
    requiredNetworkErrorHandler: INetworkErrorHandler.Required,
    executePaymentUseCase: IExecutePaymentUseCase,
    authorizePaymentUseCase: IAuthorizePaymentUseCase,
    cancelPaymentUseCase: ICancelPaymentUseCase,
    createPaymentUseCase: ICreatePaymentUseCase,
    fetchMerchantNameUseCase: IFetchMerchantNameUseCase,
    fetchPaymentUseCase: IFetchPaymentUseCase,
    fetchWalletUseCase: IFetchWalletUseCase
) : Fragment(R.layout.evberia_fragment__processing) {

    /**
     * ViewModelProvider returns the instance already scoped to this fragment if one exists, so the
     * factory runs only on first access and later views reuse the same view model. The factory
     * takes fetchPaymentUseCase before createPaymentUseCase, which is not the constructor's order.
     */
    private val vm: ViewModelProcessPayment by lazy {
        ViewModelProvider(
            this,
            ViewModelProcessPayment.Factory(
                requiredNetworkErrorHandler,
                executePaymentUseCase,
                authorizePaymentUseCase,
                cancelPaymentUseCase,
                fetchPaymentUseCase,
                createPaymentUseCase,
                fetchMerchantNameUseCase,
                fetchWalletUseCase
            )
        ).get(ViewModelProcessPayment::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = EvberiaFragmentProcessingBinding.bind(view)
        // The loader spins with an endless rotation while loading is true. clearAnimation comes
        // before hiding because the animation keeps running on the view otherwise. INVISIBLE keeps
        // the loader's space in the layout.
        vm.loading.observe(viewLifecycleOwner) {
            if (it) {
                binding.evberiaLoader.visibility = View.VISIBLE
                binding.evberiaLoader.startAnimation(getInfiniteRotationAnimation())
            } else {
                binding.evberiaLoader.clearAnimation()
                binding.evberiaLoader.visibility = View.INVISIBLE
            }
        }
        val controller = findNavController()
        // requireArguments throws if the fragment has no arguments, and the !! throws if the
        // bundle has no "args" entry, so every caller must navigate here with an Args.
        val args = requireArguments().getParcelable<Args>("args")!!
        val processAction = args.processAction
        // A payment result goes straight to the result screen under the key "payment".
        vm.payment.observe(viewLifecycleOwner) { payment ->
            controller.navigate(directions(R.id.action_processPayment_to_payResult) {
                putParcelable("payment", payment)
            })
        }
        // The pair is destructured as wallet then payment. The view model can proceed only if the
        // amount fits the available balance or the caller allowed authorizing. For example, with
        // amount 5000 and balance 4000, the flag set to false shows the insufficient-funds popup,
        // while true continues. An amount equal to the balance always passes.
        vm.presetPayment.observe(viewLifecycleOwner) { (wallet, payment) ->
            if (payment.amount <= wallet.availableBalance || args.allowPaymentAuthorize) {
                // A null configuration or a null flag both count as false here, so those payments
                // take the execute screen.
                val useDirectFlow = payment.configuration?.useDirectFlow == true
                // The direct screen gets the payment and wallet in one FragmentDirectPayment.Args.
                // The execute screen gets the payment plus only the wallet's available balance.
                controller.navigate(if (useDirectFlow) directions(R.id.action_processPayment_to_directPayment) {
                    putParcelable("args", FragmentDirectPayment.Args(payment, wallet))
                } else directions(R.id.action_processPayment_to_executePayment) {
                    putParcelable("payment", payment)
                    putLong("walletBalance", wallet.availableBalance)
                })
            } else {
                // Pressing OK triggers back navigation, so the user leaves this screen rather than
                // staying on a spinner with nothing to process.
                requireContext().showOkPopUp(
                    R.string.evberia_title_insufficient_funds,
                    R.string.evberia_message_insufficient_funds
                ) { _, _ ->
                    requireActivity().onBackPressed()
                }
            }
        }
        // The result is destructured as wallet then merchant name. Only a VerifyNewOpenPayment
        // action navigates, and any openPayment value under another action is ignored. The smart
        // cast to read merchantId and reference works because processAction is a local val.
        vm.openPayment.observe(viewLifecycleOwner) { (wallet, merchantName) ->
            if (processAction is ProcessAction.VerifyNewOpenPayment) {
                controller.navigate(directions(R.id.action_processPayment_to_createPayment) {
                    putString("merchantName", merchantName)
                    putString("merchantId", processAction.merchantId)
                    putString("reference", processAction.reference)
                    putLong("walletBalance", wallet.availableBalance)
                })
            }
        }
        // onViewCreated runs on each new view, so the action is passed to process again whenever
        // the view is recreated.
        vm.process(processAction)
    }

    /**
     * The bundle payload for this screen. The flag lets a preset payment go ahead even when the
     * amount exceeds the wallet balance.
     */
    data class Args(val processAction: ProcessAction, val allowPaymentAuthorize: Boolean) :
        Parcelable {

        /**
         * readParcelable with a ClassLoader is deprecated on newer API levels, hence the
         * suppression. Fields are read in writeToParcel's order, and any nonzero int becomes true.
         */
        @Suppress("DEPRECATION")
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(Args::class.java.classLoader)!!,
            parcel.readInt() != 0,
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * writeParcelable stores the concrete class name before the contents, which lets the
         * reader rebuild the right ProcessAction subclass.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(processAction, flags)
            dest.writeInt(if (allowPaymentAuthorize) 1 else 0)
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up
         * when unparcelling.
         */
        companion object CREATOR : Parcelable.Creator<Args> {
            override fun createFromParcel(parcel: Parcel): Args {
                return Args(parcel)
            }

            /**
             * Arrays start filled with nulls; the platform fills them in.
             */
            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A sealed hierarchy keeps the set of actions closed. Each subclass supplies its own CREATOR
     * because unparcelling goes by the concrete class name written by writeParcelable.
     */
    sealed class ProcessAction : Parcelable {

        /**
         * The payload is just the payment id. The !! on read throws if a null string was
         * parcelled, so paymentId must never be null here.
         */
        class ExecutePayment(val paymentId: String) : ProcessAction(), Parcelable {

            constructor(parcel: Parcel) : this(
                parcel.readString()!!
            )

            /**
             * Returns 0 because no file descriptors are written; the other subclasses return the
             * same.
             */
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(paymentId)
            }

            companion object CREATOR : Parcelable.Creator<ExecutePayment> {
                override fun createFromParcel(parcel: Parcel): ExecutePayment {
                    return ExecutePayment(parcel)
                }

                override fun newArray(size: Int): Array<ExecutePayment?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * It has the same single-string layout as ExecutePayment; only the class name in the
         * parcel tells them apart.
         */
        class AuthorizePayment(val paymentId: String) : ProcessAction(), Parcelable {

            constructor(parcel: Parcel) : this(
                parcel.readString()!!
            )

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(paymentId)
            }

            companion object CREATOR : Parcelable.Creator<AuthorizePayment> {
                override fun createFromParcel(parcel: Parcel): AuthorizePayment {
                    return AuthorizePayment(parcel)
                }

                override fun newArray(size: Int): Array<AuthorizePayment?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * It holds one id, written and read as a single string.
         */
        class CancelPayment(val paymentId: String) : ProcessAction(), Parcelable {

            constructor(parcel: Parcel) : this(
                parcel.readString()!!
            )

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(paymentId)
            }

            companion object CREATOR : Parcelable.Creator<CancelPayment> {
                override fun createFromParcel(parcel: Parcel): CancelPayment {
                    return CancelPayment(parcel)
                }

                override fun newArray(size: Int): Array<CancelPayment?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * It parcels only the payment id, the same way as the other single-id actions.
         */
        class VerifyPayment(val paymentId: String) : ProcessAction(), Parcelable {

            constructor(parcel: Parcel) : this(
                parcel.readString()!!
            )

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(paymentId)
            }

            companion object CREATOR : Parcelable.Creator<VerifyPayment> {
                override fun createFromParcel(parcel: Parcel): VerifyPayment {
                    return VerifyPayment(parcel)
                }

                override fun newArray(size: Int): Array<VerifyPayment?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * The parcel order is merchantId, reference, then amount as a long. The constructor must
         * read them in exactly this order, or the strings swap and the long is read from the wrong
         * position.
         */
        class VerifyNewPresetPayment(
            val merchantId: String,
            val reference: String,
            val amount: Long
        ) : ProcessAction(), Parcelable {

            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(merchantId)
                parcel.writeString(reference)
                parcel.writeLong(amount)
            }

            companion object CREATOR : Parcelable.Creator<VerifyNewPresetPayment> {
                override fun createFromParcel(parcel: Parcel): VerifyNewPresetPayment {
                    return VerifyNewPresetPayment(parcel)
                }

                override fun newArray(size: Int): Array<VerifyNewPresetPayment?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * This is the only action the openPayment branch acts on, passing its merchantId and
         * reference on to the create screen. Unlike the preset variant, it carries no amount.
         */
        class VerifyNewOpenPayment(
            val merchantId: String,
            val reference: String
        ) : ProcessAction(), Parcelable {

            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(merchantId)
                parcel.writeString(reference)
            }

            companion object CREATOR : Parcelable.Creator<VerifyNewOpenPayment> {
                override fun createFromParcel(parcel: Parcel): VerifyNewOpenPayment {
                    return VerifyNewOpenPayment(parcel)
                }

                override fun newArray(size: Int): Array<VerifyNewOpenPayment?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Its fields and parcel layout match VerifyNewPresetPayment, so the two are told apart
         * only by the class name stored by writeParcelable.
         */
        class CreateAndExecute(
            val merchantId: String,
            val reference: String,
            val amount: Long
        ) : ProcessAction(), Parcelable {

            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(merchantId)
                parcel.writeString(reference)
                parcel.writeLong(amount)
            }

            companion object CREATOR : Parcelable.Creator<CreateAndExecute> {
                override fun createFromParcel(parcel: Parcel): CreateAndExecute {
                    return CreateAndExecute(parcel)
                }

                override fun newArray(size: Int): Array<CreateAndExecute?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * It parcels only the payment id as one string, like the other single-id actions.
         */
        class AuthorizePaymentAndFakePaidStatus(val paymentId: String) : ProcessAction(), Parcelable {

            constructor(parcel: Parcel) : this(
                parcel.readString()!!
            )

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(paymentId)
            }

            companion object CREATOR : Parcelable.Creator<AuthorizePaymentAndFakePaidStatus> {
                override fun createFromParcel(parcel: Parcel): AuthorizePaymentAndFakePaidStatus {
                    return AuthorizePaymentAndFakePaidStatus(parcel)
                }

                override fun newArray(size: Int): Array<AuthorizePaymentAndFakePaidStatus?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
