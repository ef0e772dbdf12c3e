/*
 * Android ViewModel that trades a d6Token for an access token and exposes it to the UI.
 * getAccessToken runs the use case inside networkCall together with the loading state and error
 * handler. On success only the token string is published; expiry and type are discarded. Factory
 * supplies the two dependencies.
 */
package za.co.evberia.pay.sdk.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import za.co.evberia.pay.common.networking.RequestError
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.SingleLiveEvent
import za.co.evberia.pay.common.presentation.extensions.networkCall
import za.co.evberia.pay.sdk.usecases.IGetAccessTokenWithD6UseCase

class ViewModelD6Login(
    private val getAccessTokenWithD6UseCase: IGetAccessTokenWithD6UseCase,
    private val requiredNetworkErrorHandler: INetworkErrorHandler.Required
) :
    ViewModel() {
    private val _accessToken = SingleLiveEvent<String>()
    val accessToken: LiveData<String> = _accessToken

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    val requiredNetworkError = SingleLiveEvent<Pair<RequestError, () -> Unit>>()

    fun getAccessToken(d6Token: String) {
        // networkCall receives the handler, the loading LiveData and a lambda that repeats this
        // same call with the same d6Token.
        networkCall(
            requiredNetworkErrorHandler,
            _loading,
            { getAccessToken(d6Token) }
        ) {
            val token = getAccessTokenWithD6UseCase(d6Token)
            // postValue hands the value to the main thread, so this works from whichever thread
            // the block runs on.
            _accessToken.postValue(token.accessToken)
        }
    }

    class Factory(
        private val getAccessTokenWithD6UseCase: IGetAccessTokenWithD6UseCase,
        private val requiredNetworkErrorHandler: INetworkErrorHandler.Required
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // This accepts ViewModelD6Login or any supertype of it, so the unchecked cast holds
            // because the returned object is a ViewModelD6Login.
            if (modelClass.isAssignableFrom(ViewModelD6Login::class.java)) {
                return ViewModelD6Login(
                    getAccessTokenWithD6UseCase,
                    requiredNetworkErrorHandler
                ) as T
            }

            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
