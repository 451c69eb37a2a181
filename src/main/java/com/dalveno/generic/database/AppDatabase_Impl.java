/*
 * Room database implementation that creates, drops, validates and change-tracks sixteen SQLite
 * tables and hands out one cached DAO object per DAO type. createOpenHelper wraps a
 * RoomOpenHelper.Delegate: createAllTables builds the schema, dropAllTables removes it, and
 * onValidateSchema checks an existing file against the same columns, so a column change must be
 * made in both createAllTables and onValidateSchema. The table list in createInvalidationTracker
 * must also name every table that DAOs write. Each DAO getter builds its implementation on first
 * use, passing this database, and caches it in a volatile field with double-checked locking on
 * this object. When the database opens, the delegate stores the connection in mDatabase and sets
 * up the invalidation tracker before any registered callback runs.
 */
package com.dalveno.generic.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import dao.MarketDao;
import dao.MarketDaoImpl;
import dao.ProjectDemandDocumentTypeDao;
import dao.ProjectDemandDocumentTypeDaoImpl;
import dao.ProjectStatusDao;
import dao.ProjectStatusDaoImpl;
import app.sites.dao.SiteDao;
import app.sites.dao.SiteDaoImpl;
import dao.SiteMarketDao;
import dao.SiteMarketDaoImpl;
import dao.SiteOwnerTypeDao;
import dao.SiteOwnerTypeDaoImpl;
import dao.SiteProductLineDao;
import dao.SiteProductLineDaoImpl;
import dao.SiteTypeDao;
import dao.SiteTypeDaoImpl;
import dao.UserDao;
import dao.UserDaoImpl;
import dao.UserRoleDao;
import dao.UserRoleDaoImpl;
import app.sites.dao.VisitTypeDao;
import app.sites.dao.VisitTypeDaoImpl;
import dao.VisitTypeFieldDao;
import dao.VisitTypeFieldDaoImpl;
import dao.VisitTypeSyncDao;
import dao.VisitTypeSyncDaoImpl;
import engagement.SavedEngagementDao;
import engagement.SavedEngagementDaoImpl;

