/*
 * Reads stored order drafts, selecting them by the two flag columns that OrderSyncClient.sync
 * writes. The table name is package-visible so that the writer inserts into the same table this
 * class reads.
 */
package app.sites.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import database.SqliteDaoBase;
import menu.OrderDraft;

/**
 * Reads the order drafts stored on the device by OrderSyncClient, from the "order_drafts" table
 * of the app's SQLite file. A draft's confirmed flag marks a primary order and its cancelled flag
 * a dealer (GalriMex) order, as OrderNotificationHelper.sendOrders sets them.
 */
public class OrderRepository extends SqliteDaoBase {

    static final String TABLE = "order_drafts";

    public OrderRepository(Context context) {
        super(context);
    }

    /** The drafts of one kind, the oldest first. */
    public List<OrderDraft> getOrders(boolean primary, boolean galriMex) {
        List<OrderDraft> list = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        try {
            // The flags are compared with the strings "1" and "0", which match the 1 and 0 that
            // sync stores. Ordering by rowid gives insertion order. Example: getOrders(true,
            // false) selects rows with confirmed 1 and cancelled 0.
            cursor = db.query(TABLE, new String[]{"json"}, "confirmed = ? AND cancelled = ?",
                    new String[]{primary ? "1" : "0", galriMex ? "1" : "0"}, null, null, "rowid");
            while (cursor.moveToNext()) {
                OrderDraft draft = gson.fromJson(getString("json"), OrderDraft.class);
                if (draft != null) {
                    list.add(draft);
                }
            }
        } finally {
            // The cursor is an inherited field rather than a local, and it is closed here before
            // the database is closed.
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }

    /** Removes every stored draft. */
    public void clear() {
        clearTable(TABLE);
    }
}
