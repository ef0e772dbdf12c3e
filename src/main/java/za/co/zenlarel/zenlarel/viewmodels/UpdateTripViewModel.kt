/*
 * Holds the trip being edited, with the chosen place, date, description and step in LiveData, and
 * sends a caller-built request to the driver trip repository.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.libraries.places.api.model.Place
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.repositories.DriverTripRepository
import za.co.zenlarel.zenlarel.requestObjects.UpdateTripRequest
import za.co.zenlarel.zenlarel.services.NetworkResponseListener

class UpdateTripViewModel() : ViewModel() {
    var currentStep = MutableLiveData<Int>()
    var trip = MutableLiveData<Trip>()
    var place = MutableLiveData<Place>()
    var date = MutableLiveData<String>()
    var description = MutableLiveData<String>()

    fun updateTrip(context: Context, request: UpdateTripRequest, networkResponseListener: NetworkResponseListener<Boolean>) {
        // Only the id comes from the held trip, null if none; the changes come from the request,
        // not from the fields above.
        DriverTripRepository(context).updateTrip(trip.value?.id, request, networkResponseListener)
    }
}
