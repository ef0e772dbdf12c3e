/*
 * Keeps the token list for a manage-tokens screen and reloads it through the fetch use case. Each
 * public method runs inside networkCall with the shared _loading flag and a lambda that calls the
 * same method again. initialize uses the required error handler, and the others use the optional
 * one. Enabling or disabling a token is followed by a full refetch, so tokens is rebuilt from
 * fresh data after each change.
 */
package za.co.evberia.pay.feature.tokens.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Transformations

import za.co.evberia.pay.common.models.Token
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.SingleLiveEvent
import za.co.evberia.pay.common.presentation.extensions.networkCall
import za.co.evberia.pay.feature.tokens.usecases.IEnableTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.IDisableTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.IFetchTokensUseCase
import za.co.evberia.pay.feature.tokens.sortTokensByName

class ViewModelManageTokens(
    private val fetchTokensUseCase: IFetchTokensUseCase,
    private val disableTokenUseCase: IDisableTokenUseCase,
    private val enableTokenUseCase: IEnableTokenUseCase,
    private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
    private val requiredNetworkErrorHandler: INetworkErrorHandler.Required
) : ViewModel() {

    private val _tokens = MutableLiveData<List<Token>>()
    /**
     * Transformations.map re-sorts by name on each list posted to _tokens, so observers only ever
     * see the sorted list.
     */
    val tokens: LiveData<List<Token>> = Transformations.map(_tokens) { tokens ->
        sortTokensByName(tokens)
    }

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _toggleEnableComplete = SingleLiveEvent<Boolean>()
    val toggleEnableComplete: LiveData<Boolean> = _toggleEnableComplete

    fun initialize() {
        // Does the same fetch as fetchTokens, but failures go to the required handler instead of
        // the optional one.
        networkCall(requiredNetworkErrorHandler, _loading, { initialize() }) {
            val tokens = fetchTokensUseCase()
            // postValue can be called from a background coroutine; if several posts arrive before
            // the main thread runs, only the last list is delivered.
            _tokens.postValue(tokens)
        }
    }

    fun fetchTokens() {
        networkCall(optionalNetworkErrorHandler, _loading, { fetchTokens() }) {
            val tokens = fetchTokensUseCase()
            _tokens.postValue(tokens)
        }
    }

    fun disableToken(tokenId: String) {
        networkCall(
            optionalNetworkErrorHandler, _loading,
            { disableToken(tokenId) }
        ) {
            // The refetch starts only after this call returns; if it throws, the lines below are
            // skipped and no list is posted.
            disableTokenUseCase(tokenId)
            val tokens = fetchTokensUseCase()
            _tokens.postValue(tokens)
        }
    }

    fun enableToken(tokenId: String) {
        networkCall(
            optionalNetworkErrorHandler, _loading,
            { enableToken(tokenId) }
        ) {
            // Like disableToken, this reloads the whole list rather than patching one entry
            // locally.
            enableTokenUseCase(tokenId)
            val tokens = fetchTokensUseCase()
            _tokens.postValue(tokens)
        }
    }

    class Factory(
        private val fetchTokensUseCase: IFetchTokensUseCase,
        private val disableTokenUseCase: IDisableTokenUseCase,
        private val enableTokenUseCase: IEnableTokenUseCase,
        private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional,
        private val requiredNetworkErrorHandler: INetworkErrorHandler.Required
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts supertypes, so a request for ViewModel::class.java
            // returns this view model too.
            if (modelClass.isAssignableFrom(ViewModelManageTokens::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ViewModelManageTokens(
                    fetchTokensUseCase, disableTokenUseCase, enableTokenUseCase,
                    optionalNetworkErrorHandler, requiredNetworkErrorHandler
                )
                        as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
