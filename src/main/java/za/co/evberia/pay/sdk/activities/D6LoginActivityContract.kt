/*
 * Launches D6LoginActivity through the Activity Result API: the Args fields are passed as intent
 * extras, and the parcelable extra in the returned intent becomes the result.
 */
package za.co.evberia.pay.sdk.activities

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

class D6LoginActivityContract : ActivityResultContract<D6LoginActivityContract.Args, D6LoginActivity.LoginResult?>() {
    data class Args(
        val env: String,
        val d6Token: String,
    )
    override fun createIntent(context: Context, args: Args) =
        Intent(context, D6LoginActivity::class.java).apply {
            putExtra("intentEnv", args.env)
            putExtra("intentD6Token", args.d6Token)
        }
    /**
     * The result code is ignored, so the result is null only when there is no returned intent or
     * it has no extra under this key.
     */
    override fun parseResult(resultCode: Int, result: Intent?): D6LoginActivity.LoginResult? =
        result?.getParcelableExtra("intentLoginResult")
}
