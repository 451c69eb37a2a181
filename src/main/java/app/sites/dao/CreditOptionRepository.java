/*
 * Wraps the credit options table with a clear and a bulk insert, both delegated to SqliteDaoBase
 * helpers with the table name fixed here.
 */
package app.sites.dao;

import android.content.Context;

import com.dalveno.generic.dto.CreditOptionDTO;

import java.util.List;

import database.SqliteDaoBase;

/**
 * The credit options downloaded for this user. Each CreditOptionDTO is kept as one row of the
 * "credit_options" table in the app's SQLite file, filled after sign-in by SyncActivity.
 */
public class CreditOptionRepository extends SqliteDaoBase {

    private static final String TABLE = "credit_options";

    public CreditOptionRepository(Context context) {
        super(context);
    }

    public void deleteAll() {
        // To replace the stored options, a caller must run this before insertAll, because
        // insertAll only appends.
        clearTable(TABLE);
    }

    /** Appends the list; null entries are skipped. */
    public void insertAll(List<CreditOptionDTO> list) {
        insertJsonRows(TABLE, list);
    }
}
