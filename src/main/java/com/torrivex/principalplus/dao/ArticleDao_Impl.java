/*
 * Stores Article objects in the SQLite table article through Room and maps rows back into Article
 * objects. The constructor builds three reusable write statements: an insert-or-replace, an update
 * keyed on id, and a delete of every row. Each write method runs one of them inside its own
 * transaction. The four read methods all run SELECT * and copy the nineteen columns into a new
 * Article by column name, passing dates and connectIds through the two shared type adapters and
 * storing booleans as 0/1 integers. The insert and update binders fill parameters by position, so
 * they must follow the column order written in their SQL text.
 */
package com.torrivex.principalplus.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torrivex.principalplus.models.Article;
import com.torrivex.principalplus.utils.ArrayTypeAdapter;
import com.torrivex.principalplus.utils.DateTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ArticleDao on top of one RoomDatabase. The adapters are built once per instance and
 * reused by every call, so one instance can serve many reads and writes.
 */
@SuppressWarnings("unchecked")
public final class ArticleDao_Impl implements ArticleDao {
  /**
   * The database that every statement and query runs against. It also supplies the transaction
   * calls and the invalidation tracker used by the LiveData query.
   */
  private final RoomDatabase __db;

  /**
   * Writes Article rows with INSERT OR REPLACE. It is built once in the constructor and shared by
   * insert and insertAll.
   */
  private final EntityInsertionAdapter<Article> __insertionAdapterOfArticle;

  /**
   * Runs the UPDATE for one Article and reports how many rows changed. Only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter<Article> __updateAdapterOfArticle;

  /**
   * Pooled DELETE FROM article statement. Each acquire must be matched by a release, as nukeTable
   * does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  /**
   * Converts startDate and endDate to and from the strings stored in the table. The same instance
   * serves the binders and all read paths, so writes and reads use one conversion.
   */
  private final DateTypeAdapter __dateTypeAdapter = new DateTypeAdapter();

  /**
   * Turns connectIds into one string column with fromArray on write, and back with toArray on
   * read.
   */
  private final ArrayTypeAdapter __arrayTypeAdapter = new ArrayTypeAdapter();

