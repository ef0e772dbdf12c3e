/*
 * Wraps the rider trip endpoints of the web service: searching trips, estimating a trip's cost,
 * booking a trip, and reading booked trips and their actions. Every method follows the same path.
 * It tells the listener that loading has started, builds a request with a bearer token read from
 * shared preferences at call time, and enqueues it asynchronously. Whichever callback runs first
 * clears loading and then reports the outcome: success with the HTTP code and the body (or one
 * field of it), failure with the server's message or a transport error, or notReached when no
 * readable error message exists.
 */
package za.co.zenlarel.zenlarel.repositories

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.util.UUID
import javax.inject.Inject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import za.co.zenlarel.zenlarel.models.BookedTrip
import za.co.zenlarel.zenlarel.models.BookedTripAction
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.requestObjects.BookTripRequest
import za.co.zenlarel.zenlarel.requestObjects.TripCostEstRequest
import za.co.zenlarel.zenlarel.responseObjects.BookTripResponse
import za.co.zenlarel.zenlarel.responseObjects.BookedTripsResponse
import za.co.zenlarel.zenlarel.responseObjects.TripCostEstResponse
import za.co.zenlarel.zenlarel.services.ApiClient
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.services.Webservice
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

/**
 * Built through injection with a Context; within this class the Context is used only to create the
 * web service client and the preferences helper, so each instance holds its own pair.
 */
class RiderTripRepository @Inject constructor(val context: Context) {
    /**
     * Client created once per repository for the main service URL option and shared by all six
     * request methods.
     */
    private val webservice: Webservice =
        ApiClient.create(context, ApiClient.URL_OPTION_ZENLAREL)
    /**
     * Source of the access token; each method reads the token as it builds its request, so a token
     * saved after construction is used by the next call.
     */
    private val spm: SharedPreferencesManager = SharedPreferencesManager(context)

