/*
 * Caches products as JSON rows of one table and decodes single rows back into ProductDTO by id.
 * Since insertAll appends, several pages can be added one after another once deleteAll has emptied
 * the table.
 */
package app.sites.dao;

import android.content.Context;

import com.dalveno.generic.dto.ProductDTO;

import java.util.List;

import database.SqliteDaoBase;

/**
 * The products downloaded for this user, page by page. Each ProductDTO is kept as one row of the
 * "products" table in the app's SQLite file, filled after sign-in by SyncActivity.
 */
public class ProductRepository extends SqliteDaoBase {

    private static final String TABLE = "products";

    public ProductRepository(Context context) {
        super(context);
    }

    public void deleteAll() {
        clearTable(TABLE);
    }

    /** Appends the list; null entries are skipped. */
    public void insertAll(List<ProductDTO> list) {
        insertJsonRows(TABLE, list);
    }

    /** The stored ProductDTO with this id, or null. */
    public ProductDTO getById(Long id) {
        return findJsonRowById(TABLE, ProductDTO.class, id);
    }

    /** The stored ProductDTO with this id, or null. */
    public ProductDTO getProductById(Long id) {
        // Identical to getById: both call the same base class lookup with the same arguments.
        return findJsonRowById(TABLE, ProductDTO.class, id);
    }
}
