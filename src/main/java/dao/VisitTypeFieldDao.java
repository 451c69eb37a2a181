/*
 * Declares the two Room operations on visit type fields: writing a batch of them and observing the
 * fields of one visit type as the data changes.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.VisitTypeFieldModel;

/**
 * Reads and writes the "visit_type_fields" table, the fields asked for by each visit type.
 */
public abstract class VisitTypeFieldDao {
    public abstract void insertAll(List<VisitTypeFieldModel> list);

    /**
     * The fields of the visit type with the given id, in their sequence order.
     */
    public abstract LiveData<List<VisitTypeFieldModel>> getVisitTypes(Long visitTypeId);
}
