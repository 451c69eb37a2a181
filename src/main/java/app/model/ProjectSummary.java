/*
 * Plain mutable holder filled by BrareZaDocumentTypeMapper.toModel and read by
 * ProjectSummaryMapper.toDto, which between them carry both id and name in each direction.
 */
package app.model;

/**
 * A project demand document type as cached in the "project_demand_document_types" table: id and
 * name.
 */
public class ProjectSummary {

    private Long id;
    private String name;

    public ProjectSummary() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
