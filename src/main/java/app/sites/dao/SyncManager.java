/*
 * Stores customer summaries one row at a time, serialising each with the inherited Gson instance
 * into the json column. Nothing here reads the rows back. Each insert opens the database and
 * closes it again in finally.
 */
package app.sites.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import database.SqliteDaoBase;
import menu.CustomerInfo;

/**
 * Queues customer summaries made at the end of a visit. Each one is kept as JSON in the
 * "customer_infos" table of the app's SQLite file.
 */
public class SyncManager extends SqliteDaoBase {

    private static final String TABLE = "customer_infos";

    public SyncManager(Context context) {
        super(context);
    }

    /** Appends one summary; a null one is ignored. */
    public void insert(CustomerInfo customerInfo) {
        if (customerInfo == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("json", gson.toJson(customerInfo));
        SQLiteDatabase db = getDatabase();
        try {
            db.insert(TABLE, null, cv);
        } finally {
            db.close();
        }
    }
}
