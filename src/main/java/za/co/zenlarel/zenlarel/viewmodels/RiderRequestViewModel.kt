/*
 * Gives a rider-request screen a way to list and archive rider requests and to load the signed-in
 * user. The screen sets organisationId first, because listRiderRequests reads that LiveData at
 * call time. Each method builds a new repository from the caller's context and passes the caller's
 * listener along. getUser also keeps the loaded user in the user LiveData.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import java.util.UUID
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.repositories.RiderRequestRepository
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

class RiderRequestViewModel() : ViewModel() {
    /**
     * Holds the organisation whose requests are listed. It stays null until the screen sets it,
     * and listRiderRequests then passes null to the repository.
     */
    var organisationId = MutableLiveData<UUID>()
    var user = MutableLiveData<User>()

    fun listRiderRequests(context: Context, networkResponseListener: NetworkResponseListener<List<RiderRequest>>){
        val riderRequestRepository = RiderRequestRepository(context)
        riderRequestRepository.listRiderRequests(organisationId.value, networkResponseListener)
    }

    /**
     * Deleting here calls the repository's archive method, and the listener gets a Boolean result.
     */
    fun deleteRiderRequest(context: Context, riderRequestId: UUID, networkResponseListener: NetworkResponseListener<Boolean>){
        val riderRequestRepository = RiderRequestRepository(context)
        riderRequestRepository.archiveRiderRequest(riderRequestId, networkResponseListener)
    }

    /**
     * Wraps the caller's listener so the user LiveData is filled whatever the outcome. On success
     * it holds the fetched profile. On failure or an unreached server it holds the user saved in
     * shared preferences under the USER key.
     */
    fun getUser(context: Context, listener: NetworkResponseListener<User>){
        val userRepository = UserRepository(context)
        userRepository.getProfile(object : NetworkResponseListener<User> {
            override fun isLoading(isLoading: Boolean) {
                listener.isLoading(isLoading)
            }

            override fun success(code: Int, data: User) {
                // LiveData.setValue must run on the main thread, so the repository must deliver
                // this callback there.
                user.value = data
                listener.success(code, data)
            }

            override fun failure(code: Int, errorMessage: String?) {
                val sharedPreferencesManager  = SharedPreferencesManager(context)
                user.value = Gson().fromJson(sharedPreferencesManager.getValueString(SharedPreferencesManager.USER), User::class.java)
                listener.failure(code, errorMessage)
            }

            override fun notReached() {
                val sharedPreferencesManager  = SharedPreferencesManager(context)
                user.value = Gson().fromJson(sharedPreferencesManager.getValueString(SharedPreferencesManager.USER), User::class.java)
                listener.notReached()
            }
        })
    }
}
