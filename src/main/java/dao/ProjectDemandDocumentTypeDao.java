/*
 * Contract for cached demand document types: a bulk insert of ProjectSummary rows and an
 * observable read of all of them, implemented in ProjectDemandDocumentTypeDaoImpl.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.ProjectSummary;

/**
 * Reads and writes the "project_demand_document_types" table: the cached project demand document types.
 */
public abstract class ProjectDemandDocumentTypeDao {
    public abstract void insertAll(List<ProjectSummary> list);

    public abstract LiveData<List<ProjectSummary>> getAll();
}
