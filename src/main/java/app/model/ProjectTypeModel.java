/*
 * Plain mutable holder with a no-argument constructor, getters and setters; both fields start
 * null, and nothing in the class checks or defaults them.
 */
package app.model;

/**
 * A project type as cached in the "site_types" table: id and name.
 */
public class ProjectTypeModel {

    private Long id;
    private String name;

    public ProjectTypeModel() {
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
