/*
 * Keeps downloaded customers as JSON rows in the customers table, with clear, bulk append, and
 * lookup by id or by code. The id lookups delegate to findJsonRowById, while findByCode loads
 * every row and compares the codes in Java.
 */
package app.sites.dao;

import android.content.Context;

import com.dalveno.generic.dto.CustomerDTO;

import java.util.List;

import database.SqliteDaoBase;

/**
 * The customers downloaded for this user. Each CustomerDTO is kept as one row of the "customers"
 * table in the app's SQLite file, filled after sign-in by SyncActivity.
 */
public class CustomerRepository extends SqliteDaoBase {

    private static final String TABLE = "customers";

    public CustomerRepository(Context context) {
        super(context);
    }

    public void deleteAll() {
        clearTable(TABLE);
    }

    /** Appends the list; null entries are skipped. */
    public void insertAll(List<CustomerDTO> list) {
        insertJsonRows(TABLE, list);
    }

    /** The stored CustomerDTO with this id, or null. */
    public CustomerDTO getById(Long id) {
        return findJsonRowById(TABLE, CustomerDTO.class, id);
    }

    /** The stored CustomerDTO with this id, or null. */
    public CustomerDTO findById(Long id) {
        return findJsonRowById(TABLE, CustomerDTO.class, id);
    }

    /** The stored CustomerDTO with this customer code (as printed on its QR label), or null. */
    public CustomerDTO findByCode(String code) {
        // Reads and parses the whole table on each call and returns the first match in stored
        // order. code must not be null, because equals is called on it, while a stored customer
        // with a null code never matches.
        for (CustomerDTO customer : queryJsonRows(TABLE, CustomerDTO.class, null, null)) {
            if (code.equals(customer.getCustomerCode())) {
                return customer;
            }
        }
        return null;
    }
}
