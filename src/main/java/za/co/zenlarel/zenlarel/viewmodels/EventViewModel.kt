/*
 * Backs the event screens. It fetches events for a rider or a driver within an optional
 * organisation and date range, and creates new events. Each call builds its own EventRepository
 * and passes the caller's listener through unchanged. place holds a location chosen in the UI, and
 * user holds the signed-in profile, which getUser loads from the network or, on failure, from
 * shared preferences.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.libraries.places.api.model.Place
import com.google.gson.Gson

import java.util.UUID

import za.co.zenlarel.zenlarel.models.Event
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.repositories.EventRepository
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

class EventViewModel : ViewModel() {

    /**
     * Rider and driver lookups take the same nullable filters and differ only in the repository
     * method they call.
     */
    fun getRiderEvents(
        context: Context,
        organisationId: UUID?,
        startDate: String?,
        endDate: String?,
        networkResponseListener: NetworkResponseListener<List<Event>>
    ) {
        val eventRepository = EventRepository(context)
        eventRepository.getRiderEvents(organisationId, startDate, endDate, networkResponseListener)
    }

    fun getDriverEvents(
        context: Context,
        organisationId: UUID?,
        startDate: String?,
        endDate: String?,
        networkResponseListener: NetworkResponseListener<List<Event>>
    ) {
        val eventRepository = EventRepository(context)
        eventRepository.getDriverEvents(organisationId, startDate, endDate, networkResponseListener)
    }

    /**
     * The repository reports the created Event to the listener; this class keeps no copy of it.
     */
    fun createEvent(
        context: Context,
        event: Event,
        networkResponseListener: NetworkResponseListener<Event>
    ) {
        val eventRepository = EventRepository(context)
        eventRepository.createEvent(event, networkResponseListener)
    }

    /**
     * Set by the UI from a Places selection; nothing in this class reads or changes it.
     */
    var place: MutableLiveData<Place> = MutableLiveData()
    var user: MutableLiveData<User> = MutableLiveData()

    /**
     * On failure or notReached the cached USER JSON is parsed with Gson into user, so observers
     * still get a profile while offline. The failure itself is still passed on to the listener.
     */
    fun getUser(context: Context, listener: NetworkResponseListener<User>) {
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
