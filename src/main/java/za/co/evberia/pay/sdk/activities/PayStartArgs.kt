package za.co.evberia.pay.sdk.activities

import android.os.Bundle
import androidx.core.os.bundleOf

/** Start arguments of the pay job's first screen. */
internal fun payStartArgs(paymentId: String): Bundle =
    bundleOf(EvberiaSdkActivity.EXTRA_PAYMENT_ID to paymentId)
