/*
 * Plain mutable holder filled by ProjectStatusMapper.toModel; ProjectStatusMapper.toDto reads only
 * its id back, so the name never travels into a DTO.
 */
package app.model;

/**
 * A project status as cached in the "project_status" table: id and name.
 */
public class ProjectStatus {

    private Long id;
    private String name;

    public ProjectStatus() {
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
