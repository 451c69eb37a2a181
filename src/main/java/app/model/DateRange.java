/*
 * Plain mutable holder for an id and a name, with a no-argument constructor so rows can be filled
 * field by field; nothing in it checks or defaults either value.
 */
package app.model;

/**
 * A project owner type as cached in the "site_owner_types" table: id and name.
 */
public class DateRange {

    private Long id;
    private String name;

    public DateRange() {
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
