/*
 * Keeps product lines in the product_lines table using helpers inherited from SqliteDaoBase.
 * deleteAll clears the table, and insertAll adds rows without removing any, so a full refresh
 * calls deleteAll first.
 */
package dao;

import android.content.Context;

import com.dalveno.generic.dto.ProductLineDTO;

import java.util.List;

import database.SqliteDaoBase;

/**
 * The product lines downloaded for this user. Each ProductLineDTO is kept as one row of the
 * "product_lines" table in the app's SQLite file, filled after sign-in by SyncActivity.
 */
public class ProductLineRepository extends SqliteDaoBase {

    private static final String TABLE = "product_lines";

    public ProductLineRepository(Context context) {
        super(context);
    }

    public void deleteAll() {
        clearTable(TABLE);
    }

    /** Appends the list; null entries are skipped. */
    public void insertAll(List<ProductLineDTO> list) {
        insertJsonRows(TABLE, list);
    }
}
