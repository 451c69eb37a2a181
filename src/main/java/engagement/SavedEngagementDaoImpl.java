/*
 * Backs SavedEngagementDao with Room. The constructor prepares an insert adapter and a shared
 * delete statement once, and every method then works through the single RoomDatabase passed in.
 * Writes run inside a transaction that is marked successful only after the statement returns, so
 * an exception rolls the change back. Both reads turn each row into a new EngagementSelection in
 * ascending __id order, map the columns the same way, and always close the cursor and release the
 * pooled query. Every method first checks that it is not being called inside a suspending
 * transaction.
 */
package engagement;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.visit2.EngagementSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * SavedEngagementDao implementation over the "saved_engagement" table: engagements kept on the
 * device until they are uploaded. A selection's id is the local `__id` key, its name the
 * engagement JSON, its code the visitFor column and its engagement time (parentId, epoch millis)
 * the id column; the visitJson column is not mapped.
 */
public final class SavedEngagementDaoImpl extends SavedEngagementDao {
  /**
   * The single database that every statement and transaction here runs against; the three members
   * share it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor; it binds a selection's four getters to the INSERT OR REPLACE
   * placeholders, in column order.
   */
  private final EntityInsertionAdapter<EngagementSelection> __insertionAdapterOfEngagementSelection;

  /**
   * Pooled DELETE statement; each acquire must be matched by a release, so later deletes can reuse
   * the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Only prepares statements; nothing touches the database until a method is called.
   */
  public SavedEngagementDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // A null id lets SQLite assign the next local key; a selection that already has one replaces
    // that row.
    this.__insertionAdapterOfEngagementSelection = new EntityInsertionAdapter<EngagementSelection>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `saved_engagement` (`__id`,`json`,`visitFor`,`id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EngagementSelection value) {
        // Each nullable getter is bound as SQL NULL instead of being unboxed, so a selection with
        // a missing field is stored rather than throwing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
        // Placeholder 4 is the `id` column; the reads pass that column to setEngagementTime, so
        // both sides must change together.
        if (value.getParentId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getParentId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM saved_engagement WHERE __id = ?";
        return _query;
      }
    };
  }

  /**
   * Writes one engagement in its own transaction.
   */
  @Override
  public void insert(final EngagementSelection selection) {
    // Throws before any transaction is opened if the caller is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of REPLACE, saving a selection whose id already exists rewrites that row; for
      // example, saving id 7 twice leaves one row 7 holding the later values.
      __insertionAdapterOfEngagementSelection.insert(selection);
      // Set only after the insert returns; if the insert throws, endTransaction rolls back instead
      // of committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Every saved engagement, the oldest first. Runs on the calling thread.
   */
  @Override
  public List<EngagementSelection> getAll() {
    final String _sql = "SELECT `saved_engagement`.`__id` AS `__id`, `saved_engagement`.`json` AS `json`, `saved_engagement`.`visitFor` AS `visitFor`, `saved_engagement`.`id` AS `id` FROM saved_engagement ORDER BY __id ASC";
    // Zero bind arguments; acquire takes a pooled query object, which the finally block must
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with no cancellation signal, so the query cannot be stopped part
    // way.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by alias and a missing one throws, so a SELECT list that drifts from
      // these names fails loudly instead of reading the wrong column.
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "__id");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfVisitFor = CursorUtil.getColumnIndexOrThrow(_cursor, "visitFor");
      final int _cursorIndexOfEngagementTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized to the row count up front; an empty table gives an empty list, never null.
      final List<EngagementSelection> _result = new ArrayList<EngagementSelection>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EngagementSelection _item;
        _item = new EngagementSelection();
        final Long _tmpAutoId;
        // A NULL key is passed on as null rather than read as a number.
        if (_cursor.isNull(_cursorIndexOfAutoId)) {
          _tmpAutoId = null;
        } else {
          _tmpAutoId = _cursor.getLong(_cursorIndexOfAutoId);
        }
        _item.setId(_tmpAutoId);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _item.setName(_tmpJson);
        final String _tmpVisitFor;
        _tmpVisitFor = _cursor.getString(_cursorIndexOfVisitFor);
        _item.setCode(_tmpVisitFor);
        // Skipped when the column is NULL, so the item keeps whatever engagement time its
        // constructor set.
        if (!_cursor.isNull(_cursorIndexOfEngagementTime)) {
          _item.setEngagementTime(_cursor.getLong(_cursorIndexOfEngagementTime));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a column lookup throws, so neither the cursor nor the pooled query is left
      // open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The saved engagements of one visit type, the oldest first. Runs on the calling thread.
   */
  @Override
  public List<EngagementSelection> getByVisitFor(final String visitFor) {
    final String _sql = "SELECT `saved_engagement`.`__id` AS `__id`, `saved_engagement`.`json` AS `json`, `saved_engagement`.`visitFor` AS `visitFor`, `saved_engagement`.`id` AS `id` FROM saved_engagement WHERE visitFor = ? ORDER BY __id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null visitFor binds NULL, and `visitFor = NULL` is never true in SQL, so the result is an
    // empty list, not the rows that have no visit type.
    if (visitFor == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, visitFor);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "__id");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfVisitFor = CursorUtil.getColumnIndexOrThrow(_cursor, "visitFor");
      final int _cursorIndexOfEngagementTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<EngagementSelection> _result = new ArrayList<EngagementSelection>(_cursor.getCount());
      // This row mapping matches getAll line for line; a column change must be made in both
      // places.
      while(_cursor.moveToNext()) {
        final EngagementSelection _item;
        _item = new EngagementSelection();
        final Long _tmpAutoId;
        if (_cursor.isNull(_cursorIndexOfAutoId)) {
          _tmpAutoId = null;
        } else {
          _tmpAutoId = _cursor.getLong(_cursorIndexOfAutoId);
        }
        _item.setId(_tmpAutoId);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _item.setName(_tmpJson);
        final String _tmpVisitFor;
        _tmpVisitFor = _cursor.getString(_cursorIndexOfVisitFor);
        _item.setCode(_tmpVisitFor);
        if (!_cursor.isNull(_cursorIndexOfEngagementTime)) {
          _item.setEngagementTime(_cursor.getLong(_cursorIndexOfEngagementTime));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes the engagement with the given local key. A null id deletes nothing.
   */
  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled DELETE; it is returned to the pool in the finally block once the
    // transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored, so deleting a key that is not present is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the same finally block, so the statement goes back to the
      // pool whether or not the delete succeeded.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }
}
