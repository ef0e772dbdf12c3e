/*
 * Keeps the rider request being edited, its new description and the current step in LiveData. On a
 * successful update, the server's copy replaces the held request, and the caller's listener
 * receives true instead of the request.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.repositories.RiderRequestRepository
import za.co.zenlarel.zenlarel.services.NetworkResponseListener

class UpdateRiderRequestViewModel() : ViewModel() {
    var currentStep = MutableLiveData<Int>()
    var riderRequest = MutableLiveData<RiderRequest>()
    var description = MutableLiveData<String>()

    /** The new description is sent; the updated request replaces riderRequest. */
    fun updateRiderRequest(context: Context, networkResponseListener: NetworkResponseListener<Boolean>) {
        // With no request set, the id is null; with no description, an empty string is sent.
        RiderRequestRepository(context).updateRiderRequest(riderRequest.value?.id, description.value ?: "",
            object : NetworkResponseListener<RiderRequest> {
                override fun success(code: Int, data: RiderRequest) {
                    // postValue delivers later on the main thread, so observers may see the new
                    // request after the success call below has run.
                    riderRequest.postValue(data)
                    networkResponseListener.success(code, true)
                }
                override fun failure(code: Int, errorMessage: String?) = networkResponseListener.failure(code, errorMessage)
                override fun isLoading(isLoading: Boolean) = networkResponseListener.isLoading(isLoading)
                override fun notReached() = networkResponseListener.notReached()
            })
    }
}
