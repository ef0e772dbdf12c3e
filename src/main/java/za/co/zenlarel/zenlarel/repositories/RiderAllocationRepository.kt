/*
 * Cancels one of the rider's allocations and reports a Boolean to the listener through the shared
 * enqueue helper in RiderRequestRepository.kt.
 */
package za.co.zenlarel.zenlarel.repositories

import android.content.Context
import java.util.UUID
import javax.inject.Inject
import za.co.zenlarel.zenlarel.requestObjects.ReasonRequest
import za.co.zenlarel.zenlarel.services.ApiClient
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.services.Webservice
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

/** The rider's side of an allocation (one seat on a booked trip). */
class RiderAllocationRepository @Inject constructor(private val context: Context) {

    private val spm = SharedPreferencesManager(context)
    /**
     * The base URL is fixed at construction by the staging preference at that moment.
     */
    private val webservice: Webservice = ApiClient.create(context, ApiClient.URL_OPTION_ZENLAREL)

    fun cancelBooking(id: UUID?, reason: String, networkResponseListener: NetworkResponseListener<Boolean>) {
        // The token is read at call time. The result is true only when the reply says true, and a
        // null id ends in failure(500, message) with nothing sent.
        enqueue(webservice.cancelBooking("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}", id, ReasonRequest(reason)),
            networkResponseListener) { it.success == true }
    }
}
