/*
 * Stores downloaded distributor types through the SqliteDaoBase helpers, bound to the
 * "distributor_types" table. Because insertAll appends, replacing the cached set means calling
 * deleteAll first, or the old rows remain beside the new ones.
 */
package dao;

import android.content.Context;

import com.dalveno.generic.dto.DistributorTypeDTO;

import java.util.List;

import database.SqliteDaoBase;

/**
 * The distributor types downloaded for this user. Each DistributorTypeDTO is kept as one row of
 * the "distributor_types" table in the app's SQLite file, filled after sign-in by SyncActivity.
 */
public class DistributorTypeRepository extends SqliteDaoBase {

    private static final String TABLE = "distributor_types";

    public DistributorTypeRepository(Context context) {
        super(context);
    }

    public void deleteAll() {
        clearTable(TABLE);
    }

    /** Appends the list; null entries are skipped. */
    public void insertAll(List<DistributorTypeDTO> list) {
        insertJsonRows(TABLE, list);
    }
}
