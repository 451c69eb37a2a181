/*
 * Caches distributors as JSON rows of one table and finds them by id or by code. getById and
 * findById make the same call and return the same result. findByCode reads every row through
 * findAll and scans them in memory, so its cost grows with the size of the table.
 */
package app.sites.dao;

import android.content.Context;

import com.dalveno.generic.dto.DistributorDTO;

import java.util.List;

import database.SqliteDaoBase;

/**
 * The distributors downloaded for this user. Each DistributorDTO is kept as one row of the
 * "distributors" table in the app's SQLite file, filled after sign-in by SyncActivity.
 */
public class DistributorRepository extends SqliteDaoBase {

    private static final String TABLE = "distributors";

    public DistributorRepository(Context context) {
        super(context);
    }

    public void deleteAll() {
        clearTable(TABLE);
    }

    /** Appends the list; null entries are skipped. */
    public void insertAll(List<DistributorDTO> list) {
        insertJsonRows(TABLE, list);
    }

    /** The stored DistributorDTO with this id, or null. */
    public DistributorDTO getById(Long id) {
        return findJsonRowById(TABLE, DistributorDTO.class, id);
    }

    /** The stored DistributorDTO with this id, or null. */
    public DistributorDTO findById(Long id) {
        return findJsonRowById(TABLE, DistributorDTO.class, id);
    }

    /** Every stored distributor, in the order they were stored. */
    public List<DistributorDTO> findAll() {
        return queryJsonRows(TABLE, DistributorDTO.class, null, null);
    }

    /** The stored DistributorDTO with this code (as printed on its QR label), or null. */
    public DistributorDTO findByCode(String code) {
        // Scans in storage order, so when two distributors share a code, the one stored first is
        // returned.
        for (DistributorDTO distributor : findAll()) {
            // equals is called on the argument, so a stored distributor with a null code never
            // matches, and a null code argument throws NullPointerException.
            if (code.equals(distributor.getCode())) {
                return distributor;
            }
        }
        return null;
    }
}
