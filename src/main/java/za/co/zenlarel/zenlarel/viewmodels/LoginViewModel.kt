/*
 * Wraps the login and user repositories without keeping any state: the screen holds the phone
 * number and passes it to each PIN call, and every result, the token included, reaches it only
 * through the listener it supplies.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.repositories.LoginRepository
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.services.NetworkResponseListener

/**
 * Login by one-time PIN. Each call builds its repository from the context passed in.
 */
class LoginViewModel() : ViewModel() {

    /**
     * Send, resend and token calls all pass the phone number exactly as given; nothing here
     * formats or checks it.
     */
    fun sendOTPViaSMS(context: Context, phoneNumber: String, networkResponseListener: NetworkResponseListener<String>) {
        LoginRepository(context).sendOTPViaSMS(phoneNumber, networkResponseListener)
    }

    fun resendOTPViaSMS(context: Context, phoneNumber: String, networkResponseListener: NetworkResponseListener<String>) {
        LoginRepository(context).resendOTPViaSMS(phoneNumber, networkResponseListener)
    }

    fun resendOTPViaCall(context: Context, phoneNumber: String, networkResponseListener: NetworkResponseListener<String>) {
        LoginRepository(context).resendOTPViaCall(phoneNumber, networkResponseListener)
    }

    /**
     * The number and the PIN go together in one call, and the listener receives a String result.
     */
    fun getTokenWithOTP(context: Context, phoneNumber: String, otp: String, networkResponseListener: NetworkResponseListener<String>) {
        LoginRepository(context).getTokenWithOTP(phoneNumber, otp, networkResponseListener)
    }

    /**
     * Takes no user details; only the listener is passed to the repository.
     */
    fun register(context: Context, networkResponseListener: NetworkResponseListener<Boolean>) {
        LoginRepository(context).register(networkResponseListener)
    }

    /**
     * The same repository call that the booking and payment view models use for getUser.
     */
    fun getProfile(context: Context, networkResponseListener: NetworkResponseListener<User>) {
        UserRepository(context).getProfile(networkResponseListener)
    }
}
