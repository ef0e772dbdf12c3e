/*
 * Keeps the state of a multi-step rider request form in LiveData. It holds the chosen event,
 * description, rider id, starting organisation, current step and the created request.
 * createRequest sends description and riderId to the repository. On success it reports plain true
 * to the caller and posts the created RiderRequest into riderRequest, where the full object is
 * read. getUser works as in BookedTripViewModel, falling back to the cached user JSON on failure
 * or no connection. Both listener parameters use `in` variance, so a listener typed for a
 * supertype is accepted.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson

import java.util.UUID

import za.co.zenlarel.zenlarel.models.Event
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.repositories.RiderRequestRepository
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

class CreateRiderRequestViewModel: ViewModel() {
    /**
     * Assigned anew on each createRequest call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var riderRequestRepository: RiderRequestRepository

    var event: MutableLiveData<Event> = MutableLiveData()
    var description: MutableLiveData<String> = MutableLiveData()
    var currentStep: MutableLiveData<Int> = MutableLiveData()
    var user: MutableLiveData<User> = MutableLiveData()
    var riderId: MutableLiveData<UUID> = MutableLiveData()
    var initialOrgId: MutableLiveData<UUID> = MutableLiveData()
    var riderRequest: MutableLiveData<RiderRequest> = MutableLiveData()

    init {
        // The step starts at 0, so observers get a value before any step change.
        currentStep.value = 0
    }

    fun createRequest(
        context: Context,
        networkResponseListener: NetworkResponseListener<in Boolean>
    ) {
        riderRequestRepository = RiderRequestRepository(context)
        // description and riderId must both be set first. If either is null, !! throws
        // NullPointerException before any request starts, and the listener is never called.
        riderRequestRepository.createRiderRequest(
            description.value!!,
            riderId.value!!,
            object : NetworkResponseListener<RiderRequest> {
                override fun isLoading(isLoading: Boolean) {
                    networkResponseListener.isLoading(isLoading)
                }

                override fun success(code: Int, data: RiderRequest) {
                    // postValue hands the value to the main thread to be set later, so the
                    // caller's success(true) may run before riderRequest updates.
                    riderRequest.postValue(data)
                    networkResponseListener.success(code, true)
                }

                override fun failure(code: Int, errorMessage: String?) {
                    networkResponseListener.failure(code, errorMessage)
                }

                override fun notReached() {
                    networkResponseListener.notReached()
                }
            }
        )
    }

    fun getUser(
        context: Context,
        listener: NetworkResponseListener<in User>
    ) {
        val userRepository = UserRepository(context)
        userRepository.getProfile(object : NetworkResponseListener<User> {
            override fun isLoading(isLoading: Boolean) {
                listener.isLoading(isLoading)
            }

            override fun success(code: Int, data: User) {
                user.value = data
                listener.success(code, data)
            }

            override fun failure(code: Int, errorMessage: String?) {
                // Fall back to the locally cached user
                val sharedPreferencesManager = SharedPreferencesManager(context)

                // The cached user is parsed and stored before the failure is forwarded, matching
                // the fallback in notReached below.
                user.value = Gson().fromJson(
                    sharedPreferencesManager.getValueString(
                        SharedPreferencesManager.USER),
                    User::class.java)

                listener.failure(code, errorMessage)
            }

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
}
