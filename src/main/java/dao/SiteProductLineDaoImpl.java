/*
 * Keeps ProjectProductLineRecord rows in site_product_lines through Room. The constructor compiles
 * an insertion adapter and a shared DELETE keyed on siteId. deleteBySiteId and insertAll each run
 * in their own transaction, and insert wraps both in an outer one so they commit or roll back as
 * one. getProjectDetails returns LiveData that re-reads one project's lines on every change to the
 * table. Because all calls share __db, the nested transactions join the outermost one.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.ProjectProductLineRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * SiteProductLineDao implementation over the "site_product_lines" table: one row per product line
 * of a project. The record's projectId is the siteId column and its name the productLineName
 * column.
 */
public final class SiteProductLineDaoImpl extends SiteProductLineDao {
  private final RoomDatabase __db;

  /**
   * Reused by every insertAll; the four-column INSERT executes once per list element.
   */
  private final EntityInsertionAdapter<ProjectProductLineRecord> __insertionAdapterOfProjectProductLineRecord;

  /**
   * Compiled DELETE cached for reuse; each acquire must be paired with a release, which
   * deleteBySiteId does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySiteId;

  public SiteProductLineDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The record carries no local key, so `__id` is left out and SQLite assigns the next
    // autoincrement value to every inserted row.
    this.__insertionAdapterOfProjectProductLineRecord = new EntityInsertionAdapter<ProjectProductLineRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `site_product_lines` (`id`,`siteId`,`productLineId`,`productLineName`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectProductLineRecord value) {
        // A null field binds SQL NULL, because unboxing a null Long into bindLong would throw
        // NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // projectId fills the siteId column, the key that deleteBySiteId and getProjectDetails
        // filter on.
        if (value.getProjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProjectId());
        }
        if (value.getProductLineId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getProductLineId());
        }
        // The record's name fills productLineName.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }
    };
    this.__preparedStmtOfDeleteBySiteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM site_product_lines WHERE siteId = ?";
        return _query;
      }
    };
  }

  /**
   * Deletes the product lines of one project. A null siteId never compares equal, so it deletes
   * nothing.
   */
  @Override
  public void deleteBySiteId(final Long siteId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySiteId.acquire();
    int _argIndex = 1;
    if (siteId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, siteId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in the finally block after endTransaction, so a failing delete still returns
      // the statement.
      __preparedStmtOfDeleteBySiteId.release(_stmt);
    }
  }

  /**
   * Runs the inherited insert as one unit: the project's old lines go and the new ones arrive
   * together.
   */
  @Override
  public void insert(final Long siteId, final List<ProjectProductLineRecord> list) {
    __db.beginTransaction();
    try {
      // siteId decides only which rows are deleted; each new row uses its record's projectId, so
      // the two must match for the project's lines to be replaced.
      super.insert(siteId, list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every product line in one transaction; if one throws, none of them remain.
   */
  @Override
  public void insertAll(final List<ProjectProductLineRecord> list) {
    // Fails fast if a suspending Room transaction is open on this thread. An adapter exception
    // skips setTransactionSuccessful, so endTransaction rolls back the partial list.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProjectProductLineRecord.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * LiveData of the product lines of one project, re-queried whenever "site_product_lines" changes.
   */
  @Override
  public LiveData<List<ProjectProductLineRecord>> getProjectDetails(final Long siteId) {
    final String _sql = "SELECT `site_product_lines`.`id` AS `id`, `site_product_lines`.`siteId` AS `siteId`, `site_product_lines`.`productLineId` AS `productLineId`, `site_product_lines`.`productLineName` AS `productLineName` FROM site_product_lines WHERE siteId = ?";
    // The single placeholder is bound here, so the LiveData stays tied to the siteId given at
    // creation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null siteId binds NULL; siteId = NULL matches no row, so the result is an empty list.
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, siteId);
    }
    // The whole table is watched, so edits to any project's lines re-run this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"site_product_lines"}, false, new Callable<List<ProjectProductLineRecord>>() {
      @Override
      public List<ProjectProductLineRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfProductLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "productLineId");
          final int _cursorIndexOfProductLineName = CursorUtil.getColumnIndexOrThrow(_cursor, "productLineName");
          final List<ProjectProductLineRecord> _result = new ArrayList<ProjectProductLineRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProjectProductLineRecord _item;
            _item = new ProjectProductLineRecord();
            final Long _tmpId;
            // getLong would report NULL as 0, so each Long column is tested first: a NULL
            // productLineId stays null rather than becoming 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final Long _tmpSiteId;
            if (_cursor.isNull(_cursorIndexOfSiteId)) {
              _tmpSiteId = null;
            } else {
              _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
            }
            // The siteId column goes back into projectId, as bind wrote it.
            _item.setProjectId(_tmpSiteId);
            final Long _tmpProductLineId;
            if (_cursor.isNull(_cursorIndexOfProductLineId)) {
              _tmpProductLineId = null;
            } else {
              _tmpProductLineId = _cursor.getLong(_cursorIndexOfProductLineId);
            }
            _item.setProductLineId(_tmpProductLineId);
            final String _tmpProductLineName;
            // productLineName goes back into the record's name; getString returns null for NULL,
            // so no test is needed.
            _tmpProductLineName = _cursor.getString(_cursorIndexOfProductLineName);
            _item.setName(_tmpProductLineName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when the Callable is collected, since call may run
      // for every change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
