/*
 * Each call builds a new repository from the given context and hands it the caller's listener
 * wrapped by bridge, which adapts a nullable result to the caller's non-null type. Unlike
 * getZipalongs in the booking view model, which turns a null list into an empty one, a null list
 * here reaches the caller as notReached, so the two screens react differently to the same empty
 * answer.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import java.util.UUID
import za.co.zenlarel.zenlarel.models.Zenlarel
import za.co.zenlarel.zenlarel.repositories.ZenlarelRepository
import za.co.zenlarel.zenlarel.responseObjects.DeleteZipalongResponse
import za.co.zenlarel.zenlarel.services.NetworkResponseListener

/**
 * The user's passengers. The repository reports nullable data; a missing body is passed on as
 * notReached.
 */
class ZenlarelViewModel() : ViewModel() {

    fun getZipalongs(context: Context, networkResponseListener: NetworkResponseListener<List<Zenlarel>>) {
        ZenlarelRepository(context).getZipalongs(bridge(networkResponseListener))
    }

    fun createZenlarel(context: Context, zenlarel: Zenlarel, byteArray: ByteArray?, networkResponseListener: NetworkResponseListener<Zenlarel>) {
        // The byte array may be null and is passed on unchanged, as in updateZenlarel.
        ZenlarelRepository(context).createZenlarel(zenlarel, byteArray, bridge(networkResponseListener))
    }

    fun updateZenlarel(context: Context, zenlarel: Zenlarel, byteArray: ByteArray?, networkResponseListener: NetworkResponseListener<Zenlarel>) {
        ZenlarelRepository(context).updateZenlarel(zenlarel, byteArray, bridge(networkResponseListener))
    }

    fun deleteZenlarel(context: Context, id: UUID, networkResponseListener: NetworkResponseListener<DeleteZipalongResponse>) {
        ZenlarelRepository(context).deleteZenlarel(id, bridge(networkResponseListener))
    }

    /**
     * Generic over the result type, so one adapter serves all four calls; only success changes,
     * and the other three callbacks pass straight through.
     */
    private fun <T> bridge(listener: NetworkResponseListener<T>): NetworkResponseListener<T?> {
        return object : NetworkResponseListener<T?> {
            override fun success(code: Int, data: T?) {
                if (data != null) listener.success(code, data) else listener.notReached()
            }
            override fun failure(code: Int, errorMessage: String?) = listener.failure(code, errorMessage)
            override fun isLoading(isLoading: Boolean) = listener.isLoading(isLoading)
            override fun notReached() = listener.notReached()
        }
    }
}
