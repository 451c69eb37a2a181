/*
 * Plain data holder for one visit status row: an id, a name and three flags for distributor,
 * customer and project visits. Every field is a boxed type, so each one stays null until its
 * setter runs, and code reading a flag must handle null as well as true and false.
 */
package app.model;

/**
 * A visit status as cached in the "visit_status" table, with the kinds of visit it applies to.
 */
public class VisitStatusModel {

    private Long id;
    private String name;
    private Boolean forDistributor;
    private Boolean forCustomer;
    private Boolean forProject;

    public VisitStatusModel() {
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

    public Boolean getForDistributor() {
        return forDistributor;
    }

    public void setForDistributor(Boolean forDistributor) {
        this.forDistributor = forDistributor;
    }

    public Boolean getForCustomer() {
        return forCustomer;
    }

    public void setForCustomer(Boolean forCustomer) {
        this.forCustomer = forCustomer;
    }

    public Boolean getForProject() {
        return forProject;
    }

    public void setForProject(Boolean forProject) {
        this.forProject = forProject;
    }
}
