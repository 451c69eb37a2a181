package dao;

import android.content.Context;

import com.dalveno.generic.dto.MarketDTO;

import java.util.List;

import database.SqliteDaoBase;

/**
 * The markets downloaded for this user. Each MarketDTO is kept as one row of the "markets" table
 * in the app's SQLite file, filled after sign-in by SyncActivity.
 */
public class MarketRepository extends SqliteDaoBase {

    private static final String TABLE = "markets";

    public MarketRepository(Context context) {
        super(context);
    }

    public void deleteAll() {
        clearTable(TABLE);
    }

    /** Appends the list; null entries are skipped. */
    public void insertAll(List<MarketDTO> list) {
        insertJsonRows(TABLE, list);
    }
}
