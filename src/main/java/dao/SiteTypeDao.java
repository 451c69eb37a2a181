/*
 * Declares the two operations on cached project types: a batch upsert and an observable read of
 * every row.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.ProjectTypeModel;

/**
 * Reads and writes the "site_types" table: the cached project types.
 */
public abstract class SiteTypeDao {
    public abstract void insertAll(List<ProjectTypeModel> list);

    public abstract LiveData<List<ProjectTypeModel>> getAll();
}
