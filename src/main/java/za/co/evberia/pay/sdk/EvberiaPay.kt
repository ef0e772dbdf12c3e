package za.co.evberia.pay.sdk

import android.app.Activity
import android.content.Context

import java.lang.ref.WeakReference

import za.co.evberia.pay.common.di.Module
import za.co.evberia.pay.common.presentation.EvberiaEnvironment
import za.co.evberia.pay.sdk.activities.EvberiaSdkActivity
import za.co.evberia.pay.sdk.models.ClientInformation

/**
 * Entry point for host apps. init once from Application.onCreate; every other call opens the SDK
 * host activity, which exchanges the host's own access token for an SDK token first.
 */
object EvberiaPay {
    /** pay() is started for a result under this code; the result screen sets STATUS and PAYMENT_ID. */
    const val PAY_REQUEST_CODE = 65535

    internal lateinit var clientInformation: ClientInformation
        private set
    internal lateinit var applicationContext: Context
        private set

    /** The SDK access token and the host token it was exchanged for; cleared by logout. */
    internal var accessToken: String? = null
    internal var d6Token: String? = null

    /** The SDK activity in front, for the network error dialogs; set by the SDK activities. */
    private var currentActivityRef: WeakReference<Activity>? = null
    internal var currentActivity: Activity?
        get() = currentActivityRef?.get()
        set(value) {
            currentActivityRef = value?.let { WeakReference(it) }
        }

    private var module: Module? = null
    private var moduleEnvironment: EvberiaEnvironment? = null

    @JvmStatic
    fun init(clientInformation: ClientInformation, context: Context) {
        this.clientInformation = clientInformation
        this.applicationContext = context.applicationContext
    }

    /** The dependencies for one environment; built again when the environment changes. */
    internal fun module(environment: EvberiaEnvironment): Module {
        val current = module
        if (current != null && moduleEnvironment == environment) return current
        return buildModule(environment).also {
            module = it
            moduleEnvironment = environment
        }
    }

    @JvmStatic
    fun pay(activity: Activity, paymentId: String, accessToken: String, environment: EvberiaSdkEnvironment) {
        activity.startActivityForResult(
            EvberiaSdkActivity.intent(activity, EvberiaSdkActivity.Job.PAY, accessToken, environment)
                .putExtra(EvberiaSdkActivity.EXTRA_PAYMENT_ID, paymentId),
            PAY_REQUEST_CODE
        )
    }

    @JvmStatic
    fun viewWallet(activity: Activity, accessToken: String, environment: EvberiaSdkEnvironment) =
        open(activity, EvberiaSdkActivity.Job.WALLET, accessToken, environment)

    @JvmStatic
    fun viewStatement(activity: Activity, accessToken: String, environment: EvberiaSdkEnvironment) =
        open(activity, EvberiaSdkActivity.Job.STATEMENT, accessToken, environment)

    @JvmStatic
    fun scan(activity: Activity, accessToken: String, environment: EvberiaSdkEnvironment) =
        open(activity, EvberiaSdkActivity.Job.SCAN, accessToken, environment)

    @JvmStatic
    fun makeTransfer(activity: Activity, accessToken: String, environment: EvberiaSdkEnvironment) =
        open(activity, EvberiaSdkActivity.Job.TRANSFER, accessToken, environment)

    @JvmStatic
    fun manageTokens(activity: Activity, accessToken: String, environment: EvberiaSdkEnvironment) =
        open(activity, EvberiaSdkActivity.Job.TOKENS, accessToken, environment)

    /** Forgets the SDK token and the cached singletons (repositories hold the old session). */
    @JvmStatic
    fun logout() {
        accessToken = null
        d6Token = null
        module?.purge()
    }

    private fun open(activity: Activity, job: EvberiaSdkActivity.Job, accessToken: String, environment: EvberiaSdkEnvironment) {
        activity.startActivity(EvberiaSdkActivity.intent(activity, job, accessToken, environment))
    }
}
