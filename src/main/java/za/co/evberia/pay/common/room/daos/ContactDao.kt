/*
 * Contact rows are keyed by walletId: insertAll overwrites rows with the same walletId, clear
 * empties the table, and getAllContacts emits the whole table again after each change.
 */
package za.co.evberia.pay.common.room.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import za.co.evberia.pay.common.room.entities.ContactEntity

@Dao
interface ContactDao {
    @Query("DELETE FROM contacts")
    suspend fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg contacts: ContactEntity)

    @Query("SELECT * FROM contacts")
    fun getAllContacts(): Flow<List<ContactEntity>>
}
