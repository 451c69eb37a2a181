/*
 * Declares delete, bulk insert and filtered read for project market links. It composes delete and
 * insertAll into insert, which SiteMarketDaoImpl wraps in a transaction.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.ProjectMarketRecord;

/**
 * Reads and writes the "site_markets" table: the markets each project is linked to, keyed by the project's id in siteId.
 */
public abstract class SiteMarketDao {
    public abstract void deleteBySiteId(Long siteId);

    public abstract void insertAll(List<ProjectMarketRecord> list);

    public abstract LiveData<List<ProjectMarketRecord>> getProjects(Long siteId);

    /**
     * Deletes first, then inserts, so rows of this project absent from the new list do not
     * survive. Rows of other projects are untouched.
     */
    public void insert(Long siteId, List<ProjectMarketRecord> list) {
        deleteBySiteId(siteId);
        // An empty list leaves the project with no links at all, because the delete has already
        // run.
        insertAll(list);
    }
}
