/*
 * Caches transport modes as JSON rows of one table and provides no reader. Calling deleteAll and
 * then insertAll replaces the stored set, because insertAll adds to the rows already there.
 */
package app.sites.dao;

import android.content.Context;

import com.dalveno.generic.dto.TransportModeDTO;

import java.util.List;

import database.SqliteDaoBase;

/**
 * The transport modes downloaded for this user. Each TransportModeDTO is kept as one row of the
 * "transport_modes" table in the app's SQLite file, filled after sign-in by SyncActivity.
 */
public class TransportModeRepository extends SqliteDaoBase {

    private static final String TABLE = "transport_modes";

    public TransportModeRepository(Context context) {
        super(context);
    }

    public void deleteAll() {
        clearTable(TABLE);
    }

    /** Appends the list; null entries are skipped. */
    public void insertAll(List<TransportModeDTO> list) {
        insertJsonRows(TABLE, list);
    }
}
