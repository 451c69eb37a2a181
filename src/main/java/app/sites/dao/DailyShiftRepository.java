/*
 * Caches daily shifts as JSON rows of one table and reads them back as DailyShiftDTO objects. To
 * replace the cache, call deleteAll before insertAll, because insertAll adds to the rows already
 * there and would otherwise leave duplicates.
 */
package app.sites.dao;

import android.content.Context;

import com.dalveno.generic.dto.DailyShiftDTO;

import java.util.List;

import database.SqliteDaoBase;

/**
 * The daily shifts downloaded for this user. Each DailyShiftDTO is kept as one row of the
 * "daily_shifts" table in the app's SQLite file, filled after sign-in by SyncActivity.
 */
public class DailyShiftRepository extends SqliteDaoBase {

    /**
     * The table name that every method here passes to the base class helpers.
     */
    private static final String TABLE = "daily_shifts";

    public DailyShiftRepository(Context context) {
        super(context);
    }

    public void deleteAll() {
        clearTable(TABLE);
    }

    /** Appends the list; null entries are skipped. */
    public void insertAll(List<DailyShiftDTO> list) {
        insertJsonRows(TABLE, list);
    }

    /** Every stored shift, in the order they were stored; empty when none are stored. */
    public List<DailyShiftDTO> getDailyShifts() {
        return queryJsonRows(TABLE, DailyShiftDTO.class, null, null);
    }
}
