/*
 * Declares the abstract operations on the site table, implemented by a subclass, and builds two
 * replace operations on top of them. The replace methods depend only on the abstract delete and
 * insert calls, so they follow whatever those do in the implementation.
 */
package app.sites.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.Site;

/**
 * Reads and writes the "sites" table, the cached projects. Rows are matched on the project id
 * (the id column), not on the local key.
 */
public abstract class SiteDao {
    public abstract void deleteById(Long id);

    public abstract void deleteAll();

    public abstract void insert(Site e);

    public abstract void insertAll(List<Site> e);

    public abstract LiveData<Site> observeById(Long id);

    /**
     * Projects by approval state, approver flag, type, owner type and consultant whose market id
     * list contains marketId, sorted by name. SiteDaoImpl documents how each argument filters.
     */
    public abstract LiveData<List<Site>> observeFiltered(Boolean isApproved, Boolean canApprove,
            Long siteTypeId, Long ownerTypeId, Long consultantId, String marketId);

    public abstract LiveData<List<Site>> observeApproved();

    public abstract LiveData<Integer> observeUnapprovedCount();

    /**
     * Deletes every row with this project id, then inserts the site, so the project is stored
     * once.
     */
    public void replaceById(Long id, Site site) {
        // No transaction wraps these two calls in this class. If insert throws, the delete has
        // already taken effect.
        deleteById(id);
        insert(site);
    }

    /**
     * Deletes first, then inserts, so rows absent from the new list do not survive. An empty
     * list leaves the table empty.
     */
    public void replaceAll(List<Site> site) {
        // Example: with A and B stored, a new list of B and C leaves B and C. A is gone because
        // the delete ran first.
        deleteAll();
        insertAll(site);
    }
}
