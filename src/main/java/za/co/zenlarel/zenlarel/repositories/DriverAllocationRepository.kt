/*
 * Sends a driver's accept, reject, pick-up or drop-off of one allocation and reports the outcome
 * to a NetworkResponseListener<Boolean>. Each method adds a Bearer header and hands the Retrofit
 * call to the internal enqueue helper in RiderRequestRepository.kt, which drives the listener and
 * maps the reply's success field to a Boolean.
 */
package za.co.zenlarel.zenlarel.repositories

import android.content.Context
import java.util.UUID
import javax.inject.Inject
import za.co.zenlarel.zenlarel.requestObjects.PickupAllocationRequest
import za.co.zenlarel.zenlarel.requestObjects.ReasonRequest
import za.co.zenlarel.zenlarel.services.ApiClient
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.services.Webservice
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

/** The driver's side of an allocation: accept, reject, pick up, drop off. */
class DriverAllocationRepository @Inject constructor(private val context: Context) {

    private val spm = SharedPreferencesManager(context)
    /**
     * Built once per instance, with the staging preference read here, so a later change of that
     * preference only reaches new instances.
     */
    private val webservice: Webservice = ApiClient.create(context, ApiClient.URL_OPTION_ZENLAREL)

    /**
     * Reads the token on every call rather than caching it, so a token stored after construction
     * is still used.
     */
    private fun auth() = "Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}"

    fun acceptAllocation(id: UUID?, networkResponseListener: NetworkResponseListener<Boolean>) {
        // A reply of {} or with a null success maps to false. A null id makes Retrofit refuse the
        // call before sending, which ends in failure(500, message).
        enqueue(webservice.acceptAllocation(auth(), id), networkResponseListener) { it.success == true }
    }

    fun rejectAllocation(id: UUID?, reason: String, networkResponseListener: NetworkResponseListener<Boolean>) {
        // The reason travels as a ReasonRequest body, alongside the id in the path.
        enqueue(webservice.rejectAllocation(auth(), id, ReasonRequest(reason)), networkResponseListener) { it.success == true }
    }

    fun pickUpAllocation(id: UUID, request: PickupAllocationRequest, networkResponseListener: NetworkResponseListener<Boolean>) {
        // The id is non-null here, so the call always gets a path value; the pick-up outcome is in
        // the request body.
        enqueue(webservice.pickUpAllocation(auth(), id, request), networkResponseListener) { it.success == true }
    }

    fun dropOffAllocation(id: UUID, networkResponseListener: NetworkResponseListener<Boolean>) {
        enqueue(webservice.dropOffAllocation(auth(), id), networkResponseListener) { it.success == true }
    }
}
