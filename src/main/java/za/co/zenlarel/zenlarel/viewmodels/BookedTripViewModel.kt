/*
 * Holds the selected booked trip and the signed-in user as LiveData, and passes trip queries and
 * cancellations on to repositories. Each call builds a new repository from the given Context.
 * getBookedTripActions takes its id from trip, so trip should be set first. getUser wraps the
 * caller's listener. On success it stores the fetched profile in user. On failure, or when the
 * server is not reached, it loads the user JSON cached through SharedPreferencesManager instead,
 * then forwards the same callback.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson

import java.util.UUID

import za.co.zenlarel.zenlarel.models.BookedTrip
import za.co.zenlarel.zenlarel.models.BookedTripAction
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.repositories.RiderAllocationRepository
import za.co.zenlarel.zenlarel.repositories.RiderTripRepository
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.responseObjects.BookedTripsResponse
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

class BookedTripViewModel: ViewModel() {

    var trip: MutableLiveData<BookedTrip> = MutableLiveData()
    var user: MutableLiveData<User> = MutableLiveData()

    fun getBookedTrips(
        context: Context,
        organisationId: UUID?,
        eventId: UUID?,
        startDate: String?,
        endDate: String?,
        networkResponseListener: NetworkResponseListener<BookedTripsResponse>
    ) {
        val riderTripRepository = RiderTripRepository(context)
        riderTripRepository.getBookedTrips(organisationId, eventId, startDate, endDate, networkResponseListener)
    }

    fun getBookedTripActions(
        context: Context,
        networkResponseListener: NetworkResponseListener<List<BookedTripAction>>
    ) {
        val riderTripRepository = RiderTripRepository(context)
        // When no trip is set, trip.value?.id passes null on to the repository.
        riderTripRepository.getBookedTripActions(trip.value?.id, networkResponseListener)
    }

    fun getBookedTrip(
        context: Context,
        id: UUID?,
        networkResponseListener: NetworkResponseListener<BookedTrip>
    ) {
        val riderTripRepository = RiderTripRepository(context)
        riderTripRepository.getBookedTrip(id, networkResponseListener)
    }

    fun getUser(
        context: Context,
        listener: NetworkResponseListener<User>
    ) {
        val userRepository = UserRepository(context)
        userRepository.getProfile(object : NetworkResponseListener<User> {
            override fun isLoading(isLoading: Boolean) {
                listener.isLoading(isLoading)
            }

            override fun success(code: Int, data: User) {
                // LiveData setValue must be called on the main thread, so this relies on
                // getProfile delivering callbacks there. CreateRiderRequestViewModel.createRequest
                // uses postValue instead.
                user.value = data
                listener.success(code, data)
            }

            override fun failure(code: Int, errorMessage: String?) {
                // Fall back to the locally cached user
                val sharedPreferencesManager = SharedPreferencesManager(context)

                // user is refreshed from the cache before the listener hears of the failure, so
                // observers may see the cached user alongside the error.
                user.value = Gson().fromJson(
                    sharedPreferencesManager.getValueString(
                        SharedPreferencesManager.USER),
                    User::class.java)

                listener.failure(code, errorMessage)
            }

            // Takes the same cache fallback as failure, so user is still filled when there is no
            // connection.
            override fun notReached() {
                val sharedPreferencesManager = SharedPreferencesManager(context)

                user.value = Gson().fromJson(
                    sharedPreferencesManager.getValueString(
                        SharedPreferencesManager.USER),
                    User::class.java)

                listener.notReached()
            }
        })
    }

    fun cancelBooking(context: Context, id: UUID?, reason: String, networkResponseListener: NetworkResponseListener<Boolean>) {
        val riderAllocationRepository = RiderAllocationRepository(context)
        // Cancellation goes through the allocation repository rather than the trip repository, and
        // the outcome reaches the caller as a Boolean.
        riderAllocationRepository.cancelBooking(id, reason, networkResponseListener)
    }
}
