/*
 * Contract for cached project statuses: a bulk insert and an observable read of every row,
 * implemented in ProjectStatusDaoImpl.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.ProjectStatus;

/**
 * Reads and writes the "project_status" table: the cached project statuses.
 */
public abstract class ProjectStatusDao {
    public abstract void insertAll(List<ProjectStatus> list);

    public abstract LiveData<List<ProjectStatus>> getAll();
}
