/*
 * Stores and reads DateHolder rows in project_consultants through Room. The constructor builds one
 * insertion adapter that binds id and name. insertAll runs that adapter over a list inside a
 * transaction. getAll returns LiveData whose Callable re-runs the SELECT and maps each cursor row
 * to a new DateHolder. Writes and reads meet only in the table: __db's invalidation tracker sees a
 * committed insert and re-queries for active observers.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.DateHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ProjectConsultantDao implementation over the "project_consultants" table, the cached project
 * consultants.
 */
public final class ProjectConsultantDaoImpl extends ProjectConsultantDao {
  /**
   * Database every statement runs on; it also supplies the transaction calls and the invalidation
   * tracker used by getAll.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once per DAO and reused by every insertAll call; the INSERT runs once per list
   * element.
   */
  private final EntityInsertionAdapter<DateHolder> __insertionAdapterOfDateHolder;

  public ProjectConsultantDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The model carries no local key, so `__id` is left out and SQLite assigns the next
    // autoincrement value to every inserted row.
    this.__insertionAdapterOfDateHolder = new EntityInsertionAdapter<DateHolder>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `project_consultants` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DateHolder value) {
        // A null id is bound as SQL NULL, because passing a null Long to bindLong would unbox it
        // and throw NullPointerException.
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
      }
    };
  }

  /**
   * Writes every row in one transaction; if one throws, none of them remain.
   */
  @Override
  public void insertAll(final List<DateHolder> list) {
    // Fails fast if a suspending Room transaction is open on this thread. If the adapter throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDateHolder.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * LiveData of every row of "project_consultants", re-queried whenever the table changes.
   */
  @Override
  public LiveData<List<DateHolder>> getAll() {
    final String _sql = "SELECT `project_consultants`.`id` AS `id`, `project_consultants`.`name` AS `name` FROM project_consultants";
    // Has zero bind arguments, and comes from Room's shared query pool; it is held for as long as
    // the Callable lives.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read runs outside a transaction; only project_consultants is watched for
    // changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"project_consultants"}, false, new Callable<List<DateHolder>>() {
      @Override
      public List<DateHolder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<DateHolder> _result = new ArrayList<DateHolder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DateHolder _item;
            _item = new DateHolder();
            final Long _tmpId;
            // getLong reads a NULL column as 0, so NULL is tested first: a stored NULL id comes
            // back as null, and 7 comes back as 7L.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            // No null test is needed, because getString already returns null for a NULL column.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // call runs again on every invalidation, so the pooled statement is released only when the
      // Callable itself is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
