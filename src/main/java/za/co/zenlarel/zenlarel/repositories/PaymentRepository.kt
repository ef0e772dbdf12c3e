/*
 * Handles card setup against the main API: one call obtains a checkout id, and another submits a
 * checkout id and receives the updated user record. Both calls are authorised with the access
 * token stored by the sign-in flow and report through the listener's loading, success, failure and
 * notReached callbacks. The second call caches the returned user as JSON in preferences and logs
 * an analytics event.
 */
package za.co.zenlarel.zenlarel.repositories

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson

import javax.inject.Inject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.requestObjects.DoGetTokenFromCheckoutRequest
import za.co.zenlarel.zenlarel.responseObjects.PeachGetCheckoutIdResponse
import za.co.zenlarel.zenlarel.services.ApiClient
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.services.Webservice
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

class PaymentRepository @Inject constructor(val context: Context) {

    private val webservice: Webservice = ApiClient.create(context, ApiClient.URL_OPTION_ZENLAREL)

    private val spm = SharedPreferencesManager(context)

    /**
     * Delivers the checkout id from the response body. That id can be passed later to
     * doGetTokenFromCheckout.
     */
    fun getPeachCheckoutId(networkResponseListener: NetworkResponseListener<String>) {
        networkResponseListener.isLoading(true)
        webservice.getPeachCheckoutId("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}").enqueue(object : Callback<PeachGetCheckoutIdResponse> {
            override fun onResponse(call: Call<PeachGetCheckoutIdResponse>, response: Response<PeachGetCheckoutIdResponse>) {
                networkResponseListener.isLoading(false)
                val data = response.body()
                if (data != null) {
                    networkResponseListener.success(response.code(), data.checkoutId!!)
                } else {
                    var errorObj = JSONObject()
                    try {
                        errorObj = JSONObject(response.errorBody()!!.string())
                        networkResponseListener.failure(response.code(), errorObj.getString("message"))
                    } catch (e: Exception) {
                        networkResponseListener.notReached()
                    }
                }
            }

            override fun onFailure(call: Call<PeachGetCheckoutIdResponse>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }

    /**
     * Success is judged only by status 200, not by the body. The listener receives an empty
     * JSONObject, and the user data is kept in preferences instead.
     */
    fun doGetTokenFromCheckout(checkoutId: String, networkResponseListener: NetworkResponseListener<JSONObject>) {
        networkResponseListener.isLoading(true)
        val request = DoGetTokenFromCheckoutRequest()
        request.checkoutId = checkoutId
        webservice.doGetTokenFromCheckout("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}", request).enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                networkResponseListener.isLoading(false)
                val data = response.body()
                if (response.code() == 200) {
                    // The analytics event is logged before the user is saved, with an empty
                    // parameter bundle.
                    Firebase.analytics.logEvent("zp_add_card", Bundle())
                    // Gson serialises the whole returned User, and a null body would be stored as
                    // the text "null".
                    spm.save(SharedPreferencesManager.USER, Gson().toJson(data))
                    networkResponseListener.success(response.code(), JSONObject())
                } else {
                    // Any status other than 200 takes this path, even other 2xx codes. A missing
                    // or unparseable error body ends in notReached.
                    var errorObj = JSONObject()
                    try {
                        errorObj = JSONObject(response.errorBody()!!.string())
                        networkResponseListener.failure(response.code(), errorObj.getString("message"))
                    } catch (e: Exception) {
                        networkResponseListener.notReached()
                    }
                }
            }

            // Network errors map to status 500 with the throwable's message, the same as in the
            // other repository methods.
            override fun onFailure(call: Call<User>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }
}
