/*
 * Launches a suspending request on the IO dispatcher in viewModelScope, wrapped with a loading
 * flag and RequestError handling.
 */
package za.co.evberia.pay.common.presentation.extensions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import za.co.evberia.pay.common.networking.RequestError
import za.co.evberia.pay.common.presentation.INetworkErrorHandler

fun ViewModel.networkCall(
    errHandler: INetworkErrorHandler,
    loading: MutableLiveData<Boolean>,
    retryCallback: () -> Unit,
    fn: suspend () -> Unit
) {
    //Show loading
    loading.value = true

    //Perform request
    viewModelScope.launch(Dispatchers.IO) {

        try {
            fn()
        } catch (e: RequestError) {
            //Deal with exception in error handler
            errHandler.invoke(e,retryCallback)
        } finally {
            //Hide loading
           loading.postValue(false)
        }
    }
}
