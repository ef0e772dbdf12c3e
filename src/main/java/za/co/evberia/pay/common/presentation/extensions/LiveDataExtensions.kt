package za.co.evberia.pay.common.presentation.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** fn of the latest values of both (null while one has none), again whenever either changes. */
fun <A, B, R> LiveData<A>.combineWith(other: LiveData<B>, fn: (A?, B?) -> R): LiveData<R> =
    MediatorLiveData<R>().also { result ->
        result.addSource(this) { result.value = fn(it, other.value) }
        result.addSource(other) { result.value = fn(value, it) }
    }
