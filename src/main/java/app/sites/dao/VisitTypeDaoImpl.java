/*
 * Stores and reads visit types in the visit_types table through Room, mapping each row to a
 * ProductEntity. The constructor prepares one insert adapter and one shared delete statement over
 * the given database. insert and deleteAll use these inside their own transactions, and replaceAll
 * wraps the inherited delete-then-insert sequence in an outer transaction so both steps commit or
 * roll back together. The four readers each build a fixed SELECT, wrap it in LiveData tied to the
 * visit_types table, and turn nullable columns into nullable Long, Boolean and Double fields.
 * Booleans are stored as 0 or 1.
 */
package app.sites.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import entity.ProductEntity;

/**
 * Concrete VisitTypeDao over a single RoomDatabase; every statement here reads or writes only the
 * visit_types table.
 */
public final class VisitTypeDaoImpl extends VisitTypeDao {
  /**
   * Source of every statement, transaction and invalidation tracker used here; set once by the
   * constructor.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by each insert call, binding one ProductEntity per
   * row.
   */
  private final EntityInsertionAdapter<ProductEntity> __insertionAdapterOfProductEntity;

  /**
   * Reusable DELETE statement; each acquire must be paired with a release so it can be handed out
   * again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the two statement helpers; their SQL text is supplied through createQuery rather
   * than run here.
   */
  public VisitTypeDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductEntity = new EntityInsertionAdapter<ProductEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing unique or primary key value
        // replaces that row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `visit_types` (`__id`,`id`,`name`,`forDistributor`,`forCustomer`,`forProject`,`maxAllowedDistance`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ProductEntity value) {
        // Placeholders are 1-based and follow the column list in createQuery: 1 is __id, 2 id, 3
        // name, 4 to 6 the three flags, 7 maxAllowedDistance. Reordering those columns means
        // renumbering every bind here.
        if (value.getLocalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLocalId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // Booleans become integers: true binds 1, false binds 0 and null stays NULL. So an entity
        // with forDistributor = true is stored as 1 and matches the forDistributor == 1 filter in
        // getDistributorTypes.
        final Integer _tmp;
        if (value.getForDistributor() == null) {
          _tmp = null;
        } else {
          _tmp = value.getForDistributor() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // Same three-way mapping for forCustomer, the column getCustomerTypes filters on.
        final Integer _tmp_1;
        if (value.getForCustomer() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getForCustomer() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        // Same mapping for forProject, which getProjectTypes filters on.
        final Integer _tmp_2;
        if (value.getForProject() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getForProject() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        // Bound as a REAL; a null distance stays NULL rather than turning into 0.
        if (value.getMaxAllowedDistance() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getMaxAllowedDistance());
        }
      }
    };
    // Takes no arguments, so one compiled statement can serve every deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM visit_types";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // Room guard that rejects this blocking call while a suspending transaction is in progress.
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the statement goes back for
    // reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of visit_types; the returned row count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful was not reached, ending here rolls the delete back.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void replaceAll(final List<ProductEntity> list) {
    // Outer transaction around deleteAll and insert. Their own begin and end pairs nest inside it,
    // so if insert fails the delete is undone too and the table is not left empty.
    __db.beginTransaction();
    try {
      // Runs the base-class sequence, deleteAll then insert, which dispatch back to the overrides
      // in this class.
      VisitTypeDaoImpl.super.replaceAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ProductEntity>> getAll() {
    // Each column is aliased to its own name so the index lookups in call() find it under that
    // name.
    final String _sql = "SELECT `visit_types`.`__id` AS `__id`, `visit_types`.`id` AS `id`, `visit_types`.`name` AS `name`, `visit_types`.`forDistributor` AS `forDistributor`, `visit_types`.`forCustomer` AS `forCustomer`, `visit_types`.`forProject` AS `forProject`, `visit_types`.`maxAllowedDistance` AS `maxAllowedDistance` FROM visit_types";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData reruns call() whenever the visit_types table is reported changed, for example
    // after replaceAll commits. The false argument means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"visit_types"}, false, new Callable<List<ProductEntity>>() {
      @Override
      public List<ProductEntity> call() {
        // The statement has no bind arguments, as acquire was given 0.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up once per run, and the lookup throws if the result lacks one of
          // these columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "__id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForDistributor = CursorUtil.getColumnIndexOrThrow(_cursor, "forDistributor");
          final int _cursorIndexOfForCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "forCustomer");
          final int _cursorIndexOfForProject = CursorUtil.getColumnIndexOrThrow(_cursor, "forProject");
          final int _cursorIndexOfMaxAllowedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAllowedDistance");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<ProductEntity> _result = new ArrayList<ProductEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductEntity _item;
            _item = new ProductEntity();
            final Long _tmp;
            // Nullable numeric columns are checked before reading, so a NULL becomes a null Long
            // instead of a number.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setLocalId(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfId_1)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfId_1);
            }
            _item.setId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmp_2);
            final Boolean _tmp_3;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfForDistributor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfForDistributor);
            }
            // Any nonzero stored value reads as true: 1 or 2 give true, 0 gives false, NULL gives
            // null.
            _tmp_3 = _tmp_4 == null ? null : _tmp_4 != 0;
            _item.setForDistributor(_tmp_3);
            final Boolean _tmp_5;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfForCustomer)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfForCustomer);
            }
            _tmp_5 = _tmp_6 == null ? null : _tmp_6 != 0;
            _item.setForCustomer(_tmp_5);
            final Boolean _tmp_7;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfForProject)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfForProject);
            }
            _tmp_7 = _tmp_8 == null ? null : _tmp_8 != 0;
            _item.setForProject(_tmp_7);
            final Double _tmp_9;
            if (_cursor.isNull(_cursorIndexOfMaxAllowedDistance)) {
              _tmp_9 = null;
            } else {
              // Distance comes back as a Double; a NULL column stays null in the entity.
              _tmp_9 = _cursor.getDouble(_cursorIndexOfMaxAllowedDistance);
            }
            _item.setMaxAllowedDistance(_tmp_9);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so an exception while mapping still frees the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query object back once this callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ProductEntity>> getDistributorTypes() {
    // Same columns and mapping as getAll, but the WHERE keeps only rows whose forDistributor is
    // exactly 1. Rows holding 0 or NULL are left out, and so would a stored 2, even though getAll
    // maps 2 to true.
    final String _sql = "SELECT `visit_types`.`__id` AS `__id`, `visit_types`.`id` AS `id`, `visit_types`.`name` AS `name`, `visit_types`.`forDistributor` AS `forDistributor`, `visit_types`.`forCustomer` AS `forCustomer`, `visit_types`.`forProject` AS `forProject`, `visit_types`.`maxAllowedDistance` AS `maxAllowedDistance` FROM visit_types WHERE forDistributor == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Tracks the whole visit_types table, so any change to it reruns this query even when no
    // distributor row changed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"visit_types"}, false, new Callable<List<ProductEntity>>() {
      @Override
      public List<ProductEntity> call() {
        // Runs the filtered statement; rows come back in no guaranteed order because the SQL has
        // no ORDER BY.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "__id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForDistributor = CursorUtil.getColumnIndexOrThrow(_cursor, "forDistributor");
          final int _cursorIndexOfForCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "forCustomer");
          final int _cursorIndexOfForProject = CursorUtil.getColumnIndexOrThrow(_cursor, "forProject");
          final int _cursorIndexOfMaxAllowedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAllowedDistance");
          final List<ProductEntity> _result = new ArrayList<ProductEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductEntity _item;
            _item = new ProductEntity();
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setLocalId(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfId_1)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfId_1);
            }
            _item.setId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmp_2);
            final Boolean _tmp_3;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfForDistributor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfForDistributor);
            }
            _tmp_3 = _tmp_4 == null ? null : _tmp_4 != 0;
            // Every item here has forDistributor true, since the filter admits only the value 1.
            _item.setForDistributor(_tmp_3);
            final Boolean _tmp_5;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfForCustomer)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfForCustomer);
            }
            _tmp_5 = _tmp_6 == null ? null : _tmp_6 != 0;
            // forCustomer and forProject keep whatever the row holds, including null, because only
            // forDistributor was filtered.
            _item.setForCustomer(_tmp_5);
            final Boolean _tmp_7;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfForProject)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfForProject);
            }
            _tmp_7 = _tmp_8 == null ? null : _tmp_8 != 0;
            _item.setForProject(_tmp_7);
            final Double _tmp_9;
            if (_cursor.isNull(_cursorIndexOfMaxAllowedDistance)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getDouble(_cursorIndexOfMaxAllowedDistance);
            }
            _item.setMaxAllowedDistance(_tmp_9);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases this method's own query object; every call to getDistributorTypes acquires a
        // new one.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ProductEntity>> getCustomerTypes() {
    // Filters on forCustomer == 1. bind stores true as 1, so entities saved with forCustomer =
    // true are returned and those saved with false or null are not.
    final String _sql = "SELECT `visit_types`.`__id` AS `__id`, `visit_types`.`id` AS `id`, `visit_types`.`name` AS `name`, `visit_types`.`forDistributor` AS `forDistributor`, `visit_types`.`forCustomer` AS `forCustomer`, `visit_types`.`forProject` AS `forProject`, `visit_types`.`maxAllowedDistance` AS `maxAllowedDistance` FROM visit_types WHERE forCustomer == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Every call returns a new LiveData with its own query, so callers wanting one shared stream
    // should keep the returned instance.
    return __db.getInvalidationTracker().createLiveData(new String[]{"visit_types"}, false, new Callable<List<ProductEntity>>() {
      @Override
      public List<ProductEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "__id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForDistributor = CursorUtil.getColumnIndexOrThrow(_cursor, "forDistributor");
          final int _cursorIndexOfForCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "forCustomer");
          final int _cursorIndexOfForProject = CursorUtil.getColumnIndexOrThrow(_cursor, "forProject");
          final int _cursorIndexOfMaxAllowedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAllowedDistance");
          // An empty list here means no row has forCustomer set to 1, not that the table is empty.
          final List<ProductEntity> _result = new ArrayList<ProductEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductEntity _item;
            _item = new ProductEntity();
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setLocalId(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfId_1)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfId_1);
            }
            _item.setId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmp_2);
            final Boolean _tmp_3;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfForDistributor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfForDistributor);
            }
            _tmp_3 = _tmp_4 == null ? null : _tmp_4 != 0;
            _item.setForDistributor(_tmp_3);
            final Boolean _tmp_5;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfForCustomer)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfForCustomer);
            }
            _tmp_5 = _tmp_6 == null ? null : _tmp_6 != 0;
            // Always true in this result; the other two flags are read as stored.
            _item.setForCustomer(_tmp_5);
            final Boolean _tmp_7;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfForProject)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfForProject);
            }
            _tmp_7 = _tmp_8 == null ? null : _tmp_8 != 0;
            _item.setForProject(_tmp_7);
            final Double _tmp_9;
            if (_cursor.isNull(_cursorIndexOfMaxAllowedDistance)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getDouble(_cursorIndexOfMaxAllowedDistance);
            }
            _item.setMaxAllowedDistance(_tmp_9);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same release as in the other readers; the query object belongs to this one LiveData.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ProductEntity>> getProjectTypes() {
    // Filters on forProject == 1, the flag bound at placeholder 6 by the insert adapter.
    final String _sql = "SELECT `visit_types`.`__id` AS `__id`, `visit_types`.`id` AS `id`, `visit_types`.`name` AS `name`, `visit_types`.`forDistributor` AS `forDistributor`, `visit_types`.`forCustomer` AS `forCustomer`, `visit_types`.`forProject` AS `forProject`, `visit_types`.`maxAllowedDistance` AS `maxAllowedDistance` FROM visit_types WHERE forProject == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Like the other readers, any write to visit_types, including deleteAll, reruns this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"visit_types"}, false, new Callable<List<ProductEntity>>() {
      @Override
      public List<ProductEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "__id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForDistributor = CursorUtil.getColumnIndexOrThrow(_cursor, "forDistributor");
          final int _cursorIndexOfForCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "forCustomer");
          final int _cursorIndexOfForProject = CursorUtil.getColumnIndexOrThrow(_cursor, "forProject");
          final int _cursorIndexOfMaxAllowedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAllowedDistance");
          // A project type that is also flagged for customers or distributors shows up in those
          // lists as well, since each list filters on one flag only.
          final List<ProductEntity> _result = new ArrayList<ProductEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductEntity _item;
            _item = new ProductEntity();
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setLocalId(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfId_1)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfId_1);
            }
            _item.setId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmp_2);
            final Boolean _tmp_3;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfForDistributor)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfForDistributor);
            }
            _tmp_3 = _tmp_4 == null ? null : _tmp_4 != 0;
            _item.setForDistributor(_tmp_3);
            final Boolean _tmp_5;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfForCustomer)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfForCustomer);
            }
            _tmp_5 = _tmp_6 == null ? null : _tmp_6 != 0;
            _item.setForCustomer(_tmp_5);
            final Boolean _tmp_7;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfForProject)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfForProject);
            }
            _tmp_7 = _tmp_8 == null ? null : _tmp_8 != 0;
            // Always true here because of the WHERE clause.
            _item.setForProject(_tmp_7);
            final Double _tmp_9;
            if (_cursor.isNull(_cursorIndexOfMaxAllowedDistance)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getDouble(_cursorIndexOfMaxAllowedDistance);
            }
            // A null distance is passed on as null, so readers of this entity must handle a
            // missing limit.
            _item.setMaxAllowedDistance(_tmp_9);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query object acquired at the start of getProjectTypes.
        _statement.release();
      }
    });
  }

  @Override
  public void insert(final List<ProductEntity> list) {
    // Same Room guard as deleteAll, checked before any transaction begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the list item by item with the one compiled statement inside a single transaction,
      // so a failure on any item rolls back the earlier items of the same call.
      __insertionAdapterOfProductEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful ran; when called from replaceAll this end closes
      // only the nested level, and the outer transaction decides the final commit.
      __db.endTransaction();
    }
  }
}
