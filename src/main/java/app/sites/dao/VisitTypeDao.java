/*
 * Declares the visit type reads and writes. replaceAll runs deleteAll before insert, so afterwards
 * the table holds only rows from the given list, not a merge with the old contents.
 */
package app.sites.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import entity.ProductEntity;

public abstract class VisitTypeDao {
    public abstract LiveData<List<ProductEntity>> getAll();

    public abstract LiveData<List<ProductEntity>> getDistributorTypes();

    public abstract LiveData<List<ProductEntity>> getCustomerTypes();

    public abstract LiveData<List<ProductEntity>> getProjectTypes();

    public abstract void deleteAll();

    public abstract void insert(List<ProductEntity> list);

    public void replaceAll(List<ProductEntity> list) {
        deleteAll();
        insert(list);
    }
}
