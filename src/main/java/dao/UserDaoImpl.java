/*
 * Implements UserDao on Room. One insertion adapter turns each Retailer into an INSERT OR REPLACE
 * into `users`, and three reads turn SELECTs into LiveData. Every read follows the same path:
 * borrow a pooled statement, bind any argument once, and register a callable with the invalidation
 * tracker for `users`. The callable then maps the cursor back into Retailer objects column by
 * column. Because the tracker re-runs each callable after any write to `users`, insertAll
 * refreshes every list and count observed through this DAO. The database passed in is shared by
 * the adapter, the transaction calls and the queries.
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

import model.Retailer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * UserDao implementation over the "users" table. The model's markets and marketIds are the
 * marketList and allMarketIdList columns. A lower rank number is a higher level.
 */
public final class UserDaoImpl extends UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Retailer> __insertionAdapterOfRetailer;

  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The model carries no local key, so `__id` is taken from the row that already holds the
    // same `id`; SQLite assigns the next autoincrement value only when no such row exists.
    this.__insertionAdapterOfRetailer = new EntityInsertionAdapter<Retailer>(__db) {
      @Override
      public String createQuery() {
        // `?1` appears twice, so the id bound at index 1 both finds the existing row and fills
        // `id`. Example: a stored row has `__id` 7 and `id` 42. Inserting id 42 selects 7, and the
        // replaced row keeps `__id` 7. Inserting id 99 selects nothing, so the first value is NULL
        // and a new key is assigned. A null id matches no row, since `id = NULL` is never true.
        return "INSERT OR REPLACE INTO `users` (`__id`,`id`,`name`,`code`,`designation`,`userRoleId`,`userRoleName`,`marketLevelId`,`rank`,`marketList`,`allMarketIdList`,`image`) VALUES ((SELECT `__id` FROM `users` WHERE `id` = ?1),?1,?2,?3,?4,?5,?6,?7,?8,?9,?10,?11)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Retailer value) {
        // Binding follows the numbered placeholders: index 1 is the id, and 2 to 11 follow the
        // column list after `id`. Each boxed value is null-checked, so a missing field is stored
        // as NULL.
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
        if (value.getUserCode() == null) {
          stmt.bindNull(3);
        } else {
          // The model's userCode is stored in the `code` column.
          stmt.bindString(3, value.getUserCode());
        }
        if (value.getDesignation() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDesignation());
        }
        if (value.getUserRoleId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUserRoleId());
        }
        if (value.getUserRoleName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserRoleName());
        }
        if (value.getMarketLevelId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getMarketLevelId());
        }
        if (value.getRank() == null) {
          stmt.bindNull(8);
        } else {
          // rank is bound as a long; getUsers and getUserCount compare this column numerically.
          stmt.bindLong(8, value.getRank());
        }
        if (value.getMarkets() == null) {
          stmt.bindNull(9);
        } else {
          // markets and marketIds are already strings, written as given into `marketList` and
          // `allMarketIdList`.
          stmt.bindString(9, value.getMarkets());
        }
        if (value.getMarketIds() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMarketIds());
        }
        if (value.getImage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImage());
        }
      }
    };
  }

  /**
   * Writes every user in one transaction; if one throws, none of them remain.
   */
  @Override
  public void insertAll(final List<Retailer> list) {
    // Must run before beginTransaction. It throws if called inside a suspending transaction, which
    // this blocking one cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRetailer.insert(list);
      // Without this call endTransaction rolls the whole batch back, so it comes only after every
      // row has been inserted.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * LiveData of every cached user, sorted by name.
   */
  @Override
  public LiveData<List<Retailer>> getAll() {
    // `__id` is not selected, so Retailer objects read here never carry the local key. SQLite
    // places NULL names first when sorting ascending.
    final String _sql = "SELECT `users`.`id` AS `id`, `users`.`name` AS `name`, `users`.`code` AS `code`, `users`.`designation` AS `designation`, `users`.`userRoleId` AS `userRoleId`, `users`.`userRoleName` AS `userRoleName`, `users`.`marketLevelId` AS `marketLevelId`, `users`.`rank` AS `rank`, `users`.`marketList` AS `marketList`, `users`.`allMarketIdList` AS `allMarketIdList`, `users`.`image` AS `image` FROM users ORDER BY name ASC";
    // Taken from Room's statement pool with no arguments and given back only in finalize, since
    // the same statement serves every re-run of the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker re-runs the callable whenever `users` changes, for example after
    // insertAll commits. false keeps the read out of a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"users"}, false, new Callable<List<Retailer>>() {
      @Override
      public List<Retailer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once before the loop. A missing column throws here
          // rather than reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "designation");
          final int _cursorIndexOfUserRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "userRoleId");
          final int _cursorIndexOfUserRoleName = CursorUtil.getColumnIndexOrThrow(_cursor, "userRoleName");
          final int _cursorIndexOfMarketLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketLevelId");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfMarketList = CursorUtil.getColumnIndexOrThrow(_cursor, "marketList");
          final int _cursorIndexOfAllMarketIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "allMarketIdList");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          // Sized from the row count so the list does not grow while it fills.
          final List<Retailer> _result = new ArrayList<Retailer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Retailer _item;
            _item = new Retailer();
            final Long _tmpId;
            // getLong maps NULL to 0, so numeric columns test isNull first: a user stored without
            // an id reads back as null, not 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            // getString returns null for NULL, so text columns need no check.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _item.setUserCode(_tmpCode);
            final String _tmpDesignation;
            _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
            _item.setDesignation(_tmpDesignation);
            final Long _tmpUserRoleId;
            if (_cursor.isNull(_cursorIndexOfUserRoleId)) {
              _tmpUserRoleId = null;
            } else {
              _tmpUserRoleId = _cursor.getLong(_cursorIndexOfUserRoleId);
            }
            _item.setUserRoleId(_tmpUserRoleId);
            final String _tmpUserRoleName;
            _tmpUserRoleName = _cursor.getString(_cursorIndexOfUserRoleName);
            _item.setUserRoleName(_tmpUserRoleName);
            final Long _tmpMarketLevelId;
            if (_cursor.isNull(_cursorIndexOfMarketLevelId)) {
              _tmpMarketLevelId = null;
            } else {
              _tmpMarketLevelId = _cursor.getLong(_cursorIndexOfMarketLevelId);
            }
            _item.setMarketLevelId(_tmpMarketLevelId);
            final Integer _tmpRank;
            if (_cursor.isNull(_cursorIndexOfRank)) {
              _tmpRank = null;
            } else {
              // rank is read as an int into an Integer. NULL stays null, so unranked users are not
              // mistaken for rank 0.
              _tmpRank = _cursor.getInt(_cursorIndexOfRank);
            }
            _item.setRank(_tmpRank);
            final String _tmpMarketList;
            _tmpMarketList = _cursor.getString(_cursorIndexOfMarketList);
            _item.setMarkets(_tmpMarketList);
            final String _tmpAllMarketIdList;
            _tmpAllMarketIdList = _cursor.getString(_cursorIndexOfAllMarketIdList);
            _item.setMarketIds(_tmpAllMarketIdList);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled statement back once the callable is garbage-collected, after nothing
        // holds the LiveData any more.
        _statement.release();
      }
    });
  }

  /**
   * LiveData of the users whose level lies below the given rank (a greater rank number), sorted by
   * rank and name. Users with no rank never match.
   */
  @Override
  public LiveData<List<Retailer>> getUsers(final int rank) {
    // Example: rank 2 returns users of rank 3, 4 and so on, ordered by rank and then name. A user
    // of rank 2 itself is left out.
    final String _sql = "SELECT `users`.`id` AS `id`, `users`.`name` AS `name`, `users`.`code` AS `code`, `users`.`designation` AS `designation`, `users`.`userRoleId` AS `userRoleId`, `users`.`userRoleName` AS `userRoleName`, `users`.`marketLevelId` AS `marketLevelId`, `users`.`rank` AS `rank`, `users`.`marketList` AS `marketList`, `users`.`allMarketIdList` AS `allMarketIdList`, `users`.`image` AS `image` FROM users WHERE rank > ? ORDER BY rank ASC, name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The rank is bound once here and every re-run of the LiveData uses it, so a different rank
    // needs a new call to getUsers.
    _statement.bindLong(_argIndex, rank);
    return __db.getInvalidationTracker().createLiveData(new String[]{"users"}, false, new Callable<List<Retailer>>() {
      @Override
      public List<Retailer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Reads the same eleven columns in the same way as getAll.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "designation");
          final int _cursorIndexOfUserRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "userRoleId");
          final int _cursorIndexOfUserRoleName = CursorUtil.getColumnIndexOrThrow(_cursor, "userRoleName");
          final int _cursorIndexOfMarketLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketLevelId");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfMarketList = CursorUtil.getColumnIndexOrThrow(_cursor, "marketList");
          final int _cursorIndexOfAllMarketIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "allMarketIdList");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final List<Retailer> _result = new ArrayList<Retailer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Retailer _item;
            _item = new Retailer();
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
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _item.setUserCode(_tmpCode);
            final String _tmpDesignation;
            _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
            _item.setDesignation(_tmpDesignation);
            final Long _tmpUserRoleId;
            if (_cursor.isNull(_cursorIndexOfUserRoleId)) {
              _tmpUserRoleId = null;
            } else {
              _tmpUserRoleId = _cursor.getLong(_cursorIndexOfUserRoleId);
            }
            _item.setUserRoleId(_tmpUserRoleId);
            final String _tmpUserRoleName;
            _tmpUserRoleName = _cursor.getString(_cursorIndexOfUserRoleName);
            _item.setUserRoleName(_tmpUserRoleName);
            final Long _tmpMarketLevelId;
            if (_cursor.isNull(_cursorIndexOfMarketLevelId)) {
              _tmpMarketLevelId = null;
            } else {
              _tmpMarketLevelId = _cursor.getLong(_cursorIndexOfMarketLevelId);
            }
            _item.setMarketLevelId(_tmpMarketLevelId);
            final Integer _tmpRank;
            if (_cursor.isNull(_cursorIndexOfRank)) {
              _tmpRank = null;
            } else {
              _tmpRank = _cursor.getInt(_cursorIndexOfRank);
            }
            _item.setRank(_tmpRank);
            final String _tmpMarketList;
            _tmpMarketList = _cursor.getString(_cursorIndexOfMarketList);
            _item.setMarkets(_tmpMarketList);
            final String _tmpAllMarketIdList;
            _tmpAllMarketIdList = _cursor.getString(_cursorIndexOfAllMarketIdList);
            _item.setMarketIds(_tmpAllMarketIdList);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            _result.add(_item);
          }
          // Empty when no user ranks below the given one; the list is never null.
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

  /**
   * LiveData of the number of users whose rank is at least minRankId. A null argument never
   * compares, so the count is 0.
   */
  @Override
  public LiveData<Integer> getUserCount(final Long minRankId) {
    // Example: minRankId 3 counts users of rank 3 and above in number. Rank 3 is included here,
    // while getUsers(3) leaves it out.
    final String _sql = "SELECT COUNT(*) FROM users WHERE rank >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Checked before binding because bindLong takes a primitive long, and unboxing null would
    // throw.
    if (minRankId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, minRankId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"users"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one non-null row, so these null branches only guard the cursor.
          // Observers normally get a number, which is 0 when nothing matches.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same pooled-statement release as the list queries.
        _statement.release();
      }
    });
  }
}
