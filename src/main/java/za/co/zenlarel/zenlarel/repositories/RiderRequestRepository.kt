/*
 * Wraps the rider-requests endpoints and defines enqueue, the internal helper the allocation
 * repositories also use. Each method builds its body or query map by hand, adds a fresh Bearer
 * header and passes the call to enqueue, which reports progress and then exactly one outcome.
 * Object replies pass through unchanged, and only the archive call is reduced to a Boolean.
 */
package za.co.zenlarel.zenlarel.repositories

import android.content.Context
import java.util.UUID
import javax.inject.Inject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.services.ApiClient
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.services.Webservice
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

/**
 * Rider requests: a rider asks the drivers of an organisation for a trip. Same contract as the
 * other repositories: isLoading(true), isLoading(false), then success, failure or notReached.
 */
class RiderRequestRepository @Inject constructor(private val context: Context) {

    private val spm = SharedPreferencesManager(context)
    /**
     * Created once, so its host stays the one chosen by the staging preference at construction.
     */
    private val webservice: Webservice = ApiClient.create(context, ApiClient.URL_OPTION_ZENLAREL)

    private fun auth() = "Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}"

    fun createRiderRequest(description: String, riderId: UUID, networkResponseListener: NetworkResponseListener<RiderRequest>) {
        // A plain map is sent with its keys as written, since Gson's naming policy renames class
        // fields and not map keys, so keys must already be snake_case.
        val body = HashMap<String, String>()
        body["description"] = description
        // UUID.toString gives the standard 36-character hyphenated form.
        body["rider_id"] = riderId.toString()
        enqueue(webservice.createRiderRequest(auth(), body), networkResponseListener) { it }
    }

    fun getRiderRequest(id: UUID, networkResponseListener: NetworkResponseListener<RiderRequest>) {
        // The id is non-null in Kotlin, so Retrofit always gets a path value.
        enqueue(webservice.getRiderRequest(auth(), id), networkResponseListener) { it }
    }

    fun listRiderRequests(organisationId: UUID?, networkResponseListener: NetworkResponseListener<List<RiderRequest>>) {
        val params = HashMap<String, String>()
        // With a null organisationId the map stays empty and no query parameter is sent at all.
        if (organisationId != null) params["organisation_id"] = organisationId.toString()
        enqueue(webservice.listRiderRequests(auth(), params), networkResponseListener) { it }
    }

    /**
     * id is nullable, and a null one is refused by Retrofit before sending, reaching the listener
     * as failure(500, message).
     */
    fun updateRiderRequest(id: UUID?, description: String, networkResponseListener: NetworkResponseListener<RiderRequest>) {
        val body = HashMap<String, String>()
        // Only the description is sent; other fields of the request are not part of the body.
        body["description"] = description
        enqueue(webservice.updateRiderRequest(auth(), id, body), networkResponseListener) { it }
    }

    fun archiveRiderRequest(id: UUID, networkResponseListener: NetworkResponseListener<Boolean>) {
        // The reply's nullable success field becomes false when absent or null.
        enqueue(webservice.archiveRiderRequest(auth(), id), networkResponseListener) { it.success == true }
    }
}

/**
 * Shared by the newer repositories: a body is success (mapped for the listener); otherwise the
 * error body's "message" is a failure, and anything unreadable is notReached. Transport errors are
 * failure(500).
 */
internal fun <R, T> enqueue(call: Call<R>, listener: NetworkResponseListener<T>, map: (R) -> T) {
    // Called on the caller's thread before the request starts, so a spinner can show at once.
    listener.isLoading(true)
    // Retrofit on Android runs these callbacks on the main thread, so listeners may touch views.
    call.enqueue(object : Callback<R> {
        override fun onResponse(call: Call<R>, response: Response<R>) {
            // Loading is always switched off before the outcome is reported, on both paths.
            listener.isLoading(false)
            // body() is null for non-2xx replies and for a 204. A 2xx whose JSON cannot be parsed
            // never gets here; it goes to onFailure.
            val data = response.body()
            if (data != null) {
                // The code is passed through, so a listener can tell 200 from 201.
                listener.success(response.code(), map(data))
            } else {
                try {
                    // The error body is read once. A 204 has no error body either, so the !!
                    // throws and the catch below reports notReached.
                    val errorObj = JSONObject(response.errorBody()!!.string())
                    // For example, a 422 with {"message":"Trip full"} becomes failure(422, "Trip
                    // full"). A JSON error without "message" throws and falls to notReached.
                    listener.failure(response.code(), errorObj.getString("message"))
                } catch (e: Exception) {
                    // Covers non-JSON error pages and any error body that cannot be read.
                    listener.notReached()
                }
            }
        }

        override fun onFailure(call: Call<R>, t: Throwable) {
            // Transport errors, converter errors and requests Retrofit refused to build all end
            // here.
            listener.isLoading(false)
            // 500 is fixed here, whatever happened; the message is the exception's and may be
            // null.
            listener.failure(500, t.message)
        }
    })
}
