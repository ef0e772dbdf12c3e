/*
 * Collects a driver's trip settings as LiveData and creates one trip per selected date, along with
 * the user profile, the driver's vehicles and a rider request. createTrip first validates every
 * date in turn against the server, with validateOnly set, through a single listener that resubmits
 * the shared CreateTripRequest with the next date. Only after the last date passes does
 * createTrips send the real creation requests, all at once, and count the responses. The caller's
 * NetworkResponseListener sees one loading span across both phases. It gets a single success once
 * every date is created, or the first failure or notReached.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.libraries.places.api.model.Place
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.UUID

import org.json.JSONObject

import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.models.Event
import za.co.zenlarel.zenlarel.models.Organisation
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.models.Vehicle
import za.co.zenlarel.zenlarel.repositories.DriverTripRepository
import za.co.zenlarel.zenlarel.repositories.RiderRequestRepository
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.repositories.VehicleRepository
import za.co.zenlarel.zenlarel.requestObjects.CreateTripRequest
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

class CreateTripViewModel : ViewModel() {
    var event: MutableLiveData<Event> = MutableLiveData()
    var description: MutableLiveData<String> = MutableLiveData()
    var vehicleId: MutableLiveData<UUID> = MutableLiveData()
    var numSeats: MutableLiveData<Int> = MutableLiveData()
    var organisation: MutableLiveData<Organisation> = MutableLiveData()
    var direction: MutableLiveData<String> = MutableLiveData()
    var place: MutableLiveData<Place> = MutableLiveData()
    var date: MutableLiveData<List<String>> = MutableLiveData()
    /**
     * Set to 0 in init, so an observer always reads a step index before any screen updates it.
     */
    var currentStep: MutableLiveData<Int> = MutableLiveData()
    /**
     * Receives a DrivingTrip parsed from each successful creation response; with several dates it
     * holds whichever one was posted last.
     */
    var trip: MutableLiveData<Trip> = MutableLiveData()
    var user: MutableLiveData<User> = MutableLiveData()
    var initialOrgId: MutableLiveData<UUID> = MutableLiveData()
    var createTripCheck: ArrayList<Boolean> = ArrayList()
    /**
     * Assigned in createTrip before either validateTrips or createTrips can run, since both
     * private methods read it.
     */
    private lateinit var driverTripRepository : DriverTripRepository
    var riderRequest: MutableLiveData<RiderRequest> = MutableLiveData()

    init {
        currentStep.value = 0
    }

    /**
     * Builds a fresh VehicleRepository on each call and passes the driver's vehicle list straight
     * to the caller's listener.
     */
    fun getVehicle(context: Context, driverId: UUID?, networkResponseListener: NetworkResponseListener<List<Vehicle>>) {
        val vehicleRepository = VehicleRepository(context)

        vehicleRepository.getVehicle(driverId, networkResponseListener)
    }

    fun createTrip(context: Context, dates: List<String>?, createTripRequest: CreateTripRequest, networkResponseListener: NetworkResponseListener<Boolean>) {
        // A null list returns before isLoading(true), so the caller gets no callback at all.
        if(dates==null)return
        createTripCheck = ArrayList()
        // Position of the date currently being validated; the listener below advances it, so it
        // must start at the first date.
        var index = 0
        var createTripResponseListener: NetworkResponseListener<Any>
    // Loading is turned on once here and turned off only on failure, on notReached or after every
    // trip is created, because the inner listeners ignore the repository's own isLoading calls.
    networkResponseListener.isLoading(true)
    driverTripRepository = DriverTripRepository(context)
        // Validates each date in turn; once every date has passed, the trips are created
        createTripResponseListener = object : NetworkResponseListener<Any> {

            override fun isLoading(isLoading: Boolean) {
            }

            // Only a Boolean true advances the chain; with three dates, index goes 1, then 2 (each
            // revalidated), then 3, which equals the size and starts creation.
            override fun success(code: Int, data: Any) {
                if(data is Boolean && data){
                    index += 1
                    if(index < dates.size){
                        Log.i("CREATE_TRIP_VALIDATE_",index.toString())
                        createTripRequest.startDate = dates[index]
                        validateTrips(createTripRequest,this)
                    }
                    else if(index == dates.size){
                        createTrips(dates,createTripRequest,networkResponseListener)
                    }
                }
            }

            override fun failure(code: Int, message: String?) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(code,message)
            }

            override fun notReached() {
                networkResponseListener.isLoading(false)
                networkResponseListener.notReached()
            }
        }

        // validateOnly marks these requests as checks; it is reset to false in createTrips before
        // the real submissions. The list must hold at least one date, since dates[0] is read here.
        createTripRequest.validateOnly = true
        createTripRequest.startDate = dates[index]
        validateTrips(createTripRequest,createTripResponseListener)
    }

    private fun validateTrips(
        createTripRequest: CreateTripRequest,
        networkResponseListener: NetworkResponseListener<Any>
    ) {
        driverTripRepository.createTrip(createTripRequest,networkResponseListener)
    }

    private fun createTrips(
        dates: List<String>,
        createTripRequest: CreateTripRequest,
        networkResponseListener: NetworkResponseListener<Boolean>
    ) {
        // Counts only responses with code 200, and completion is judged against this count, not
        // against all responses received.
        var callsReceived = 0
        val createTripResponseListener = object : NetworkResponseListener<Any> {

            override fun isLoading(isLoading: Boolean) {
            }

            override fun success(code: Int, data: Any) {
                if (code == 200) {
                    callsReceived += 1
                    if (data is HashMap<*, *>) {
                        // The response map is turned into JSON text and parsed with underscore
                        // naming, so a JSON key such as foo_bar fills a field named fooBar.
                        // postValue is used so the update can come from any thread.
                        val json = JSONObject(data)
                        trip.postValue(GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(json.toString(), DrivingTrip::class.java))
                    }
                }
                else{
                  networkResponseListener.isLoading(false)
                  networkResponseListener.failure(code,null)
                }
                // Checked after every response; with three dates, success(code, true) fires once,
                // on the third 200.
                if(callsReceived == dates.size){
                    networkResponseListener.success(code,true)
                    networkResponseListener.isLoading(false)
                }
            }

            override fun failure(code: Int, message: String?) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(code,message)
            }

            override fun notReached() {
                networkResponseListener.isLoading(false)
                networkResponseListener.notReached()
            }
        }

        // The same request object is reused, and its startDate is overwritten before each of the
        // per-date calls.
        createTripRequest.validateOnly = false
        dates.forEach {
            createTripRequest.startDate = it
            driverTripRepository.createTrip(createTripRequest,createTripResponseListener)
        }
    }

    /**
     * On success the profile is stored in user; on failure or notReached the cached USER JSON from
     * shared preferences is used instead, before the outcome is forwarded. user.value is set
     * directly, so these callbacks must arrive on the main thread.
     */
    fun getUser(context: Context, listener: NetworkResponseListener<User>) {
        val userRepository = UserRepository(context)
        userRepository.getProfile(object : NetworkResponseListener<User> {
            override fun isLoading(isLoading: Boolean) {
                listener.isLoading(isLoading)
            }

            override fun success(code: Int, data: User) {
                user.value = data
                listener.success(code, data)
            }

            override fun failure(code: Int, message: String?) {
                val sharedPreferencesManager = SharedPreferencesManager(context)
                user.value = Gson().fromJson(
                    sharedPreferencesManager.getValueString(SharedPreferencesManager.Companion.USER),
                    User::class.java
                )
                listener.failure(code, message)
            }

            override fun notReached() {
                val sharedPreferencesManager = SharedPreferencesManager(context)
                user.value = Gson().fromJson(
                    sharedPreferencesManager.getValueString(SharedPreferencesManager.Companion.USER),
                    User::class.java
                )
                listener.notReached()

            }
        })
    }

    /**
     * Stores the fetched RiderRequest in riderRequest and reports only true to the caller, who
     * then reads the request from the LiveData.
     */
    fun getRiderRequest(context: Context, id: UUID, listener: NetworkResponseListener<Boolean>) {
        val riderRequestRepository = RiderRequestRepository(context)
        riderRequestRepository.getRiderRequest(id,object : NetworkResponseListener<RiderRequest>{
            override fun isLoading(isLoading: Boolean) {
                listener.isLoading(isLoading)
            }

            override fun success(code: Int, data: RiderRequest) {
                riderRequest.value = data
                listener.success(code, true)
            }

            override fun failure(code: Int, message: String?) {
                listener.failure(code, message)
            }

            override fun notReached() {
                listener.notReached()
            }
        })
    }
}
