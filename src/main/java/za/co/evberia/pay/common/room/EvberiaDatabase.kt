/*
 * Declares the Room database holding the contacts and transfers tables, with Converters registered
 * for Date columns. Callers get data access through contactDao and transferDao on an instance
 * built by create.
 */
package za.co.evberia.pay.common.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import za.co.evberia.pay.common.room.daos.ContactDao
import za.co.evberia.pay.common.room.daos.TransferDao
import za.co.evberia.pay.common.room.entities.ContactEntity
import za.co.evberia.pay.common.room.entities.TransferEntity

@Database(
    entities = [
        ContactEntity::class,
        TransferEntity::class
    ],
    version = 1)
@TypeConverters(Converters::class)
abstract class EvberiaDatabase() : RoomDatabase() {
    abstract fun contactDao() : ContactDao

    abstract fun transferDao() : TransferDao

    companion object {
        fun create(context : Context) : EvberiaDatabase {
            // Opens the database file "evberia_database". Because fallbackToDestructiveMigration
            // is set, a version bump with no migration drops and recreates the tables, deleting
            // stored contacts and transfers.
            return Room.databaseBuilder(
                context,
                EvberiaDatabase::class.java,
                "evberia_database"
            ).fallbackToDestructiveMigration().build()
        }
    }
}
