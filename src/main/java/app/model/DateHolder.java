/*
 * Plain mutable holder with a no-argument constructor, getters and setters; CyvoRixMapper fills it
 * from DTOs and from picker items, and both fields can be null.
 */
package app.model;

/**
 * A project consultant (CyvoRix) as cached in the "project_consultants" table: id and name.
 */
public class DateHolder {

    private Long id;
    private String name;

    public DateHolder() {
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