    /**
     * Queries trips with optional filters, and a null argument is left out of the query map rather
     * than sent as an empty value. For example, tripId = null, direction = "to" and every other
     * filter null gives the map {direction=to}, so only that filter reaches the service. Dates are
     * passed through as given, with no format check here.
     */
    fun searchTrips(
        tripId: UUID?, organisation: UUID?, direction: String?,
        googlePlaceId: String?, startDate: String?, endDate: String?,
        networkResponseListener: NetworkResponseListener<List<Trip>>
    ) {
        // Set before the request is built; both callbacks clear it as their first step, so loading
        // is turned off whichever way the call ends.
        networkResponseListener.isLoading(true)
        val params: MutableMap<String, String> = HashMap()
        if (organisation != null) params["organisation_id"] = organisation.toString()
        if (tripId != null) params["trip_id"] = tripId.toString()
        if (direction != null) params["direction"] = direction
        if (googlePlaceId != null) params["google_place_id"] = googlePlaceId
        if (startDate != null) params["start_date"] = startDate
        if (endDate != null) params["end_date"] = endDate
        webservice.getTrips(
            "Bearer " + this.spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN),
            params
        ).enqueue(object : Callback<List<Trip>> {
            override fun onResponse(call: Call<List<Trip>>, response: Response<List<Trip>>) {
                networkResponseListener.isLoading(false)
                // Retrofit fills the body only for successful responses; otherwise the error body
                // is parsed for a JSON "message" field.
                val result = response.body()
                if (result != null)
                    networkResponseListener.success(response.code(), result)
                else {
                    val errorObject = JSONObject()
                    try {
                        // Any problem here ends in the catch and is reported as notReached instead
                        // of failure: an absent error body (the !! throws), text that is not JSON,
                        // or JSON without "message".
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

            // Transport-level failure such as no connection or a body that cannot be converted:
            // there is no HTTP code, so the fixed value 500 is reported with the throwable's
            // message, which may be null.
            override fun onFailure(call: Call<List<Trip>>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }


    /**
     * Asks the service to price the trip described by obj; tripId may be null and is passed
     * through unchanged. Only the formatted price string reaches the listener, not the whole
     * response object.
     */
    fun estimateTripCost(
        tripId: UUID?, obj: TripCostEstRequest,
        networkResponseListener: NetworkResponseListener<String>
    ) {
        networkResponseListener.isLoading(true)
        webservice.getTripCostEst(
            "Bearer " + this.spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN),
            tripId, obj
        ).enqueue(object : Callback<TripCostEstResponse> {
            override fun onResponse(
                call: Call<TripCostEstResponse>,
                response: Response<TripCostEstResponse>
            ) {
                networkResponseListener.isLoading(false)
                val result = response.body()
                if (result != null)
                    networkResponseListener.success(response.code(), result.priceFormatted)
                else {

                    val errorObject = JSONObject()
                    try {
                        val res = JSONObject(response.errorBody()!!.string())
                        networkResponseListener.failure(
                            response.code(),
                            res.getString("message")
                        )
                    } catch (e: Exception) {
                        // Same handling as searchTrips: an error body that cannot be read or has
                        // no message becomes notReached.
                        networkResponseListener.notReached()
                    }
                }
            }

            override fun onFailure(call: Call<TripCostEstResponse>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }

    /**
     * Books the given trip, and here tripId cannot be null. The listener receives the server's
     * success flag, so a response with a body but success = false still arrives through success()
     * and has to be checked by the caller.
     */
    fun bookTrip(
        tripId: UUID, body: BookTripRequest,
        networkResponseListener: NetworkResponseListener<Boolean>
    ) {
        networkResponseListener.isLoading(true)
        webservice.bookTrip(
            "Bearer " + this.spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN),
            tripId,
            body
        ).enqueue(object : Callback<BookTripResponse> {
            override fun onResponse(
                call: Call<BookTripResponse>,
                response: Response<BookTripResponse>
            ) {
                networkResponseListener.isLoading(false)
                val result = response.body()
                if (result != null) {
                    // The listener is notified before the analytics event is logged, and the event
                    // is logged whenever a body came back, whatever the value of result.success.
                    networkResponseListener.success(response.code(), result.success)
                    val bundle = Bundle()
                    bundle.putString("id", tripId.toString())
                    // The analytics event carries only the trip id string, under the key "id".
                    Firebase.analytics.logEvent("zp_book_trip", bundle)
                }
                else {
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

            override fun onFailure(call: Call<BookTripResponse>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }


    /**
     * Lists booked trips with the same null-skipping filters as searchTrips; calling it with every
     * filter null sends an empty map, so no filter is sent at all.
     */
    fun getBookedTrips(
        organisation: UUID?, event: UUID?, startDate: String?,
        endDate: String?, networkResponseListener: NetworkResponseListener<BookedTripsResponse>
    ) {
        networkResponseListener.isLoading(true)
        val params: MutableMap<String, String> = HashMap()
        if (organisation != null) params["organisation_id"] = organisation.toString()
        if (event != null) params["event_id"] = event.toString()
        if (startDate != null) params["start_date"] = startDate
        if (endDate != null) params["end_date"] = endDate
        webservice.getBookedTrips(
            "Bearer " + this.spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN),
            params
        ).enqueue(object : Callback<BookedTripsResponse> {
            override fun onResponse(
                call: Call<BookedTripsResponse>,
                response: Response<BookedTripsResponse>
            ) {
                networkResponseListener.isLoading(false)
                val result = response.body()
                // The whole response wrapper is passed on, whereas estimateTripCost unwraps a
                // single field.
                if (result != null) networkResponseListener.success(
                    response.code(),
                    result
                ) else {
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

            override fun onFailure(call: Call<BookedTripsResponse>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }

    /**
     * Fetches one booked trip by id; a null id is passed through unchanged.
     */
    fun getBookedTrip(
        id: UUID?, networkResponseListener: NetworkResponseListener<BookedTrip>
    ) {
        networkResponseListener.isLoading(true)
        webservice.getBookedTrip(
            "Bearer " + this.spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN),
            id
        ).enqueue(object : Callback<BookedTrip> {
            override fun onResponse(call: Call<BookedTrip>, response: Response<BookedTrip>) {
                networkResponseListener.isLoading(false)
                val result = response.body()
                if (result != null) networkResponseListener.success(
                    response.code(),
                    result
                ) else {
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

            override fun onFailure(call: Call<BookedTrip>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }


    /**
     * Fetches the actions recorded for one booked trip; the list is delivered as received, with no
     * sorting or filtering here.
     */
    fun getBookedTripActions(
        id: UUID?, networkResponseListener: NetworkResponseListener<List<BookedTripAction>>
    ) {
        networkResponseListener.isLoading(true)
        webservice.getBookedTripActions(
            "Bearer " + this.spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN),
            id
        ).enqueue(object : Callback<List<BookedTripAction>> {
            override fun onResponse(
                call: Call<List<BookedTripAction>>,
                response: Response<List<BookedTripAction>>
            ) {
                networkResponseListener.isLoading(false)
                val result = response.body()
                if (result != null) networkResponseListener.success(
                    response.code(),
                    result
                ) else {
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

            // Same fallback as the other methods: 500 stands for any failure where no response
            // arrived.
            override fun onFailure(call: Call<List<BookedTripAction>>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }
}
