/*
 * Runs the token-exchange screen. The activity builds ViewModelD6Login from the module of the
 * requested environment and asks it once for the SDK token. The first token it publishes becomes
 * the result, and the activity then finishes.
 */
package za.co.evberia.pay.sdk.activities

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.widget.ProgressBar

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import za.co.evberia.pay.common.presentation.EvberiaEnvironment
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.sdk.EvberiaPay
import za.co.evberia.pay.sdk.usecases.IGetAccessTokenWithD6UseCase
import za.co.evberia.pay.sdk.viewmodels.ViewModelD6Login

/**
 * Exchanges the host app's token ("intentD6Token") for an SDK access token in the environment
 * named by "intentEnv", showing only a progress bar. Returns LoginResult under
 * "intentLoginResult"; a failed exchange ends through the Required error dialog, without a result.
 */
class D6LoginActivity : AppCompatActivity() {

    /**
     * Parcels only the token string. createFromParcel can use !! because the token is non-null
     * when written.
     */
    data class LoginResult(val accessToken: String) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(accessToken)
        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<LoginResult> {
            override fun createFromParcel(parcel: Parcel) = LoginResult(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<LoginResult>(size)
        }
    }

    /**
     * The factory lambda runs on the first access to viewModel in onCreate, once the intent is
     * available. A missing env extra falls back to PROD, and an unknown name makes valueOf throw.
     */
    private val viewModel: ViewModelD6Login by viewModels {
        val module = EvberiaPay.module(
            EvberiaEnvironment.valueOf(intent.getStringExtra("intentEnv") ?: EvberiaEnvironment.PROD.name)
        )
        ViewModelD6Login.Factory(
            module.get(IGetAccessTokenWithD6UseCase::class),
            module.get(INetworkErrorHandler.Required::class)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))

        // Observing starts before the request, so a token posted at any time reaches this
        // callback.
        viewModel.accessToken.observe(this) { token ->
            setResult(RESULT_OK, Intent().putExtra("intentLoginResult", LoginResult(token)))
            finish()
        }
        // The request is made only on first creation. After recreation, the ViewModel retained by
        // viewModels() keeps its request, so no second exchange starts. A missing token extra is
        // sent as an empty string.
        if (savedInstanceState == null) {
            viewModel.getAccessToken(intent.getStringExtra("intentD6Token") ?: "")
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume so that the Required handler's error dialog appears over this
        // activity.
        EvberiaPay.currentActivity = this
    }
}
