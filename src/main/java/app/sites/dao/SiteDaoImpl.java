/*
 * Persists Site records in the sites table of a Room database, offering writes plus LiveData
 * queries that refresh after the table changes. Writes go through one insertion adapter, which
 * maps each Site's 40 properties onto placeholder positions, and through two reusable delete
 * statements; each write runs in a transaction that commits only if no exception escapes. Reads
 * bind their arguments once into a pooled query and give a callable to the invalidation tracker,
 * which re-runs it after each change and turns rows back into new Site objects. The two replace
 * methods wrap the parent class's logic in one transaction so its steps commit or roll back
 * together.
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

import app.model.Site;
import app.util.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All statements and queries here name the 40 sites columns explicitly: the insert column list,
 * the bind positions 1 to 40 and the three SELECT lists. A schema change must update all of them
 * together, or values land in the wrong columns or a column lookup throws.
 */
public final class SiteDaoImpl extends SiteDao {
  /**
   * Supplies transactions, compiled statements and the invalidation tracker; every statement built
   * in the constructor holds this same handle, so the DAO stays tied to one database for its whole
   * life.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE text and the per-Site binding; insert and insertAll both write
   * through it, so any change to how a Site is stored happens in one place.
   */
  private final EntityInsertionAdapter<Site> __insertionAdapterOfSite;

