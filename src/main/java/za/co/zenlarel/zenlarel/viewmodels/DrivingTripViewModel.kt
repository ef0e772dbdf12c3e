/*
 * Serves the driving-trip screens. Each method builds a new DriverTripRepository,
 * DriverAllocationRepository or UserRepository and forwards the caller's listener unchanged, so
 * results and errors go straight back to the UI. Trip ids come in as arguments, except in endTrip,
 * which reads the id from the trip LiveData, so that trip must be loaded first. getUser keeps the
 * signed-in profile in user and falls back to the copy cached in shared preferences when the
 * network call fails.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson

import java.util.UUID

import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.repositories.DriverAllocationRepository
import za.co.zenlarel.zenlarel.repositories.DriverTripRepository
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.responseObjects.DrivingTripsResponse
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

class DrivingTripViewModel : ViewModel() {
    /**
     * Reads the id from trip; if trip has no value yet, a null id is handed to the repository.
     */
    fun endTrip(context: Context, networkResponseListener: NetworkResponseListener<Boolean>){
        val driverTripRepository = DriverTripRepository(context)
        driverTripRepository.endTrip(trip.value?.id,networkResponseListener)
    }

    fun getDrivingTrips(
        context: Context,
        organisationId: UUID?,
        eventId: UUID?,
        startDate: String?,
        endDate: String?,
        networkResponseListener: NetworkResponseListener<in DrivingTripsResponse>
    ) {
        val driverTripRepository = DriverTripRepository(context)
        driverTripRepository.getDrivingTrips(
            organisationId,
            eventId,
            startDate,
            endDate,
            networkResponseListener
        )
    }

    fun getDrivingTrip(
        context: Context,
        id: UUID?,
        networkResponseListener: NetworkResponseListener<DrivingTrip>
    ) {
        val driverTripRepository = DriverTripRepository(context)
        driverTripRepository.getDrivingTrip(id, networkResponseListener)
    }

    /**
     * Accepting and rejecting both go through DriverAllocationRepository with the given allocation
     * id; the rejection also carries the driver's reason text.
     */
    fun acceptAllocation(
        context: Context,
        id: UUID?,
        networkResponseListener: NetworkResponseListener<Boolean>
    ) {
        val driverAllocationRepository = DriverAllocationRepository(context)
        driverAllocationRepository.acceptAllocation(id, networkResponseListener)
    }

    fun rejectAllocation(
        context: Context,
        id: UUID?,
        reason: String,
        networkResponseListener: NetworkResponseListener<Boolean>
    ) {
        val driverAllocationRepository = DriverAllocationRepository(context)
        driverAllocationRepository.rejectAllocation(id, reason, networkResponseListener)
    }

    /**
     * Passes the trip id and reason to DriverTripRepository.cancelDrivingTrip and returns its
     * Boolean result through the listener.
     */
    fun cancelTrip(
        context: Context,
        id: UUID?,
        reason: String,
        networkResponseListener: NetworkResponseListener<Boolean>
    ) {
        val driverTripRepository = DriverTripRepository(context)
        driverTripRepository.cancelDrivingTrip(id, reason, networkResponseListener)
    }

    fun startTrip(
        context: Context,
        id: UUID?,
        networkResponseListener: NetworkResponseListener<Boolean>
    ) {
        val driverTripRepository = DriverTripRepository(context)
        driverTripRepository.startTrip(id, networkResponseListener)
    }

    /**
     * Holds the trip currently shown; nothing in this class assigns it, so screens must set it
     * before calling endTrip.
     */
    var trip: MutableLiveData<DrivingTrip> = MutableLiveData()
    var user: MutableLiveData<User> = MutableLiveData()

    /**
     * Same fallback as elsewhere: on failure or notReached, user is filled from the cached USER
     * JSON before the listener is told. user.value is assigned directly, so the callbacks must run
     * on the main thread.
     */
    fun getUser(context: Context, listener: NetworkResponseListener<in User>) {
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
}
