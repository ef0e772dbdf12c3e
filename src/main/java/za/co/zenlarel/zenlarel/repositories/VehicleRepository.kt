/*
 * Wraps the vehicle endpoints of the Webservice built by ApiClient, so callers get results through
 * a NetworkResponseListener rather than raw Retrofit calls. Every method follows one sequence:
 * signal loading, build the request, attach a bearer token read from SharedPreferencesManager at
 * call time, enqueue, then clear loading and report success, a server message, or notReached.
 * Create, update and delete also log a Firebase Analytics event with the returned id after success
 * is delivered. The webservice and preferences manager are built once per instance from the
 * injected context and shared by all four methods.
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
import za.co.zenlarel.zenlarel.models.Vehicle
import za.co.zenlarel.zenlarel.responseObjects.DeleteVehicleResponse
import za.co.zenlarel.zenlarel.services.ApiClient
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.services.Webservice
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import java.util.HashMap
import java.util.UUID
import javax.inject.Inject

class VehicleRepository @Inject constructor(private val context: Context) {
    /**
     * Built once in the constructor with the URL_OPTION_ZENLAREL option; every request in this
     * class goes through this one instance.
     */
    private val webservice: Webservice = ApiClient.create(context, ApiClient.URL_OPTION_ZENLAREL)
    /**
     * The access token is read from here on each call rather than cached, so a token stored after
     * construction is still used by later requests.
     */
    private val spm: SharedPreferencesManager = SharedPreferencesManager(context)

    /**
     * Fetches vehicles, optionally for one driver; with a null driverId the map stays empty and no
     * driver_id parameter is sent.
     */
    fun getVehicle(
        driverId: UUID?,
        networkResponseListener: NetworkResponseListener<List<Vehicle>>,
        ) {
        networkResponseListener.isLoading(true)

        val params: MutableMap<String, String?> = HashMap()
        if (driverId != null) params["driver_id"] = driverId.toString()

        // enqueue returns at once and Retrofit later calls exactly one of the two callbacks below,
        // each of which calls isLoading(false) first, so every isLoading(true) is matched once.
        webservice.getVehicles("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}", params)
            .enqueue(object: Callback<List<Vehicle>> {
                // Runs for any HTTP reply, whatever its status; body() is non-null only for a
                // successful status with a parsed body, so a 4xx or 5xx lands in the else branch.
                override fun onResponse(call: Call<List<Vehicle>>, response: Response<List<Vehicle>>) {
                    networkResponseListener.isLoading(false)
                    val vehicles = response.body()
                    if (vehicles != null) {
                        networkResponseListener.success(response.code(), vehicles)
                    } else {
                        val e = JSONObject()
                        try{
                            // Expects a JSON error body with a message field, e.g. a 404 with
                            // {"message":"Not found"} becomes failure(404, "Not found"); a missing
                            // error body (the !! throws), non-JSON text or a missing message key
                            // all fall to the catch.
                            val jsonObj = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(),jsonObj.getString("message"))
                        }catch (err: Exception){
                            // Reached whenever the error reply cannot be read as above, so the
                            // listener gets neither the status code nor any text in that case.
                            networkResponseListener.notReached()
                        }
                    }
                }

                // Called when no HTTP reply arrived, such as no connection or a timeout; it is
                // reported under the fixed code 500 with the throwable's message, which can be
                // null.
                override fun onFailure(call: Call<List<Vehicle>>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500,t.message)
                }
            })
    }

    /**
     * Sends the vehicle as a multipart form; each field is turned into text with a string
     * template, so a null property is sent as the literal text "null", and an image part is added
     * only when bytes are given.
     */
    fun createVehicle(vehicle: Vehicle,
                      byteArray: ByteArray?,
                      driverId: UUID?,
                      networkResponseListener: NetworkResponseListener<Vehicle>) {
        networkResponseListener.isLoading(true)

        // A non-null byte array becomes a part named image with file name image; otherwise null is
        // passed through as the last argument to the webservice.
        val body: MultipartBody.Part? = if (byteArray != null) {
            val requestFile: RequestBody = RequestBody.create(
                MediaType.parse("image/*"),
                byteArray
            )

            MultipartBody.Part.createFormData("image", "image", requestFile)

        } else null

        val requestNumberPlate: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "${vehicle.numberPlate}"
        )
        val requestMake: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "${vehicle.make}"
        )
        val requestModel: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "${vehicle.model}"
        )
        val requestYear: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "${vehicle.year}"
        )
        val requestColor: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "${vehicle.color}"
        )
        val requestNumPassengerSeats: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "${vehicle.numPassengerSeats}"
        )
        // Carries the driverId argument as text, so a null driverId is sent as "null";
        // vehicle.driverId is passed separately as the second argument below.
        val requestLongitude: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "$driverId"
        )

        webservice.createVehicle("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}",
            vehicle.driverId,
            requestNumberPlate,
            requestMake,
            requestModel,
            requestYear,
            requestColor,
            requestNumPassengerSeats,
            requestLongitude,
            body)
            .enqueue(object: Callback<Vehicle> {
                override fun onResponse(call: Call<Vehicle>, response: Response<Vehicle>) {
                    networkResponseListener.isLoading(false)
                    val vehicle2 = response.body()
                    // Analytics is logged only after success has returned, so an exception thrown
                    // from the listener's success would skip the event.
                    if (vehicle2 != null) {
                        networkResponseListener.success(response.code(), vehicle2)

                        val bundle = Bundle().apply {
                            putString("id", vehicle2.id.toString())
                        }
                        Firebase.analytics.logEvent("zp_create_vehicle", bundle)
                    } else {
                        val e = JSONObject()
                        try{
                            val jsonObj = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(),jsonObj.getString("message"))
                        }catch (err: Exception){
                            networkResponseListener.notReached()
                        }
                    }
                }

                // Same handling as in getVehicle: no reply is reported as code 500.
                override fun onFailure(call: Call<Vehicle>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500,t.message)
                }

            })
    }

    /**
     * Same multipart fields as createVehicle without the driver field; the record is identified by
     * vehicle.id, passed as the second argument to the webservice.
     */
    fun updateVehicle(vehicle: Vehicle,
                      byteArray: ByteArray?,
                      networkResponseListener: NetworkResponseListener<Vehicle>) {
        networkResponseListener.isLoading(true)

        // Without bytes no image part is sent, so an update that carries no new picture has no
        // image part.
        val body: MultipartBody.Part? = if (byteArray != null) {
            val requestFile: RequestBody = RequestBody.create(
                MediaType.parse("image/*"),
                byteArray
            )

            MultipartBody.Part.createFormData("image", "image", requestFile)

        } else null

        val requestNumberPlate: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "${vehicle.numberPlate}"
        )
        val requestMake: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "${vehicle.make}"
        )
        val requestModel: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "${vehicle.model}"
        )
        val requestYear: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "${vehicle.year}"
        )
        val requestColor: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "${vehicle.color}"
        )
        val requestNumPassengerSeats: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "${vehicle.numPassengerSeats}"
        )

        webservice.updateVehicle("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}",
            vehicle.id,
            requestNumberPlate,
            requestMake,
            requestModel,
            requestYear,
            requestColor,
            requestNumPassengerSeats,
            body)
            .enqueue(object: Callback<Vehicle> {
                override fun onResponse(call: Call<Vehicle>, response: Response<Vehicle>) {
                    networkResponseListener.isLoading(false)
                    val vehicle2 = response.body()
                    if (vehicle2 != null) {
                        networkResponseListener.success(response.code(), vehicle2)

                        // The id logged is the one from the server's reply, not the one that was
                        // sent.
                        val bundle = Bundle().apply {
                            putString("id", vehicle2.id.toString())
                        }
                        Firebase.analytics.logEvent("zp_update_vehicle", bundle)
                    } else {
                        val e = JSONObject()
                        try{
                            val jsonObj = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(),jsonObj.getString("message"))
                        }catch (err: Exception){
                            networkResponseListener.notReached()
                        }
                    }
                }

                override fun onFailure(call: Call<Vehicle>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500,t.message)
                }

            })
    }

    /**
     * Deletes by id alone; a successful reply carries a DeleteVehicleResponse whose id is logged,
     * and errors take the same message-or-notReached path as the other methods.
     */
    fun deleteVehicle(id: UUID?, networkResponseListener: NetworkResponseListener<DeleteVehicleResponse>) {
        networkResponseListener.isLoading(true)

        webservice.deleteVehicle("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}",
            id)
            .enqueue(object: Callback<DeleteVehicleResponse> {
                override fun onResponse(call: Call<DeleteVehicleResponse>, response: Response<DeleteVehicleResponse>) {
                    networkResponseListener.isLoading(false)
                    val deleteVehicleResponse = response.body()
                    if (deleteVehicleResponse != null) {
                        networkResponseListener.success(response.code(),deleteVehicleResponse)

                        val bundle = Bundle().apply {
                            putString("id", deleteVehicleResponse.id.toString())
                        }
                        Firebase.analytics.logEvent("zp_delete_vehicle", bundle)
                    } else {
                        val e = JSONObject()
                        try{
                            // As above, a reply such as a 403 with {"message":"Forbidden"} becomes
                            // failure(403, "Forbidden").
                            val jsonObj = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(),jsonObj.getString("message"))
                        }catch (err: Exception){
                            networkResponseListener.notReached()
                        }
                    }
                }

                // Uses code 500 like the other methods, so a caller cannot tell a network failure
                // from a server 500 by the code alone.
                override fun onFailure(call: Call<DeleteVehicleResponse>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500,t.message)
                }

            })
    }
}
