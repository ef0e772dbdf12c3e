/*
 * Maps TransferEntity objects to and from rows of transfers. insert writes one row in its own
 * transaction on the IO dispatcher, replacing any row for the same walletId. getAll hands roomFlow
 * a query that reads all rows newest first and runs again after every change to transfers.
 */
package za.co.evberia.pay.common.room.daos

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import za.co.evberia.pay.common.room.Converters
import za.co.evberia.pay.common.room.entities.TransferEntity

/**
 * Reads and writes rows of the "transfers" table, in the shape of Room's generated DAOs; dates go
 * through the database's Converters as epoch milliseconds.
 */
class TransferDao_Impl(private val __db: RoomDatabase) : TransferDao {

    /**
     * One Converters instance serves both directions: dateToTimestamp when binding and
     * fromTimestamp when reading.
     */
    private val __converters = Converters()

    private val __insertionAdapterOfTransferEntity = object : EntityInsertionAdapter<TransferEntity>(__db) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `transfers` (`walletId`,`transferId`,`label`,`amount`,`transferredAt`) VALUES (?,?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: TransferEntity) {
            stmt.bindString(1, value.walletId)
            stmt.bindString(2, value.transferId)
            stmt.bindString(3, value.label)
            stmt.bindLong(4, value.amount)
            // A null result is bound as SQL NULL, which the nullable transferredAt column accepts;
            // otherwise the Long is stored.
            val _tmp = __converters.dateToTimestamp(value.transferredAt)
            if (_tmp == null) stmt.bindNull(5) else stmt.bindLong(5, _tmp)
        }
    }

    override suspend fun insert(transfer: TransferEntity) = withContext(Dispatchers.IO) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back.
            __insertionAdapterOfTransferEntity.insert(transfer)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun getAll(): Flow<List<TransferEntity>> = roomFlow(__db, arrayOf("transfers")) {
        // SQLite sorts NULL below every number, so in DESC order the rows without a transferredAt
        // value come last.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM transfers ORDER BY transferredAt DESC", 0)
        val _cursor = DBUtil.query(__db, _statement, false, null)
        try {
            val _cursorIndexOfWalletId = CursorUtil.getColumnIndexOrThrow(_cursor, "walletId")
            val _cursorIndexOfTransferId = CursorUtil.getColumnIndexOrThrow(_cursor, "transferId")
            val _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label")
            val _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount")
            val _cursorIndexOfTransferredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "transferredAt")
            // The list is sized from the row count, so it does not grow while being filled.
            val _result = ArrayList<TransferEntity>(_cursor.count)
            while (_cursor.moveToNext()) {
                // isNull is checked first because Cursor.getLong returns 0 for NULL, which would
                // read as epoch zero instead of as no date.
                val _tmp = if (_cursor.isNull(_cursorIndexOfTransferredAt)) null else _cursor.getLong(_cursorIndexOfTransferredAt)
                _result.add(
                    TransferEntity(
                        _cursor.getString(_cursorIndexOfWalletId),
                        _cursor.getString(_cursorIndexOfTransferId),
                        _cursor.getString(_cursorIndexOfLabel),
                        _cursor.getLong(_cursorIndexOfAmount),
                        __converters.fromTimestamp(_tmp)!!
                    )
                )
            }
            _result
        } finally {
            // Closes the cursor and releases the query even when a row fails to map.
            _cursor.close()
            _statement.release()
        }
    }
}
