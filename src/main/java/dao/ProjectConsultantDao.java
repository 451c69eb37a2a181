/*
 * Contract for the cached consultant rows: a bulk insert and an observable read of every row,
 * implemented in ProjectConsultantDaoImpl.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.DateHolder;

/**
 * Reads and writes the "project_consultants" table: the cached project consultants.
 */
public abstract class ProjectConsultantDao {
    public abstract void insertAll(List<DateHolder> list);

    public abstract LiveData<List<DateHolder>> getAll();
}
