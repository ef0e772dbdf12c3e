/*
 * Keeps the trip being driven and its current step in LiveData, and sends the driver's end,
 * pick-up and drop-off actions to the driver trip and allocation repositories. endTrip takes the
 * trip id from the trip field, while pick-up and drop-off take an allocation id from the caller.
 * Each call builds a new repository from the given context.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.UUID
import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.repositories.DriverAllocationRepository
import za.co.zenlarel.zenlarel.repositories.DriverTripRepository
import za.co.zenlarel.zenlarel.requestObjects.PickupAllocationRequest
import za.co.zenlarel.zenlarel.services.NetworkResponseListener

/** The trip being driven and its step (1 pick up, 2 drop off, 3 end). */
class InProgressTripViewModel() : ViewModel() {
    var trip = MutableLiveData<DrivingTrip>()
    var currentStep = MutableLiveData<Int>()

    /** A missing success flag counts as false. */
    fun endTrip(context: Context, networkResponseListener: NetworkResponseListener<Boolean>) {
        // If no trip is set, the id sent is null.
        DriverTripRepository(context).endTrip(trip.value?.id, object : NetworkResponseListener<Boolean?> {
            // Only an explicit true passes as true; false and null both reach the caller as false.
            override fun success(code: Int, data: Boolean?) = networkResponseListener.success(code, data == true)
            override fun failure(code: Int, errorMessage: String?) = networkResponseListener.failure(code, errorMessage)
            override fun isLoading(isLoading: Boolean) = networkResponseListener.isLoading(isLoading)
            override fun notReached() = networkResponseListener.notReached()
        })
    }

    /**
     * Pick-up and drop-off pass straight to a new repository, and their listener gets the
     * repository's result unchanged.
     */
    fun pickUpAllocation(context: Context, id: UUID, request: PickupAllocationRequest, networkResponseListener: NetworkResponseListener<Boolean>) {
        DriverAllocationRepository(context).pickUpAllocation(id, request, networkResponseListener)
    }

    fun dropOffAllocation(context: Context, id: UUID, networkResponseListener: NetworkResponseListener<Boolean>) {
        DriverAllocationRepository(context).dropOffAllocation(id, networkResponseListener)
    }
}
