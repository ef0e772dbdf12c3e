/*
 * Forwards profile and payment calls to new repositories built from the given context. It keeps no
 * state, so the caller must hold the checkout id from one call and hand it to
 * doGetTokenFromCheckout.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import org.json.JSONObject
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.repositories.PaymentRepository
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.services.NetworkResponseListener

class PaymentViewModel() : ViewModel() {

    fun getUser(context: Context, networkResponseListener: NetworkResponseListener<User>) {
        UserRepository(context).getProfile(networkResponseListener)
    }

    fun getPeachCheckoutId(context: Context, networkResponseListener: NetworkResponseListener<String>) {
        PaymentRepository(context).getPeachCheckoutId(networkResponseListener)
    }

    /**
     * The result arrives as a raw JSONObject, so the caller reads its fields by name.
     */
    fun doGetTokenFromCheckout(context: Context, checkoutId: String, networkResponseListener: NetworkResponseListener<JSONObject>) {
        PaymentRepository(context).doGetTokenFromCheckout(checkoutId, networkResponseListener)
    }
}
