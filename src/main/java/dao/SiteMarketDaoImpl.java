/*
 * Keeps ProjectMarketRecord links in site_markets through Room. The constructor compiles an
 * insertion adapter and a shared DELETE. deleteBySiteId and insertAll each run one of them in its
 * own transaction, and insert nests both inside an outer transaction so they commit together.
 * getProjects returns LiveData that re-reads one project's rows whenever the table changes. All
 * work goes through __db, so the inner transactions join the outer one and commit only when it
 * ends successfully.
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

import app.model.ProjectMarketRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * SiteMarketDao implementation over the "site_markets" table: one row per market a project is
 * linked to. The record's projectId is the siteId column.
 */
public final class SiteMarketDaoImpl extends SiteMarketDao {
  private final RoomDatabase __db;

  /**
   * Reused by every insertAll; the five-column INSERT runs once per list element.
   */
  private final EntityInsertionAdapter<ProjectMarketRecord> __insertionAdapterOfProjectMarketRecord;

  /**
   * Cached compiled DELETE: each acquire must be matched by a release, as deleteBySiteId does in
   * its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySiteId;

  public SiteMarketDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The record carries no local key, so `__id` is left out and SQLite assigns the next
    // autoincrement value to every inserted row.
    this.__insertionAdapterOfProjectMarketRecord = new EntityInsertionAdapter<ProjectMarketRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `site_markets` (`id`,`siteId`,`marketId`,`marketCode`,`marketName`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectMarketRecord value) {
        // Each nullable field binds SQL NULL when absent, because bindLong cannot take a null
        // Long.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // projectId is written to the siteId column, which is the column that deleteBySiteId and
        // getProjects filter on.
        if (value.getProjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProjectId());
        }
        if (value.getMarketId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getMarketId());
        }
        if (value.getMarketCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMarketCode());
        }
        if (value.getMarketName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMarketName());
        }
      }
    };
    this.__preparedStmtOfDeleteBySiteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM site_markets WHERE siteId = ?";
        return _query;
      }
    };
  }

  /**
   * Deletes the market links of one project. A null siteId never compares equal, so it deletes
   * nothing.
   */
  @Override
  public void deleteBySiteId(final Long siteId) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction opens, and the same compiled statement is
    // reused across calls.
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
      // Release follows endTransaction in the finally block, so the statement is handed back even
      // when the delete throws.
      __preparedStmtOfDeleteBySiteId.release(_stmt);
    }
  }

  /**
   * Runs the inherited insert as one unit: the project's old links go and the new ones arrive
   * together.
   */
  @Override
  public void insert(final Long siteId, final List<ProjectMarketRecord> list) {
    // The inner transactions of deleteBySiteId and insertAll join this one, and a throw from
    // either rolls back the delete as well. Example: project 5 is linked to markets 1 and 2, and
    // insert(5, [market 3 record with projectId 5]) leaves only market 3 under project 5. Rows of
    // project 6 stay as they were.
    __db.beginTransaction();
    try {
      // siteId only chooses what is deleted; new rows land under each record's own projectId, so
      // the two must agree for one project's links to be replaced.
      super.insert(siteId, list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every link in one transaction; if one throws, none of them remain.
   */
  @Override
  public void insertAll(final List<ProjectMarketRecord> list) {
    // Throws if a suspending Room transaction is active on this thread. If the adapter throws
    // before setTransactionSuccessful, the rows written so far are rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProjectMarketRecord.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * LiveData of the market links of one project, re-queried whenever "site_markets" changes.
   */
  @Override
  public LiveData<List<ProjectMarketRecord>> getProjects(final Long siteId) {
    final String _sql = "SELECT `site_markets`.`id` AS `id`, `site_markets`.`siteId` AS `siteId`, `site_markets`.`marketId` AS `marketId`, `site_markets`.`marketCode` AS `marketCode`, `site_markets`.`marketName` AS `marketName` FROM site_markets WHERE siteId = ?";
    // There is one placeholder, bound here, so the LiveData keeps querying the siteId it was
    // created with.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null siteId binds NULL, and siteId = NULL is never true, so the LiveData emits an empty
    // list.
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, siteId);
    }
    // The whole site_markets table is watched, so a change to any project's links re-runs this
    // query, not only changes for siteId.
    return __db.getInvalidationTracker().createLiveData(new String[]{"site_markets"}, false, new Callable<List<ProjectMarketRecord>>() {
      @Override
      public List<ProjectMarketRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfMarketId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketId");
          final int _cursorIndexOfMarketCode = CursorUtil.getColumnIndexOrThrow(_cursor, "marketCode");
          final int _cursorIndexOfMarketName = CursorUtil.getColumnIndexOrThrow(_cursor, "marketName");
          final List<ProjectMarketRecord> _result = new ArrayList<ProjectMarketRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProjectMarketRecord _item;
            _item = new ProjectMarketRecord();
            final Long _tmpId;
            // getLong reads NULL as 0, so each Long column is tested first: a NULL marketId stays
            // null instead of becoming market 0.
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
            // The siteId column is read back into projectId, mirroring bind.
            _item.setProjectId(_tmpSiteId);
            final Long _tmpMarketId;
            if (_cursor.isNull(_cursorIndexOfMarketId)) {
              _tmpMarketId = null;
            } else {
              _tmpMarketId = _cursor.getLong(_cursorIndexOfMarketId);
            }
            _item.setMarketId(_tmpMarketId);
            final String _tmpMarketCode;
            // Text columns need no test, because getString returns null for NULL.
            _tmpMarketCode = _cursor.getString(_cursorIndexOfMarketCode);
            _item.setMarketCode(_tmpMarketCode);
            final String _tmpMarketName;
            _tmpMarketName = _cursor.getString(_cursorIndexOfMarketName);
            _item.setMarketName(_tmpMarketName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The Callable runs again for each invalidation, so the pooled query is released only when
      // the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
