package za.co.evberia.pay.common.room.daos

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * What Room's coroutine support makes of a Flow query (room-ktx is not on this build's class path):
 * the query runs once when collected and again each time one of the tables changes.
 */
internal fun <T> roomFlow(db: RoomDatabase, tables: Array<String>, query: () -> T): Flow<T> = flow {
    val changes = Channel<Unit>(Channel.CONFLATED)
    val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) {
            changes.trySend(Unit)
        }
    }
    changes.trySend(Unit)
    db.invalidationTracker.addObserver(observer)
    try {
        for (change in changes) emit(query())
    } finally {
        db.invalidationTracker.removeObserver(observer)
    }
}.flowOn(Dispatchers.IO)
