/*
 * Caches product groups as JSON rows of one table and provides no reader. Calling deleteAll and
 * then insertAll replaces the stored set, because insertAll adds to the rows already there.
 */
package app.sites.dao;

import android.content.Context;

import com.dalveno.generic.dto.ProductGroupDTO;

import java.util.List;

import database.SqliteDaoBase;

/**
 * The product groups downloaded for this user. Each ProductGroupDTO is kept as one row of the
 * "product_groups" table in the app's SQLite file, filled after sign-in by SyncActivity.
 */
public class ProductGroupRepository extends SqliteDaoBase {

    private static final String TABLE = "product_groups";

    public ProductGroupRepository(Context context) {
        super(context);
    }

    public void deleteAll() {
        clearTable(TABLE);
    }

    /** Appends the list; null entries are skipped. */
    public void insertAll(List<ProductGroupDTO> list) {
        insertJsonRows(TABLE, list);
    }
}
