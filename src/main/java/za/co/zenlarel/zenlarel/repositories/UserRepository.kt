/*
 * Loads and updates the profile tied to the stored access token, and keeps a JSON copy of the
 * latest profile in shared preferences under the USER key. Both methods send a bearer token read
 * at call time and set the listener's loading state around an asynchronous request. They map the
 * outcome to success, failure with the server's message, or notReached. A successful response also
 * logs an analytics event that carries the user id.
 */
package za.co.zenlarel.zenlarel.repositories

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.services.ApiClient
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.services.Webservice
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

/**
 * Each instance builds its own web service client and preferences helper from the injected
 * Context.
 */
class UserRepository @Inject constructor(val context: Context) {
    private val webservice: Webservice = ApiClient.create(context, ApiClient.URL_OPTION_ZENLAREL)
    private val spm: SharedPreferencesManager = SharedPreferencesManager(context)

    fun getProfile(networkResponseListener: NetworkResponseListener<User>) {
        networkResponseListener.isLoading(true)
        webservice.getProfile(
            "Bearer " + this.spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN
            )
        ).enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                networkResponseListener.isLoading(false)
                val result = response.body()
                // The profile is cached with Gson before the listener hears of success, so a
                // success handler that reads USER from preferences already gets the new copy.
                if (result != null) {
                    this@UserRepository.spm.save(
                        SharedPreferencesManager.USER,
                        Gson().toJson(result)
                    )
                    networkResponseListener.success(response.code(), result)
                    val bundle = Bundle()
                    bundle.putString("id", result.id.toString())
                    Firebase.analytics.logEvent("zp_user_id", bundle)
                } else {
                    val errorObject = JSONObject()
                    try {
                        val res = JSONObject(response.errorBody()!!.string())
                        networkResponseListener.failure(
                            response.code(),
                            res.getString("message")
                        )
                    } catch (e: Exception) {
                        // Reached when the error body is absent, is not JSON, or has no "message"
                        // field.
                        networkResponseListener.notReached()
                    }
                }
            }

            override fun onFailure(call: Call<User>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }

    /**
     * Sends the profile as a multipart form. First and last name are always built as parts, while
     * the image, home place id, passphrase and notes become parts only when present. Retrofit
     * omits a null part, so a user with notes = null and no byteArray sends only the names plus
     * any passphrase and home place id.
     */
    fun updateProfile(
        user: User,
        byteArray: ByteArray?,
        networkResponseListener: NetworkResponseListener<User>
    ) {
        networkResponseListener.isLoading(true)
        var params: MultipartBody.Part? = null
        if (byteArray != null) {
            val requestFile =
                RequestBody.create(MediaType.parse("image/*"), byteArray)
            params =
                MultipartBody.Part.createFormData("image", "image", requestFile)
        }
        val fn = RequestBody.create(MediaType.parse("text/plain"), user.firstName)
        val ln = RequestBody.create(MediaType.parse("text/plain"), user.lastName)
        var hp: RequestBody? = null
        if (user.homeGooglePlaceId != null) hp = RequestBody.create(
            MediaType.parse("text/plain"),
            user.homeGooglePlaceId
        )
        var p: RequestBody? = null
        if (user.passphrase != null) p = RequestBody.create(
            MediaType.parse("text/plain"),
            user.passphrase
        )
        var n: RequestBody? = null
        if (user.notes != null) n = RequestBody.create(
            MediaType.parse("text/plain"),
            user.notes
        )
        // Arguments follow the service method's order, not the order the parts were built in:
        // passphrase and notes come before the image, and the home place id comes last.
        webservice.updateProfile(
            "Bearer " + this.spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN),
            fn, ln, p, n, params, hp
        ).enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                networkResponseListener.isLoading(false)
                val result = response.body()
                if (result != null) {
                    // Here the listener is told first and the cache is written afterwards, so a
                    // success handler that reads USER from preferences still sees the previous
                    // profile.
                    networkResponseListener.success(response.code(), result)
                    this@UserRepository.spm.save(
                        SharedPreferencesManager.USER,
                        Gson().toJson(result)
                    )
                    val bundle = Bundle()
                    bundle.putString("id", result.id.toString())
                    Firebase.analytics.logEvent("zp_update_profile", bundle)
                } else {
                    val errorObject = JSONObject()
                    try {
                        val res = JSONObject(response.errorBody()!!.string())
                        networkResponseListener.failure(
                            response.code(),
                            res.getString("message")
                        )
                    } catch (e: Exception) {
                        networkResponseListener.notReached()
                    }
                }
            }

            override fun onFailure(call: Call<User>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }
}
