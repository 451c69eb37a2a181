/*
 * Caches market levels as JSON rows and answers lookups by id and a query by rank.
 * getLowerMarketLevels reads every row, filters by rank in memory and then sorts the result, so no
 * ordering by rank is asked of the database.
 */
package app.sites.dao;

import android.content.Context;

import com.dalveno.generic.dto.MarketLevelDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import database.SqliteDaoBase;

/**
 * The market levels of the organization. Each MarketLevelDTO is kept as one row of the
 * "market_levels" table in the app's SQLite file, filled after sign-in by SyncActivity.
 */
public class MarketLevelRepository extends SqliteDaoBase {

    private static final String TABLE = "market_levels";

    public MarketLevelRepository(Context context) {
        super(context);
    }

    public void deleteAll() {
        clearTable(TABLE);
    }

    /** Appends the list; null entries are skipped. */
    public void insertAll(List<MarketLevelDTO> list) {
        insertJsonRows(TABLE, list);
    }

    /** The stored MarketLevelDTO with this id, or null. */
    public MarketLevelDTO getById(Long id) {
        return findJsonRowById(TABLE, MarketLevelDTO.class, id);
    }

    /** The stored MarketLevelDTO with this id, or null. */
    public MarketLevelDTO findById(Long id) {
        return findJsonRowById(TABLE, MarketLevelDTO.class, id);
    }

    /**
     * The given level and the levels below it (a rank number at least as great), sorted by rank.
     * A null level, or one without a rank, gives every stored level. Levels without a rank are
     * left out of a ranked request and sorted last otherwise.
     */
    public List<MarketLevelDTO> getLowerMarketLevels(MarketLevelDTO marketLevel) {
        Integer minRank = marketLevel != null ? marketLevel.getRank() : null;
        List<MarketLevelDTO> levels = new ArrayList<>();
        for (MarketLevelDTO level : queryJsonRows(TABLE, MarketLevelDTO.class, null, null)) {
            // Example: with a minimum rank of 2 and stored ranks 1, 3, 2 and null, only the levels
            // ranked 3 and 2 pass. With no minimum, all four pass.
            if (minRank == null || (level.getRank() != null && level.getRank() >= minRank)) {
                levels.add(level);
            }
        }
        // The comparator orders ranked levels in ascending order and puts null ranks after all of
        // them. Collections.sort is stable, so levels with equal ranks keep their storage order.
        // For the unfiltered example above, the result is 1, 2, 3, then the level with the null
        // rank.
        Collections.sort(levels, (a, b) -> {
            if (a.getRank() == null) {
                return b.getRank() == null ? 0 : 1;
            }
            return b.getRank() == null ? -1 : Integer.compare(a.getRank(), b.getRank());
        });
        return levels;
    }
}
