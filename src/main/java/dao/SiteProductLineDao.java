/*
 * Declares delete, bulk insert and filtered read for project product lines. It composes the delete
 * and insertAll into insert, which SiteProductLineDaoImpl runs inside one transaction.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.ProjectProductLineRecord;

/**
 * Reads and writes the "site_product_lines" table: the product lines of each project, keyed by the project's id in siteId.
 */
public abstract class SiteProductLineDao {
    public abstract void deleteBySiteId(Long siteId);

    public abstract void insertAll(List<ProjectProductLineRecord> list);

    public abstract LiveData<List<ProjectProductLineRecord>> getProjectDetails(Long siteId);

    /**
     * Deletes first, then inserts, so rows of this project absent from the new list do not
     * survive. Rows of other projects are untouched.
     */
    public void insert(Long siteId, List<ProjectProductLineRecord> list) {
        deleteBySiteId(siteId);
        // With an empty list, the project ends up with no product lines, because its rows were
        // already deleted.
        insertAll(list);
    }
}
