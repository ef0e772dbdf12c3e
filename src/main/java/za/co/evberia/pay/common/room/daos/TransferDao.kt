package za.co.evberia.pay.common.room.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import za.co.evberia.pay.common.room.entities.TransferEntity

/** One row per wallet: a newer transfer to the same wallet replaces the older one. */
@Dao
interface TransferDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(transfer: TransferEntity)

    @Query("SELECT * FROM transfers ORDER BY transferredAt DESC")
    fun getAll(): Flow<List<TransferEntity>>
}