  /**
   * Builds the three write statements up front, so each write call reuses them instead of building
   * its SQL again.
   */
  public ArticleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArticle = new EntityInsertionAdapter<Article>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, when a new row clashes with a stored row on a unique or primary key,
        // SQLite deletes the old row and inserts this one. Inserting an Article that is already
        // stored therefore overwrites it instead of failing. The nineteen ? marks are filled by
        // bind below in the same order as the column list.
        return "INSERT OR REPLACE INTO `article` (`allowSharing`,`id`,`startDate`,`endDate`,`cellTitle`,`cellSubtitle`,`cellAdyoKeyword`,`cellRightText`,`cellRightTextColor`,`cellLogoUrl`,`cellLeftImageUrl`,`contentText`,`contentAdyoKeyword`,`contentButtonTitle`,`contentButtonUrl`,`contentButtonColor`,`contentButtonTextColor`,`connectIds`,`isRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Article value) {
        // allowSharing is a primitive boolean, so it is never NULL: true is stored as 1 and false
        // as 0.
        stmt.bindLong(1, value.allowSharing() ? 1L : 0L);
        // A null id is bound as SQL NULL rather than skipped, so every position from 1 to 19 is
        // always filled.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        final String _tmp;
        // The date converter's result is checked for null below, and a null result is bound as
        // NULL instead of a string.
        _tmp = __dateTypeAdapter.toString(value.getStartDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __dateTypeAdapter.toString(value.getEndDate());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        // Each text field from here to position 17 follows the same rule: null is bound as NULL,
        // any other value as the string itself.
        if (value.getCellTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCellTitle());
        }
        if (value.getCellSubtitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCellSubtitle());
        }
        if (value.getCellAdyoKeyword() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCellAdyoKeyword());
        }
        if (value.getCellRightText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCellRightText());
        }
        if (value.getCellRightTextColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCellRightTextColor());
        }
        if (value.getCellLogoUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCellLogoUrl());
        }
        if (value.getCellLeftImageUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCellLeftImageUrl());
        }
        if (value.getContentText() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getContentText());
        }
        if (value.getContentAdyoKeyword() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getContentAdyoKeyword());
        }
        if (value.getContentButtonTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContentButtonTitle());
        }
        if (value.getContentButtonUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getContentButtonUrl());
        }
        if (value.getContentButtonColor() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getContentButtonColor());
        }
        if (value.getContentButtonTextColor() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getContentButtonTextColor());
        }
        final String _tmp_2;
        // connectIds is stored as the single string produced by the array converter. A null result
        // becomes NULL, and the read paths hand that NULL back to toArray as null.
        _tmp_2 = __arrayTypeAdapter.fromArray(value.getConnectIds());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        final Integer _tmp_3;
        // isRead is a nullable Boolean kept in three states: null becomes NULL, true becomes 1 and
        // false becomes 0. getRead is called twice, once for the null test and once for the value.
        _tmp_3 = value.getRead() == null ? null : (value.getRead() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_3);
        }
      }
    };
    this.__updateAdapterOfArticle = new EntityDeletionOrUpdateAdapter<Article>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT cancels only this statement on a constraint clash and throws. update then ends
        // its transaction without marking it successful, so the transaction is rolled back. All
        // nineteen columns are rewritten, id included, and the row to change is chosen by the
        // twentieth parameter.
        return "UPDATE OR ABORT `article` SET `allowSharing` = ?,`id` = ?,`startDate` = ?,`endDate` = ?,`cellTitle` = ?,`cellSubtitle` = ?,`cellAdyoKeyword` = ?,`cellRightText` = ?,`cellRightTextColor` = ?,`cellLogoUrl` = ?,`cellLeftImageUrl` = ?,`contentText` = ?,`contentAdyoKeyword` = ?,`contentButtonTitle` = ?,`contentButtonUrl` = ?,`contentButtonColor` = ?,`contentButtonTextColor` = ?,`connectIds` = ?,`isRead` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Article value) {
        stmt.bindLong(1, value.allowSharing() ? 1L : 0L);
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        final String _tmp;
        _tmp = __dateTypeAdapter.toString(value.getStartDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __dateTypeAdapter.toString(value.getEndDate());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getCellTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCellTitle());
        }
        if (value.getCellSubtitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCellSubtitle());
        }
        if (value.getCellAdyoKeyword() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCellAdyoKeyword());
        }
        if (value.getCellRightText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCellRightText());
        }
        if (value.getCellRightTextColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCellRightTextColor());
        }
        if (value.getCellLogoUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCellLogoUrl());
        }
        if (value.getCellLeftImageUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCellLeftImageUrl());
        }
        if (value.getContentText() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getContentText());
        }
        if (value.getContentAdyoKeyword() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getContentAdyoKeyword());
        }
        if (value.getContentButtonTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContentButtonTitle());
        }
        if (value.getContentButtonUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getContentButtonUrl());
        }
        if (value.getContentButtonColor() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getContentButtonColor());
        }
        if (value.getContentButtonTextColor() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getContentButtonTextColor());
        }
        final String _tmp_2;
        _tmp_2 = __arrayTypeAdapter.fromArray(value.getConnectIds());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = value.getRead() == null ? null : (value.getRead() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_3);
        }
        // The id is bound a second time for the WHERE clause. With a null id the clause reads id =
        // NULL, which SQL never counts as true, so no row is updated and handle returns 0.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getId());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause and no parameters, so the same compiled statement can be shared
        // across calls unchanged.
        final String _query = "DELETE FROM article";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Article> articles) {
    // Throws if the calling thread is inside a suspending Room transaction that this blocking call
    // cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list's elements are bound and run one after another on the same compiled statement,
      // all inside one transaction. If any insert throws, none of the rows are kept. An empty list
      // writes nothing, but it still opens and commits a transaction.
      __insertionAdapterOfArticle.insert(articles);
      // Marks the work for commit. Without this call, endTransaction would roll back every row
      // inserted above.
      __db.setTransactionSuccessful();
    } finally {
      // Runs after both success and failure. It commits when the transaction was marked successful
      // and rolls back otherwise, so begin and end calls always stay balanced.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Article article) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same pattern as insertAll for a single Article. A key clash replaces the stored
      // row instead of throwing.
      __insertionAdapterOfArticle.insert(article);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Article article) {
    // Starts at 0, so the method returns 0 when handle changes no row.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the Article, runs the UPDATE and returns the number of affected rows, which
      // is added to _total. The result is 0 when no stored row has the Article's id.
      _total +=__updateAdapterOfArticle.handle(article);
      __db.setTransactionSuccessful();
      // The return sits inside try, so the finally block still ends, and here commits, the
      // transaction after the count is read.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared DELETE statement before the transaction starts. The finally block gives
    // it back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of article in one statement. Other tables are untouched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the pooled statement is not handed back while the
      // transaction that used it is still open.
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  /**
   * Returns every article whose connectIds value matches any of the three LIKE patterns or equals
   * communityId. The patterns are used as given, so any % or _ wildcards must already be in q1, q2
   * and q3. A null pattern makes its LIKE test yield NULL, so that pattern matches no row.
   * communityId is the method's first argument but the query's fourth parameter.
   */
  @Override
  public List<Article> getArticlesByCommunityId(final long communityId, final String q1,
      final String q2, final String q3) {
    final String _sql = "SELECT * FROM article WHERE connectIds LIKE ? OR connectIds LIKE ? OR connectIds LIKE ? OR connectIds = ?";
    // Takes a pooled query object sized for four arguments. It must be released after use, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (q1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, q1);
    }
    _argIndex = 2;
    if (q2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, q2);
    }
    _argIndex = 3;
    if (q3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, q3);
    }
    _argIndex = 4;
    // communityId is bound as an integer, not as text, for the final equality test against
    // connectIds.
    _statement.bindLong(_argIndex, communityId);
    __db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil not to copy the cursor into memory, so rows are read straight
    // from the query. Passing null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row. A
      // missing column throws here, before any Article is built.
      final int _cursorIndexOfAllowSharing = CursorUtil.getColumnIndexOrThrow(_cursor, "allowSharing");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfCellTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "cellTitle");
      final int _cursorIndexOfCellSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "cellSubtitle");
      final int _cursorIndexOfCellAdyoKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "cellAdyoKeyword");
      final int _cursorIndexOfCellRightText = CursorUtil.getColumnIndexOrThrow(_cursor, "cellRightText");
      final int _cursorIndexOfCellRightTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "cellRightTextColor");
      final int _cursorIndexOfCellLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cellLogoUrl");
      final int _cursorIndexOfCellLeftImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cellLeftImageUrl");
      final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
      final int _cursorIndexOfContentAdyoKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "contentAdyoKeyword");
      final int _cursorIndexOfContentButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonTitle");
      final int _cursorIndexOfContentButtonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonUrl");
      final int _cursorIndexOfContentButtonColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonColor");
      final int _cursorIndexOfContentButtonTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonTextColor");
      final int _cursorIndexOfConnectIds = CursorUtil.getColumnIndexOrThrow(_cursor, "connectIds");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // The list is presized with getCount to avoid regrowing. A query with no matches returns an
      // empty list, never null.
      final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops after the last.
      while(_cursor.moveToNext()) {
        final Article _item;
        _item = new Article();
        final boolean _tmpAllowSharing;
        // Any nonzero value reads as true. For example, a stored 2 gives true and a stored 0 gives
        // false.
        _tmpAllowSharing = _cursor.getInt(_cursorIndexOfAllowSharing) != 0;
        _item.setAllowSharing(_tmpAllowSharing);
        final Long _tmpId;
        // isNull is checked before getLong because the id is a Long, and getLong on its own cannot
        // report a NULL column.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStartDate);
        }
        // The raw string, or null for a NULL column, goes through toDate, the reverse of the
        // toString call used by the binders.
        _item.setStartDate(__dateTypeAdapter.toDate(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
        }
        _item.setEndDate(__dateTypeAdapter.toDate(_tmp_1));
        final String _tmpCellTitle;
        if (_cursor.isNull(_cursorIndexOfCellTitle)) {
          _tmpCellTitle = null;
        } else {
          _tmpCellTitle = _cursor.getString(_cursorIndexOfCellTitle);
        }
        // Text columns are read with getString only when they are not NULL. A NULL column leaves
        // the setter with null.
        _item.setCellTitle(_tmpCellTitle);
        final String _tmpCellSubtitle;
        if (_cursor.isNull(_cursorIndexOfCellSubtitle)) {
          _tmpCellSubtitle = null;
        } else {
          _tmpCellSubtitle = _cursor.getString(_cursorIndexOfCellSubtitle);
        }
        _item.setCellSubtitle(_tmpCellSubtitle);
        final String _tmpCellAdyoKeyword;
        if (_cursor.isNull(_cursorIndexOfCellAdyoKeyword)) {
          _tmpCellAdyoKeyword = null;
        } else {
          _tmpCellAdyoKeyword = _cursor.getString(_cursorIndexOfCellAdyoKeyword);
        }
        _item.setCellAdyoKeyword(_tmpCellAdyoKeyword);
        final String _tmpCellRightText;
        if (_cursor.isNull(_cursorIndexOfCellRightText)) {
          _tmpCellRightText = null;
        } else {
          _tmpCellRightText = _cursor.getString(_cursorIndexOfCellRightText);
        }
        _item.setCellRightText(_tmpCellRightText);
        final String _tmpCellRightTextColor;
        if (_cursor.isNull(_cursorIndexOfCellRightTextColor)) {
          _tmpCellRightTextColor = null;
        } else {
          _tmpCellRightTextColor = _cursor.getString(_cursorIndexOfCellRightTextColor);
        }
        _item.setCellRightTextColor(_tmpCellRightTextColor);
        final String _tmpCellLogoUrl;
        if (_cursor.isNull(_cursorIndexOfCellLogoUrl)) {
          _tmpCellLogoUrl = null;
        } else {
          _tmpCellLogoUrl = _cursor.getString(_cursorIndexOfCellLogoUrl);
        }
        _item.setCellLogoUrl(_tmpCellLogoUrl);
        final String _tmpCellLeftImageUrl;
        if (_cursor.isNull(_cursorIndexOfCellLeftImageUrl)) {
          _tmpCellLeftImageUrl = null;
        } else {
          _tmpCellLeftImageUrl = _cursor.getString(_cursorIndexOfCellLeftImageUrl);
        }
        _item.setCellLeftImageUrl(_tmpCellLeftImageUrl);
        final String _tmpContentText;
        if (_cursor.isNull(_cursorIndexOfContentText)) {
          _tmpContentText = null;
        } else {
          _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
        }
        _item.setContentText(_tmpContentText);
        final String _tmpContentAdyoKeyword;
        if (_cursor.isNull(_cursorIndexOfContentAdyoKeyword)) {
          _tmpContentAdyoKeyword = null;
        } else {
          _tmpContentAdyoKeyword = _cursor.getString(_cursorIndexOfContentAdyoKeyword);
        }
        _item.setContentAdyoKeyword(_tmpContentAdyoKeyword);
        final String _tmpContentButtonTitle;
        if (_cursor.isNull(_cursorIndexOfContentButtonTitle)) {
          _tmpContentButtonTitle = null;
        } else {
          _tmpContentButtonTitle = _cursor.getString(_cursorIndexOfContentButtonTitle);
        }
        _item.setContentButtonTitle(_tmpContentButtonTitle);
        final String _tmpContentButtonUrl;
        if (_cursor.isNull(_cursorIndexOfContentButtonUrl)) {
          _tmpContentButtonUrl = null;
        } else {
          _tmpContentButtonUrl = _cursor.getString(_cursorIndexOfContentButtonUrl);
        }
        _item.setContentButtonUrl(_tmpContentButtonUrl);
        final String _tmpContentButtonColor;
        if (_cursor.isNull(_cursorIndexOfContentButtonColor)) {
          _tmpContentButtonColor = null;
        } else {
          _tmpContentButtonColor = _cursor.getString(_cursorIndexOfContentButtonColor);
        }
        _item.setContentButtonColor(_tmpContentButtonColor);
        final String _tmpContentButtonTextColor;
        if (_cursor.isNull(_cursorIndexOfContentButtonTextColor)) {
          _tmpContentButtonTextColor = null;
        } else {
          _tmpContentButtonTextColor = _cursor.getString(_cursorIndexOfContentButtonTextColor);
        }
        _item.setContentButtonTextColor(_tmpContentButtonTextColor);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfConnectIds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfConnectIds);
        }
        // toArray reverses the fromArray call made on write. A NULL column passes null to it.
        _item.setConnectIds(__arrayTypeAdapter.toArray(_tmp_2));
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
        }
        final Boolean _tmpIsRead;
        // Restores the three-state flag: NULL stays null, 0 becomes false and any other number
        // becomes true.
        _tmpIsRead = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setRead(_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when mapping a row throws. Once
      // released, the object belongs to Room's pool and must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Article> getArticles() {
    final String _sql = "SELECT * FROM article";
    // Takes no bind arguments. The object still comes from the pool and is released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAllowSharing = CursorUtil.getColumnIndexOrThrow(_cursor, "allowSharing");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfCellTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "cellTitle");
      final int _cursorIndexOfCellSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "cellSubtitle");
      final int _cursorIndexOfCellAdyoKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "cellAdyoKeyword");
      final int _cursorIndexOfCellRightText = CursorUtil.getColumnIndexOrThrow(_cursor, "cellRightText");
      final int _cursorIndexOfCellRightTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "cellRightTextColor");
      final int _cursorIndexOfCellLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cellLogoUrl");
      final int _cursorIndexOfCellLeftImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cellLeftImageUrl");
      final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
      final int _cursorIndexOfContentAdyoKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "contentAdyoKeyword");
      final int _cursorIndexOfContentButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonTitle");
      final int _cursorIndexOfContentButtonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonUrl");
      final int _cursorIndexOfContentButtonColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonColor");
      final int _cursorIndexOfContentButtonTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonTextColor");
      final int _cursorIndexOfConnectIds = CursorUtil.getColumnIndexOrThrow(_cursor, "connectIds");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Article _item;
        // Each row gets a new Article filled through setters, so later rows never overwrite
        // earlier ones in the list.
        _item = new Article();
        final boolean _tmpAllowSharing;
        // The same 0/1 rule as the other readers: any nonzero value means sharing is allowed.
        _tmpAllowSharing = _cursor.getInt(_cursorIndexOfAllowSharing) != 0;
        _item.setAllowSharing(_tmpAllowSharing);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStartDate);
        }
        // Dates go through the same shared converter instance as the binders, so a value written
        // by insert reads back through the matching toDate.
        _item.setStartDate(__dateTypeAdapter.toDate(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
        }
        _item.setEndDate(__dateTypeAdapter.toDate(_tmp_1));
        final String _tmpCellTitle;
        if (_cursor.isNull(_cursorIndexOfCellTitle)) {
          _tmpCellTitle = null;
        } else {
          _tmpCellTitle = _cursor.getString(_cursorIndexOfCellTitle);
        }
        _item.setCellTitle(_tmpCellTitle);
        final String _tmpCellSubtitle;
        if (_cursor.isNull(_cursorIndexOfCellSubtitle)) {
          _tmpCellSubtitle = null;
        } else {
          _tmpCellSubtitle = _cursor.getString(_cursorIndexOfCellSubtitle);
        }
        _item.setCellSubtitle(_tmpCellSubtitle);
        final String _tmpCellAdyoKeyword;
        if (_cursor.isNull(_cursorIndexOfCellAdyoKeyword)) {
          _tmpCellAdyoKeyword = null;
        } else {
          _tmpCellAdyoKeyword = _cursor.getString(_cursorIndexOfCellAdyoKeyword);
        }
        _item.setCellAdyoKeyword(_tmpCellAdyoKeyword);
        final String _tmpCellRightText;
        if (_cursor.isNull(_cursorIndexOfCellRightText)) {
          _tmpCellRightText = null;
        } else {
          _tmpCellRightText = _cursor.getString(_cursorIndexOfCellRightText);
        }
        _item.setCellRightText(_tmpCellRightText);
        final String _tmpCellRightTextColor;
        if (_cursor.isNull(_cursorIndexOfCellRightTextColor)) {
          _tmpCellRightTextColor = null;
        } else {
          _tmpCellRightTextColor = _cursor.getString(_cursorIndexOfCellRightTextColor);
        }
        _item.setCellRightTextColor(_tmpCellRightTextColor);
        final String _tmpCellLogoUrl;
        if (_cursor.isNull(_cursorIndexOfCellLogoUrl)) {
          _tmpCellLogoUrl = null;
        } else {
          _tmpCellLogoUrl = _cursor.getString(_cursorIndexOfCellLogoUrl);
        }
        _item.setCellLogoUrl(_tmpCellLogoUrl);
        final String _tmpCellLeftImageUrl;
        if (_cursor.isNull(_cursorIndexOfCellLeftImageUrl)) {
          _tmpCellLeftImageUrl = null;
        } else {
          _tmpCellLeftImageUrl = _cursor.getString(_cursorIndexOfCellLeftImageUrl);
        }
        _item.setCellLeftImageUrl(_tmpCellLeftImageUrl);
        final String _tmpContentText;
        if (_cursor.isNull(_cursorIndexOfContentText)) {
          _tmpContentText = null;
        } else {
          _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
        }
        _item.setContentText(_tmpContentText);
        final String _tmpContentAdyoKeyword;
        if (_cursor.isNull(_cursorIndexOfContentAdyoKeyword)) {
          _tmpContentAdyoKeyword = null;
        } else {
          _tmpContentAdyoKeyword = _cursor.getString(_cursorIndexOfContentAdyoKeyword);
        }
        _item.setContentAdyoKeyword(_tmpContentAdyoKeyword);
        final String _tmpContentButtonTitle;
        if (_cursor.isNull(_cursorIndexOfContentButtonTitle)) {
          _tmpContentButtonTitle = null;
        } else {
          _tmpContentButtonTitle = _cursor.getString(_cursorIndexOfContentButtonTitle);
        }
        _item.setContentButtonTitle(_tmpContentButtonTitle);
        final String _tmpContentButtonUrl;
        if (_cursor.isNull(_cursorIndexOfContentButtonUrl)) {
          _tmpContentButtonUrl = null;
        } else {
          _tmpContentButtonUrl = _cursor.getString(_cursorIndexOfContentButtonUrl);
        }
        _item.setContentButtonUrl(_tmpContentButtonUrl);
        final String _tmpContentButtonColor;
        if (_cursor.isNull(_cursorIndexOfContentButtonColor)) {
          _tmpContentButtonColor = null;
        } else {
          _tmpContentButtonColor = _cursor.getString(_cursorIndexOfContentButtonColor);
        }
        _item.setContentButtonColor(_tmpContentButtonColor);
        final String _tmpContentButtonTextColor;
        if (_cursor.isNull(_cursorIndexOfContentButtonTextColor)) {
          _tmpContentButtonTextColor = null;
        } else {
          _tmpContentButtonTextColor = _cursor.getString(_cursorIndexOfContentButtonTextColor);
        }
        _item.setContentButtonTextColor(_tmpContentButtonTextColor);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfConnectIds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfConnectIds);
        }
        // connectIds is rebuilt from its stored string in the same way as in
        // getArticlesByCommunityId.
        _item.setConnectIds(__arrayTypeAdapter.toArray(_tmp_2));
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
        }
        final Boolean _tmpIsRead;
        _tmpIsRead = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setRead(_tmpIsRead);
        _result.add(_item);
      }
      // Returns an empty list when the table is empty, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Article getArticleById(final Long id) {
    final String _sql = "SELECT * FROM article WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread. The check just above rejects calls from inside a
    // suspending transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAllowSharing = CursorUtil.getColumnIndexOrThrow(_cursor, "allowSharing");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfCellTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "cellTitle");
      final int _cursorIndexOfCellSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "cellSubtitle");
      final int _cursorIndexOfCellAdyoKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "cellAdyoKeyword");
      final int _cursorIndexOfCellRightText = CursorUtil.getColumnIndexOrThrow(_cursor, "cellRightText");
      final int _cursorIndexOfCellRightTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "cellRightTextColor");
      final int _cursorIndexOfCellLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cellLogoUrl");
      final int _cursorIndexOfCellLeftImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cellLeftImageUrl");
      final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
      final int _cursorIndexOfContentAdyoKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "contentAdyoKeyword");
      final int _cursorIndexOfContentButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonTitle");
      final int _cursorIndexOfContentButtonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonUrl");
      final int _cursorIndexOfContentButtonColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonColor");
      final int _cursorIndexOfContentButtonTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonTextColor");
      final int _cursorIndexOfConnectIds = CursorUtil.getColumnIndexOrThrow(_cursor, "connectIds");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final Article _result;
      // Only the first row is mapped. If more rows shared the id, the rest would not be read.
      if(_cursor.moveToFirst()) {
        _result = new Article();
        final boolean _tmpAllowSharing;
        _tmpAllowSharing = _cursor.getInt(_cursorIndexOfAllowSharing) != 0;
        _result.setAllowSharing(_tmpAllowSharing);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStartDate);
        }
        _result.setStartDate(__dateTypeAdapter.toDate(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
        }
        _result.setEndDate(__dateTypeAdapter.toDate(_tmp_1));
        final String _tmpCellTitle;
        if (_cursor.isNull(_cursorIndexOfCellTitle)) {
          _tmpCellTitle = null;
        } else {
          _tmpCellTitle = _cursor.getString(_cursorIndexOfCellTitle);
        }
        _result.setCellTitle(_tmpCellTitle);
        final String _tmpCellSubtitle;
        if (_cursor.isNull(_cursorIndexOfCellSubtitle)) {
          _tmpCellSubtitle = null;
        } else {
          _tmpCellSubtitle = _cursor.getString(_cursorIndexOfCellSubtitle);
        }
        _result.setCellSubtitle(_tmpCellSubtitle);
        final String _tmpCellAdyoKeyword;
        if (_cursor.isNull(_cursorIndexOfCellAdyoKeyword)) {
          _tmpCellAdyoKeyword = null;
        } else {
          _tmpCellAdyoKeyword = _cursor.getString(_cursorIndexOfCellAdyoKeyword);
        }
        _result.setCellAdyoKeyword(_tmpCellAdyoKeyword);
        final String _tmpCellRightText;
        if (_cursor.isNull(_cursorIndexOfCellRightText)) {
          _tmpCellRightText = null;
        } else {
          _tmpCellRightText = _cursor.getString(_cursorIndexOfCellRightText);
        }
        _result.setCellRightText(_tmpCellRightText);
        final String _tmpCellRightTextColor;
        if (_cursor.isNull(_cursorIndexOfCellRightTextColor)) {
          _tmpCellRightTextColor = null;
        } else {
          _tmpCellRightTextColor = _cursor.getString(_cursorIndexOfCellRightTextColor);
        }
        _result.setCellRightTextColor(_tmpCellRightTextColor);
        final String _tmpCellLogoUrl;
        if (_cursor.isNull(_cursorIndexOfCellLogoUrl)) {
          _tmpCellLogoUrl = null;
        } else {
          _tmpCellLogoUrl = _cursor.getString(_cursorIndexOfCellLogoUrl);
        }
        _result.setCellLogoUrl(_tmpCellLogoUrl);
        final String _tmpCellLeftImageUrl;
        if (_cursor.isNull(_cursorIndexOfCellLeftImageUrl)) {
          _tmpCellLeftImageUrl = null;
        } else {
          _tmpCellLeftImageUrl = _cursor.getString(_cursorIndexOfCellLeftImageUrl);
        }
        _result.setCellLeftImageUrl(_tmpCellLeftImageUrl);
        final String _tmpContentText;
        if (_cursor.isNull(_cursorIndexOfContentText)) {
          _tmpContentText = null;
        } else {
          _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
        }
        _result.setContentText(_tmpContentText);
        final String _tmpContentAdyoKeyword;
        if (_cursor.isNull(_cursorIndexOfContentAdyoKeyword)) {
          _tmpContentAdyoKeyword = null;
        } else {
          _tmpContentAdyoKeyword = _cursor.getString(_cursorIndexOfContentAdyoKeyword);
        }
        _result.setContentAdyoKeyword(_tmpContentAdyoKeyword);
        final String _tmpContentButtonTitle;
        if (_cursor.isNull(_cursorIndexOfContentButtonTitle)) {
          _tmpContentButtonTitle = null;
        } else {
          _tmpContentButtonTitle = _cursor.getString(_cursorIndexOfContentButtonTitle);
        }
        _result.setContentButtonTitle(_tmpContentButtonTitle);
        final String _tmpContentButtonUrl;
        if (_cursor.isNull(_cursorIndexOfContentButtonUrl)) {
          _tmpContentButtonUrl = null;
        } else {
          _tmpContentButtonUrl = _cursor.getString(_cursorIndexOfContentButtonUrl);
        }
        _result.setContentButtonUrl(_tmpContentButtonUrl);
        final String _tmpContentButtonColor;
        if (_cursor.isNull(_cursorIndexOfContentButtonColor)) {
          _tmpContentButtonColor = null;
        } else {
          _tmpContentButtonColor = _cursor.getString(_cursorIndexOfContentButtonColor);
        }
        _result.setContentButtonColor(_tmpContentButtonColor);
        final String _tmpContentButtonTextColor;
        if (_cursor.isNull(_cursorIndexOfContentButtonTextColor)) {
          _tmpContentButtonTextColor = null;
        } else {
          _tmpContentButtonTextColor = _cursor.getString(_cursorIndexOfContentButtonTextColor);
        }
        _result.setContentButtonTextColor(_tmpContentButtonTextColor);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfConnectIds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfConnectIds);
        }
        _result.setConnectIds(__arrayTypeAdapter.toArray(_tmp_2));
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
        }
        final Boolean _tmpIsRead;
        _tmpIsRead = _tmp_3 == null ? null : _tmp_3 != 0;
        _result.setRead(_tmpIsRead);
      } else {
        // When no row matches, the result is null rather than an exception, so callers must check
        // for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The release happens after the single read, because this query object is not reused; the
      // LiveData version below works differently.
      _statement.release();
    }
  }

  @Override
  public LiveData<Article> getArticleByIdLiveData(final Long id) {
    final String _sql = "SELECT * FROM article WHERE id = ?";
    // The statement is bound once here and reused by every rerun of the Callable below, so it
    // cannot be released after the first query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // Watches only the article table, so writes to other tables do not trigger a rerun. The false
    // flag means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"article"}, false, new Callable<Article>() {
      @Override
      public Article call() throws Exception {
        // There is no assertNotSuspendingTransaction call here, because Room's own executor runs
        // this Callable rather than the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAllowSharing = CursorUtil.getColumnIndexOrThrow(_cursor, "allowSharing");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfCellTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "cellTitle");
          final int _cursorIndexOfCellSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "cellSubtitle");
          final int _cursorIndexOfCellAdyoKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "cellAdyoKeyword");
          final int _cursorIndexOfCellRightText = CursorUtil.getColumnIndexOrThrow(_cursor, "cellRightText");
          final int _cursorIndexOfCellRightTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "cellRightTextColor");
          final int _cursorIndexOfCellLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cellLogoUrl");
          final int _cursorIndexOfCellLeftImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cellLeftImageUrl");
          final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
          final int _cursorIndexOfContentAdyoKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "contentAdyoKeyword");
          final int _cursorIndexOfContentButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonTitle");
          final int _cursorIndexOfContentButtonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonUrl");
          final int _cursorIndexOfContentButtonColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonColor");
          final int _cursorIndexOfContentButtonTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentButtonTextColor");
          final int _cursorIndexOfConnectIds = CursorUtil.getColumnIndexOrThrow(_cursor, "connectIds");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final Article _result;
          // Emits null when the article with this id is absent or has been deleted, so observers
          // see a removal as null.
          if(_cursor.moveToFirst()) {
            _result = new Article();
            final boolean _tmpAllowSharing;
            _tmpAllowSharing = _cursor.getInt(_cursorIndexOfAllowSharing) != 0;
            _result.setAllowSharing(_tmpAllowSharing);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfStartDate);
            }
            _result.setStartDate(__dateTypeAdapter.toDate(_tmp));
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
            }
            _result.setEndDate(__dateTypeAdapter.toDate(_tmp_1));
            final String _tmpCellTitle;
            if (_cursor.isNull(_cursorIndexOfCellTitle)) {
              _tmpCellTitle = null;
            } else {
              _tmpCellTitle = _cursor.getString(_cursorIndexOfCellTitle);
            }
            _result.setCellTitle(_tmpCellTitle);
            final String _tmpCellSubtitle;
            if (_cursor.isNull(_cursorIndexOfCellSubtitle)) {
              _tmpCellSubtitle = null;
            } else {
              _tmpCellSubtitle = _cursor.getString(_cursorIndexOfCellSubtitle);
            }
            _result.setCellSubtitle(_tmpCellSubtitle);
            final String _tmpCellAdyoKeyword;
            if (_cursor.isNull(_cursorIndexOfCellAdyoKeyword)) {
              _tmpCellAdyoKeyword = null;
            } else {
              _tmpCellAdyoKeyword = _cursor.getString(_cursorIndexOfCellAdyoKeyword);
            }
            _result.setCellAdyoKeyword(_tmpCellAdyoKeyword);
            final String _tmpCellRightText;
            if (_cursor.isNull(_cursorIndexOfCellRightText)) {
              _tmpCellRightText = null;
            } else {
              _tmpCellRightText = _cursor.getString(_cursorIndexOfCellRightText);
            }
            _result.setCellRightText(_tmpCellRightText);
            final String _tmpCellRightTextColor;
            if (_cursor.isNull(_cursorIndexOfCellRightTextColor)) {
              _tmpCellRightTextColor = null;
            } else {
              _tmpCellRightTextColor = _cursor.getString(_cursorIndexOfCellRightTextColor);
            }
            _result.setCellRightTextColor(_tmpCellRightTextColor);
            final String _tmpCellLogoUrl;
            if (_cursor.isNull(_cursorIndexOfCellLogoUrl)) {
              _tmpCellLogoUrl = null;
            } else {
              _tmpCellLogoUrl = _cursor.getString(_cursorIndexOfCellLogoUrl);
            }
            _result.setCellLogoUrl(_tmpCellLogoUrl);
            final String _tmpCellLeftImageUrl;
            if (_cursor.isNull(_cursorIndexOfCellLeftImageUrl)) {
              _tmpCellLeftImageUrl = null;
            } else {
              _tmpCellLeftImageUrl = _cursor.getString(_cursorIndexOfCellLeftImageUrl);
            }
            _result.setCellLeftImageUrl(_tmpCellLeftImageUrl);
            final String _tmpContentText;
            if (_cursor.isNull(_cursorIndexOfContentText)) {
              _tmpContentText = null;
            } else {
              _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
            }
            _result.setContentText(_tmpContentText);
            final String _tmpContentAdyoKeyword;
            if (_cursor.isNull(_cursorIndexOfContentAdyoKeyword)) {
              _tmpContentAdyoKeyword = null;
            } else {
              _tmpContentAdyoKeyword = _cursor.getString(_cursorIndexOfContentAdyoKeyword);
            }
            _result.setContentAdyoKeyword(_tmpContentAdyoKeyword);
            final String _tmpContentButtonTitle;
            if (_cursor.isNull(_cursorIndexOfContentButtonTitle)) {
              _tmpContentButtonTitle = null;
            } else {
              _tmpContentButtonTitle = _cursor.getString(_cursorIndexOfContentButtonTitle);
            }
            _result.setContentButtonTitle(_tmpContentButtonTitle);
            final String _tmpContentButtonUrl;
            if (_cursor.isNull(_cursorIndexOfContentButtonUrl)) {
              _tmpContentButtonUrl = null;
            } else {
              _tmpContentButtonUrl = _cursor.getString(_cursorIndexOfContentButtonUrl);
            }
            _result.setContentButtonUrl(_tmpContentButtonUrl);
            final String _tmpContentButtonColor;
            if (_cursor.isNull(_cursorIndexOfContentButtonColor)) {
              _tmpContentButtonColor = null;
            } else {
              _tmpContentButtonColor = _cursor.getString(_cursorIndexOfContentButtonColor);
            }
            _result.setContentButtonColor(_tmpContentButtonColor);
            final String _tmpContentButtonTextColor;
            if (_cursor.isNull(_cursorIndexOfContentButtonTextColor)) {
              _tmpContentButtonTextColor = null;
            } else {
              _tmpContentButtonTextColor = _cursor.getString(_cursorIndexOfContentButtonTextColor);
            }
            _result.setContentButtonTextColor(_tmpContentButtonTextColor);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfConnectIds)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfConnectIds);
            }
            _result.setConnectIds(__arrayTypeAdapter.toArray(_tmp_2));
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsRead)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsRead);
            }
            final Boolean _tmpIsRead;
            // Uses the same three-state conversion as the other readers, so observers can tell an
            // unset flag from false.
            _tmpIsRead = _tmp_3 == null ? null : _tmp_3 != 0;
            _result.setRead(_tmpIsRead);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays bound for the next time
          // the table is invalidated.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteNotInList(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on every call because the number of placeholders depends on the list size.
    // For example, three ids give DELETE FROM article WHERE id NOT IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM article WHERE id NOT IN (");
    // ids must not be null, since size is called on it without a check.
    final int _inputSize = ids.size();
    // With an empty list the text becomes NOT IN (), which SQLite accepts and treats as true for
    // every row, so the whole table is cleared.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly rather than through a shared statement, since the SQL text changes with
    // the list length. This statement does not come from a pool.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds the ids in iteration order, starting at position 1. A null element is bound as NULL.
    // Under SQL NOT IN rules, a NULL in the list makes the test NULL for every id not otherwise
    // listed, so then no row is deleted.
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // Moves to the next placeholder, so with n ids the positions run from 1 to n, matching the
      // placeholders appended above.
      _argIndex++;
    }
    // The statement is compiled and bound before the transaction opens, so only the delete itself
    // runs inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, but that count is not used here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Lists no converters that must be supplied from outside, because both adapters are created
   * directly as fields of this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
