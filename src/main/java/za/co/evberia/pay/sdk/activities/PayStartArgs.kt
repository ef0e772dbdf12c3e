package za.co.evberia.pay.sdk.activities

import android.os.Bundle
import androidx.core.os.bundleOf

import za.co.evberia.pay.feature.pay.fragments.FragmentProcessPayment

/** Start arguments of the pay job's first screen: verify the payment, as a scanned payment code does. */
internal fun payStartArgs(paymentId: String): Bundle = bundleOf(
    "args" to FragmentProcessPayment.Args(FragmentProcessPayment.ProcessAction.VerifyPayment(paymentId), false)
)
