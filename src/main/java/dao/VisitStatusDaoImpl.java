/*
 * Implements VisitStatusDao on Room. The insertion adapter maps each VisitStatusModel to one
 * INSERT OR REPLACE, turning its three Boolean flags into 1, 0 or NULL. The four reads differ only
 * in their WHERE clause and map those integers back into Booleans. Every read is a LiveData built
 * on the invalidation tracker for `visit_status`, so an insertAll that commits makes all active
 * lists re-query. The reads share one column-to-field mapping, which must match the columns the
 * insert writes.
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

import app.model.VisitStatusModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * VisitStatusDao implementation over the "visit_status" table. The three filtered queries match a
 * stored 1 only, so 0 and NULL rows are left out.
 */
public final class VisitStatusDaoImpl extends VisitStatusDao {
  /**
   * Used for transaction control in insertAll and for running each read's query.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VisitStatusModel> __insertionAdapterOfVisitStatusModel;

  public VisitStatusDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The model carries no local key, so `__id` is left out and SQLite assigns the next
    // autoincrement value to every inserted row.
    this.__insertionAdapterOfVisitStatusModel = new EntityInsertionAdapter<VisitStatusModel>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders bound by position in bind below: id, name, then forDistributor,
        // forCustomer and forProject.
        return "INSERT OR REPLACE INTO `visit_status` (`id`,`name`,`forDistributor`,`forCustomer`,`forProject`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VisitStatusModel value) {
        // The boxed id is null-checked, so a missing id is written as NULL rather than unboxed.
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
        // Each flag becomes an Integer first: true is 1, false is 0, and null stays null so the
        // column gets NULL. Example: forDistributor true, forCustomer false and forProject null
        // bind 1, 0 and NULL to positions 3 to 5.
        final Integer _tmp;
        if (value.getForDistributor() == null) {
          _tmp = null;
        } else {
          _tmp = value.getForDistributor() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Integer _tmp_1;
        if (value.getForCustomer() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getForCustomer() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getForProject() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getForProject() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
      }
    };
  }

  /**
   * Writes every status in one transaction; if one throws, none of them remain.
   */
  @Override
  public void insertAll(final List<VisitStatusModel> list) {
    // Throws if the thread is inside a suspending transaction, before any blocking transaction is
    // opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because the statement is INSERT OR REPLACE, a row that breaks a unique or primary key
      // constraint replaces the conflicting row rather than aborting the batch.
      __insertionAdapterOfVisitStatusModel.insert(list);
      // Skipped when insert throws, which makes endTransaction below discard the partial batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * LiveData of every visit status.
   */
  @Override
  public LiveData<List<VisitStatusModel>> getAll() {
    // No WHERE clause and no ORDER BY, so rows come back in whatever order SQLite scans them.
    final String _sql = "SELECT `visit_status`.`id` AS `id`, `visit_status`.`name` AS `name`, `visit_status`.`forDistributor` AS `forDistributor`, `visit_status`.`forCustomer` AS `forCustomer`, `visit_status`.`forProject` AS `forProject` FROM visit_status";
    // Pooled statement with no arguments. It stays borrowed while the LiveData can re-run it and
    // goes back in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on first activation and after every change to `visit_status`; false means
    // no surrounding transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"visit_status"}, false, new Callable<List<VisitStatusModel>>() {
      @Override
      public List<VisitStatusModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved by column alias once per run. An absent column throws instead of
          // reading a wrong one.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForDistributor = CursorUtil.getColumnIndexOrThrow(_cursor, "forDistributor");
          final int _cursorIndexOfForCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "forCustomer");
          final int _cursorIndexOfForProject = CursorUtil.getColumnIndexOrThrow(_cursor, "forProject");
          final List<VisitStatusModel> _result = new ArrayList<VisitStatusModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VisitStatusModel _item;
            _item = new VisitStatusModel();
            final Long _tmpId;
            // getLong gives 0 for NULL, so isNull decides first and a missing id reads back as
            // null.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            // getString already yields null for NULL.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final Boolean _tmpForDistributor;
            final Integer _tmp;
            // Flags are read back in two steps: NULL stays null, and otherwise any non-zero
            // integer is true. Example: a stored 1 gives true, 0 gives false, and a stored 2 would
            // also give true.
            if (_cursor.isNull(_cursorIndexOfForDistributor)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfForDistributor);
            }
            if (_tmp == null) {
              _tmpForDistributor = null;
            } else {
              _tmpForDistributor = _tmp != 0;
            }
            _item.setForDistributor(_tmpForDistributor);
            final Boolean _tmpForCustomer;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfForCustomer)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfForCustomer);
            }
            if (_tmp_1 == null) {
              _tmpForCustomer = null;
            } else {
              _tmpForCustomer = _tmp_1 != 0;
            }
            _item.setForCustomer(_tmpForCustomer);
            final Boolean _tmpForProject;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfForProject)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfForProject);
            }
            if (_tmp_2 == null) {
              _tmpForProject = null;
            } else {
              _tmpForProject = _tmp_2 != 0;
            }
            _item.setForProject(_tmpForProject);
            _result.add(_item);
          }
          // Always a list, empty when the table has no rows.
          return _result;
        } finally {
          // The finally block closes the cursor even when mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once the callable is collected; releasing it earlier would
        // break later re-runs.
        _statement.release();
      }
    });
  }

  /**
   * LiveData of the statuses of distributor visits.
   */
  @Override
  public LiveData<List<VisitStatusModel>> getByGroup() {
    // A row holding 2 in forDistributor is excluded here, even though the mapping below would read
    // it as true.
    final String _sql = "SELECT `visit_status`.`id` AS `id`, `visit_status`.`name` AS `name`, `visit_status`.`forDistributor` AS `forDistributor`, `visit_status`.`forCustomer` AS `forCustomer`, `visit_status`.`forProject` AS `forProject` FROM visit_status WHERE forDistributor = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queried on every write to `visit_status`, including writes that touch no forDistributor
    // rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"visit_status"}, false, new Callable<List<VisitStatusModel>>() {
      @Override
      public List<VisitStatusModel> call() throws Exception {
        // Rows are mapped exactly as in getAll, so every returned status has forDistributor true.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForDistributor = CursorUtil.getColumnIndexOrThrow(_cursor, "forDistributor");
          final int _cursorIndexOfForCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "forCustomer");
          final int _cursorIndexOfForProject = CursorUtil.getColumnIndexOrThrow(_cursor, "forProject");
          final List<VisitStatusModel> _result = new ArrayList<VisitStatusModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VisitStatusModel _item;
            _item = new VisitStatusModel();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final Boolean _tmpForDistributor;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfForDistributor)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfForDistributor);
            }
            if (_tmp == null) {
              _tmpForDistributor = null;
            } else {
              _tmpForDistributor = _tmp != 0;
            }
            _item.setForDistributor(_tmpForDistributor);
            final Boolean _tmpForCustomer;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfForCustomer)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfForCustomer);
            }
            if (_tmp_1 == null) {
              _tmpForCustomer = null;
            } else {
              _tmpForCustomer = _tmp_1 != 0;
            }
            _item.setForCustomer(_tmpForCustomer);
            final Boolean _tmpForProject;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfForProject)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfForProject);
            }
            if (_tmp_2 == null) {
              _tmpForProject = null;
            } else {
              _tmpForProject = _tmp_2 != 0;
            }
            _item.setForProject(_tmpForProject);
            _result.add(_item);
          }
          // Empty, never null, when no status is flagged for distributors.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled statement when the callable is collected, as in getAll.
        _statement.release();
      }
    });
  }

  /**
   * LiveData of the statuses of customer visits.
   */
  @Override
  public LiveData<List<VisitStatusModel>> getActive() {
    // Filters on forCustomer instead. A status can appear here and in the other filtered lists at
    // once when several of its flags are 1.
    final String _sql = "SELECT `visit_status`.`id` AS `id`, `visit_status`.`name` AS `name`, `visit_status`.`forDistributor` AS `forDistributor`, `visit_status`.`forCustomer` AS `forCustomer`, `visit_status`.`forProject` AS `forProject` FROM visit_status WHERE forCustomer = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same invalidation source as the other reads, so one insertAll refreshes all four lists.
    return __db.getInvalidationTracker().createLiveData(new String[]{"visit_status"}, false, new Callable<List<VisitStatusModel>>() {
      @Override
      public List<VisitStatusModel> call() throws Exception {
        // Runs the pooled statement with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForDistributor = CursorUtil.getColumnIndexOrThrow(_cursor, "forDistributor");
          final int _cursorIndexOfForCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "forCustomer");
          final int _cursorIndexOfForProject = CursorUtil.getColumnIndexOrThrow(_cursor, "forProject");
          final List<VisitStatusModel> _result = new ArrayList<VisitStatusModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VisitStatusModel _item;
            // Every returned status has forCustomer true; its other two flags may be true, false
            // or null.
            _item = new VisitStatusModel();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final Boolean _tmpForDistributor;
            final Integer _tmp;
            // forDistributor and forProject are decoded the same way here, so they may come back
            // null for a customer status.
            if (_cursor.isNull(_cursorIndexOfForDistributor)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfForDistributor);
            }
            if (_tmp == null) {
              _tmpForDistributor = null;
            } else {
              _tmpForDistributor = _tmp != 0;
            }
            _item.setForDistributor(_tmpForDistributor);
            final Boolean _tmpForCustomer;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfForCustomer)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfForCustomer);
            }
            if (_tmp_1 == null) {
              _tmpForCustomer = null;
            } else {
              _tmpForCustomer = _tmp_1 != 0;
            }
            _item.setForCustomer(_tmpForCustomer);
            final Boolean _tmpForProject;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfForProject)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfForProject);
            }
            if (_tmp_2 == null) {
              _tmpForProject = null;
            } else {
              _tmpForProject = _tmp_2 != 0;
            }
            _item.setForProject(_tmpForProject);
            _result.add(_item);
          }
          // Empty when no status has forCustomer 1.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same pooled-statement release as the other reads.
        _statement.release();
      }
    });
  }

  /**
   * LiveData of the statuses of project visits.
   */
  @Override
  public LiveData<List<VisitStatusModel>> getCount() {
    // Returns the rows with forProject 1 as a list, mapped like getAll.
    final String _sql = "SELECT `visit_status`.`id` AS `id`, `visit_status`.`name` AS `name`, `visit_status`.`forDistributor` AS `forDistributor`, `visit_status`.`forCustomer` AS `forCustomer`, `visit_status`.`forProject` AS `forProject` FROM visit_status WHERE forProject = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Bound to `visit_status` only, so changes to other tables never trigger a re-query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"visit_status"}, false, new Callable<List<VisitStatusModel>>() {
      @Override
      public List<VisitStatusModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Index lookup runs on every re-query, not once per LiveData.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForDistributor = CursorUtil.getColumnIndexOrThrow(_cursor, "forDistributor");
          final int _cursorIndexOfForCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "forCustomer");
          final int _cursorIndexOfForProject = CursorUtil.getColumnIndexOrThrow(_cursor, "forProject");
          final List<VisitStatusModel> _result = new ArrayList<VisitStatusModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VisitStatusModel _item;
            _item = new VisitStatusModel();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final Boolean _tmpForDistributor;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfForDistributor)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfForDistributor);
            }
            if (_tmp == null) {
              _tmpForDistributor = null;
            } else {
              _tmpForDistributor = _tmp != 0;
            }
            _item.setForDistributor(_tmpForDistributor);
            final Boolean _tmpForCustomer;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfForCustomer)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfForCustomer);
            }
            if (_tmp_1 == null) {
              _tmpForCustomer = null;
            } else {
              _tmpForCustomer = _tmp_1 != 0;
            }
            _item.setForCustomer(_tmpForCustomer);
            final Boolean _tmpForProject;
            final Integer _tmp_2;
            // As in the other reads, NULL in forProject would read as null, but this filter never
            // returns such a row.
            if (_cursor.isNull(_cursorIndexOfForProject)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfForProject);
            }
            if (_tmp_2 == null) {
              _tmpForProject = null;
            } else {
              _tmpForProject = _tmp_2 != 0;
            }
            _item.setForProject(_tmpForProject);
            _result.add(_item);
          }
          // Empty when no status is flagged for projects.
          return _result;
        } finally {
          // Closed on every path, so repeated re-queries do not leave cursors open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the pooled statement back only once nothing can re-run it.
        _statement.release();
      }
    });
  }
}
