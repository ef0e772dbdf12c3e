/*
 * Holds the search form for trips (organisation, place, direction and a date range) and runs the
 * search with those values. The screen fills the LiveData fields, and searchTrips reads their
 * values at the moment it is called, so later edits do not change a search already sent. Direction
 * starts as Globals.TO. getUser loads the user into the user LiveData, falling back to the copy in
 * shared preferences when the network call does not succeed, and getZipalongs fetches a list
 * without using any field here.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.libraries.places.api.model.Place
import com.google.gson.Gson
import java.util.UUID
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.models.Zenlarel
import za.co.zenlarel.zenlarel.repositories.RiderTripRepository
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.repositories.ZenlarelRepository
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

class SearchTripViewModel() : ViewModel() {
    var organisation = MutableLiveData<UUID>()
    /**
     * Only the place's id is used in a search, so other Place details do not affect the results.
     */
    var place = MutableLiveData<Place>()
    var direction = MutableLiveData<String>()
    /**
     * Start and end dates are plain strings passed to the repository unchanged, so their format
     * must be what the repository expects.
     */
    var startDate = MutableLiveData<String>()
    var endDate = MutableLiveData<String>()
    var user = MutableLiveData<User>()

    init {
        // Sets a default direction so that a search run before the user picks one still sends a
        // direction and not null.
        direction.value = Globals.TO
    }

    fun searchTrips(context: Context, networkResponseListener: NetworkResponseListener<List<Trip>>) {
        val riderTripRepository = RiderTripRepository(context)
        // Organisation, direction, place id and dates come from this model. Each is null if never
        // set, and the place id is null when no place is chosen. The trip id is always null here.
        riderTripRepository.searchTrips(null,organisation.value, direction.value, place.value?.id, startDate.value, endDate.value, networkResponseListener)
    }

    /**
     * On success the fetched profile goes into user. On failure or notReached the user saved under
     * the USER key in shared preferences goes in instead. Only after that is the caller's listener
     * told, so the LiveData is already set when the listener runs.
     */
    fun getUser(context: Context, listener: NetworkResponseListener<User>){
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

    /**
     * Does not use any field of this model. It only forwards the listener to a new
     * ZenlarelRepository.
     */
    fun getZipalongs(context: Context, networkResponseListener: NetworkResponseListener<List<Zenlarel>>) {
        val zenlarelRepository = ZenlarelRepository(context)
        zenlarelRepository.getZipalongs(networkResponseListener)
    }
}