/**
 * Supplies the concrete DAO objects and the open helper that AppDatabase declares. Every DAO
 * implementation is constructed with this instance, so all DAOs work through the same database
 * object and its invalidation tracker. All getters lock on the same monitor, this object, so a
 * first construction running in one getter briefly holds up first calls to any other getter that
 * reaches its synchronized block at that moment.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Null until getSiteDao first runs. The volatile modifier makes the reference written inside the
   * synchronized block visible to the unsynchronized null check that other threads do first;
   * without it a thread could see the reference before the fields of the new SiteDaoImpl are
   * visible to it.
   */
  private volatile SiteDao _siteDao;

  /**
   * Set once by getMarketDao and reused after that; nothing in this class clears it.
   */
  private volatile MarketDao _marketDao;

  /**
   * Cache for getSiteMarketDao; it follows the same null-then-set-once rule as the other DAO
   * fields.
   */
  private volatile SiteMarketDao _siteMarketDao;

  /**
   * Filled by getSiteTypeDao with a SiteTypeDaoImpl on the first call.
   */
  private volatile SiteTypeDao _siteTypeDao;

  /**
   * Filled by getSiteOwnerTypeDao with a SiteOwnerTypeDaoImpl on the first call.
   */
  private volatile SiteOwnerTypeDao _siteOwnerTypeDao;

  /**
   * Filled by getSiteProductLineDao; reads of it outside the lock rely on its volatile modifier.
   */
  private volatile SiteProductLineDao _siteProductLineDao;

  /**
   * Filled by getSavedEngagementDao with a SavedEngagementDaoImpl on the first call.
   */
  private volatile SavedEngagementDao _savedEngagementDao;

  /**
   * Filled by getVisitTypeFieldDao with a VisitTypeFieldDaoImpl on the first call.
   */
  private volatile VisitTypeFieldDao _visitTypeFieldDao;

  /**
   * Filled by getUserRoleDao with a UserRoleDaoImpl on the first call.
   */
  private volatile UserRoleDao _userRoleDao;

  /**
   * This field holds a VisitTypeSyncDao and is returned by getVisitTypeDao. It is a separate
   * object from the VisitTypeDao kept in _cyvoRixDao.
   */
  private volatile VisitTypeSyncDao _visitTypeDao;

  /**
   * This field holds a VisitTypeDao built from VisitTypeDaoImpl and is returned by
   * getCyvoRixDao, not by getVisitTypeDao.
   */
  private volatile VisitTypeDao _cyvoRixDao;

  /**
   * Holds the ProjectDemandDocumentTypeDao built by getBrareZaDocumentTypeDao. The field and
   * getter use that name, but the type is ProjectDemandDocumentTypeDao and the matching table is
   * project_demand_document_types.
   */
  private volatile ProjectDemandDocumentTypeDao _brareZaDocumentTypeDao;

  /**
   * Filled by getProjectStatusDao with a ProjectStatusDaoImpl on the first call.
   */
  private volatile ProjectStatusDao _projectStatusDao;

  /**
   * Filled by getUserDao with a UserDaoImpl on the first call.
   */
  private volatile UserDao _userDao;

  /**
   * Returns the single VisitTypeFieldDao for this database, creating it on the first call. This is
   * the double-checked locking pattern that every getter here repeats, each with its own field: an
   * unlocked read, then a locked re-read, then construction only if the field is still null.
   */
  @Override
  public VisitTypeFieldDao getVisitTypeFieldDao() {
    // Fast path: once the field is set, callers return it without taking the lock, so the cost
    // after the first call is one volatile read.
    if (_visitTypeFieldDao != null) {
      return _visitTypeFieldDao;
    } else {
      // Slow path, reached only while the field was seen as null. Locking on this serializes
      // construction with every other getter here, because they all use the same monitor.
      synchronized(this) {
        // The second check is needed because another thread may have built the DAO between the
        // unlocked read and acquiring the lock; without it two VisitTypeFieldDaoImpl objects could
        // be created and the first one lost.
        if(_visitTypeFieldDao == null) {
          _visitTypeFieldDao = new VisitTypeFieldDaoImpl(this);
        }
        // The return happens inside the lock, so the caller gets the instance that is stored in
        // the field, whether this thread built it or another did.
        return _visitTypeFieldDao;
      }
    }
  }

  /**
   * Returns the single SiteDao. Example: two threads call this while _siteDao is null. Both pass
   * the first check, thread A takes the lock and builds SiteDaoImpl, then thread B takes the lock,
   * finds the field set and returns A's object. Every later call takes the fast path.
   */
  @Override
  public SiteDao getSiteDao() {
    if (_siteDao != null) {
      return _siteDao;
    } else {
      synchronized(this) {
        if(_siteDao == null) {
          _siteDao = new SiteDaoImpl(this);
        }
        return _siteDao;
      }
    }
  }

  /**
   * Returns the single SiteMarketDao, built from SiteMarketDaoImpl with this database on the first
   * call and cached in _siteMarketDao.
   */
  @Override
  public SiteMarketDao getSiteMarketDao() {
    if (_siteMarketDao != null) {
      return _siteMarketDao;
    } else {
      synchronized(this) {
        if(_siteMarketDao == null) {
          _siteMarketDao = new SiteMarketDaoImpl(this);
        }
        return _siteMarketDao;
      }
    }
  }

  /**
   * Returns the single SiteProductLineDao, built from SiteProductLineDaoImpl on the first call.
   * Concurrent first calls still yield one instance because of the locked re-check.
   */
  @Override
  public SiteProductLineDao getSiteProductLineDao() {
    if (_siteProductLineDao != null) {
      return _siteProductLineDao;
    } else {
      synchronized(this) {
        if(_siteProductLineDao == null) {
          _siteProductLineDao = new SiteProductLineDaoImpl(this);
        }
        return _siteProductLineDao;
      }
    }
  }

  /**
   * Returns the single SiteTypeDao, built from SiteTypeDaoImpl on the first call and cached in
   * _siteTypeDao.
   */
  @Override
  public SiteTypeDao getSiteTypeDao() {
    if (_siteTypeDao != null) {
      return _siteTypeDao;
    } else {
      synchronized(this) {
        if(_siteTypeDao == null) {
          _siteTypeDao = new SiteTypeDaoImpl(this);
        }
        return _siteTypeDao;
      }
    }
  }

  /**
   * Returns the single SiteOwnerTypeDao, built from SiteOwnerTypeDaoImpl on the first call and
   * cached in _siteOwnerTypeDao.
   */
  @Override
  public SiteOwnerTypeDao getSiteOwnerTypeDao() {
    if (_siteOwnerTypeDao != null) {
      return _siteOwnerTypeDao;
    } else {
      synchronized(this) {
        if(_siteOwnerTypeDao == null) {
          _siteOwnerTypeDao = new SiteOwnerTypeDaoImpl(this);
        }
        return _siteOwnerTypeDao;
      }
    }
  }

  /**
   * Returns the single MarketDao, built from MarketDaoImpl on the first call and cached in
   * _marketDao.
   */
  @Override
  public MarketDao getMarketDao() {
    if (_marketDao != null) {
      return _marketDao;
    } else {
      synchronized(this) {
        if(_marketDao == null) {
          _marketDao = new MarketDaoImpl(this);
        }
        return _marketDao;
      }
    }
  }

  /**
   * Returns the single ProjectStatusDao, built from ProjectStatusDaoImpl on the first call and
   * cached in _projectStatusDao.
   */
  @Override
  public ProjectStatusDao getProjectStatusDao() {
    if (_projectStatusDao != null) {
      return _projectStatusDao;
    } else {
      synchronized(this) {
        if(_projectStatusDao == null) {
          _projectStatusDao = new ProjectStatusDaoImpl(this);
        }
        return _projectStatusDao;
      }
    }
  }

  /**
   * Returns the VisitTypeDao instance stored in _cyvoRixDao. It is built once from
   * VisitTypeDaoImpl.
   */
  @Override
  public VisitTypeDao getCyvoRixDao() {
    // A non-null field means the VisitTypeDaoImpl already exists, so it is returned without
    // locking.
    if (_cyvoRixDao != null) {
      return _cyvoRixDao;
    } else {
      synchronized(this) {
        if(_cyvoRixDao == null) {
          _cyvoRixDao = new VisitTypeDaoImpl(this);
        }
        return _cyvoRixDao;
      }
    }
  }

  /**
   * Returns the single ProjectDemandDocumentTypeDao, built from ProjectDemandDocumentTypeDaoImpl
   * on the first call and kept in _brareZaDocumentTypeDao.
   */
  @Override
  public ProjectDemandDocumentTypeDao getBrareZaDocumentTypeDao() {
    if (_brareZaDocumentTypeDao != null) {
      return _brareZaDocumentTypeDao;
    } else {
      synchronized(this) {
        if(_brareZaDocumentTypeDao == null) {
          _brareZaDocumentTypeDao = new ProjectDemandDocumentTypeDaoImpl(this);
        }
        return _brareZaDocumentTypeDao;
      }
    }
  }

  /**
   * Builds the tracker that records which tables change, so that observers of those tables are
   * told when a write touches them. It is given the same sixteen table names that createAllTables
   * creates.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No table here has an FTS shadow table, so the map from table to shadow table is empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No views are declared, so no view has to be mapped to the tables it reads.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only writes to tables named here are reported to observers. A table added to createAllTables
    // but left out of this list would still be written, but changes to it would not reach
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sites","site_markets","site_product_lines","site_types","site_owner_types","markets","project_status","project_consultants","project_demand_document_types","users","user_roles","visit_types","visit_type_fields","visit_status","saved_engagement","notification");
  }

  /**
   * Builds the SupportSQLiteOpenHelper through which Room opens the database file. The returned
   * helper calls the delegate below whenever the database is created, upgraded or opened.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Per Room's Delegate API, the integer is the schema version; it is compared with the version
    // stored in the file to decide whether migrations run. The delegate's methods supply the
    // create, drop, callback and validation steps that RoomOpenHelper calls in order.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(22) {
      // Runs on a database with no tables yet and builds the whole schema in one pass. Every
      // statement uses IF NOT EXISTS, so running it again after dropAllTables gives the same
      // tables.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table except notification and the four lookup tables below has the same key
        // layout. `__id` is the local autoincrement key. `id` is an ordinary nullable column with no
        // unique index, so two rows may carry the same id and a row may have none. site_types,
        // site_owner_types, project_status and project_demand_document_types are keyed on the
        // server's `id`, so the INSERT OR REPLACE of each sync replaces their rows. Columns are listed in CREATE order, but
        // validation compares them by name, so only names and types must agree with the map in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sites` (`__id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `name` TEXT, `code` TEXT, `secondaryCode` TEXT, `address` TEXT, `mobile` TEXT, `latitude` REAL, `longitude` REAL, `siteTypeId` INTEGER, `siteTypeName` TEXT, `createdById` INTEGER, `createdByName` TEXT, `ownerTypeId` INTEGER, `ownerTypeName` TEXT, `ownerName` TEXT, `ownerPhone` TEXT, `ownerMobile` TEXT, `ownerEmail` TEXT, `marketList` TEXT, `allMarketIdList` TEXT, `image` TEXT, `productLineList` TEXT, `isApproved` INTEGER, `canApprove` INTEGER, `projectStatusId` INTEGER, `projectStatusName` TEXT, `contactPerson` TEXT, `consultantId` INTEGER, `consultantName` TEXT, `projectPropertiesListJson` TEXT, `projectPropertiesForDisplay` TEXT, `comment` TEXT, `startDate` INTEGER, `endDate` INTEGER, `canEdit` INTEGER, `storied` INTEGER, `perFloorTiles` INTEGER, `perFloorSanitary` INTEGER, `sampledStatus` TEXT)");
        // site_markets holds one row per site and market pair, with the market code and name
        // copied in. No foreign key or index links siteId to sites, so SQLite does not check that
        // the site exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `site_markets` (`__id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `siteId` INTEGER, `marketId` INTEGER, `marketCode` TEXT, `marketName` TEXT)");
        // site_product_lines follows the same layout as site_markets, pairing siteId with a
        // product line id and name. It has no foreign key or index either.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `site_product_lines` (`__id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `siteId` INTEGER, `productLineId` INTEGER, `productLineName` TEXT)");
        // `id INTEGER PRIMARY KEY` makes id an alias of the SQLite rowid. A plain INSERT with an
        // id that already exists fails with a constraint error, while an INSERT without an id gets
        // the next rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `site_types` (`id` INTEGER PRIMARY KEY, `name` TEXT)");
        // site_owner_types uses the same two-column id-keyed layout as site_types.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `site_owner_types` (`id` INTEGER PRIMARY KEY, `name` TEXT)");
        // markets keeps parentMarketId and rank as plain INTEGER columns; nothing in the schema
        // checks the parent, and isDeleted is an ordinary column, so deleted markets stay in the
        // table unless a DAO removes them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `markets` (`__id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `name` TEXT, `code` TEXT, `rank` INTEGER, `marketLevelId` INTEGER, `marketLevelName` TEXT, `parentMarketId` INTEGER, `effectivePriceListId` INTEGER, `referenceId` INTEGER, `isDeleted` INTEGER)");
        // Same id-keyed layout as site_types with one extra INTEGER column, initialState.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `project_status` (`id` INTEGER PRIMARY KEY, `name` TEXT, `initialState` INTEGER)");
        // project_consultants uses the local `__id` key with a nullable `id`, the layout of most
        // tables here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `project_consultants` (`__id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `name` TEXT)");
        // project_demand_document_types uses the two-column id-keyed layout of site_types.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `project_demand_document_types` (`id` INTEGER PRIMARY KEY, `name` TEXT)");
        // users stores marketList and allMarketIdList as TEXT, so any list in them is held as a
        // single string and SQLite cannot query its elements.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`__id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `name` TEXT, `code` TEXT, `designation` TEXT, `userRoleId` INTEGER, `userRoleName` TEXT, `marketLevelId` INTEGER, `rank` INTEGER, `marketList` TEXT, `allMarketIdList` TEXT, `image` TEXT)");
        // user_roles has the local `__id` key plus `id` and `name`.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_roles` (`__id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `name` TEXT)");
        // maxAllowedDistance is REAL, so fractional values are kept. The three `for...` flags are
        // INTEGER, the storage SQLite uses for boolean values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `visit_types` (`__id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `name` TEXT, `forDistributor` INTEGER, `forCustomer` INTEGER, `forProject` INTEGER, `maxAllowedDistance` REAL)");
        // visit_type_fields links to a visit type only through the visitTypeId column; sequence is
        // a plain INTEGER with no uniqueness rule.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `visit_type_fields` (`__id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `name` TEXT, `required` INTEGER, `dataType` TEXT, `sequence` INTEGER, `visitTypeId` INTEGER)");
        // visit_status has the same columns as visit_types except maxAllowedDistance.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `visit_status` (`__id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `name` TEXT, `forDistributor` INTEGER, `forCustomer` INTEGER, `forProject` INTEGER)");
        // saved_engagement keeps json and visitJson as TEXT, so their structure is opaque to
        // SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `saved_engagement` (`__id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `json` TEXT, `visitJson` TEXT, `visitFor` TEXT)");
        // notification is keyed on `id` with AUTOINCREMENT. Under SQLite's AUTOINCREMENT rule, the
        // id of a deleted notification is never handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `body` TEXT, `receivedAt` TEXT)");
        // Room's own bookkeeping table. It is created here but is never removed by dropAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key 42 with INSERT OR REPLACE keeps exactly one row, so re-running
        // createAllTables overwrites the stored hash instead of adding a row. The hash must equal
        // the first of the two strings passed to RoomOpenHelper, or Room treats the schema as
        // different on the next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e1e0d47319ac7fdccd3f22fca758856c')");
      }

      // Called by Room for a destructive migration, before createAllTables rebuilds the tables.
      // All data in the sixteen tables is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Every validation block below uses an empty foreign-key set, so the order of these drops
        // does not matter.
        _db.execSQL("DROP TABLE IF EXISTS `sites`");
        _db.execSQL("DROP TABLE IF EXISTS `site_markets`");
        _db.execSQL("DROP TABLE IF EXISTS `site_product_lines`");
        _db.execSQL("DROP TABLE IF EXISTS `site_types`");
        _db.execSQL("DROP TABLE IF EXISTS `site_owner_types`");
        _db.execSQL("DROP TABLE IF EXISTS `markets`");
        _db.execSQL("DROP TABLE IF EXISTS `project_status`");
        _db.execSQL("DROP TABLE IF EXISTS `project_consultants`");
        _db.execSQL("DROP TABLE IF EXISTS `project_demand_document_types`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `user_roles`");
        _db.execSQL("DROP TABLE IF EXISTS `visit_types`");
        _db.execSQL("DROP TABLE IF EXISTS `visit_type_fields`");
        _db.execSQL("DROP TABLE IF EXISTS `visit_status`");
        _db.execSQL("DROP TABLE IF EXISTS `saved_engagement`");
        _db.execSQL("DROP TABLE IF EXISTS `notification`");
        // After the tables are gone, each registered callback gets onDestructiveMigration with the
        // same connection. The null check covers a database built without callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once, right after createAllTables on a brand-new file, and only forwards to the
      // registered callbacks. The tables already exist when they are called.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // The index loop reads the size once, so callbacks must not be added or removed while it
        // runs.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration and validation have finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is set up, because the tracker and the DAOs
        // work through the database object that holds it.
        mDatabase = _db;
        // Tracking is set up on this connection before user callbacks run, so writes those
        // callbacks make are already tracked.
        internalInitInvalidationTracker(_db);
        // User onOpen callbacks run last, after the connection and the tracker are in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing needs preparing before migrations run, so the hook is left empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations. It removes any leftover FTS sync triggers through DBUtil; none of
      // the tables defined here has an FTS shadow table.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // DBUtil.dropFtsSyncTriggers finds triggers by name in the migrated database, so it works
        // without a list of tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each table in the opened file with the expected layout and returns at the first
      // mismatch, so later tables are not checked once one fails. A false result carries a message
      // with the expected and found layouts, and RoomOpenHelper reports the failure with that
      // text.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 40 equals the number of sites columns; for HashMap it is only a sizing
        // hint.
        final HashMap<String, TableInfo.Column> _columnsSites = new HashMap<String, TableInfo.Column>(40);
        // Column arguments are name, declared type, notNull, primary-key position and default
        // value. `__id` is key column 1; notNull is false because no CREATE statement here
        // declares NOT NULL.
        _columnsSites.put("__id", new TableInfo.Column("__id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 0 means the column is not part of the primary key, which matches the CREATE
        // statement where `id` is an ordinary column.
        _columnsSites.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("secondaryCode", new TableInfo.Column("secondaryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("siteTypeId", new TableInfo.Column("siteTypeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("siteTypeName", new TableInfo.Column("siteTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("createdById", new TableInfo.Column("createdById", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("createdByName", new TableInfo.Column("createdByName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("ownerTypeId", new TableInfo.Column("ownerTypeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("ownerTypeName", new TableInfo.Column("ownerTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("ownerName", new TableInfo.Column("ownerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("ownerPhone", new TableInfo.Column("ownerPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("ownerMobile", new TableInfo.Column("ownerMobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("ownerEmail", new TableInfo.Column("ownerEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("marketList", new TableInfo.Column("marketList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("allMarketIdList", new TableInfo.Column("allMarketIdList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("productLineList", new TableInfo.Column("productLineList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("isApproved", new TableInfo.Column("isApproved", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("canApprove", new TableInfo.Column("canApprove", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("projectStatusId", new TableInfo.Column("projectStatusId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("projectStatusName", new TableInfo.Column("projectStatusName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("contactPerson", new TableInfo.Column("contactPerson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("consultantId", new TableInfo.Column("consultantId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("consultantName", new TableInfo.Column("consultantName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("projectPropertiesListJson", new TableInfo.Column("projectPropertiesListJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("projectPropertiesForDisplay", new TableInfo.Column("projectPropertiesForDisplay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("canEdit", new TableInfo.Column("canEdit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("storied", new TableInfo.Column("storied", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("perFloorTiles", new TableInfo.Column("perFloorTiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("perFloorSanitary", new TableInfo.Column("perFloorSanitary", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSites.put("sampledStatus", new TableInfo.Column("sampledStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set states that the table must have no foreign keys. One added to the live
        // table would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSites = new HashSet<TableInfo.ForeignKey>(0);
        // Likewise, any index on the live table that is not listed here makes the comparison fail.
        final HashSet<TableInfo.Index> _indicesSites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSites = new TableInfo("sites", _columnsSites, _foreignKeysSites, _indicesSites);
        final TableInfo _existingSites = TableInfo.read(_db, "sites");
        // Example: an installed sites table lacking sampledStatus gives a 39-column map against
        // the expected 40. equals is then false and validation stops here.
        if (! _infoSites.equals(_existingSites)) {
          // The message names the table and entity, then prints the Expected and Found layouts so
          // the differing column can be read off directly.
          return new RoomOpenHelper.ValidationResult(false, "sites(com.dalveno.generic.database.entity.SiteEntity).\n"
                  + " Expected:\n" + _infoSites + "\n"
                  + " Found:\n" + _existingSites);
        }
        // Six columns, matching the site_markets CREATE statement; `__id` is again key position 1.
        final HashMap<String, TableInfo.Column> _columnsSiteMarkets = new HashMap<String, TableInfo.Column>(6);
        _columnsSiteMarkets.put("__id", new TableInfo.Column("__id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteMarkets.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteMarkets.put("siteId", new TableInfo.Column("siteId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteMarkets.put("marketId", new TableInfo.Column("marketId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteMarkets.put("marketCode", new TableInfo.Column("marketCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteMarkets.put("marketName", new TableInfo.Column("marketName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSiteMarkets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSiteMarkets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSiteMarkets = new TableInfo("site_markets", _columnsSiteMarkets, _foreignKeysSiteMarkets, _indicesSiteMarkets);
        final TableInfo _existingSiteMarkets = TableInfo.read(_db, "site_markets");
        if (! _infoSiteMarkets.equals(_existingSiteMarkets)) {
          return new RoomOpenHelper.ValidationResult(false, "site_markets(com.dalveno.generic.database.entity.SiteMarketEntity).\n"
                  + " Expected:\n" + _infoSiteMarkets + "\n"
                  + " Found:\n" + _existingSiteMarkets);
        }
        // Five columns for site_product_lines; the column types must match the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsSiteProductLines = new HashMap<String, TableInfo.Column>(5);
        _columnsSiteProductLines.put("__id", new TableInfo.Column("__id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteProductLines.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteProductLines.put("siteId", new TableInfo.Column("siteId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteProductLines.put("productLineId", new TableInfo.Column("productLineId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteProductLines.put("productLineName", new TableInfo.Column("productLineName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSiteProductLines = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSiteProductLines = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSiteProductLines = new TableInfo("site_product_lines", _columnsSiteProductLines, _foreignKeysSiteProductLines, _indicesSiteProductLines);
        final TableInfo _existingSiteProductLines = TableInfo.read(_db, "site_product_lines");
        if (! _infoSiteProductLines.equals(_existingSiteProductLines)) {
          return new RoomOpenHelper.ValidationResult(false, "site_product_lines(com.dalveno.generic.database.entity.SiteProductLineEntity).\n"
                  + " Expected:\n" + _infoSiteProductLines + "\n"
                  + " Found:\n" + _existingSiteProductLines);
        }
        // site_types has 2 columns: `id` (the key) and `name`.
        final HashMap<String, TableInfo.Column> _columnsSiteTypes = new HashMap<String, TableInfo.Column>(3);
        // Here `id` itself has key position 1, because these lookup tables have no `__id` column.
        // Expecting `__id` here would make every existing file fail validation.
        _columnsSiteTypes.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteTypes.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSiteTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSiteTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSiteTypes = new TableInfo("site_types", _columnsSiteTypes, _foreignKeysSiteTypes, _indicesSiteTypes);
        final TableInfo _existingSiteTypes = TableInfo.read(_db, "site_types");
        if (! _infoSiteTypes.equals(_existingSiteTypes)) {
          return new RoomOpenHelper.ValidationResult(false, "site_types(com.dalveno.generic.database.entity.SiteTypeEntity).\n"
                  + " Expected:\n" + _infoSiteTypes + "\n"
                  + " Found:\n" + _existingSiteTypes);
        }
        // site_owner_types has 2 columns: `id` (the key) and `name`.
        final HashMap<String, TableInfo.Column> _columnsSiteOwnerTypes = new HashMap<String, TableInfo.Column>(3);
        _columnsSiteOwnerTypes.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteOwnerTypes.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSiteOwnerTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSiteOwnerTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSiteOwnerTypes = new TableInfo("site_owner_types", _columnsSiteOwnerTypes, _foreignKeysSiteOwnerTypes, _indicesSiteOwnerTypes);
        final TableInfo _existingSiteOwnerTypes = TableInfo.read(_db, "site_owner_types");
        if (! _infoSiteOwnerTypes.equals(_existingSiteOwnerTypes)) {
          return new RoomOpenHelper.ValidationResult(false, "site_owner_types(com.dalveno.generic.database.entity.SiteOwnerTypeEntity).\n"
                  + " Expected:\n" + _infoSiteOwnerTypes + "\n"
                  + " Found:\n" + _existingSiteOwnerTypes);
        }
        // Eleven entries for markets; rank, parentMarketId and isDeleted are checked only for
        // name, type and nullability.
        final HashMap<String, TableInfo.Column> _columnsMarkets = new HashMap<String, TableInfo.Column>(11);
        _columnsMarkets.put("__id", new TableInfo.Column("__id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkets.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkets.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkets.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkets.put("rank", new TableInfo.Column("rank", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkets.put("marketLevelId", new TableInfo.Column("marketLevelId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkets.put("marketLevelName", new TableInfo.Column("marketLevelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkets.put("parentMarketId", new TableInfo.Column("parentMarketId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkets.put("effectivePriceListId", new TableInfo.Column("effectivePriceListId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkets.put("referenceId", new TableInfo.Column("referenceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkets.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarkets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMarkets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarkets = new TableInfo("markets", _columnsMarkets, _foreignKeysMarkets, _indicesMarkets);
        final TableInfo _existingMarkets = TableInfo.read(_db, "markets");
        if (! _infoMarkets.equals(_existingMarkets)) {
          return new RoomOpenHelper.ValidationResult(false, "markets(com.dalveno.generic.database.entity.MarketEntity).\n"
                  + " Expected:\n" + _infoMarkets + "\n"
                  + " Found:\n" + _existingMarkets);
        }
        // project_status has 3 columns, `id` (the key), `name` and the INTEGER column initialState.
        final HashMap<String, TableInfo.Column> _columnsProjectStatus = new HashMap<String, TableInfo.Column>(4);
        // As with the other id-keyed tables, `id` carries key position 1.
        _columnsProjectStatus.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectStatus.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectStatus.put("initialState", new TableInfo.Column("initialState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjectStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProjectStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjectStatus = new TableInfo("project_status", _columnsProjectStatus, _foreignKeysProjectStatus, _indicesProjectStatus);
        final TableInfo _existingProjectStatus = TableInfo.read(_db, "project_status");
        if (! _infoProjectStatus.equals(_existingProjectStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "project_status(com.dalveno.generic.database.entity.ProjectStatusEntity).\n"
                  + " Expected:\n" + _infoProjectStatus + "\n"
                  + " Found:\n" + _existingProjectStatus);
        }
        // project_consultants has 3 columns and has its own table. The DAO reached through
        // getCyvoRixDao is a VisitTypeDao.
        final HashMap<String, TableInfo.Column> _columnsProjectConsultants = new HashMap<String, TableInfo.Column>(3);
        // The failure message for this table names CyvoRixEntity as the entity.
        _columnsProjectConsultants.put("__id", new TableInfo.Column("__id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectConsultants.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectConsultants.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjectConsultants = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProjectConsultants = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjectConsultants = new TableInfo("project_consultants", _columnsProjectConsultants, _foreignKeysProjectConsultants, _indicesProjectConsultants);
        final TableInfo _existingProjectConsultants = TableInfo.read(_db, "project_consultants");
        if (! _infoProjectConsultants.equals(_existingProjectConsultants)) {
          return new RoomOpenHelper.ValidationResult(false, "project_consultants(com.dalveno.generic.database.entity.CyvoRixEntity).\n"
                  + " Expected:\n" + _infoProjectConsultants + "\n"
                  + " Found:\n" + _existingProjectConsultants);
        }
        // project_demand_document_types has 2 columns: `id` (the key) and `name`.
        final HashMap<String, TableInfo.Column> _columnsBrareZaDocumentTypes = new HashMap<String, TableInfo.Column>(3);
        // These names are in the same order as the CREATE statement for
        // project_demand_document_types. The entity named in the failure message is
        // BrareZaDocumentTypeEntity.
        _columnsBrareZaDocumentTypes.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrareZaDocumentTypes.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrareZaDocumentTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBrareZaDocumentTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBrareZaDocumentTypes = new TableInfo("project_demand_document_types", _columnsBrareZaDocumentTypes, _foreignKeysBrareZaDocumentTypes, _indicesBrareZaDocumentTypes);
        final TableInfo _existingBrareZaDocumentTypes = TableInfo.read(_db, "project_demand_document_types");
        if (! _infoBrareZaDocumentTypes.equals(_existingBrareZaDocumentTypes)) {
          return new RoomOpenHelper.ValidationResult(false, "project_demand_document_types(com.dalveno.generic.database.entity.BrareZaDocumentTypeEntity).\n"
                  + " Expected:\n" + _infoBrareZaDocumentTypes + "\n"
                  + " Found:\n" + _existingBrareZaDocumentTypes);
        }
        // Twelve entries for users, in the same order as its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(12);
        _columnsUsers.put("__id", new TableInfo.Column("__id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("designation", new TableInfo.Column("designation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("userRoleId", new TableInfo.Column("userRoleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("userRoleName", new TableInfo.Column("userRoleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("marketLevelId", new TableInfo.Column("marketLevelId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("rank", new TableInfo.Column("rank", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("marketList", new TableInfo.Column("marketList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("allMarketIdList", new TableInfo.Column("allMarketIdList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(com.dalveno.generic.database.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // user_roles has three columns with `__id` as the key.
        final HashMap<String, TableInfo.Column> _columnsUserRoles = new HashMap<String, TableInfo.Column>(3);
        _columnsUserRoles.put("__id", new TableInfo.Column("__id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserRoles.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserRoles.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserRoles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserRoles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserRoles = new TableInfo("user_roles", _columnsUserRoles, _foreignKeysUserRoles, _indicesUserRoles);
        final TableInfo _existingUserRoles = TableInfo.read(_db, "user_roles");
        if (! _infoUserRoles.equals(_existingUserRoles)) {
          return new RoomOpenHelper.ValidationResult(false, "user_roles(com.dalveno.generic.database.entity.UserRoleEntity).\n"
                  + " Expected:\n" + _infoUserRoles + "\n"
                  + " Found:\n" + _existingUserRoles);
        }
        // maxAllowedDistance is expected as REAL. A live column declared INTEGER would have a
        // different type affinity and fail the check.
        final HashMap<String, TableInfo.Column> _columnsVisitTypes = new HashMap<String, TableInfo.Column>(7);
        _columnsVisitTypes.put("__id", new TableInfo.Column("__id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitTypes.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitTypes.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitTypes.put("forDistributor", new TableInfo.Column("forDistributor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitTypes.put("forCustomer", new TableInfo.Column("forCustomer", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitTypes.put("forProject", new TableInfo.Column("forProject", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitTypes.put("maxAllowedDistance", new TableInfo.Column("maxAllowedDistance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitTypes = new TableInfo("visit_types", _columnsVisitTypes, _foreignKeysVisitTypes, _indicesVisitTypes);
        final TableInfo _existingVisitTypes = TableInfo.read(_db, "visit_types");
        if (! _infoVisitTypes.equals(_existingVisitTypes)) {
          return new RoomOpenHelper.ValidationResult(false, "visit_types(com.dalveno.generic.database.entity.VisitTypeEntity).\n"
                  + " Expected:\n" + _infoVisitTypes + "\n"
                  + " Found:\n" + _existingVisitTypes);
        }
        // Seven entries for visit_type_fields, with the same key layout as the other `__id`
        // tables.
        final HashMap<String, TableInfo.Column> _columnsVisitTypeFields = new HashMap<String, TableInfo.Column>(7);
        _columnsVisitTypeFields.put("__id", new TableInfo.Column("__id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitTypeFields.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitTypeFields.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitTypeFields.put("required", new TableInfo.Column("required", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitTypeFields.put("dataType", new TableInfo.Column("dataType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitTypeFields.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitTypeFields.put("visitTypeId", new TableInfo.Column("visitTypeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitTypeFields = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitTypeFields = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitTypeFields = new TableInfo("visit_type_fields", _columnsVisitTypeFields, _foreignKeysVisitTypeFields, _indicesVisitTypeFields);
        final TableInfo _existingVisitTypeFields = TableInfo.read(_db, "visit_type_fields");
        if (! _infoVisitTypeFields.equals(_existingVisitTypeFields)) {
          return new RoomOpenHelper.ValidationResult(false, "visit_type_fields(com.dalveno.generic.database.entity.VisitTypeFieldEntity).\n"
                  + " Expected:\n" + _infoVisitTypeFields + "\n"
                  + " Found:\n" + _existingVisitTypeFields);
        }
        // visit_status is checked even though no getter here returns a DAO for it, because its
        // layout is part of the same schema.
        final HashMap<String, TableInfo.Column> _columnsVisitStatus = new HashMap<String, TableInfo.Column>(6);
        _columnsVisitStatus.put("__id", new TableInfo.Column("__id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitStatus.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitStatus.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitStatus.put("forDistributor", new TableInfo.Column("forDistributor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitStatus.put("forCustomer", new TableInfo.Column("forCustomer", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitStatus.put("forProject", new TableInfo.Column("forProject", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitStatus = new TableInfo("visit_status", _columnsVisitStatus, _foreignKeysVisitStatus, _indicesVisitStatus);
        final TableInfo _existingVisitStatus = TableInfo.read(_db, "visit_status");
        if (! _infoVisitStatus.equals(_existingVisitStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "visit_status(com.dalveno.generic.database.entity.VisitStatusEntity).\n"
                  + " Expected:\n" + _infoVisitStatus + "\n"
                  + " Found:\n" + _existingVisitStatus);
        }
        // Five entries for saved_engagement, matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsSavedEngagement = new HashMap<String, TableInfo.Column>(5);
        _columnsSavedEngagement.put("__id", new TableInfo.Column("__id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedEngagement.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedEngagement.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedEngagement.put("visitJson", new TableInfo.Column("visitJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedEngagement.put("visitFor", new TableInfo.Column("visitFor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedEngagement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedEngagement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedEngagement = new TableInfo("saved_engagement", _columnsSavedEngagement, _foreignKeysSavedEngagement, _indicesSavedEngagement);
        final TableInfo _existingSavedEngagement = TableInfo.read(_db, "saved_engagement");
        if (! _infoSavedEngagement.equals(_existingSavedEngagement)) {
          return new RoomOpenHelper.ValidationResult(false, "saved_engagement(com.dalveno.generic.database.entity.SavedEngagementEntity).\n"
                  + " Expected:\n" + _infoSavedEngagement + "\n"
                  + " Found:\n" + _existingSavedEngagement);
        }
        // notification is the only table whose key column `id` is created with AUTOINCREMENT. The
        // comparison here still only covers name, type, nullability and key position.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(4);
        _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("receivedAt", new TableInfo.Column("receivedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "notification");
        if (! _infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "notification(com.dalveno.generic.database.entity.NotificationEntity).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // Reached only when all sixteen tables matched, so the null message is never shown.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e1e0d47319ac7fdccd3f22fca758856c", "bfb83138ca04d5f245d5d8d0acf28251");
    // The helper configuration takes the context and file name from Room's DatabaseConfiguration
    // and installs the RoomOpenHelper above as its callback, which is how the delegate's methods
    // get called.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory chosen in the configuration decides which SQLite implementation backs the
    // helper. This method only wires the callback into it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Returns the single SavedEngagementDao, built from SavedEngagementDaoImpl on the first call and
   * cached in _savedEngagementDao.
   */
  @Override
  public SavedEngagementDao getSavedEngagementDao() {
    if (_savedEngagementDao != null) {
      return _savedEngagementDao;
    } else {
      synchronized(this) {
        if(_savedEngagementDao == null) {
          _savedEngagementDao = new SavedEngagementDaoImpl(this);
        }
        return _savedEngagementDao;
      }
    }
  }

  /**
   * Returns the single UserDao, built from UserDaoImpl on the first call and cached in _userDao.
   */
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Returns the single UserRoleDao, built from UserRoleDaoImpl on the first call and cached in
   * _userRoleDao.
   */
  @Override
  public UserRoleDao getUserRoleDao() {
    if (_userRoleDao != null) {
      return _userRoleDao;
    } else {
      synchronized(this) {
        if(_userRoleDao == null) {
          _userRoleDao = new UserRoleDaoImpl(this);
        }
        return _userRoleDao;
      }
    }
  }

  /**
   * Returns the VisitTypeSyncDao kept in _visitTypeDao. It is built once from VisitTypeSyncDaoImpl
   * and is distinct from the instance returned by getCyvoRixDao.
   */
  @Override
  public VisitTypeSyncDao getVisitTypeDao() {
    // Unlike its name, this getter checks and fills the VisitTypeSyncDao field. The
    // VisitTypeDaoImpl stays reachable only through getCyvoRixDao.
    if (_visitTypeDao != null) {
      return _visitTypeDao;
    } else {
      synchronized(this) {
        if(_visitTypeDao == null) {
          _visitTypeDao = new VisitTypeSyncDaoImpl(this);
        }
        return _visitTypeDao;
      }
    }
  }
}
