/*
 * Declares a batch upsert and four observable lists of visit statuses: all of them, and those
 * flagged for distributors, customers or projects. Each list is returned as LiveData that follows
 * later writes.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.VisitStatusModel;

/**
 * Reads and writes the "visit_status" table. Besides the full list it gives the statuses of
 * distributor visits (getByGroup), customer visits (getActive) and project visits (getCount).
 */
public abstract class VisitStatusDao {
    public abstract void insertAll(List<VisitStatusModel> list);

    public abstract LiveData<List<VisitStatusModel>> getAll();

    public abstract LiveData<List<VisitStatusModel>> getByGroup();

    public abstract LiveData<List<VisitStatusModel>> getActive();

    public abstract LiveData<List<VisitStatusModel>> getCount();
}
