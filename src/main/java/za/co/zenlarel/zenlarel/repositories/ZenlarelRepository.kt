/*
 * Sends authenticated create, read, update and delete requests for Zenlarel records through
 * Retrofit and reports each outcome to a NetworkResponseListener. Each method reads the access
 * token from shared preferences, prefixes it with "Bearer ", enqueues an asynchronous call and
 * sorts the reply into one of three paths. A non-null body goes to success with the HTTP code. A
 * null body is parsed as JSON for its "message" field and sent to failure, and if that parsing
 * fails notReached is called. When Retrofit calls onFailure, failure gets code 500 and the
 * throwable's message; create, update and delete also log an analytics event with the returned id
 * after success.
 */
package za.co.zenlarel.zenlarel.repositories

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import za.co.zenlarel.zenlarel.models.Zenlarel
import za.co.zenlarel.zenlarel.responseObjects.DeleteZipalongResponse
import za.co.zenlarel.zenlarel.services.ApiClient
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.services.Webservice
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import java.util.UUID
import javax.inject.Inject

/**
 * Wraps the Zenlarel web service calls. Every method calls isLoading(true) before enqueueing and
 * isLoading(false) in each callback, before success, failure or notReached.
 */
class ZenlarelRepository
@Inject
constructor(private val context: Context) {

    // Built once per repository and shared by all four request methods.
    private val webservice: Webservice = ApiClient.create(context, ApiClient.URL_OPTION_ZENLAREL)
    // The token is read from preferences on every call rather than cached, so a token stored after
    // construction is picked up by the next request.
    private val spm = SharedPreferencesManager(context)

    // The `in` variance lets a listener typed for a supertype of List<Zenlarel> receive the
    // fetched list.
    fun getZipalongs(networkResponseListener: NetworkResponseListener<in List<Zenlarel>>) {
        networkResponseListener.isLoading(true)
        webservice.getZipalongs("Bearer " + spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)).enqueue(object :
            Callback<List<Zenlarel>?> {
            override fun onResponse(call: Call<List<Zenlarel>?>, response: Response<List<Zenlarel>?>) {
                networkResponseListener.isLoading(false)
                val zenlarelListResponse = response.body()
                // Retrofit gives a null body for non-2xx responses, whose content sits in
                // errorBody instead, so those responses land in the else branch.
                if (zenlarelListResponse != null) {
                    networkResponseListener.success(response.code(), zenlarelListResponse)

                } else {
                    var jsonObject = JSONObject()
                    try {
                        // The `!!` throws if there is no error body, and JSONObject or getString
                        // throws on non-JSON text or a missing "message" key; the catch turns all
                        // of these into notReached. For example, an HTML error page fails to parse
                        // and yields notReached.
                        jsonObject = JSONObject(response.errorBody()!!.string())
                        networkResponseListener.failure(response.code(), jsonObject.getString("message"))
                    } catch (e: Exception) {
                        networkResponseListener.notReached()
                    }
                }
            }
            override fun onFailure(call: Call<List<Zenlarel>?>, t: Throwable) {
                networkResponseListener.isLoading(false)
                // The 500 is a fixed value, not a server code, and t.message may be null.
                networkResponseListener.failure(500, t.message)
            }
        })
    }

    // Assembles multipart parts from the record and optional image bytes, then posts them.
    fun createZenlarel(zenlarel: Zenlarel, byteArray: ByteArray?, networkResponseListener: NetworkResponseListener<Zenlarel?>) {
        networkResponseListener.isLoading(true)
        var file: MultipartBody.Part? = null
        if(byteArray != null) {
            file = MultipartBody.Part.createFormData("image", "image", RequestBody.create(MediaType.parse("image/*"), byteArray))
        }

        // First and last name are always sent as text/plain, while notes and passphrase below
        // become parts only when they are non-null.
        val firstName = RequestBody.create(MediaType.parse("text/plain"), zenlarel.firstName)
        val lastName = RequestBody.create(MediaType.parse("text/plain"), zenlarel.lastName)
        var notes: RequestBody? = null
        if(zenlarel.notes != null) {
            notes = RequestBody.create(MediaType.parse("text/plain"), zenlarel.notes)
        }
        var passphrase: RequestBody? = null
        if(zenlarel.passphrase != null){
            passphrase = RequestBody.create(MediaType.parse("text/plain"),zenlarel.passphrase)
        }
        webservice.createZenlarel("Bearer " + spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN),
            firstName,lastName,file, notes, passphrase
        ).enqueue(object : Callback<Zenlarel?> {
            override fun onResponse(call: Call<Zenlarel?>, response: Response<Zenlarel?>) {
                networkResponseListener.isLoading(false)
                val zenlarelResponse = response.body()
                if(zenlarelResponse != null) {
                    // The analytics event is logged only after success returns, so an exception
                    // thrown by the listener would skip it.
                    networkResponseListener.success(response.code(), zenlarelResponse)
                    val bundle: Bundle = Bundle()
                    // The id comes from the server's response, and toString on a null id would log
                    // the text "null".
                    bundle.putString("id", zenlarelResponse.id.toString())
                    Firebase.analytics.logEvent("zp_create_zenlarel", bundle)
                } else {
                    // The error handling matches getZipalongs: a parsed "message" goes to failure,
                    // and anything unparsable goes to notReached.
                    var jsonObject = JSONObject()
                    try {
                        jsonObject = JSONObject(response.errorBody()!!.string())
                        networkResponseListener.failure(response.code(), jsonObject.getString("message"))
                    } catch (e: Exception) {
                        networkResponseListener.notReached()
                    }
                }
            }
            override fun onFailure(call: Call<Zenlarel?>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }

    // Needs zenlarel.id to name the record being replaced; the image part is sent only when bytes
    // are given.
    fun updateZenlarel(zenlarel: Zenlarel, byteArray: ByteArray?, networkResponseListener: NetworkResponseListener<Zenlarel?>) {
        networkResponseListener.isLoading(true)
        var file: MultipartBody.Part? = null
        if(byteArray != null) {
            file = MultipartBody.Part.createFormData("image", "image", RequestBody.create(MediaType.parse("image/*"), byteArray))
        }

        val firstName = RequestBody.create(MediaType.parse("text/plain"), zenlarel.firstName)
        val lastName = RequestBody.create(MediaType.parse("text/plain"), zenlarel.lastName)
        var notes: RequestBody? = null
        if(zenlarel.notes != null) {
            notes = RequestBody.create(MediaType.parse("text/plain"), zenlarel.notes)
        }
        var passphrase: RequestBody? = null
        if(zenlarel.passphrase != null){
            passphrase = RequestBody.create(MediaType.parse("text/plain"),zenlarel.passphrase)
        }
        // The multipart body matches createZenlarel, plus the existing zenlarel.id so the server
        // knows which record to update.
        webservice.updateZenlarel("Bearer " + spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN),
            zenlarel.id, firstName,lastName,file, notes, passphrase
        ).enqueue(object : Callback<Zenlarel?> {
            override fun onResponse(call: Call<Zenlarel?>, response: Response<Zenlarel?>) {
                networkResponseListener.isLoading(false)
                val zenlarelResponse = response.body()
                if(zenlarelResponse != null) {
                    // Success receives the server's copy of the record, which may differ from the
                    // zenlarel that was passed in.
                    networkResponseListener.success(response.code(), zenlarelResponse)
                    val bundle: Bundle = Bundle()
                    bundle.putString("id", zenlarelResponse.id.toString())
                    // Uses a separate event name from create so that updates and creations can be
                    // counted apart.
                    Firebase.analytics.logEvent("zp_update_zenlarel", bundle)
                } else {
                    var jsonObject = JSONObject()
                    try {
                        jsonObject = JSONObject(response.errorBody()!!.string())
                        networkResponseListener.failure(response.code(), jsonObject.getString("message"))
                    } catch (e: Exception) {
                        networkResponseListener.notReached()
                    }
                }
            }
            override fun onFailure(call: Call<Zenlarel?>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }

    // The id is passed through unchecked, even when null, and the server's reply decides the
    // outcome.
    fun deleteZenlarel(id: UUID?, networkResponseListener: NetworkResponseListener<DeleteZipalongResponse?>) {
        networkResponseListener.isLoading(true)
        webservice.deleteZenlarel("Bearer " + spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN), id)
            .enqueue(object : Callback<DeleteZipalongResponse?> {
                override fun onResponse(call: Call<DeleteZipalongResponse?>, response: Response<DeleteZipalongResponse?>) {
                    networkResponseListener.isLoading(false)
                    val deleteZenlarelResponse = response.body()
                    if(deleteZenlarelResponse != null) {
                        networkResponseListener.success(response.code(), deleteZenlarelResponse)
                        val bundle: Bundle = Bundle()
                        // The logged id is taken from the delete response body, not from the id
                        // argument.
                        bundle.putString("id", deleteZenlarelResponse.id.toString())
                        Firebase.analytics.logEvent("zp_delete_zenlarel", bundle)
                    } else {
                        var jsonObject = JSONObject()
                        try {
                            jsonObject = JSONObject(response.errorBody()!!.string())
                            // A deletion the server rejects reaches failure with the server's HTTP
                            // code and its "message" text.
                            networkResponseListener.failure(response.code(), jsonObject.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }
                    }
                }
                override fun onFailure(call: Call<DeleteZipalongResponse?>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    // As in the other methods, a call that never gets a response is reported as
                    // code 500.
                    networkResponseListener.failure(500,t.message)
                }
            })
    }
}
