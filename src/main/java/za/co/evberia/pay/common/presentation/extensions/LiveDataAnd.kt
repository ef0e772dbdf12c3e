package za.co.evberia.pay.common.presentation.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** fn of the latest values of both, once both have one; again whenever either changes. */
fun <A, B, R> LiveData<A>.and(other: LiveData<B>, fn: (A, B) -> R): LiveData<R> =
    MediatorLiveData<R>().also { result ->
        val update = {
            val a = value
            val b = other.value
            if (a != null && b != null) result.value = fn(a, b)
        }
        result.addSource(this) { update() }
        result.addSource(other) { update() }
    }
