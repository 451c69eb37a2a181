/*
 * Persists and reads ProjectStatus rows in project_status through Room. The constructor prepares
 * an insertion adapter for id and name. insertAll sends a list through that adapter in one
 * transaction, and getAll gives LiveData whose Callable re-queries the table and maps each row
 * into a new ProjectStatus. The two sides share only __db and the table; a committed insert
 * triggers the invalidation tracker, which re-runs getAll's query for active observers.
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

import app.model.ProjectStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ProjectStatusDao implementation over the "project_status" table. The initialState column is not
 * mapped and stays NULL.
 */
public final class ProjectStatusDaoImpl extends ProjectStatusDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused by each insertAll; it binds and executes the INSERT for each list
   * element.
   */
  private final EntityInsertionAdapter<ProjectStatus> __insertionAdapterOfProjectStatus;

  public ProjectStatusDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The table is keyed on the server's id, so a row whose id is already kept replaces it.
    this.__insertionAdapterOfProjectStatus = new EntityInsertionAdapter<ProjectStatus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `project_status` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectStatus value) {
        // null binds SQL NULL; bindLong takes a primitive, so a null Long passed to it would throw
        // NullPointerException.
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
  public void insertAll(final List<ProjectStatus> list) {
    // Throws if a suspending Room transaction is active on this thread. An exception from the
    // adapter leaves the transaction unmarked, so endTransaction rolls back the partial batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProjectStatus.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * LiveData of every row of "project_status", re-queried whenever the table changes.
   */
  @Override
  public LiveData<List<ProjectStatus>> getAll() {
    final String _sql = "SELECT `project_status`.`id` AS `id`, `project_status`.`name` AS `name` FROM project_status";
    // Has zero arguments; the pooled statement must outlive this method, because the LiveData
    // reuses it for each re-query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs outside a transaction (false), and any change to project_status triggers a
    // re-run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"project_status"}, false, new Callable<List<ProjectStatus>>() {
      @Override
      public List<ProjectStatus> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<ProjectStatus> _result = new ArrayList<ProjectStatus>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProjectStatus _item;
            _item = new ProjectStatus();
            final Long _tmpId;
            // NULL would read as 0 through getLong, so it is checked first: NULL maps to null, and
            // 3 maps to 3L.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            // There is no null test, because getString returns null for a NULL column.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is returned to the pool only when the Callable is collected, since call may
      // run many times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
