/*
 * Stores customer-to-distributor links in one table and reads them back per customer. insertAll
 * walks each customer's distributor list and inserts one row per distributor, keyed by the
 * customer id. getDistributorsByCustomer queries the rows for that id and turns their JSON back
 * into DistributorDTO objects, and clear empties the table so a full refresh can insert again.
 */
package app.sites.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;

import java.util.ArrayList;
import java.util.List;

import database.SqliteDaoBase;

/**
 * The distributors linked to each customer, kept in the "customer_distributors" table of the
 * app's SQLite file (one row per link: the customer's id and the distributor's JSON).
 */
public class CustomerCache extends SqliteDaoBase {

    private static final String TABLE = "customer_distributors";

    public CustomerCache(Context context) {
        super(context);
    }

    public void clear() {
        clearTable(TABLE);
    }

    /** Stores each customer's distributors (its DistributorList), one row per link. */
    public void insertAll(List<CustomerDTO> customers) {
        if (customers == null || customers.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        try {
            for (CustomerDTO customer : customers) {
                // Customers without an id or a distributor list are skipped, because a row without
                // customer_id could never be found by getDistributorsByCustomer.
                if (customer == null || customer.getId() == null || customer.getDistributorList() == null) {
                    continue;
                }
                for (DistributorDTO distributor : customer.getDistributorList()) {
                    ContentValues cv = new ContentValues();
                    // A customer with three distributors yields three rows that share one
                    // customer_id.
                    cv.put("customer_id", customer.getId());
                    cv.put("json", gson.toJson(distributor));
                    db.insert(TABLE, null, cv);
                }
            }
        } finally {
            // Closed in finally, so the handle is released even when an insert throws.
            db.close();
        }
    }

    /**
     * The distributors stored for this customer, in stored order. A customer without an id has
     * none.
     */
    public List<DistributorDTO> getDistributorsByCustomer(CustomerDTO customer) {
        Long customerId = customer != null ? customer.getId() : null;
        if (customerId == null) {
            return new ArrayList<>();
        }
        // The id is bound as its decimal string, so customer 42 queries with the argument "42".
        return queryJsonRows(TABLE, DistributorDTO.class, "customer_id = ?", new String[]{String.valueOf(customerId)});
    }
}