  /**
   * Reusable compiled DELETE for the whole table; acquire and release must be paired so the
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable compiled DELETE with one placeholder for the id; bound fresh on each deleteById call
   * before it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Only wires up the adapter and the two shared statements; no SQL runs here, so building the DAO
   * does not touch the table.
   */
  public SiteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies both halves of an insert: the SQL text and how one Site fills
    // its placeholders.
    this.__insertionAdapterOfSite = new EntityInsertionAdapter<Site>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that conflicts on a primary key or unique constraint is
        // deleted and the new row is written instead of the insert failing. The column order here
        // fixes the bind positions below: __id is 1, isApproved is 24, sampledStatus is 40.
        return "INSERT OR REPLACE INTO `sites` (`__id`,`id`,`name`,`code`,`secondaryCode`,`address`,`mobile`,`latitude`,`longitude`,`siteTypeId`,`siteTypeName`,`createdById`,`createdByName`,`ownerTypeId`,`ownerTypeName`,`ownerName`,`ownerPhone`,`ownerMobile`,`ownerEmail`,`marketList`,`allMarketIdList`,`image`,`productLineList`,`isApproved`,`canApprove`,`projectStatusId`,`projectStatusName`,`contactPerson`,`consultantId`,`consultantName`,`projectPropertiesListJson`,`projectPropertiesForDisplay`,`comment`,`startDate`,`endDate`,`canEdit`,`storied`,`perFloorTiles`,`perFloorSanitary`,`sampledStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Site value) {
        // The compiled statement is reused for each Site, so NULL is bound explicitly; otherwise a
        // value bound for an earlier Site could stay at this position.
        if (value.getAutoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAutoId());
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
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCode());
        }
        if (value.getSecondaryCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSecondaryCode());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMobile());
        }
        // Coordinates are stored as REAL values, and a missing latitude or longitude stays NULL
        // rather than becoming 0.0.
        if (value.getLatitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getLongitude());
        }
        if (value.getSiteTypeId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getSiteTypeId());
        }
        if (value.getSiteTypeName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSiteTypeName());
        }
        if (value.getCreatedById() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCreatedById());
        }
        if (value.getCreatedByName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatedByName());
        }
        if (value.getOwnerTypeId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getOwnerTypeId());
        }
        if (value.getOwnerTypeName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getOwnerTypeName());
        }
        if (value.getOwnerName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getOwnerName());
        }
        if (value.getOwnerPhone() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getOwnerPhone());
        }
        if (value.getOwnerMobile() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOwnerMobile());
        }
        if (value.getOwnerEmail() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOwnerEmail());
        }
        if (value.getMarketList() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMarketList());
        }
        if (value.getAllMarketIdList() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAllMarketIdList());
        }
        if (value.getImage() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getImage());
        }
        if (value.getProductLineList() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getProductLineList());
        }
        // Booleans are stored as integers: true becomes 1, false becomes 0 and null stays NULL, so
        // each of these columns holds three distinct states that the queries below rely on.
        final Integer _tmp;
        if (value.getIsApproved() == null) {
          _tmp = null;
        } else {
          // Unboxing happens only after the null check above, so a null Boolean never reaches the
          // ternary.
          _tmp = value.getIsApproved() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp);
        }
        final Integer _tmp_1;
        if (value.getCanApprove() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getCanApprove() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_1);
        }
        if (value.getProjectStatusId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getProjectStatusId());
        }
        if (value.getProjectStatusName() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getProjectStatusName());
        }
        if (value.getContactPerson() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getContactPerson());
        }
        if (value.getConsultantId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getConsultantId());
        }
        if (value.getConsultantName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getConsultantName());
        }
        if (value.getProjectPropertiesListJson() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getProjectPropertiesListJson());
        }
        if (value.getProjectPropertiesForDisplay() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getProjectPropertiesForDisplay());
        }
        if (value.getComment() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getComment());
        }
        // Dates are stored as whatever Long DateConverter.toTimestamp returns for them, and a null
        // result is written as NULL; reads pass the stored Long back through DateConverter.toDate.
        final Long _tmp_2 = DateConverter.toTimestamp(value.getStartDate());
        if (_tmp_2 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_2);
        }
        final Long _tmp_3 = DateConverter.toTimestamp(value.getEndDate());
        if (_tmp_3 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, _tmp_3);
        }
        // Same three-state Boolean encoding as isApproved and canApprove, at position 36.
        final Integer _tmp_4;
        if (value.getCanEdit() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getCanEdit() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, _tmp_4);
        }
        // These Integer counts widen to long for binding and are read back with getInt, so values
        // outside the int range would not round-trip.
        if (value.getStoried() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getStoried());
        }
        if (value.getPerFloorTiles() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getPerFloorTiles());
        }
        if (value.getPerFloorSanitary() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getPerFloorSanitary());
        }
        // Position 40 is the last placeholder; the count of bound positions must equal the 40
        // question marks in the INSERT.
        if (value.getSampledStatus() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getSampledStatus());
        }
      }
    };
    // Empties the table; the table itself and its schema stay.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of sites goes, whatever its values.
        final String _query = "DELETE FROM sites";
        return _query;
      }
    };
    // Deletes by the id column, not by __id, so it targets rows by the id a Site carries rather
    // than the __id column.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // When the bound value is NULL, id = NULL is never true in SQL, so no row is deleted.
        final String _query = "DELETE FROM sites WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteById(final Long id) {
    // Fails fast if called inside a suspending Room transaction, which this blocking method cannot
    // take part in.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; if another caller still holds it, Room hands out a
    // separate one instead of waiting.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction starts; only execution has to be inside it.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    // The transaction makes the delete one unit of work; if executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      // The affected row count this returns is not passed on; callers get no signal whether any
      // row matched.
      _stmt.executeUpdateDelete();
      // Only reached when the delete finished without throwing; without it endTransaction would
      // roll the delete back.
      __db.setTransactionSuccessful();
    } finally {
      // The transaction closes before the statement is released, so the statement is never reused
      // while its work is still pending.
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Nothing is bound, so the statement can run as soon as it is acquired.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes all rows in one statement rather than row by row, so observers are notified once
      // after the commit.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void replaceById(final Long id, final Site site) {
    // Unlike the other write methods, there is no assertNotSuspendingTransaction call before this
    // transaction starts.
    __db.beginTransaction();
    try {
      // Writes that open their own transaction inside this call nest within this one, so they
      // commit only when this outer transaction does.
      super.replaceById(id, site);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final List<Site> site) {
    __db.beginTransaction();
    try {
      // An exception here skips setTransactionSuccessful, so endTransaction in finally rolls back
      // everything done inside the call.
      super.replaceAll(site);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Site> observeById(final Long id) {
    // Each column is aliased to its own name so the name lookups below find it regardless of the
    // table prefix.
    final String _sql = "SELECT `sites`.`__id` AS `__id`, `sites`.`id` AS `id`, `sites`.`name` AS `name`, `sites`.`code` AS `code`, `sites`.`secondaryCode` AS `secondaryCode`, `sites`.`address` AS `address`, `sites`.`mobile` AS `mobile`, `sites`.`latitude` AS `latitude`, `sites`.`longitude` AS `longitude`, `sites`.`siteTypeId` AS `siteTypeId`, `sites`.`siteTypeName` AS `siteTypeName`, `sites`.`createdById` AS `createdById`, `sites`.`createdByName` AS `createdByName`, `sites`.`ownerTypeId` AS `ownerTypeId`, `sites`.`ownerTypeName` AS `ownerTypeName`, `sites`.`ownerName` AS `ownerName`, `sites`.`ownerPhone` AS `ownerPhone`, `sites`.`ownerMobile` AS `ownerMobile`, `sites`.`ownerEmail` AS `ownerEmail`, `sites`.`marketList` AS `marketList`, `sites`.`allMarketIdList` AS `allMarketIdList`, `sites`.`image` AS `image`, `sites`.`productLineList` AS `productLineList`, `sites`.`isApproved` AS `isApproved`, `sites`.`canApprove` AS `canApprove`, `sites`.`projectStatusId` AS `projectStatusId`, `sites`.`projectStatusName` AS `projectStatusName`, `sites`.`contactPerson` AS `contactPerson`, `sites`.`consultantId` AS `consultantId`, `sites`.`consultantName` AS `consultantName`, `sites`.`projectPropertiesListJson` AS `projectPropertiesListJson`, `sites`.`projectPropertiesForDisplay` AS `projectPropertiesForDisplay`, `sites`.`comment` AS `comment`, `sites`.`startDate` AS `startDate`, `sites`.`endDate` AS `endDate`, `sites`.`canEdit` AS `canEdit`, `sites`.`storied` AS `storied`, `sites`.`perFloorTiles` AS `perFloorTiles`, `sites`.`perFloorSanitary` AS `perFloorSanitary`, `sites`.`sampledStatus` AS `sampledStatus` FROM sites WHERE id=?";
    // Borrows a query from Room's pool with room for one argument; it stays bound for the life of
    // the LiveData's callable and is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here and reused on every re-run; changing the id needs a new call and a
    // new LiveData.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The table array tells the tracker which table to watch; false means each run is not wrapped
    // in its own transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sites"}, false, new Callable<Site>() {
      @Override
      public Site call() throws Exception {
        // Runs the bound query on each invalidation; the cursor is closed in finally even if
        // mapping a column throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are found by column name once per run rather than per row, and a missing
          // column throws instead of silently reading the wrong field.
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "__id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfSecondaryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryCode");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLong = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfSiteTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteTypeId");
          final int _cursorIndexOfSiteTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteTypeName");
          final int _cursorIndexOfCreatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "createdById");
          final int _cursorIndexOfCreatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "createdByName");
          final int _cursorIndexOfOwnerTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerTypeId");
          final int _cursorIndexOfOwnerTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerTypeName");
          final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerName");
          final int _cursorIndexOfOwnerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerPhone");
          final int _cursorIndexOfOwnerMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerMobile");
          final int _cursorIndexOfOwnerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerEmail");
          final int _cursorIndexOfMarketList = CursorUtil.getColumnIndexOrThrow(_cursor, "marketList");
          final int _cursorIndexOfAllMarketIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "allMarketIdList");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfProductLineList = CursorUtil.getColumnIndexOrThrow(_cursor, "productLineList");
          final int _cursorIndexOfIsApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "isApproved");
          final int _cursorIndexOfCanApprove = CursorUtil.getColumnIndexOrThrow(_cursor, "canApprove");
          final int _cursorIndexOfProjectStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectStatusId");
          final int _cursorIndexOfProjectStatusName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectStatusName");
          final int _cursorIndexOfContactPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPerson");
          final int _cursorIndexOfConsultantId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultantId");
          final int _cursorIndexOfConsultantName = CursorUtil.getColumnIndexOrThrow(_cursor, "consultantName");
          final int _cursorIndexOfProjectPropertiesListJson = CursorUtil.getColumnIndexOrThrow(_cursor, "projectPropertiesListJson");
          final int _cursorIndexOfProjectPropertiesForDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "projectPropertiesForDisplay");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfCanEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "canEdit");
          final int _cursorIndexOfStoried = CursorUtil.getColumnIndexOrThrow(_cursor, "storied");
          final int _cursorIndexOfPerFloorTiles = CursorUtil.getColumnIndexOrThrow(_cursor, "perFloorTiles");
          final int _cursorIndexOfPerFloorSanitary = CursorUtil.getColumnIndexOrThrow(_cursor, "perFloorSanitary");
          final int _cursorIndexOfSampledStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sampledStatus");
          // Assigned on both branches of the if below, so the result is either a fully mapped Site
          // or null.
          final Site _result;
          // Only the first row is mapped; any further rows sharing this id are ignored.
          if(_cursor.moveToFirst()) {
            _result = new Site();
            final Long _tmpAutoId;
            // Numeric columns are tested with isNull first because getLong and getDouble return 0
            // for NULL, which would turn a missing value into a real-looking zero.
            if (_cursor.isNull(_cursorIndexOfAutoId)) {
              _tmpAutoId = null;
            } else {
              _tmpAutoId = _cursor.getLong(_cursorIndexOfAutoId);
            }
            _result.setAutoId(_tmpAutoId);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpName;
            // Text columns need no null test: getString returns null for a NULL column.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _result.setCode(_tmpCode);
            final String _tmpSecondaryCode;
            _tmpSecondaryCode = _cursor.getString(_cursorIndexOfSecondaryCode);
            _result.setSecondaryCode(_tmpSecondaryCode);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _result.setAddress(_tmpAddress);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            _result.setMobile(_tmpMobile);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLat);
            }
            _result.setLatitude(_tmpLatitude);
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLong)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLong);
            }
            _result.setLongitude(_tmpLongitude);
            final Long _tmpSiteTypeId;
            if (_cursor.isNull(_cursorIndexOfSiteTypeId)) {
              _tmpSiteTypeId = null;
            } else {
              _tmpSiteTypeId = _cursor.getLong(_cursorIndexOfSiteTypeId);
            }
            _result.setSiteTypeId(_tmpSiteTypeId);
            final String _tmpSiteTypeName;
            _tmpSiteTypeName = _cursor.getString(_cursorIndexOfSiteTypeName);
            _result.setSiteTypeName(_tmpSiteTypeName);
            final Long _tmpCreatedById;
            if (_cursor.isNull(_cursorIndexOfCreatedById)) {
              _tmpCreatedById = null;
            } else {
              _tmpCreatedById = _cursor.getLong(_cursorIndexOfCreatedById);
            }
            _result.setCreatedById(_tmpCreatedById);
            final String _tmpCreatedByName;
            _tmpCreatedByName = _cursor.getString(_cursorIndexOfCreatedByName);
            _result.setCreatedByName(_tmpCreatedByName);
            final Long _tmpOwnerTypeId;
            if (_cursor.isNull(_cursorIndexOfOwnerTypeId)) {
              _tmpOwnerTypeId = null;
            } else {
              _tmpOwnerTypeId = _cursor.getLong(_cursorIndexOfOwnerTypeId);
            }
            _result.setOwnerTypeId(_tmpOwnerTypeId);
            final String _tmpOwnerTypeName;
            _tmpOwnerTypeName = _cursor.getString(_cursorIndexOfOwnerTypeName);
            _result.setOwnerTypeName(_tmpOwnerTypeName);
            final String _tmpOwnerName;
            _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
            _result.setOwnerName(_tmpOwnerName);
            final String _tmpOwnerPhone;
            _tmpOwnerPhone = _cursor.getString(_cursorIndexOfOwnerPhone);
            _result.setOwnerPhone(_tmpOwnerPhone);
            final String _tmpOwnerMobile;
            _tmpOwnerMobile = _cursor.getString(_cursorIndexOfOwnerMobile);
            _result.setOwnerMobile(_tmpOwnerMobile);
            final String _tmpOwnerEmail;
            _tmpOwnerEmail = _cursor.getString(_cursorIndexOfOwnerEmail);
            _result.setOwnerEmail(_tmpOwnerEmail);
            final String _tmpMarketList;
            _tmpMarketList = _cursor.getString(_cursorIndexOfMarketList);
            _result.setMarketList(_tmpMarketList);
            final String _tmpAllMarketIdList;
            _tmpAllMarketIdList = _cursor.getString(_cursorIndexOfAllMarketIdList);
            _result.setAllMarketIdList(_tmpAllMarketIdList);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _result.setImage(_tmpImage);
            final String _tmpProductLineList;
            _tmpProductLineList = _cursor.getString(_cursorIndexOfProductLineList);
            _result.setProductLineList(_tmpProductLineList);
            // Reading a Boolean reverses the insert encoding in two steps, first to a nullable
            // Integer, then to a nullable Boolean.
            final Boolean _tmpIsApproved;
            final Integer _tmp;
            // NULL stays null, otherwise any nonzero integer means true: stored 1 reads as true, 0
            // as false, and a stored 2 would also read as true.
            if (_cursor.isNull(_cursorIndexOfIsApproved)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsApproved);
            }
            if (_tmp == null) {
              _tmpIsApproved = null;
            } else {
              // The comparison unboxes _tmp only after the null check, so it cannot throw.
              _tmpIsApproved = _tmp != 0;
            }
            _result.setIsApproved(_tmpIsApproved);
            final Boolean _tmpCanApprove;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCanApprove)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfCanApprove);
            }
            if (_tmp_1 == null) {
              _tmpCanApprove = null;
            } else {
              _tmpCanApprove = _tmp_1 != 0;
            }
            _result.setCanApprove(_tmpCanApprove);
            final Long _tmpProjectStatusId;
            if (_cursor.isNull(_cursorIndexOfProjectStatusId)) {
              _tmpProjectStatusId = null;
            } else {
              _tmpProjectStatusId = _cursor.getLong(_cursorIndexOfProjectStatusId);
            }
            _result.setProjectStatusId(_tmpProjectStatusId);
            final String _tmpProjectStatusName;
            _tmpProjectStatusName = _cursor.getString(_cursorIndexOfProjectStatusName);
            _result.setProjectStatusName(_tmpProjectStatusName);
            final String _tmpContactPerson;
            _tmpContactPerson = _cursor.getString(_cursorIndexOfContactPerson);
            _result.setContactPerson(_tmpContactPerson);
            final Long _tmpConsultantId;
            if (_cursor.isNull(_cursorIndexOfConsultantId)) {
              _tmpConsultantId = null;
            } else {
              _tmpConsultantId = _cursor.getLong(_cursorIndexOfConsultantId);
            }
            _result.setConsultantId(_tmpConsultantId);
            final String _tmpConsultantName;
            _tmpConsultantName = _cursor.getString(_cursorIndexOfConsultantName);
            _result.setConsultantName(_tmpConsultantName);
            final String _tmpProjectPropertiesListJson;
            _tmpProjectPropertiesListJson = _cursor.getString(_cursorIndexOfProjectPropertiesListJson);
            _result.setProjectPropertiesListJson(_tmpProjectPropertiesListJson);
            final String _tmpProjectPropertiesForDisplay;
            _tmpProjectPropertiesForDisplay = _cursor.getString(_cursorIndexOfProjectPropertiesForDisplay);
            _result.setProjectPropertiesForDisplay(_tmpProjectPropertiesForDisplay);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _result.setComment(_tmpComment);
            // Dates are read as nullable Longs first so that NULL is passed on as null rather than
            // as epoch 0.
            final Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            // The stored Long, or null for NULL, goes to DateConverter.toDate, so the Date set
            // here is whatever that converter builds from it.
            _tmpStartDate = DateConverter.toDate(_tmp_2);
            _result.setStartDate(_tmpStartDate);
            final Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = DateConverter.toDate(_tmp_3);
            _result.setEndDate(_tmpEndDate);
            final Boolean _tmpCanEdit;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCanEdit)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfCanEdit);
            }
            if (_tmp_4 == null) {
              _tmpCanEdit = null;
            } else {
              _tmpCanEdit = _tmp_4 != 0;
            }
            _result.setCanEdit(_tmpCanEdit);
            // The three counts are Integers, so NULL reads back as null, not 0.
            final Integer _tmpStoried;
            if (_cursor.isNull(_cursorIndexOfStoried)) {
              _tmpStoried = null;
            } else {
              _tmpStoried = _cursor.getInt(_cursorIndexOfStoried);
            }
            _result.setStoried(_tmpStoried);
            final Integer _tmpPerFloorTiles;
            if (_cursor.isNull(_cursorIndexOfPerFloorTiles)) {
              _tmpPerFloorTiles = null;
            } else {
              _tmpPerFloorTiles = _cursor.getInt(_cursorIndexOfPerFloorTiles);
            }
            _result.setPerFloorTiles(_tmpPerFloorTiles);
            final Integer _tmpPerFloorSanitary;
            if (_cursor.isNull(_cursorIndexOfPerFloorSanitary)) {
              _tmpPerFloorSanitary = null;
            } else {
              _tmpPerFloorSanitary = _cursor.getInt(_cursorIndexOfPerFloorSanitary);
            }
            _result.setPerFloorSanitary(_tmpPerFloorSanitary);
            final String _tmpSampledStatus;
            _tmpSampledStatus = _cursor.getString(_cursorIndexOfSampledStatus);
            _result.setSampledStatus(_tmpSampledStatus);
          } else {
            // No matching row: the LiveData emits null rather than an empty Site.
            _result = null;
          }
          // Each run returns a new Site object, so observers never share a mutable instance with
          // an earlier emission.
          return _result;
        } finally {
          // Closing here frees the cursor's window on every path, including a throw from a setter.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Site>> observeFiltered(final Boolean isApproved, final Boolean canApprove,
      final Long siteTypeId, final Long ownerTypeId, final Long consultantId,
      final String marketId) {
    // Trace for isApproved true, canApprove false, siteTypeId 3, ownerTypeId and consultantId
    // null, marketId "5": the first CASE gets 1, so isApproved = 1; the second tests 0 = 1, false,
    // so 1=1 keeps every row; siteTypeId = 3 applies; both NULL IS NULL tests pass;
    // allMarketIdList LIKE '%5%' keeps rows whose text contains 5 anywhere. With a null marketId,
    // '%' || NULL is NULL, so no row passes, and rows with NULL allMarketIdList never pass.
    final String _sql = "SELECT `sites`.`__id` AS `__id`, `sites`.`id` AS `id`, `sites`.`name` AS `name`, `sites`.`code` AS `code`, `sites`.`secondaryCode` AS `secondaryCode`, `sites`.`address` AS `address`, `sites`.`mobile` AS `mobile`, `sites`.`latitude` AS `latitude`, `sites`.`longitude` AS `longitude`, `sites`.`siteTypeId` AS `siteTypeId`, `sites`.`siteTypeName` AS `siteTypeName`, `sites`.`createdById` AS `createdById`, `sites`.`createdByName` AS `createdByName`, `sites`.`ownerTypeId` AS `ownerTypeId`, `sites`.`ownerTypeName` AS `ownerTypeName`, `sites`.`ownerName` AS `ownerName`, `sites`.`ownerPhone` AS `ownerPhone`, `sites`.`ownerMobile` AS `ownerMobile`, `sites`.`ownerEmail` AS `ownerEmail`, `sites`.`marketList` AS `marketList`, `sites`.`allMarketIdList` AS `allMarketIdList`, `sites`.`image` AS `image`, `sites`.`productLineList` AS `productLineList`, `sites`.`isApproved` AS `isApproved`, `sites`.`canApprove` AS `canApprove`, `sites`.`projectStatusId` AS `projectStatusId`, `sites`.`projectStatusName` AS `projectStatusName`, `sites`.`contactPerson` AS `contactPerson`, `sites`.`consultantId` AS `consultantId`, `sites`.`consultantName` AS `consultantName`, `sites`.`projectPropertiesListJson` AS `projectPropertiesListJson`, `sites`.`projectPropertiesForDisplay` AS `projectPropertiesForDisplay`, `sites`.`comment` AS `comment`, `sites`.`startDate` AS `startDate`, `sites`.`endDate` AS `endDate`, `sites`.`canEdit` AS `canEdit`, `sites`.`storied` AS `storied`, `sites`.`perFloorTiles` AS `perFloorTiles`, `sites`.`perFloorSanitary` AS `perFloorSanitary`, `sites`.`sampledStatus` AS `sampledStatus` FROM sites WHERE CASE WHEN ? IS NULL THEN isApproved IS NULL ELSE isApproved = ? END AND (CASE WHEN ? = 1 THEN canApprove = ? ELSE 1=1 END) AND (? IS NULL OR sites.siteTypeId = ?) AND (? IS NULL OR sites.ownerTypeId = ?) AND (? IS NULL OR sites.consultantId = ?) AND allMarketIdList LIKE ('%' || ? || '%') ORDER BY name ASC";
    // Eleven placeholders in total; marketId is the only argument that fills a single position.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 11);
    // Each optional filter appears twice in the query (null test and comparison), so it is bound twice.
    int _argIndex = 1;
    // Converted to 1 or 0 exactly as on insert, so the comparison at position 2 matches stored
    // values.
    final Integer _tmp;
    if (isApproved == null) {
      _tmp = null;
    } else {
      _tmp = isApproved ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Integer _tmp_1;
    if (isApproved == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = isApproved ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // Position 3 feeds the ? = 1 test: only a true canApprove, bound as 1, turns on the comparison
    // at position 4. A false binds 0 and fails the test; a null makes NULL = 1 yield NULL, which
    // CASE treats as not matched, so both fall to 1=1.
    _argIndex = 3;
    final Integer _tmp_2;
    if (canApprove == null) {
      _tmp_2 = null;
    } else {
      _tmp_2 = canApprove ? 1 : 0;
    }
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    // Position 4 is only read when position 3 held 1, so in practice it always compares canApprove
    // = 1.
    _argIndex = 4;
    final Integer _tmp_3;
    if (canApprove == null) {
      _tmp_3 = null;
    } else {
      _tmp_3 = canApprove ? 1 : 0;
    }
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    // NULL here makes ? IS NULL true and short-circuits the OR, so no siteTypeId filter applies; a
    // value such as 3 makes the second operand decide.
    _argIndex = 5;
    if (siteTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, siteTypeId);
    }
    _argIndex = 6;
    if (siteTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, siteTypeId);
    }
    _argIndex = 7;
    if (ownerTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, ownerTypeId);
    }
    _argIndex = 8;
    if (ownerTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, ownerTypeId);
    }
    _argIndex = 9;
    if (consultantId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, consultantId);
    }
    _argIndex = 10;
    if (consultantId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, consultantId);
    }
    // Bound as text into '%' || ? || '%', so characters such as % or _ inside marketId act as LIKE
    // wildcards.
    _argIndex = 11;
    if (marketId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, marketId);
    }
    // All eleven bindings are fixed for this LiveData; the list is rebuilt from scratch on each
    // invalidation of sites.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sites"}, false, new Callable<List<Site>>() {
      @Override
      public List<Site> call() throws Exception {
        // The bound query is executed again on each run; the cursor is closed in finally below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "__id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfSecondaryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryCode");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLong = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfSiteTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteTypeId");
          final int _cursorIndexOfSiteTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteTypeName");
          final int _cursorIndexOfCreatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "createdById");
          final int _cursorIndexOfCreatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "createdByName");
          final int _cursorIndexOfOwnerTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerTypeId");
          final int _cursorIndexOfOwnerTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerTypeName");
          final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerName");
          final int _cursorIndexOfOwnerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerPhone");
          final int _cursorIndexOfOwnerMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerMobile");
          final int _cursorIndexOfOwnerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerEmail");
          final int _cursorIndexOfMarketList = CursorUtil.getColumnIndexOrThrow(_cursor, "marketList");
          final int _cursorIndexOfAllMarketIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "allMarketIdList");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfProductLineList = CursorUtil.getColumnIndexOrThrow(_cursor, "productLineList");
          final int _cursorIndexOfIsApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "isApproved");
          final int _cursorIndexOfCanApprove = CursorUtil.getColumnIndexOrThrow(_cursor, "canApprove");
          final int _cursorIndexOfProjectStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectStatusId");
          final int _cursorIndexOfProjectStatusName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectStatusName");
          final int _cursorIndexOfContactPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPerson");
          final int _cursorIndexOfConsultantId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultantId");
          final int _cursorIndexOfConsultantName = CursorUtil.getColumnIndexOrThrow(_cursor, "consultantName");
          final int _cursorIndexOfProjectPropertiesListJson = CursorUtil.getColumnIndexOrThrow(_cursor, "projectPropertiesListJson");
          final int _cursorIndexOfProjectPropertiesForDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "projectPropertiesForDisplay");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfCanEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "canEdit");
          final int _cursorIndexOfStoried = CursorUtil.getColumnIndexOrThrow(_cursor, "storied");
          final int _cursorIndexOfPerFloorTiles = CursorUtil.getColumnIndexOrThrow(_cursor, "perFloorTiles");
          final int _cursorIndexOfPerFloorSanitary = CursorUtil.getColumnIndexOrThrow(_cursor, "perFloorSanitary");
          final int _cursorIndexOfSampledStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sampledStatus");
          // Presized to the row count; no match yields an empty list, never null.
          final List<Site> _result = new ArrayList<Site>(_cursor.getCount());
          // Every row becomes a fresh Site, with the same NULL handling per column as observeById.
          while(_cursor.moveToNext()) {
            final Site _item;
            _item = new Site();
            final Long _tmpAutoId;
            if (_cursor.isNull(_cursorIndexOfAutoId)) {
              _tmpAutoId = null;
            } else {
              _tmpAutoId = _cursor.getLong(_cursorIndexOfAutoId);
            }
            _item.setAutoId(_tmpAutoId);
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
            _item.setCode(_tmpCode);
            final String _tmpSecondaryCode;
            _tmpSecondaryCode = _cursor.getString(_cursorIndexOfSecondaryCode);
            _item.setSecondaryCode(_tmpSecondaryCode);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            _item.setMobile(_tmpMobile);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLat);
            }
            _item.setLatitude(_tmpLatitude);
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLong)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLong);
            }
            _item.setLongitude(_tmpLongitude);
            final Long _tmpSiteTypeId;
            if (_cursor.isNull(_cursorIndexOfSiteTypeId)) {
              _tmpSiteTypeId = null;
            } else {
              _tmpSiteTypeId = _cursor.getLong(_cursorIndexOfSiteTypeId);
            }
            _item.setSiteTypeId(_tmpSiteTypeId);
            final String _tmpSiteTypeName;
            _tmpSiteTypeName = _cursor.getString(_cursorIndexOfSiteTypeName);
            _item.setSiteTypeName(_tmpSiteTypeName);
            final Long _tmpCreatedById;
            if (_cursor.isNull(_cursorIndexOfCreatedById)) {
              _tmpCreatedById = null;
            } else {
              _tmpCreatedById = _cursor.getLong(_cursorIndexOfCreatedById);
            }
            _item.setCreatedById(_tmpCreatedById);
            final String _tmpCreatedByName;
            _tmpCreatedByName = _cursor.getString(_cursorIndexOfCreatedByName);
            _item.setCreatedByName(_tmpCreatedByName);
            final Long _tmpOwnerTypeId;
            if (_cursor.isNull(_cursorIndexOfOwnerTypeId)) {
              _tmpOwnerTypeId = null;
            } else {
              _tmpOwnerTypeId = _cursor.getLong(_cursorIndexOfOwnerTypeId);
            }
            _item.setOwnerTypeId(_tmpOwnerTypeId);
            final String _tmpOwnerTypeName;
            _tmpOwnerTypeName = _cursor.getString(_cursorIndexOfOwnerTypeName);
            _item.setOwnerTypeName(_tmpOwnerTypeName);
            final String _tmpOwnerName;
            _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
            _item.setOwnerName(_tmpOwnerName);
            final String _tmpOwnerPhone;
            _tmpOwnerPhone = _cursor.getString(_cursorIndexOfOwnerPhone);
            _item.setOwnerPhone(_tmpOwnerPhone);
            final String _tmpOwnerMobile;
            _tmpOwnerMobile = _cursor.getString(_cursorIndexOfOwnerMobile);
            _item.setOwnerMobile(_tmpOwnerMobile);
            final String _tmpOwnerEmail;
            _tmpOwnerEmail = _cursor.getString(_cursorIndexOfOwnerEmail);
            _item.setOwnerEmail(_tmpOwnerEmail);
            final String _tmpMarketList;
            _tmpMarketList = _cursor.getString(_cursorIndexOfMarketList);
            _item.setMarketList(_tmpMarketList);
            final String _tmpAllMarketIdList;
            _tmpAllMarketIdList = _cursor.getString(_cursorIndexOfAllMarketIdList);
            _item.setAllMarketIdList(_tmpAllMarketIdList);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            final String _tmpProductLineList;
            _tmpProductLineList = _cursor.getString(_cursorIndexOfProductLineList);
            _item.setProductLineList(_tmpProductLineList);
            final Boolean _tmpIsApproved;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsApproved)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsApproved);
            }
            if (_tmp == null) {
              _tmpIsApproved = null;
            } else {
              _tmpIsApproved = _tmp != 0;
            }
            _item.setIsApproved(_tmpIsApproved);
            final Boolean _tmpCanApprove;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCanApprove)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfCanApprove);
            }
            if (_tmp_1 == null) {
              _tmpCanApprove = null;
            } else {
              _tmpCanApprove = _tmp_1 != 0;
            }
            _item.setCanApprove(_tmpCanApprove);
            final Long _tmpProjectStatusId;
            if (_cursor.isNull(_cursorIndexOfProjectStatusId)) {
              _tmpProjectStatusId = null;
            } else {
              _tmpProjectStatusId = _cursor.getLong(_cursorIndexOfProjectStatusId);
            }
            _item.setProjectStatusId(_tmpProjectStatusId);
            final String _tmpProjectStatusName;
            _tmpProjectStatusName = _cursor.getString(_cursorIndexOfProjectStatusName);
            _item.setProjectStatusName(_tmpProjectStatusName);
            final String _tmpContactPerson;
            _tmpContactPerson = _cursor.getString(_cursorIndexOfContactPerson);
            _item.setContactPerson(_tmpContactPerson);
            final Long _tmpConsultantId;
            if (_cursor.isNull(_cursorIndexOfConsultantId)) {
              _tmpConsultantId = null;
            } else {
              _tmpConsultantId = _cursor.getLong(_cursorIndexOfConsultantId);
            }
            _item.setConsultantId(_tmpConsultantId);
            final String _tmpConsultantName;
            _tmpConsultantName = _cursor.getString(_cursorIndexOfConsultantName);
            _item.setConsultantName(_tmpConsultantName);
            final String _tmpProjectPropertiesListJson;
            _tmpProjectPropertiesListJson = _cursor.getString(_cursorIndexOfProjectPropertiesListJson);
            _item.setProjectPropertiesListJson(_tmpProjectPropertiesListJson);
            final String _tmpProjectPropertiesForDisplay;
            _tmpProjectPropertiesForDisplay = _cursor.getString(_cursorIndexOfProjectPropertiesForDisplay);
            _item.setProjectPropertiesForDisplay(_tmpProjectPropertiesForDisplay);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _item.setComment(_tmpComment);
            final Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = DateConverter.toDate(_tmp_2);
            _item.setStartDate(_tmpStartDate);
            final Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = DateConverter.toDate(_tmp_3);
            _item.setEndDate(_tmpEndDate);
            final Boolean _tmpCanEdit;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCanEdit)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfCanEdit);
            }
            if (_tmp_4 == null) {
              _tmpCanEdit = null;
            } else {
              _tmpCanEdit = _tmp_4 != 0;
            }
            _item.setCanEdit(_tmpCanEdit);
            final Integer _tmpStoried;
            if (_cursor.isNull(_cursorIndexOfStoried)) {
              _tmpStoried = null;
            } else {
              _tmpStoried = _cursor.getInt(_cursorIndexOfStoried);
            }
            _item.setStoried(_tmpStoried);
            final Integer _tmpPerFloorTiles;
            if (_cursor.isNull(_cursorIndexOfPerFloorTiles)) {
              _tmpPerFloorTiles = null;
            } else {
              _tmpPerFloorTiles = _cursor.getInt(_cursorIndexOfPerFloorTiles);
            }
            _item.setPerFloorTiles(_tmpPerFloorTiles);
            final Integer _tmpPerFloorSanitary;
            if (_cursor.isNull(_cursorIndexOfPerFloorSanitary)) {
              _tmpPerFloorSanitary = null;
            } else {
              _tmpPerFloorSanitary = _cursor.getInt(_cursorIndexOfPerFloorSanitary);
            }
            _item.setPerFloorSanitary(_tmpPerFloorSanitary);
            final String _tmpSampledStatus;
            _tmpSampledStatus = _cursor.getString(_cursorIndexOfSampledStatus);
            _item.setSampledStatus(_tmpSampledStatus);
            // Items are added in cursor order, so the list keeps the ORDER BY name ASC sort.
            _result.add(_item);
          }
          // The whole list is built before it is returned, so observers never see a partly filled
          // list.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the eleven-argument pooled query when the callable is collected, as in
        // observeById.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Site>> observeApproved() {
    // The filter and sort are fixed in the SQL, so this LiveData needs no arguments.
    final String _sql = "SELECT `sites`.`__id` AS `__id`, `sites`.`id` AS `id`, `sites`.`name` AS `name`, `sites`.`code` AS `code`, `sites`.`secondaryCode` AS `secondaryCode`, `sites`.`address` AS `address`, `sites`.`mobile` AS `mobile`, `sites`.`latitude` AS `latitude`, `sites`.`longitude` AS `longitude`, `sites`.`siteTypeId` AS `siteTypeId`, `sites`.`siteTypeName` AS `siteTypeName`, `sites`.`createdById` AS `createdById`, `sites`.`createdByName` AS `createdByName`, `sites`.`ownerTypeId` AS `ownerTypeId`, `sites`.`ownerTypeName` AS `ownerTypeName`, `sites`.`ownerName` AS `ownerName`, `sites`.`ownerPhone` AS `ownerPhone`, `sites`.`ownerMobile` AS `ownerMobile`, `sites`.`ownerEmail` AS `ownerEmail`, `sites`.`marketList` AS `marketList`, `sites`.`allMarketIdList` AS `allMarketIdList`, `sites`.`image` AS `image`, `sites`.`productLineList` AS `productLineList`, `sites`.`isApproved` AS `isApproved`, `sites`.`canApprove` AS `canApprove`, `sites`.`projectStatusId` AS `projectStatusId`, `sites`.`projectStatusName` AS `projectStatusName`, `sites`.`contactPerson` AS `contactPerson`, `sites`.`consultantId` AS `consultantId`, `sites`.`consultantName` AS `consultantName`, `sites`.`projectPropertiesListJson` AS `projectPropertiesListJson`, `sites`.`projectPropertiesForDisplay` AS `projectPropertiesForDisplay`, `sites`.`comment` AS `comment`, `sites`.`startDate` AS `startDate`, `sites`.`endDate` AS `endDate`, `sites`.`canEdit` AS `canEdit`, `sites`.`storied` AS `storied`, `sites`.`perFloorTiles` AS `perFloorTiles`, `sites`.`perFloorSanitary` AS `perFloorSanitary`, `sites`.`sampledStatus` AS `sampledStatus` FROM sites WHERE isApproved = 1 ORDER BY siteTypeName, name";
    // No placeholders, so the pooled query holds zero bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches sites like the other observers; the whole ordered list is re-read after each
    // committed change.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sites"}, false, new Callable<List<Site>>() {
      @Override
      public List<Site> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "__id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfSecondaryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryCode");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLong = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfSiteTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteTypeId");
          final int _cursorIndexOfSiteTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteTypeName");
          final int _cursorIndexOfCreatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "createdById");
          final int _cursorIndexOfCreatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "createdByName");
          final int _cursorIndexOfOwnerTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerTypeId");
          final int _cursorIndexOfOwnerTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerTypeName");
          final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerName");
          final int _cursorIndexOfOwnerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerPhone");
          final int _cursorIndexOfOwnerMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerMobile");
          final int _cursorIndexOfOwnerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerEmail");
          final int _cursorIndexOfMarketList = CursorUtil.getColumnIndexOrThrow(_cursor, "marketList");
          final int _cursorIndexOfAllMarketIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "allMarketIdList");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfProductLineList = CursorUtil.getColumnIndexOrThrow(_cursor, "productLineList");
          final int _cursorIndexOfIsApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "isApproved");
          final int _cursorIndexOfCanApprove = CursorUtil.getColumnIndexOrThrow(_cursor, "canApprove");
          final int _cursorIndexOfProjectStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectStatusId");
          final int _cursorIndexOfProjectStatusName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectStatusName");
          final int _cursorIndexOfContactPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPerson");
          final int _cursorIndexOfConsultantId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultantId");
          final int _cursorIndexOfConsultantName = CursorUtil.getColumnIndexOrThrow(_cursor, "consultantName");
          final int _cursorIndexOfProjectPropertiesListJson = CursorUtil.getColumnIndexOrThrow(_cursor, "projectPropertiesListJson");
          final int _cursorIndexOfProjectPropertiesForDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "projectPropertiesForDisplay");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfCanEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "canEdit");
          final int _cursorIndexOfStoried = CursorUtil.getColumnIndexOrThrow(_cursor, "storied");
          final int _cursorIndexOfPerFloorTiles = CursorUtil.getColumnIndexOrThrow(_cursor, "perFloorTiles");
          final int _cursorIndexOfPerFloorSanitary = CursorUtil.getColumnIndexOrThrow(_cursor, "perFloorSanitary");
          final int _cursorIndexOfSampledStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sampledStatus");
          // Presized to the row count; an empty table or no approved rows gives an empty list.
          final List<Site> _result = new ArrayList<Site>(_cursor.getCount());
          // Rows are mapped column by column in the same way as in observeFiltered.
          while(_cursor.moveToNext()) {
            final Site _item;
            _item = new Site();
            final Long _tmpAutoId;
            if (_cursor.isNull(_cursorIndexOfAutoId)) {
              _tmpAutoId = null;
            } else {
              _tmpAutoId = _cursor.getLong(_cursorIndexOfAutoId);
            }
            _item.setAutoId(_tmpAutoId);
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
            _item.setCode(_tmpCode);
            final String _tmpSecondaryCode;
            _tmpSecondaryCode = _cursor.getString(_cursorIndexOfSecondaryCode);
            _item.setSecondaryCode(_tmpSecondaryCode);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            _item.setMobile(_tmpMobile);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLat);
            }
            _item.setLatitude(_tmpLatitude);
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLong)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLong);
            }
            _item.setLongitude(_tmpLongitude);
            final Long _tmpSiteTypeId;
            if (_cursor.isNull(_cursorIndexOfSiteTypeId)) {
              _tmpSiteTypeId = null;
            } else {
              _tmpSiteTypeId = _cursor.getLong(_cursorIndexOfSiteTypeId);
            }
            _item.setSiteTypeId(_tmpSiteTypeId);
            final String _tmpSiteTypeName;
            _tmpSiteTypeName = _cursor.getString(_cursorIndexOfSiteTypeName);
            _item.setSiteTypeName(_tmpSiteTypeName);
            final Long _tmpCreatedById;
            if (_cursor.isNull(_cursorIndexOfCreatedById)) {
              _tmpCreatedById = null;
            } else {
              _tmpCreatedById = _cursor.getLong(_cursorIndexOfCreatedById);
            }
            _item.setCreatedById(_tmpCreatedById);
            final String _tmpCreatedByName;
            _tmpCreatedByName = _cursor.getString(_cursorIndexOfCreatedByName);
            _item.setCreatedByName(_tmpCreatedByName);
            final Long _tmpOwnerTypeId;
            if (_cursor.isNull(_cursorIndexOfOwnerTypeId)) {
              _tmpOwnerTypeId = null;
            } else {
              _tmpOwnerTypeId = _cursor.getLong(_cursorIndexOfOwnerTypeId);
            }
            _item.setOwnerTypeId(_tmpOwnerTypeId);
            final String _tmpOwnerTypeName;
            _tmpOwnerTypeName = _cursor.getString(_cursorIndexOfOwnerTypeName);
            _item.setOwnerTypeName(_tmpOwnerTypeName);
            final String _tmpOwnerName;
            _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
            _item.setOwnerName(_tmpOwnerName);
            final String _tmpOwnerPhone;
            _tmpOwnerPhone = _cursor.getString(_cursorIndexOfOwnerPhone);
            _item.setOwnerPhone(_tmpOwnerPhone);
            final String _tmpOwnerMobile;
            _tmpOwnerMobile = _cursor.getString(_cursorIndexOfOwnerMobile);
            _item.setOwnerMobile(_tmpOwnerMobile);
            final String _tmpOwnerEmail;
            _tmpOwnerEmail = _cursor.getString(_cursorIndexOfOwnerEmail);
            _item.setOwnerEmail(_tmpOwnerEmail);
            final String _tmpMarketList;
            _tmpMarketList = _cursor.getString(_cursorIndexOfMarketList);
            _item.setMarketList(_tmpMarketList);
            final String _tmpAllMarketIdList;
            _tmpAllMarketIdList = _cursor.getString(_cursorIndexOfAllMarketIdList);
            _item.setAllMarketIdList(_tmpAllMarketIdList);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            final String _tmpProductLineList;
            _tmpProductLineList = _cursor.getString(_cursorIndexOfProductLineList);
            _item.setProductLineList(_tmpProductLineList);
            final Boolean _tmpIsApproved;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsApproved)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsApproved);
            }
            if (_tmp == null) {
              _tmpIsApproved = null;
            } else {
              _tmpIsApproved = _tmp != 0;
            }
            _item.setIsApproved(_tmpIsApproved);
            final Boolean _tmpCanApprove;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCanApprove)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfCanApprove);
            }
            if (_tmp_1 == null) {
              _tmpCanApprove = null;
            } else {
              _tmpCanApprove = _tmp_1 != 0;
            }
            _item.setCanApprove(_tmpCanApprove);
            final Long _tmpProjectStatusId;
            if (_cursor.isNull(_cursorIndexOfProjectStatusId)) {
              _tmpProjectStatusId = null;
            } else {
              _tmpProjectStatusId = _cursor.getLong(_cursorIndexOfProjectStatusId);
            }
            _item.setProjectStatusId(_tmpProjectStatusId);
            final String _tmpProjectStatusName;
            _tmpProjectStatusName = _cursor.getString(_cursorIndexOfProjectStatusName);
            _item.setProjectStatusName(_tmpProjectStatusName);
            final String _tmpContactPerson;
            _tmpContactPerson = _cursor.getString(_cursorIndexOfContactPerson);
            _item.setContactPerson(_tmpContactPerson);
            final Long _tmpConsultantId;
            if (_cursor.isNull(_cursorIndexOfConsultantId)) {
              _tmpConsultantId = null;
            } else {
              _tmpConsultantId = _cursor.getLong(_cursorIndexOfConsultantId);
            }
            _item.setConsultantId(_tmpConsultantId);
            final String _tmpConsultantName;
            _tmpConsultantName = _cursor.getString(_cursorIndexOfConsultantName);
            _item.setConsultantName(_tmpConsultantName);
            final String _tmpProjectPropertiesListJson;
            _tmpProjectPropertiesListJson = _cursor.getString(_cursorIndexOfProjectPropertiesListJson);
            _item.setProjectPropertiesListJson(_tmpProjectPropertiesListJson);
            final String _tmpProjectPropertiesForDisplay;
            _tmpProjectPropertiesForDisplay = _cursor.getString(_cursorIndexOfProjectPropertiesForDisplay);
            _item.setProjectPropertiesForDisplay(_tmpProjectPropertiesForDisplay);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _item.setComment(_tmpComment);
            final Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            // Dates convert the same way as in the other two queries, so all three return
            // identical Site values for one row.
            _tmpStartDate = DateConverter.toDate(_tmp_2);
            _item.setStartDate(_tmpStartDate);
            final Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = DateConverter.toDate(_tmp_3);
            _item.setEndDate(_tmpEndDate);
            final Boolean _tmpCanEdit;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCanEdit)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfCanEdit);
            }
            if (_tmp_4 == null) {
              _tmpCanEdit = null;
            } else {
              _tmpCanEdit = _tmp_4 != 0;
            }
            _item.setCanEdit(_tmpCanEdit);
            final Integer _tmpStoried;
            if (_cursor.isNull(_cursorIndexOfStoried)) {
              _tmpStoried = null;
            } else {
              _tmpStoried = _cursor.getInt(_cursorIndexOfStoried);
            }
            _item.setStoried(_tmpStoried);
            final Integer _tmpPerFloorTiles;
            if (_cursor.isNull(_cursorIndexOfPerFloorTiles)) {
              _tmpPerFloorTiles = null;
            } else {
              _tmpPerFloorTiles = _cursor.getInt(_cursorIndexOfPerFloorTiles);
            }
            _item.setPerFloorTiles(_tmpPerFloorTiles);
            final Integer _tmpPerFloorSanitary;
            if (_cursor.isNull(_cursorIndexOfPerFloorSanitary)) {
              _tmpPerFloorSanitary = null;
            } else {
              _tmpPerFloorSanitary = _cursor.getInt(_cursorIndexOfPerFloorSanitary);
            }
            _item.setPerFloorSanitary(_tmpPerFloorSanitary);
            final String _tmpSampledStatus;
            _tmpSampledStatus = _cursor.getString(_cursorIndexOfSampledStatus);
            _item.setSampledStatus(_tmpSampledStatus);
            _result.add(_item);
          }
          // The returned list keeps the siteTypeName, name order from the SQL.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the argument-free pooled query once the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public void insert(final Site e) {
    // Fails fast inside a suspending Room transaction, as the delete methods do.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds the Site through bind above and runs the insert; a constraint failure
      // other than a REPLACE conflict throws and rolls back.
      __insertionAdapterOfSite.insert(e);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Site> e) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The Iterable overload binds and runs the same compiled statement once per element.
      __insertionAdapterOfSite.insert(e);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Integer> observeUnapprovedCount() {
    // COUNT(*) without GROUP BY always yields exactly one non-null row, 0 for an empty table, so
    // the null branches below do not arise for this SQL.
    final String _sql = "SELECT COUNT(*) FROM sites WHERE isApproved IS NULL";
    // No arguments, so the pooled query holds nothing to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"sites"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // moveToFirst succeeds here because the aggregate always returns its single row.
          if(_cursor.moveToFirst()) {
            // Column 0 is the only column the COUNT query returns, so no name lookup is needed.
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
        // Releases the pooled count query when the callable is collected, matching the other
        // observers.
        _statement.release();
      }
    });
  }
}
