/*
 * Declares the four operations on saved engagements (insert, read all, read one visit type, delete
 * by local key), which SavedEngagementDaoImpl carries out with Room statements.
 */
package engagement;

import java.util.List;

import app.visit2.EngagementSelection;

/**
 * Reads and writes the "saved_engagement" table, the engagements waiting for upload. The queries
 * run on the calling thread.
 */
public abstract class SavedEngagementDao {
    public abstract void insert(EngagementSelection selection);

    public abstract List<EngagementSelection> getAll();

    public abstract List<EngagementSelection> getByVisitFor(String visitFor);

    public abstract void deleteById(Long id);
}
