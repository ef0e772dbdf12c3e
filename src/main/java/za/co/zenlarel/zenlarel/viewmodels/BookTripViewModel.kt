/*
 * Holds a rider's booking choices in LiveData fields that the booking screens read and set, and
 * turns them into calls on the rider trip, user and Zenlarel repositories. Each call builds a new
 * repository from the context it is given and answers through the caller's listener, in two cases
 * after adapting the result type. getEstTripCost reads trip, selectedZipalongs and placeId, and
 * searchTrips reads event, so those fields should be set first, or the request carries null or
 * zero in their place.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.UUID
import za.co.zenlarel.zenlarel.models.Event
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.models.Zenlarel
import za.co.zenlarel.zenlarel.repositories.RiderTripRepository
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.repositories.ZenlarelRepository
import za.co.zenlarel.zenlarel.requestObjects.BookTripRequest
import za.co.zenlarel.zenlarel.requestObjects.TripCostEstRequest
import za.co.zenlarel.zenlarel.services.NetworkResponseListener

/**
 * State of the booking steps: the trip, the chosen passengers (with or without the rider) and
 * the pick-up or drop-off place.
 */
class BookTripViewModel() : ViewModel() {
    /**
     * None of these LiveData fields has an initial value, so each reads null until a screen sets
     * it.
     */
    var trip = MutableLiveData<Trip>()
    var currentStep = MutableLiveData<Int>()
    var address = MutableLiveData<String>()
    var placeId = MutableLiveData<String>()
    /**
     * The size of this list is the seat count sent with the cost estimate.
     */
    var selectedZipalongs = MutableLiveData<List<Zenlarel>>()
    var includeRider = MutableLiveData<Boolean>()
    var meZenlarel = MutableLiveData<Zenlarel>()
    var zipalongs = MutableLiveData<List<Zenlarel>>()
    var direction = MutableLiveData<String>()
    var event = MutableLiveData<Event>()

    /** A trip by id: a search narrowed to that trip. */
    fun getTrip(context: Context, id: UUID, networkResponseListener: NetworkResponseListener<List<Trip>>) {
        // Only the first filter, the id, is set and the other five are null; the answer still
        // arrives as a list.
        RiderTripRepository(context).searchTrips(id, null, null, null, null, null, networkResponseListener)
    }

    fun searchTrips(context: Context?, direction: String?, networkResponseListener: NetworkResponseListener<List<Trip>>) {
        // The !! throws if context is null. The place filter is the selected event's
        // googlePlaceId, or null when no event is set.
        RiderTripRepository(context!!).searchTrips(null, null, direction, event.value?.googlePlaceId, null, null, networkResponseListener)
    }

    /** The estimate for the selected seats from the chosen place. */
    fun getEstTripCost(context: Context, networkResponseListener: NetworkResponseListener<String?>) {
        val request = TripCostEstRequest()
        // Three selected items give numSeats 3; no selection or a null list gives 0.
        request.numSeats = selectedZipalongs.value?.size ?: 0
        request.googlePlaceId = placeId.value
        // The trip id is null when no trip is set. The wrapper passes all four callbacks through
        // unchanged, only adapting the String listener to the caller's String? one.
        RiderTripRepository(context).estimateTripCost(trip.value?.id, request, object : NetworkResponseListener<String> {
            override fun success(code: Int, data: String) = networkResponseListener.success(code, data)
            override fun failure(code: Int, errorMessage: String?) = networkResponseListener.failure(code, errorMessage)
            override fun isLoading(isLoading: Boolean) = networkResponseListener.isLoading(isLoading)
            override fun notReached() = networkResponseListener.notReached()
        })
    }

    /** The booking checked by the server without being made. */
    fun validateTrip(context: Context, tripId: UUID, request: BookTripRequest, networkResponseListener: NetworkResponseListener<Boolean>) {
        // This changes the caller's request object, which stays marked validateOnly after the
        // call; bookTrip sets the flag back, so the same object can be reused for the real
        // booking.
        request.validateOnly = true
        RiderTripRepository(context).bookTrip(tripId, request, networkResponseListener)
    }

    fun bookTrip(context: Context, tripId: UUID, request: BookTripRequest, networkResponseListener: NetworkResponseListener<Boolean>) {
        request.validateOnly = false
        RiderTripRepository(context).bookTrip(tripId, request, networkResponseListener)
    }

    fun getUser(context: Context, networkResponseListener: NetworkResponseListener<User>) {
        UserRepository(context).getProfile(networkResponseListener)
    }

    fun getZipalongs(context: Context, networkResponseListener: NetworkResponseListener<List<Zenlarel>>) {
        ZenlarelRepository(context).getZipalongs(object : NetworkResponseListener<List<Zenlarel>?> {
            // A null body becomes an empty list, so the caller's success always receives a list.
            override fun success(code: Int, data: List<Zenlarel>?) = networkResponseListener.success(code, data ?: ArrayList())
            override fun failure(code: Int, errorMessage: String?) = networkResponseListener.failure(code, errorMessage)
            override fun isLoading(isLoading: Boolean) = networkResponseListener.isLoading(isLoading)
            override fun notReached() = networkResponseListener.notReached()
        })
    }
}
