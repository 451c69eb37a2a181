/*
 * Carries out MarketDao on a Room database with hand-written SQL. The constructor prepares two
 * reusable pieces: an insertion adapter that binds four fields of a MarketSelection, and a shared
 * DELETE statement. Writes run inside explicit transactions. Reads return LiveData whose Callable
 * re-runs the SELECT each time the invalidation tracker sees "markets" change. The Callables map
 * cursor columns back onto MarketSelection by name, turning NULL columns into null fields.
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

import app.model.MarketSelection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * MarketDao implementation over the "markets" table. A market row keeps its id, name, level rank
 * and parent id; the other columns are not mapped and stay NULL.
 */
public final class MarketDaoImpl extends MarketDao {
  /**
   * Every statement and transaction in this class goes through this one database.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by every insertAll; it supplies the INSERT text and the bind step for
   * each market.
   */
  private final EntityInsertionAdapter<MarketSelection> __insertionAdapterOfMarketSelection;

  /**
   * The DELETE is compiled once; acquire and release hand it out so that concurrent callers do not
   * share one bound statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MarketDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The model carries no local key, so `__id` is left out and SQLite assigns the next
    // autoincrement value to every inserted row.
    this.__insertionAdapterOfMarketSelection = new EntityInsertionAdapter<MarketSelection>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a stored row only when the new one clashes with a key or unique
        // constraint of the table, then inserts the new one. The column order here fixes the
        // parameter numbers used in bind.
        return "INSERT OR REPLACE INTO `markets` (`id`,`name`,`rank`,`parentMarketId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketSelection value) {
        // Each nullable field is bound as SQL NULL instead of being unboxed, so a market with a
        // null id, name, rank or parent is still written.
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
        if (value.getRank() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRank());
        }
        if (value.getParentId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getParentId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM markets";
        return _query;
      }
    };
  }

  /**
   * Removes every market in one statement.
   */
  @Override
  public void deleteAll() {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran, so a failed delete rolls
      // back. The statement is released in the same finally block, so it is returned even then.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Writes every market in one transaction; if one throws, none of them remain.
   */
  @Override
  public void insertAll(final List<MarketSelection> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMarketSelection.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      // An empty list leaves the table unchanged. A throwing insert skips
      // setTransactionSuccessful, so endTransaction rolls back every row of the batch.
      __db.endTransaction();
    }
  }

  /**
   * LiveData of every stored market, re-queried whenever "markets" changes.
   */
  @Override
  public LiveData<List<MarketSelection>> getAll() {
    final String _sql = "SELECT `markets`.`id` AS `id`, `markets`.`name` AS `name`, `markets`.`rank` AS `rank`, `markets`.`parentMarketId` AS `parentMarketId` FROM markets";
    // The query takes no arguments. The statement is kept for the whole life of the LiveData and
    // re-run on every invalidation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs the query outside a transaction. The table list names what the tracker
    // watches, so only writes to "markets" trigger a re-query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"markets"}, false, new Callable<List<MarketSelection>>() {
      @Override
      public List<MarketSelection> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfParentMarketId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentMarketId");
          // The list is sized to the row count so it does not grow while filling.
          final List<MarketSelection> _result = new ArrayList<MarketSelection>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MarketSelection _item;
            _item = new MarketSelection();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            // getString returns null for a NULL name, so no isNull check is needed here. The
            // numeric columns need one because their getters would give 0 instead.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final Integer _tmpRank;
            if (_cursor.isNull(_cursorIndexOfRank)) {
              _tmpRank = null;
            } else {
              _tmpRank = _cursor.getInt(_cursorIndexOfRank);
            }
            _item.setRank(_tmpRank);
            final Long _tmpParentMarketId;
            if (_cursor.isNull(_cursorIndexOfParentMarketId)) {
              _tmpParentMarketId = null;
            } else {
              _tmpParentMarketId = _cursor.getLong(_cursorIndexOfParentMarketId);
            }
            _item.setParentId(_tmpParentMarketId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally so that a mapping error does not leak it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released when the Callable is collected, not after each call, because
        // every re-query reuses it.
        _statement.release();
      }
    });
  }

  /**
   * Markets of the level with the given rank below the given parent, sorted by name. A null rank or
   * parent switches that condition off, because "? IS NULL" is then true.
   */
  @Override
  public LiveData<List<MarketSelection>> getMarkets(final Integer rank, final Long parentId) {
    // Each condition has its own pair of placeholders, so rank is bound at 1 and 2 and parentId at
    // 3 and 4. With rank 2 and parentId null, the WHERE becomes (2 IS NULL OR rank = 2) AND (NULL
    // IS NULL OR parentMarketId = NULL), which keeps every rank-2 market under any parent. Both
    // null returns the whole table. Because null means no filter, markets with a NULL parent
    // cannot be asked for as such. SQLite sorts NULL names first in ascending order.
    final String _sql = "SELECT `markets`.`id` AS `id`, `markets`.`name` AS `name`, `markets`.`rank` AS `rank`, `markets`.`parentMarketId` AS `parentMarketId` FROM markets WHERE (? IS NULL OR rank = ?) AND (? IS NULL OR parentMarketId = ?) ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (rank == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, rank);
    }
    _argIndex = 2;
    if (rank == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, rank);
    }
    _argIndex = 3;
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, parentId);
    }
    _argIndex = 4;
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, parentId);
    }
    // The arguments are bound once, before the LiveData exists, so another rank or parent needs a
    // new call and a new LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"markets"}, false, new Callable<List<MarketSelection>>() {
      @Override
      public List<MarketSelection> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfParentMarketId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentMarketId");
          final List<MarketSelection> _result = new ArrayList<MarketSelection>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MarketSelection _item;
            _item = new MarketSelection();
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
            final Integer _tmpRank;
            if (_cursor.isNull(_cursorIndexOfRank)) {
              _tmpRank = null;
            } else {
              _tmpRank = _cursor.getInt(_cursorIndexOfRank);
            }
            _item.setRank(_tmpRank);
            final Long _tmpParentMarketId;
            if (_cursor.isNull(_cursorIndexOfParentMarketId)) {
              _tmpParentMarketId = null;
            } else {
              _tmpParentMarketId = _cursor.getLong(_cursorIndexOfParentMarketId);
            }
            _item.setParentId(_tmpParentMarketId);
            _result.add(_item);
          }
          // No matching rows gives an empty list, not null.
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
