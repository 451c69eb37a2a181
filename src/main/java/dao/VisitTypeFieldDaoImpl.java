/*
 * Stores and observes the fields each visit type asks for, through Room. insertAll runs the shared
 * insertion adapter inside one transaction, binding each model's six properties to the INSERT
 * statement. getVisitTypes binds the type id once and hands a Callable to Room's invalidation
 * tracker, which reruns it and posts a fresh list whenever the visit_type_fields table changes,
 * for example after insertAll. Both paths use the RoomDatabase passed to the constructor.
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

import app.model.VisitTypeFieldModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * VisitTypeFieldDao implementation over the "visit_type_fields" table: the fields a visit of each
 * type asks for.
 */
public final class VisitTypeFieldDaoImpl extends VisitTypeFieldDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertAll call.
   */
  private final EntityInsertionAdapter<VisitTypeFieldModel> __insertionAdapterOfVisitTypeFieldModel;

  public VisitTypeFieldDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The model carries no local key, so `__id` is left out and SQLite assigns the next
    // autoincrement value to every inserted row.
    this.__insertionAdapterOfVisitTypeFieldModel = new EntityInsertionAdapter<VisitTypeFieldModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing one on a key or unique constraint
        // overwrite it instead of failing the batch.
        return "INSERT OR REPLACE INTO `visit_type_fields` (`id`,`name`,`required`,`dataType`,`sequence`,`visitTypeId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VisitTypeFieldModel value) {
        // Columns are bound by position in the order of the INSERT column list; a null property is
        // bound as SQL NULL rather than skipped.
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
        final Integer _tmp;
        // The Boolean is stored as 1 for true and 0 for false, and stays NULL when unset, which
        // getVisitTypes reads back as null.
        if (value.isRequired() == null) {
          _tmp = null;
        } else {
          _tmp = value.isRequired() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getDataType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDataType());
        }
        if (value.getSequence() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSequence());
        }
        if (value.getVisitTypeId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getVisitTypeId());
        }
      }
    };
  }

  /**
   * Writes every field in one transaction; if one throws, none of them remain.
   */
  @Override
  public void insertAll(final List<VisitTypeFieldModel> list) {
    // Room's check that this blocking call is not made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVisitTypeFieldModel.insert(list);
      // endTransaction commits only if this line was reached, so an exception from insert skips it
      // and the whole batch is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * LiveData of the fields of one visit type in their sequence order. A null visitTypeId never
   * compares equal, so the list is empty.
   */
  @Override
  public LiveData<List<VisitTypeFieldModel>> getVisitTypes(final Long visitTypeId) {
    final String _sql = "SELECT `visit_type_fields`.`id` AS `id`, `visit_type_fields`.`name` AS `name`, `visit_type_fields`.`required` AS `required`, `visit_type_fields`.`dataType` AS `dataType`, `visit_type_fields`.`sequence` AS `sequence`, `visit_type_fields`.`visitTypeId` AS `visitTypeId` FROM visit_type_fields WHERE visitTypeId = ? ORDER BY sequence ASC";
    // Takes a pooled query with room for one argument; it stays bound to this type id for the life
    // of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (visitTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, visitTypeId);
    }
    // Watching only visit_type_fields means a write to that table reruns call() and posts the new
    // list; false runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"visit_type_fields"}, false, new Callable<List<VisitTypeFieldModel>>() {
      @Override
      public List<VisitTypeFieldModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run, before the loop; a missing column throws
          // rather than reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
          final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
          final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
          final int _cursorIndexOfVisitTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitTypeId");
          // Sized to the row count so the list does not have to grow while it is filled.
          final List<VisitTypeFieldModel> _result = new ArrayList<VisitTypeFieldModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VisitTypeFieldModel _item;
            _item = new VisitTypeFieldModel();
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
            final Boolean _tmpRequired;
            final Integer _tmp;
            // Any non-zero stored value reads as true, so 1 and 2 both give true, 0 gives false
            // and NULL gives null.
            if (_cursor.isNull(_cursorIndexOfRequired)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRequired);
            }
            if (_tmp == null) {
              _tmpRequired = null;
            } else {
              _tmpRequired = _tmp != 0;
            }
            _item.setRequired(_tmpRequired);
            final String _tmpDataType;
            _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
            _item.setDataType(_tmpDataType);
            final Integer _tmpSequence;
            if (_cursor.isNull(_cursorIndexOfSequence)) {
              _tmpSequence = null;
            } else {
              _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
            }
            _item.setSequence(_tmpSequence);
            final Long _tmpVisitTypeId;
            if (_cursor.isNull(_cursorIndexOfVisitTypeId)) {
              _tmpVisitTypeId = null;
            } else {
              _tmpVisitTypeId = _cursor.getLong(_cursorIndexOfVisitTypeId);
            }
            _item.setVisitTypeId(_tmpVisitTypeId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when reading a row throws; the statement is kept, since
          // later reruns query with it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when the Callable is collected, because every rerun of
        // call() reuses the same bound statement.
        _statement.release();
      }
    });
  }
}
