/*
 * Wraps the web service's event endpoints. It fetches rider or driver event lists, filtered by an
 * optional organisation and date range, and it creates events. Each call sends the stored access
 * token as a Bearer header. It turns the listener's loading state on before enqueueing and off
 * when Retrofit answers, then reports the result through success, failure or notReached. Error
 * responses are parsed as JSON for a "message" field, and transport failures are reported with
 * code 500 and the throwable's message.
 */
package za.co.zenlarel.zenlarel.repositories

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap
import java.util.UUID
import javax.inject.Inject
import za.co.zenlarel.zenlarel.models.Event
import za.co.zenlarel.zenlarel.requestObjects.CreateEventRequest
import za.co.zenlarel.zenlarel.services.ApiClient
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.services.Webservice
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

class EventRepository @Inject constructor(
    private val context: Context
) {
    /**
     * Built once per repository instance against the zenlarel base URL option, and shared by every
     * request below.
     */
    private val webservice = ApiClient.create(context, ApiClient.URL_OPTION_ZENLAREL)
    private val spm: SharedPreferencesManager = SharedPreferencesManager(context)

    /**
     * Selector values used only by getEvents; any type other than TYPE_RIDER is sent to the driver
     * endpoint.
     */
    private val TYPE_RIDER = 0
    private val TYPE_DRIVER = 1

    fun getRiderEvents(organisationId: UUID?, startDate: String?, endDate: String?, networkResponseListener: NetworkResponseListener<in List<Event>>) {
        getEvents(TYPE_RIDER, organisationId, startDate, endDate, networkResponseListener)
    }

    fun getDriverEvents(organisationId: UUID?, startDate: String?, endDate: String?, networkResponseListener: NetworkResponseListener<in List<Event>>) {
        getEvents(TYPE_DRIVER, organisationId, startDate, endDate, networkResponseListener)
    }

    /**
     * Null filters are left out of the body rather than sent as empty strings, so passing only an
     * organisation id yields a one-entry map keyed "organisation_id".
     */
    private fun getEvents(type: Int, organisationId: UUID?, startDate: String?, endDate: String?, networkResponseListener: NetworkResponseListener<in List<Event>>) {
        networkResponseListener.isLoading(true)

        val body = HashMap<String, String>()
        if (organisationId != null) body["organisation_id"] = organisationId.toString()
        if (startDate != null) body["start_date"] = startDate
        if (endDate != null) body["end_date"] = endDate

        val callback = object : Callback<List<Event>?> {
            override fun onResponse(call: Call<List<Event>?>, response: Response<List<Event>?>) {
                networkResponseListener.isLoading(false)
                // Only a non-null body is treated as success; any other response goes to the
                // error-body parsing below.
                if (response.body() != null) {
                    networkResponseListener.success(response.code(), response.body())
                } else {
                    val jObjError = JSONObject()
                    // If the error body is absent, is not JSON or has no "message" key, the
                    // exception is caught and the listener gets notReached instead of failure.
                    try {
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        networkResponseListener.failure(response.code(), jObjError.getString("message"))
                    } catch (e: Exception) {
                        networkResponseListener.notReached()
                    }

                }
            }

            // Reached when no HTTP response arrived at all, so 500 is a fixed code rather than a
            // server status, and the message may be null.
            override fun onFailure(call: Call<List<Event>?>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }

        }

        if (type == TYPE_RIDER) {
            webservice.getRiderEvents(
                "Bearer " + spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN),
                body
            ).enqueue(callback)
        } else {
            webservice.getDriverEvents(
                "Bearer " + spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN),
                body
            ).enqueue(callback)
        }
    }

    fun createEvent(event: Event, networkResponseListener: NetworkResponseListener<in Event>) {
        networkResponseListener.isLoading(true)

        // Only these six fields are copied from the event into the request, so any other field set
        // on the event is not sent.
        val request = CreateEventRequest()
        request.name = event.name
        request.startDate = event.startDate
        request.endDate = event.endDate
        request.organisationId = event.organisationId
        request.address = event.address
        request.googlePlaceId = event.googlePlaceId

        webservice.createEvent("Bearer " + spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN), request)
            .enqueue(object : Callback<Event?> {
                override fun onResponse(call: Call<Event?>, response: Response<Event?>) {
                    networkResponseListener.isLoading(false)
                    if (response.body() != null) {
                        val event: Event? = response.body()
                        networkResponseListener.success(response.code(), event
                        )

                        // Logged only after the listener has received the created event, keyed by
                        // the server-returned id converted to a string.
                        val bundle = Bundle()
                        bundle.putString("id", event!!.id.toString())
                        Firebase.analytics.logEvent("zp_create_event", bundle)
                    } else {
                        val jObjError = JSONObject()
                        try {
                            val jObjError = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(), jObjError.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }

                    }
                }

                override fun onFailure(call: Call<Event?>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500, t.message)
                }
            })
    }
}
