/*
 * Wraps the driver-side trip endpoints of the Webservice built by ApiClient: creating, updating,
 * listing, fetching, cancelling, starting and ending trips. Every public method follows one
 * pattern: it signals isLoading(true), sends a request with a bearer token read from
 * SharedPreferencesManager at call time, and enqueues it so the result arrives later through the
 * NetworkResponseListener. Each callback first signals isLoading(false), then reports success with
 * the parsed body, failure with the server's "message" field, or notReached when the error body
 * can't be read. Creating and updating a trip also log an analytics event, and ending a trip also
 * signs in to Firebase and deletes a database node.
 */
package za.co.zenlarel.zenlarel.repositories

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.UUID
import javax.inject.Inject
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.requestObjects.CreateTripRequest
import za.co.zenlarel.zenlarel.requestObjects.ReasonRequest
import za.co.zenlarel.zenlarel.requestObjects.UpdateTripRequest
import za.co.zenlarel.zenlarel.responseObjects.CancelBookingResponse
import za.co.zenlarel.zenlarel.responseObjects.DrivingTripsResponse
import za.co.zenlarel.zenlarel.responseObjects.TripInProgressResponse
import za.co.zenlarel.zenlarel.responseObjects.UpdateTripResponse
import za.co.zenlarel.zenlarel.services.ApiClient
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.services.Webservice
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

class DriverTripRepository @Inject constructor(val context: Context) {
    /**
     * Built once per repository instance; all seven endpoint methods below send their requests
     * through this one client.
     */
    private val webservice : Webservice = ApiClient.create(context, ApiClient.URL_OPTION_ZENLAREL)
    /**
     * ACCESS_TOKEN is read from here on every call rather than cached, so a token stored after
     * construction is used by the next request.
     */
    private val spm : SharedPreferencesManager = SharedPreferencesManager(context)

