/*
 * Waits for a scanned QrCode and turns it into one navigation action from this screen. A token
 * code opens the token editor at its hex entry section with the hex prefilled. Each of the three
 * payment kinds opens the payment-processing graph with a matching verify action in
 * FragmentProcessPayment.Args. If no QrCode is found under the key, the host activity is closed
 * with RESULT_CANCELED instead. The listener is registered in onCreate, and the fragment API
 * delivers a pending result once this fragment is started.
 */
package za.co.evberia.pay.sdk.fragments

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

import za.co.evberia.pay.common.models.QrCode
import za.co.evberia.pay.common.presentation.directions
import za.co.evberia.pay.feature.pay.fragments.FragmentProcessPayment
import za.co.evberia.pay.feature.tokens.fragments.FragmentTokenEditor
import za.co.evberia.pay.sdk.R

class FragmentSdk : Fragment(R.layout.evberia_fragment__sdk) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The QrCode is read from the bundle under the request key, so the sender must store it
        // under "ScanResultKey" too.
        setFragmentResultListener("ScanResultKey") { requestKey, bundle ->
            val result = bundle.getParcelable<QrCode>(requestKey)
            if (result != null) {
                // The when is used as a value and has no else branch, so every QrCode subtype
                // needs a branch here for the code to compile.
                val navDirections: NavDirections = when (result) {
                    is QrCode.TokenHex ->
                        directions(
                            R.id.action_sdk_to_evberia_navgraph__token_editor,
                        ) {
                            // The editor section goes in as a Serializable enum and the scanned
                            // hex as a plain string, both in the action's argument bundle.
                            putSerializable(
                                "section",
                                FragmentTokenEditor.EditorSection.EnterTokenHex
                            )
                            putString("tokenHex", result.tokenHex)
                        }
                    is QrCode.CreatedPayment ->
                        directions(
                            R.id.action_sdk_to_evberia_navgraph__process_payment,
                        ) {
                            // An existing payment is verified by its id alone. The false flag is
                            // passed the same way for all three payment kinds.
                            putParcelable(
                                "args",
                                FragmentProcessPayment.Args(
                                    FragmentProcessPayment.ProcessAction.VerifyPayment(
                                        result.paymentId,
                                    ),
                                    false,
                                )
                            )
                        }
                    is QrCode.CustomPayment ->
                        directions(
                            R.id.action_sdk_to_evberia_navgraph__process_payment,
                        ) {
                            // An open payment carries only merchant and reference, with no amount.
                            putParcelable(
                                "args",
                                FragmentProcessPayment.Args(
                                    FragmentProcessPayment.ProcessAction.VerifyNewOpenPayment(
                                        result.merchantId,
                                        result.reference,
                                    ),
                                    false,
                                )
                            )
                        }
                    is QrCode.PresetPayment ->
                        directions(
                            R.id.action_sdk_to_evberia_navgraph__process_payment,
                        ) {
                            // A preset payment is the only kind that also carries an amount.
                            putParcelable(
                                "args",
                                FragmentProcessPayment.Args(
                                    FragmentProcessPayment.ProcessAction.VerifyNewPresetPayment(
                                        result.merchantId,
                                        result.reference,
                                        result.amount,
                                    ),
                                    false,
                                )
                            )
                        }
                }
                // Navigation uses action ids defined from the sdk destination, so this fragment
                // must be the current destination in the nav graph.
                findNavController().navigate(navDirections)

            } else {
                // No scan result: close the SDK flow as cancelled
                val activity = requireActivity()
                // A bundle with nothing of type QrCode under the key also ends up here, so the
                // caller sees the flow as cancelled.
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }
    }


}
