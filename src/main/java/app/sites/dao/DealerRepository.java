/*
 * Caches dealers as JSON rows of one table and looks one up by id. Calling deleteAll and then
 * insertAll replaces the stored set, because insertAll keeps the rows already there.
 */
package app.sites.dao;

import android.content.Context;

import com.dalveno.generic.dto.DealerDTO;

import java.util.List;

import database.SqliteDaoBase;

/**
 * The dealers downloaded for this user. Each DealerDTO is kept as one row of the "dealers" table
 * in the app's SQLite file, filled after sign-in by SyncActivity.
 */
public class DealerRepository extends SqliteDaoBase {

    private static final String TABLE = "dealers";

    public DealerRepository(Context context) {
        super(context);
    }

    public void deleteAll() {
        clearTable(TABLE);
    }

    /** Appends the list; null entries are skipped. */
    public void insertAll(List<DealerDTO> list) {
        insertJsonRows(TABLE, list);
    }

    /** The stored DealerDTO with this id, or null. */
    public DealerDTO getById(Long id) {
        // The id is handed straight to the base class helper, and decoding the row into a
        // DealerDTO happens there.
        return findJsonRowById(TABLE, DealerDTO.class, id);
    }
}
