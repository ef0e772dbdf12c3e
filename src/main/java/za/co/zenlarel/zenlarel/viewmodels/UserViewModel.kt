/*
 * Sends a profile update, with an optional byte array, through a new user repository; the listener
 * receives the user that comes back.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.services.NetworkResponseListener

class UserViewModel() : ViewModel() {

    fun updateProfile(context: Context, user: User, byteArray: ByteArray?, networkResponseListener: NetworkResponseListener<User>) {
        UserRepository(context).updateProfile(user, byteArray, networkResponseListener)
    }
}
