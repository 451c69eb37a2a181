/*
 * Plain mutable holder with a no-argument constructor and paired getters and setters. Every field
 * is a boxed type, so any of them can be null, and a caller must check before unboxing.
 */
package entity;

/**
 * A visit type as kept in the "visit_types" table: which kinds of visit it is for and how far
 * from the visited place it may be recorded. localId is the table's own key (__id).
 */
public class ProductEntity {

    /**
     * Key of the local row, separate from id; neither is derived from the other here.
     */
    private Long localId;
    private Long id;
    private String name;
    /**
     * Boxed Boolean, so null (unset) differs from false; using it directly as a condition throws
     * when it is null.
     */
    private Boolean forDistributor;
    private Boolean forCustomer;
    private Boolean forProject;
    /**
     * Null when never set; nothing here checks it against a location.
     */
    private Double maxAllowedDistance;

    public ProductEntity() {
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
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

    public Double getMaxAllowedDistance() {
        return maxAllowedDistance;
    }

    public void setMaxAllowedDistance(Double maxAllowedDistance) {
        this.maxAllowedDistance = maxAllowedDistance;
    }
}
