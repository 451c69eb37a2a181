/*
 * Writes order drafts in two steps. addOrder and addOrders queue drafts in memory, and sync
 * inserts the queue as one row per draft into the table that OrderRepository reads. Nothing
 * reaches the database before sync runs, so drafts still queued in an instance that is discarded
 * are never stored. reset clears the queue and one kind of stored draft.
 */
package app.sites.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;
import database.SqliteDaoBase;
import menu.OrderDraft;

/**
 * Collects order drafts and stores them on the device, where OrderRepository reads them. Added
 * drafts wait in this client until sync() writes them to the "order_drafts" table.
 */
public class OrderSyncClient extends SqliteDaoBase {

    /**
     * The in-memory queue, owned by this instance. sync empties it only after the transaction has
     * ended.
     */
    private final List<OrderDraft> pending = new ArrayList<>();

    public OrderSyncClient(Context context) {
        super(context);
    }

    /** Queues one draft; a null draft is ignored. */
    public void addOrder(OrderDraft draft) {
        if (draft != null) {
            pending.add(draft);
        }
    }

    /** Queues the drafts of the list in order, skipping null entries. */
    public void addOrders(List<OrderDraft> drafts) {
        if (drafts != null) {
            for (OrderDraft draft : drafts) {
                addOrder(draft);
            }
        }
    }

    /**
     * Drops the queued drafts and deletes the stored drafts of one kind: primary or not, dealer
     * (GalriMex) order or not.
     */
    public void reset(boolean primary, boolean galriMex) {
        // The whole queue is dropped, whatever kind each queued draft is. The delete below removes
        // only the stored rows that match both flags.
        pending.clear();
        SQLiteDatabase db = getDatabase();
        try {
            db.delete(OrderRepository.TABLE, "confirmed = ? AND cancelled = ?",
                    new String[]{primary ? "1" : "0", galriMex ? "1" : "0"});
        } finally {
            db.close();
        }
    }

    /** Writes the queued drafts in one transaction and empties the queue. */
    public void sync() {
        // With an empty queue the database is never opened.
        if (pending.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            try {
                for (OrderDraft draft : pending) {
                    ContentValues cv = new ContentValues();
                    // Both flags come from the draft's own confirmed and cancelled values, stored
                    // as 1 or 0. Any value that isBooleanTrue does not accept is stored as 0.
                    cv.put("confirmed", CommonUtils.isBooleanTrue(draft.getConfirmed()) ? 1 : 0);
                    cv.put("cancelled", CommonUtils.isBooleanTrue(draft.getCancelled()) ? 1 : 0);
                    cv.put("json", gson.toJson(draft));
                    db.insert(OrderRepository.TABLE, null, cv);
                }
                // Without this call, endTransaction rolls back every insert. So if anything in the
                // loop throws, none of the drafts is stored.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Reached only when the transaction code above did not throw, so a failed write leaves
            // the queue intact for a later sync.
            pending.clear();
        } finally {
            db.close();
        }
    }
}
