/*
 * Stores and reads FeedResponse rows in the feed_response table of a RoomDatabase. The constructor
 * builds two statement adapters: one does INSERT OR REPLACE and the other does an UPDATE matched
 * on id. insertAll, updateFeed and updateAll each run one of these adapters inside their own
 * transaction. Both adapters turn the response and options lists into strings and nullable
 * booleans into 1/0, and getNoticeFeeds reverses those steps when it rebuilds objects from a
 * cursor. getNoticeFeeds returns a LiveData that reruns its query whenever feed_response changes,
 * while getNumFeeds runs a count at once on the calling thread.
 */
package com.torrivex.principalplus.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torrivex.principalplus.models.FeedResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeedResponseDao_Impl implements FeedResponseDao {
  // Database behind every statement and transaction here; both adapters and both queries are bound
  // to it.
  private final RoomDatabase __db;

  // Built once and reused for every insert; its bind order must match the column list in its
  // query.
  private final EntityInsertionAdapter<FeedResponse> __insertionAdapterOfFeedResponse;

  // One instance is shared by both write adapters and by the read path in getNoticeFeeds, so
  // options are encoded and decoded by the same object; the response list instead goes through
  // static methods of FeedResponse.ResponseTypeAdapter.
  private final FeedResponse.OptionListTypeAdapter __optionListTypeAdapter = new FeedResponse.OptionListTypeAdapter();

  // Used for both single and batch updates; the row to change is chosen by id.
  private final EntityDeletionOrUpdateAdapter<FeedResponse> __updateAdapterOfFeedResponse;

  public FeedResponseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedResponse = new EntityInsertionAdapter<FeedResponse>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes on a key or unique constraint is deleted and replaced, so inserting a
        // feed whose id already exists overwrites it rather than failing.
        return "INSERT OR REPLACE INTO `feed_response` (`type`,`noticeId`,`id`,`response`,`oldResponse`,`questionText`,`required`,`multipleChoice`,`multichoiceMin`,`multichoiceMax`,`options`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeedResponse value) {
        // Placeholders are 1-based and follow the column order in createQuery; type, noticeId and
        // id are bound with no null check.
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getNoticeId());
        stmt.bindLong(3, value.getId());
        // The response list becomes one string; if the converter returns null, the column is
        // stored as SQL NULL.
        final String _tmp = FeedResponse.ResponseTypeAdapter.fromArrayList(value.getResponse());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getOldResponse() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOldResponse());
        }
        if (value.getQuestionText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuestionText());
        }
        // Keeps three states: null stays NULL, true is stored as 1 and false as 0, so a stored 0
        // is told apart from an unset value.
        final Integer _tmp_1;
        if (value.isRequired() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isRequired() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.isMultipleChoice() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isMultipleChoice() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        // The multichoice bounds are stored as they are, or as NULL when unset.
        if (value.getMultichoiceMin() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getMultichoiceMin());
        }
        if (value.getMultichoiceMax() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMultichoiceMax());
        }
        // Options are encoded by the shared adapter instance; a null result is stored as NULL.
        final String _tmp_3 = __optionListTypeAdapter.fromArrayList(value.getOptions());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
      }
    };
    this.__updateAdapterOfFeedResponse = new EntityDeletionOrUpdateAdapter<FeedResponse>(__db) {
      @Override
      public String createQuery() {
        // The id column is set as well, but placeholder 12 in the WHERE clause gets the same id,
        // so the key never changes; OR ABORT makes a constraint violation fail the statement.
        return "UPDATE OR ABORT `feed_response` SET `type` = ?,`noticeId` = ?,`id` = ?,`response` = ?,`oldResponse` = ?,`questionText` = ?,`required` = ?,`multipleChoice` = ?,`multichoiceMin` = ?,`multichoiceMax` = ?,`options` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeedResponse value) {
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getNoticeId());
        stmt.bindLong(3, value.getId());
        final String _tmp = FeedResponse.ResponseTypeAdapter.fromArrayList(value.getResponse());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getOldResponse() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOldResponse());
        }
        if (value.getQuestionText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuestionText());
        }
        final Integer _tmp_1;
        if (value.isRequired() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isRequired() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.isMultipleChoice() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isMultipleChoice() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        if (value.getMultichoiceMin() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getMultichoiceMin());
        }
        if (value.getMultichoiceMax() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMultichoiceMax());
        }
        final String _tmp_3 = __optionListTypeAdapter.fromArrayList(value.getOptions());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        // Fills the WHERE clause; a feed whose id has no row updates nothing and raises no error.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public void insertAll(List<FeedResponse> feeds) {
    // These writes block the caller, and this call throws if the caller is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedResponse.insert(feeds);
      // Marks the batch for commit only after every row is written; if insert throws,
      // endTransaction runs without the mark and the whole list is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFeed(FeedResponse feed) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the bound UPDATE for one feed inside the transaction opened above.
      __updateAdapterOfFeedResponse.handle(feed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<FeedResponse> feed) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the UPDATE once per element, all inside one transaction, so a failure part
      // way rolls back the earlier rows too.
      __updateAdapterOfFeedResponse.handleMultiple(feed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<FeedResponse>> getNoticeFeeds(long id) {
    final String _sql = "SELECT * FROM feed_response WHERE noticeId=?";
    // The pooled statement is held by the Callable below for as long as it lives, because the
    // LiveData may rerun the query many times; it is released in finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Any write to feed_response invalidates this LiveData and reruns the Callable while it is
    // observed; false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"feed_response"}, false, new Callable<List<FeedResponse>>() {
      @Override
      public List<FeedResponse> call() throws Exception {
        // A new cursor is opened on each run and is closed in the finally block even if mapping
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name because the query uses SELECT *; a missing column
          // throws instead of reading a wrong index.
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNoticeId = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
          final int _cursorIndexOfOldResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "oldResponse");
          final int _cursorIndexOfQuestionText = CursorUtil.getColumnIndexOrThrow(_cursor, "questionText");
          final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
          final int _cursorIndexOfIsMultipleChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "multipleChoice");
          final int _cursorIndexOfMultichoiceMin = CursorUtil.getColumnIndexOrThrow(_cursor, "multichoiceMin");
          final int _cursorIndexOfMultichoiceMax = CursorUtil.getColumnIndexOrThrow(_cursor, "multichoiceMax");
          final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
          // Sized to the row count; a notice with no rows yields an empty list, not null.
          final List<FeedResponse> _result = new ArrayList<FeedResponse>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FeedResponse _item;
            _item = new FeedResponse();
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmp);
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfNoticeId);
            _item.setNoticeId(_tmp_1);
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfResponse)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfResponse);
            }
            // A NULL column passes null to the converter, so the decoded value depends on
            // ResponseTypeAdapter.fromString.
            _item.setResponse(FeedResponse.ResponseTypeAdapter.fromString(_tmp_3));
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfOldResponse)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfOldResponse);
            }
            _item.setOldResponse(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfQuestionText)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfQuestionText);
            }
            _item.setQuestionText(_tmp_5);
            final Boolean _tmp_6;
            final Integer _tmp_7;
            // Reverses the 1/0 mapping: NULL gives null, 0 gives false, and any other value gives
            // true, for example 2 gives true.
            if (_cursor.isNull(_cursorIndexOfIsRequired)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsRequired);
            }
            if (_tmp_7 == null) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _tmp_7 != 0;
            }
            _item.setRequired(_tmp_6);
            final Boolean _tmp_8;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfIsMultipleChoice)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsMultipleChoice);
            }
            if (_tmp_9 == null) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _tmp_9 != 0;
            }
            _item.setMultipleChoice(_tmp_8);
            final Integer _tmp_10;
            // The nullable bounds are read back as Integer so that NULL does not turn into 0.
            if (_cursor.isNull(_cursorIndexOfMultichoiceMin)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfMultichoiceMin);
            }
            _item.setMultichoiceMin(_tmp_10);
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfMultichoiceMax)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfMultichoiceMax);
            }
            _item.setMultichoiceMax(_tmp_11);
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfOptions)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfOptions);
            }
            // Decoded by the same shared adapter instance that encoded the options on write.
            _item.setOptions(__optionListTypeAdapter.fromString(_tmp_12));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the statement back to the pool once the Callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public Integer getNumFeeds(long noticeId) {
    // COUNT(id) counts only non-null ids among the rows that match noticeId.
    final String _sql = "SELECT COUNT(id) FROM feed_response WHERE noticeId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, noticeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // An aggregate query returns one row even when nothing matches, so a notice with no feeds
      // gives 0 here; the null branches only cover a cursor with no row or a NULL value.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor is closed and must not be used after this
      // point.
      _statement.release();
    }
  }

  // This DAO needs no extra type converters from the database, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
