/*
 * Declares the Room database's DAO accessors, builds three DAOs by hand and empties all tables on
 * demand. The hand-built DAO getters share one lazy pattern: a volatile field is checked without a
 * lock, then again under the database's monitor, so every caller gets the single instance built on
 * first use. clearAllTables walks TABLES inside one transaction and then compacts the file.
 */
package com.dalveno.generic.database;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.sites.dao.SiteDao;
import app.sites.dao.VisitTypeDao;
import dao.MarketDao;
import dao.NotificationDao;
import dao.NotificationDaoImpl;
import dao.ProjectConsultantDao;
import dao.ProjectConsultantDaoImpl;
import dao.ProjectDemandDocumentTypeDao;
import dao.ProjectStatusDao;
import dao.SiteMarketDao;
import dao.SiteOwnerTypeDao;
import dao.SiteProductLineDao;
import dao.SiteTypeDao;
import dao.UserDao;
import dao.UserRoleDao;
import dao.VisitStatusDao;
import dao.VisitStatusDaoImpl;
import dao.VisitTypeFieldDao;
import dao.VisitTypeSyncDao;
import engagement.SavedEngagementDao;

/**
 * The app's Room database (schema version 22). Room builds AppDatabase_Impl, which creates the 16
 * tables and hands out the DAOs declared abstract here.
 *
 * <p>Three tables have no DAO in AppDatabase_Impl: project_consultants, visit_status and
 * notification. Their DAOs are built here, once per database, over the same connection and
 * invalidation tracker.
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * The tables clearAllTables empties, in this order. A table missing from the list keeps its
     * rows after a clear; a name that matches no table makes its DELETE fail and rolls the whole
     * clear back.
     */
    private static final String[] TABLES = {"sites", "site_markets", "site_product_lines",
            "site_types", "site_owner_types", "markets", "project_status", "project_consultants",
            "project_demand_document_types", "users", "user_roles", "visit_types",
            "visit_type_fields", "visit_status", "saved_engagement", "notification"};

    /**
     * Volatile, so a DAO published under the lock is seen fully built by threads that read the
     * field without the lock.
     */
    private volatile ProjectConsultantDao _projectConsultantDao;

    private volatile VisitStatusDao _visitStatusDao;

    private volatile NotificationDao _notificationDao;

    public abstract SiteDao getSiteDao();

    public abstract SiteMarketDao getSiteMarketDao();

    public abstract SiteProductLineDao getSiteProductLineDao();

    public abstract SiteTypeDao getSiteTypeDao();

    public abstract SiteOwnerTypeDao getSiteOwnerTypeDao();

    public abstract MarketDao getMarketDao();

    public abstract ProjectStatusDao getProjectStatusDao();

    /**
     * The visit type DAO over the "visit_types" table, despite its name. The project consultants
     * are reached through {@link #cyvoRixDao()}.
     */
    public abstract VisitTypeDao getCyvoRixDao();

    public abstract ProjectDemandDocumentTypeDao getBrareZaDocumentTypeDao();

    public abstract SavedEngagementDao getSavedEngagementDao();

    public abstract UserDao getUserDao();

    public abstract UserRoleDao getUserRoleDao();

    public abstract VisitTypeSyncDao getVisitTypeDao();

    public abstract VisitTypeFieldDao getVisitTypeFieldDao();

    /**
     * The DAO of the "project_consultants" table (CyvoRix = project consultant). Not the same DAO
     * as {@link #getCyvoRixDao()}.
     */
    public ProjectConsultantDao cyvoRixDao() {
        // Fast path without locking once the DAO exists. The second null check inside synchronized
        // stops two racing threads from each building one.
        if (_projectConsultantDao != null) {
            return _projectConsultantDao;
        }
        synchronized (this) {
            if (_projectConsultantDao == null) {
                _projectConsultantDao = new ProjectConsultantDaoImpl(this);
            }
            return _projectConsultantDao;
        }
    }

    /**
     * Same lazy single-instance pattern as cyvoRixDao, over this database.
     */
    public VisitStatusDao visitStatusDao() {
        if (_visitStatusDao != null) {
            return _visitStatusDao;
        }
        synchronized (this) {
            if (_visitStatusDao == null) {
                _visitStatusDao = new VisitStatusDaoImpl(this);
            }
            return _visitStatusDao;
        }
    }

    /**
     * The DAO of the "notification" table.
     */
    public NotificationDao itemDao() {
        if (_notificationDao != null) {
            return _notificationDao;
        }
        synchronized (this) {
            if (_notificationDao == null) {
                _notificationDao = new NotificationDaoImpl(this);
            }
            return _notificationDao;
        }
    }

    /**
     * Empties every table in one transaction. Like any other write it must not run on the main
     * thread.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, before any change is made.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls
            // every table back.
            super.beginTransaction();
            for (String table : TABLES) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, the checkpoint copies committed WAL pages into the main
            // file. VACUUM then shrinks the file, but is skipped while an outer transaction is
            // open because SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