    fun createTrip(request: CreateTripRequest, networkResponseListener: NetworkResponseListener<Any>) {

        networkResponseListener.isLoading(true)

        // The endpoint is called with a Gson JsonObject rather than the typed request, so the
        // request is serialised to a string and reparsed into a tree first.
        val jsonString : String = Gson().toJson(request, CreateTripRequest::class.java)
        val jsonObject: JsonObject = JsonParser().parse(jsonString).asJsonObject


        webservice.createTrip("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}", jsonObject)
            .enqueue(object : Callback<HashMap<String, Any>> {
                // The body is typed as a plain map so the branches below can check which keys the
                // server returned.
                override fun onResponse(call: Call<HashMap<String, Any>>, response: Response<HashMap<String, Any>>

                ) {
                    networkResponseListener.isLoading(false)

                    // A body containing "id" is taken as the created trip and passed whole to
                    // success; one with "success" but no "id" passes only that flag, cast to
                    // Boolean. For example, {"success": true} reaches the second branch and the
                    // listener receives true.
                    if (response.body()?.containsKey("id") == true) {
                        networkResponseListener.success(response.code(), response.body())

                        val bundle = Bundle()
                        // The event carries an empty Bundle, so only its name is recorded; both
                        // success branches log the same name.
                        Firebase.analytics.logEvent("zp_create_trip", bundle)

                    } else if (response.body()?.containsKey("success") == true){
                        networkResponseListener.success(response.code(), response.body()?.get("success") as Boolean)

                        val bundle = Bundle()
                        Firebase.analytics.logEvent("zp_create_trip", bundle)

                    } else {
                        // Any other response lands here. If the error body is absent, isn't JSON,
                        // or has no "message" string, the thrown exception is caught and
                        // notReached is reported instead of failure. A 2xx body with neither key
                        // has no error body, so it also ends in notReached.
                        var jObjError = JSONObject()
                        try {
                            jObjError = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(), jObjError.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }
                    }
                }

                // Transport-level failures have no HTTP status, so they are reported as 500 with
                // the throwable's message, which may be null.
                override fun onFailure(call: Call<HashMap<String, Any>>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500, t.message)
                }
            })
    }


    /**
     * The typed body is sent directly, with no JsonObject conversion as in createTrip, and the id
     * is passed to the Webservice unchanged even when null.
     */
    fun updateTrip(id: UUID?, body: UpdateTripRequest, networkResponseListener: NetworkResponseListener<Boolean>) {

        networkResponseListener.isLoading(true)

        webservice.updateTrip("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}", id, body)
            .enqueue(object : Callback<UpdateTripResponse> {
                override fun onResponse(call: Call<UpdateTripResponse>, response: Response<UpdateTripResponse>) {
                    networkResponseListener.isLoading(false)
                    // Any non-null body counts as a response to report through success, even when
                    // its success flag is false; the listener receives the flag so it can tell the
                    // two apart.
                    if (response.body() != null) {
                        networkResponseListener.success(response.code(), response.body()!!.success)

                        val bundle = Bundle()
                        Firebase.analytics.logEvent("zp_update_trip", bundle)

                    } else {
                        var jObjError = JSONObject()
                        try {
                            jObjError = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(), jObjError.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }
                    }
                }

                override fun onFailure(call: Call<UpdateTripResponse>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500, t.message)
                }
            })
    }

    /**
     * The listener is declared with in, so a listener typed for any supertype of
     * DrivingTripsResponse can receive the result.
     */
    fun getDrivingTrips(organisation: UUID?, event: UUID?, startDate: String?, endDate: String?, networkResponseListener: NetworkResponseListener<in DrivingTripsResponse>) {

        networkResponseListener.isLoading(true)

        // Only non-null filters are added. For example, an organisation with the other three
        // arguments null yields one entry, organisation_id, holding the UUID's string form; all
        // four null sends an empty map.
        val parameters: HashMap<String, String> = HashMap()

        if(organisation != null){
            parameters["organisation_id"] = organisation.toString()
        }

        if(event != null){
            parameters["event_id"] = event.toString()
        }

        if(startDate != null){
            parameters["start_date"] = startDate
        }

        if(endDate != null){
            parameters["end_date"] = endDate
        }

        webservice.getDrivingTrips("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}", parameters)
            .enqueue(object : Callback<DrivingTripsResponse> {
                override fun onResponse(call: Call<DrivingTripsResponse>, response: Response<DrivingTripsResponse>) {

                    networkResponseListener.isLoading(false)

                    // Reads log no analytics event; only createTrip and updateTrip do.
                    if (response.body() != null) {

                        networkResponseListener.success(response.code(), response.body())

                    } else {
                        var jObjError = JSONObject()
                        try {
                            jObjError = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(), jObjError.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }
                    }
                }

                override fun onFailure(call: Call<DrivingTripsResponse>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500, t.message)
                }
            })
    }


    /**
     * Unlike the in-projected listeners of the list, cancel, start and end methods, this listener
     * must be typed exactly DrivingTrip.
     */
    fun getDrivingTrip(id: UUID?, networkResponseListener: NetworkResponseListener<DrivingTrip>) {
        networkResponseListener.isLoading(true)

        webservice.getDrivingTrip("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}", id)
            .enqueue(object : Callback<DrivingTrip> {
                override fun onResponse(call: Call<DrivingTrip>, response: Response<DrivingTrip>) {
                    networkResponseListener.isLoading(false)

                    if (response.body() != null) {
                        networkResponseListener.success(response.code(), response.body())

                    } else {
                        var jObjError = JSONObject()
                        try {
                            jObjError = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(), jObjError.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }
                    }
                }

                override fun onFailure(call: Call<DrivingTrip>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500, t.message)
                }
            })

    }

    /**
     * The free-text reason is wrapped in ReasonRequest and sent as the request body, while
     * allocationId identifies what is cancelled.
     */
    fun cancelDrivingTrip(allocationId: UUID?, reason: String, networkResponseListener: NetworkResponseListener<in Boolean>) {
        networkResponseListener.isLoading(true)

        val body = ReasonRequest(reason)

        webservice.cancelDrivingTrip("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}", allocationId, body)
            .enqueue(object : Callback<CancelBookingResponse> {
                override fun onResponse(call: Call<CancelBookingResponse>, response: Response<CancelBookingResponse>) {
                    networkResponseListener.isLoading(false)

                    if (response.body() != null) {
                        // Only the success flag of CancelBookingResponse is forwarded; the rest of
                        // the body is not passed on.
                        networkResponseListener.success(response.code(), response.body()?.success)

                    } else {
                        var jObjError = JSONObject()
                        try {
                            jObjError = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(), jObjError.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }
                    }
                }

                override fun onFailure(call: Call<CancelBookingResponse>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500, t.message)
                }
            })
    }


    fun startTrip(allocationId: UUID?, networkResponseListener: NetworkResponseListener<in Boolean>) {
        networkResponseListener.isLoading(true)

        webservice.startTrip("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}", allocationId)
            .enqueue(object : Callback<TripInProgressResponse> {
                override fun onResponse(call: Call<TripInProgressResponse>, response: Response<TripInProgressResponse>) {
                    networkResponseListener.isLoading(false)

                    // The whole TripInProgressResponse is reduced to its success flag; startTrip
                    // and endTrip share this response type and handling.
                    if (response.body() != null) {
                        networkResponseListener.success(response.code(), response.body()?.success)

                    } else {
                        var jObjError = JSONObject()
                        try {
                            jObjError = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(), jObjError.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }
                    }
                }

                override fun onFailure(call: Call<TripInProgressResponse>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500, t.message)
                }
            })
    }


    /**
     * tripId must be non-null: it is forced to a string before anything else, so a null id throws
     * before isLoading(true) is signalled and no request is sent.
     */
    fun endTrip(tripId: UUID?, networkResponseListener: NetworkResponseListener<in Boolean>) {

        // The Firebase sign-in and node removal run asynchronously and independently of the
        // endTrip request below; neither waits for the other, and the listener is never told
        // whether the removal happened.
        loginToFirebase(tripId?.toString()!!)

        networkResponseListener.isLoading(true)

        webservice.endTrip("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}", tripId)
            .enqueue(object : Callback<TripInProgressResponse> {
                override fun onResponse(call: Call<TripInProgressResponse>, response: Response<TripInProgressResponse>) {
                    networkResponseListener.isLoading(false)

                    if (response.body() != null) {
                        networkResponseListener.success(response.code(), response.body()?.success)

                    } else {
                        var jObjError = JSONObject()
                        try {
                            jObjError = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(), jObjError.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }
                    }
                }

                override fun onFailure(call: Call<TripInProgressResponse>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500, t.message)
                }
            })
    }


    /**
     * The credentials come from string resources, and a failed sign-in is ignored: the completion
     * listener acts only on success and reports nothing otherwise.
     */
    private fun loginToFirebase(tripId: String){
        // Sign in to Firebase, then remove this user's entry under the trip
        val email = context.getString(R.string.firebase_auth_email)
        val password = context.getString(R.string.firebase_auth_password)

        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The removed node sits under the database root at tripId, then the signed-in
                    // account's uid, so only that account's child of the trip is cleared and other
                    // children of tripId remain.
                    val uid = task.result?.user?.uid!!
                    var reference = FirebaseDatabase.getInstance().reference
                    reference.child(tripId).child(uid).removeValue()
                }
            }
    }

}
