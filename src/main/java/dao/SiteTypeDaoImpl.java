/*
 * Backs SiteTypeDao with Room. An insertion adapter binds each ProjectTypeModel's id and name to
 * one INSERT OR REPLACE statement. getAll wraps a fixed SELECT in LiveData driven by the
 * database's invalidation tracker. A write to the table makes the tracker re-run the read
 * callable, so observers of getAll get a fresh list after insertAll commits. The database passed
 * to the constructor is shared by the adapter, the transaction calls and the query.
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

import app.model.ProjectTypeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * SiteTypeDao implementation over the "site_types" table, the cached project types.
 */
public final class SiteTypeDaoImpl extends SiteTypeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProjectTypeModel> __insertionAdapterOfProjectTypeModel;

  public SiteTypeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The table is keyed on the server's id, so a row whose id is already kept replaces it.
    this.__insertionAdapterOfProjectTypeModel = new EntityInsertionAdapter<ProjectTypeModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `site_types` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectTypeModel value) {
        // The boxed id is checked first, so a missing id is stored as NULL rather than unboxed.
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
  public void insertAll(final List<ProjectTypeModel> list) {
    // Room's guard against opening this blocking transaction inside a suspending one; it throws in
    // that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProjectTypeModel.insert(list);
      // Marks the batch committed; if an insert threw before this line, endTransaction in the
      // finally block rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * LiveData of every row of "site_types", re-queried whenever the table changes.
   */
  @Override
  public LiveData<List<ProjectTypeModel>> getAll() {
    final String _sql = "SELECT `site_types`.`id` AS `id`, `site_types`.`name` AS `name` FROM site_types";
    // Borrows a statement with zero bind arguments from Room's shared pool. It goes back only in
    // finalize below, because the LiveData may run it again after every change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passing false runs the query outside a transaction. The callable runs when the LiveData
    // gains an active observer and again whenever site_types is invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"site_types"}, false, new Callable<List<ProjectTypeModel>>() {
      @Override
      public List<ProjectTypeModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<ProjectTypeModel> _result = new ArrayList<ProjectTypeModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProjectTypeModel _item;
            _item = new ProjectTypeModel();
            final Long _tmpId;
            // getLong would turn a NULL id into 0, so NULL is checked first and kept as a null
            // Long.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            // getString already returns null for a NULL name, so no check is needed.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
