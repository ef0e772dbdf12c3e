/*
 * Creates and opens the SQLite file behind EvberiaDatabase through a RoomOpenHelper at schema
 * version 1, and hands out one DAO of each kind per database object. The helper's delegate creates
 * or drops both tables. It also forwards create, open and destructive-migration events to the
 * registered callbacks. The invalidation tracker watches both tables, so DAO flows query again
 * after writes. clearAllTables empties both tables in one transaction.
 */
package za.co.evberia.pay.common.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import za.co.evberia.pay.common.room.daos.ContactDao;
import za.co.evberia.pay.common.room.daos.ContactDao_Impl;
import za.co.evberia.pay.common.room.daos.TransferDao;
import za.co.evberia.pay.common.room.daos.TransferDao_Impl;

/**
 * Room's implementation of EvberiaDatabase (version 1), found by Room.databaseBuilder under this
 * name: the "contacts" and "transfers" tables, one row per wallet in each.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EvberiaDatabase_Impl extends EvberiaDatabase {
  private volatile ContactDao _contactDao;

  private volatile TransferDao _transferDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash passed after the delegate must match the identity_hash row written in
    // createAllTables, because RoomOpenHelper compares the two when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`walletId` TEXT NOT NULL, `displayName` TEXT NOT NULL, `cellphone` TEXT NOT NULL, `email` TEXT NOT NULL, PRIMARY KEY(`walletId`))");
        // walletId is the primary key here as well, so each wallet keeps at most one transfer row;
        // transferredAt is the only column that may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transfers` (`walletId` TEXT NOT NULL, `transferId` TEXT NOT NULL, `label` TEXT NOT NULL, `amount` INTEGER NOT NULL, `transferredAt` INTEGER, PRIMARY KEY(`walletId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1e0f3a9b7d4e2f8a6c1b0d3e5f7a91')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `contacts`");
        _db.execSQL("DROP TABLE IF EXISTS `transfers`");
        // mCallbacks may be null, so each callback loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the tracker is set up on this connection before the onOpen
        // callbacks run, so those callbacks see an open, tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c1e0f3a9b7d4e2f8a6c1b0d3e5f7a91", "0b9d2c4e6f8a1c3e5d7f9b2a4c6e8d01");
    // A null configuration.name gives an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty. Only the two named tables are
    // tracked, and the observers that roomFlow registers must name these tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "contacts", "transfers");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `contacts`");
      _db.execSQL("DELETE FROM `transfers`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits or rolls back. The WAL checkpoint then runs in either case. VACUUM
      // is skipped while an outer transaction is still open, because SQLite refuses VACUUM inside
      // a transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ContactDao contactDao() {
    // Double-checked lazy creation: the volatile field lets later calls return without locking,
    // and the second null check under the lock keeps two threads from building two ContactDao_Impl
    // objects.
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized (this) {
        if (_contactDao == null) {
          _contactDao = new ContactDao_Impl(this);
        }
        return _contactDao;
      }
    }
  }

  @Override
  public TransferDao transferDao() {
    // Uses the same lazy pattern as contactDao and shares this object's lock.
    if (_transferDao != null) {
      return _transferDao;
    } else {
      synchronized (this) {
        if (_transferDao == null) {
          _transferDao = new TransferDao_Impl(this);
        }
        return _transferDao;
      }
    }
  }
}
