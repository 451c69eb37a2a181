/*
 * Gives repository subclasses a local SQLite store. getDatabase opens a fresh connection through a
 * private SQLiteOpenHelper that creates every table on first use. The helpers on top write lists
 * as id-plus-JSON rows with Gson and read them back in insertion order. The read path points the
 * shared cursor field at its result so getString can read each row, then closes both the cursor
 * and the connection before returning.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalveno.generic.dto.BaseDTO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the repositories kept in the app's plain SQLite file (not the Room database). The lists
 * downloaded after sign-in live here: most tables hold one row per object, its id and its Gson
 * JSON. Every getDatabase() call opens its own connection, which the caller closes when done.
 */
public class SqliteDaoBase {

    /**
     * Changing this name opens a different file, and rows stored under the old one are no longer
     * read.
     */
    private static final String DATABASE_NAME = "linnex_local.db";
    private static final int DATABASE_VERSION = 1;

    /** Tables of one row per object: its id and its JSON. */
    private static final String[] JSON_TABLES = {"customers", "distributors", "dealers", "products",
            "distributor_types", "markets", "market_levels", "product_lines", "product_groups",
            "credit_options", "transport_modes", "daily_shifts"};

    /** The cursor a subclass is reading; getLong and getString read its current row. */
    protected Cursor cursor;

    private final Context context;

    protected final Gson gson = new Gson();

    public SqliteDaoBase(Context context) {
        this.context = context;
    }

    /**
     * A new helper is made on every call; the first open of the file runs onCreate, and a later
     * open with a higher version runs onUpgrade.
     */
    protected SQLiteDatabase getDatabase() {
        return new LocalDatabaseHelper(context).getWritableDatabase();
    }

    /** The current row's value in the named column; null when it is NULL. */
    protected Long getLong(String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        // Cursor.getLong gives 0 for NULL, so isNull is checked first to keep absent values null.
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    protected String getString(String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    protected Double getDouble(String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    /** Deletes every row of the table. */
    protected void clearTable(String table) {
        SQLiteDatabase db = getDatabase();
        try {
            db.delete(table, null, null);
        } finally {
            db.close();
        }
    }

    /**
     * Stores each non-null item as one row of its id and its JSON, all in one transaction. Null
     * lists and null entries are skipped.
     */
    protected void insertJsonRows(String table, List<? extends BaseDTO> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        try {
            // One transaction makes the batch a single commit; an exception from Gson or the
            // database skips setTransactionSuccessful and rolls every row back.
            db.beginTransaction();
            try {
                for (BaseDTO item : list) {
                    if (item == null) {
                        continue;
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("id", item.getId());
                    cv.put("json", gson.toJson(item));
                    // insert reports a rejected row by returning -1 instead of throwing, so the
                    // loop goes on with the remaining items.
                    db.insert(table, null, cv);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.close();
        }
    }

    /**
     * Reads the JSON of the rows matching the selection, in stored order, as objects of the given
     * type. A null selection reads every row.
     */
    protected <T> List<T> queryJsonRows(String table, Class<T> type, String selection, String[] selectionArgs) {
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        try {
            // Only the json column is read, ordered by rowid, which follows insertion order.
            cursor = db.query(table, new String[]{"json"}, selection, selectionArgs, null, null, "rowid");
            while (cursor.moveToNext()) {
                T item = gson.fromJson(getString("json"), type);
                // Rows for which Gson yields null are left out of the list.
                if (item != null) {
                    list.add(item);
                }
            }
        } finally {
            // The cursor and the connection are closed even when parsing a row throws.
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }

    /** The first stored object with this id, or null when there is none or the id is null. */
    protected <T> T findJsonRowById(String table, Class<T> type, Long id) {
        if (id == null) {
            return null;
        }
        // SQLite applies the INTEGER affinity of the id column to the bound text, so id 42 bound
        // as "42" still matches.
        List<T> list = queryJsonRows(table, type, "id = ?", new String[]{String.valueOf(id)});
        // The tables declare no key, so the same id can be stored twice; the row inserted first
        // wins.
        return list.isEmpty() ? null : list.get(0);
    }

    private static class LocalDatabaseHelper extends SQLiteOpenHelper {

        LocalDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : JSON_TABLES) {
                // IF NOT EXISTS lets onUpgrade rerun this whole method without failing on tables
                // that are already there.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER, json TEXT)");
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS product_brand (id INTEGER, name TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS customer_distributors (customer_id INTEGER, json TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS customer_infos (json TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS order_drafts (confirmed INTEGER, cancelled INTEGER, json TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS tracking_locations (latitude REAL, longitude REAL, location_time TEXT)");
        }

        /** Version 1 is the first; any table a later version lacks is created again. */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only missing tables are added; existing tables keep their rows and columns
            // unchanged.
            onCreate(db);
        }
    }
}
