/*
 * Loads the signed-in user for a settings screen and keeps it in the user LiveData. getUser tries
 * the network profile first. On failure, or when the server is not reached, it reads the saved
 * copy from shared preferences. In every case it then forwards the outcome to the caller's
 * listener.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

class SettingsViewModel() : ViewModel() {
    var user = MutableLiveData<User>()

    /**
     * The loading flag goes straight to the caller. The other three callbacks set user before they
     * forward.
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

            // Reads the user saved under the USER key and parses it with Gson, so the screen can
            // still show the last known user while the error is forwarded.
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
