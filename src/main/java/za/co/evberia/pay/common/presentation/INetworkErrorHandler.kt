/*
 * Turns a RequestError into a retry dialog. Each Impl has onMain run on the main looper, gets the
 * title and message from titleOf and messageOf, and acts on the user's choice. The activity is
 * passed as a function and is read only when the posted block runs, so a screen that is gone or
 * finishing by then gets no dialog.
 */
package za.co.evberia.pay.common.presentation

import android.app.Activity
import android.os.Handler
import android.os.Looper

import za.co.evberia.pay.common.R
import za.co.evberia.pay.common.networking.RequestError
import za.co.evberia.pay.common.presentation.extensions.showRetryCancelPopUp
import za.co.evberia.pay.common.presentation.extensions.showRetryClosePopUp

/**
 * Shows a network error to the user. Called from the IO dispatcher, so implementations hop to the
 * main thread. Optional errors may be dismissed; Required ones close the screen's activity unless
 * retried.
 */
interface INetworkErrorHandler {
    /**
     * retry runs only if the user picks retry, and Required never runs it for Unauthorised.
     */
    operator fun invoke(error: RequestError, retry: () -> Unit)

    interface Optional : INetworkErrorHandler {
        /** Retry or Cancel; cancelling leaves the screen as it is. */
        class Impl(private val activity: () -> Activity?) : Optional {
            override fun invoke(error: RequestError, retry: () -> Unit) = onMain(activity) { act ->
                act.showRetryCancelPopUp(act.getString(titleOf(error)), messageOf(act, error)) { retrying, _, _ ->
                    if (retrying) retry()
                }
            }
        }
    }

    interface Required : INetworkErrorHandler {
        /** Retry or Close; closing (or an expired session) finishes the activity as cancelled. */
        class Impl(private val activity: () -> Activity?) : Required {
            /**
             * Unauthorised is compared by identity. For it, both buttons end with the activity
             * finishing as RESULT_CANCELED; any other error retries or finishes as the user
             * chooses.
             */
            override fun invoke(error: RequestError, retry: () -> Unit) = onMain(activity) { act ->
                act.showRetryClosePopUp(act.getString(titleOf(error)), messageOf(act, error)) { retrying, _, _ ->
                    if (retrying && error !== RequestError.Unauthorised) retry()
                    else {
                        act.setResult(Activity.RESULT_CANCELED)
                        act.finish()
                    }
                }
            }
        }
    }

    companion object {
        internal fun onMain(activity: () -> Activity?, fn: (Activity) -> Unit) {
            // The block is posted even when the caller is already on the main thread, so the
            // dialog appears on a later turn of the loop.
            Handler(Looper.getMainLooper()).post {
                val act = activity()
                if (act != null && !act.isFinishing) fn(act)
            }
        }

        /**
         * InternalError carries its own title resource and NoConnection has a dedicated one; every
         * other error gets the generic request-failed title.
         */
        internal fun titleOf(error: RequestError): Int = when (error) {
            is RequestError.InternalError -> error.title
            RequestError.NoConnection -> R.string.evberia_title_no_connection
            else -> R.string.evberia_title_request_failed
        }

        /**
         * BadRequest shows the server's message, falling back to the generic text when that
         * message is empty. For example, a BadRequest with an empty message reads as a failed
         * request.
         */
        internal fun messageOf(activity: Activity, error: RequestError): String = when (error) {
            is RequestError.InternalError -> activity.getString(error.text)
            is RequestError.BadRequest ->
                error.message.ifEmpty { activity.getString(R.string.evberia_message_request_failed) }
            RequestError.NoConnection -> activity.getString(R.string.evberia_message_no_connection)
            RequestError.Unauthorised -> activity.getString(R.string.evberia_message_unauthorised)
            else -> activity.getString(R.string.evberia_message_request_failed)
        }
    }
}
