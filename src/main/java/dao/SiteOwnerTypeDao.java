/*
 * Contract for cached owner types as DateRange rows: a bulk insert and an observable read,
 * implemented in SiteOwnerTypeDaoImpl.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.DateRange;

/**
 * Reads and writes the "site_owner_types" table: the cached project owner types.
 */
public abstract class SiteOwnerTypeDao {
    public abstract void insertAll(List<DateRange> list);

    public abstract LiveData<List<DateRange>> getAll();
}
