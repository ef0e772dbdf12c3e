/*
 * Maps ContactEntity objects to and from rows of contacts. Writes switch to the IO dispatcher and
 * run in their own transaction, so a failure rolls back the whole call. getAllContacts hands a
 * blocking query to roomFlow, which repeats it after every change to contacts.
 */
package za.co.evberia.pay.common.room.daos

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import za.co.evberia.pay.common.room.entities.ContactEntity

/**
 * Reads and writes rows of the "contacts" table, in the shape of Room's generated DAOs; the
 * suspending calls run on the IO dispatcher.
 */
class ContactDao_Impl(private val __db: RoomDatabase) : ContactDao {

    /**
     * INSERT OR REPLACE means a contact whose walletId already exists overwrites that row instead
     * of failing.
     */
    private val __insertionAdapterOfContactEntity = object : EntityInsertionAdapter<ContactEntity>(__db) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `contacts` (`walletId`,`displayName`,`cellphone`,`email`) VALUES (?,?,?,?)"

        // Placeholders are numbered from 1, in the column order of the query above.
        override fun bind(stmt: SupportSQLiteStatement, value: ContactEntity) {
            stmt.bindString(1, value.walletId)
            stmt.bindString(2, value.displayName)
            stmt.bindString(3, value.cellphone)
            stmt.bindString(4, value.email)
        }
    }

    /**
     * One compiled DELETE is reused across calls, so each acquire must be matched by a release.
     */
    private val __preparedStmtOfClear = object : SharedSQLiteStatement(__db) {
        override fun createQuery() = "DELETE FROM contacts"
    }

    override suspend fun clear() = withContext(Dispatchers.IO) {
        __db.assertNotSuspendingTransaction()
        val _stmt = __preparedStmtOfClear.acquire()
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            // Released in finally, so the statement goes back to the pool even when the delete
            // throws.
            __preparedStmtOfClear.release(_stmt)
        }
    }

    /**
     * All contacts go in one transaction. An empty call inserts nothing and commits an empty
     * transaction.
     */
    override suspend fun insertAll(vararg contacts: ContactEntity) = withContext(Dispatchers.IO) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfContactEntity.insert(contacts)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun getAllContacts(): Flow<List<ContactEntity>> = roomFlow(__db, arrayOf("contacts")) {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM contacts", 0)
        // The cursor is not copied and no cancellation signal is used.
        val _cursor = DBUtil.query(__db, _statement, false, null)
        try {
            // Columns are looked up by name once per query, and a missing column throws instead of
            // reading the wrong field.
            val _cursorIndexOfWalletId = CursorUtil.getColumnIndexOrThrow(_cursor, "walletId")
            val _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName")
            val _cursorIndexOfCellphone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellphone")
            val _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email")
            val _result = ArrayList<ContactEntity>(_cursor.count)
            while (_cursor.moveToNext()) {
                // All four columns are NOT NULL, so getString yields non-null strings here.
                _result.add(
                    ContactEntity(
                        _cursor.getString(_cursorIndexOfWalletId),
                        _cursor.getString(_cursorIndexOfDisplayName),
                        _cursor.getString(_cursorIndexOfCellphone),
                        _cursor.getString(_cursorIndexOfEmail)
                    )
                )
            }
            _result
        } finally {
            // Runs even when mapping throws: it closes the cursor and returns the query object to
            // its pool.
            _cursor.close()
            _statement.release()
        }
    }
}
