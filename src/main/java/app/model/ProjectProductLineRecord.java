/*
 * Plain mutable record of one project-to-product-line link. It holds a row id of its own, the
 * project and product line ids, and the product line's name copied beside them. Nothing here
 * checks the ids or keeps the name in step with product line data.
 */
package app.model;

/**
 * A project's link to one product line as cached in the "site_product_lines" table. The project id
 * is stored in the siteId column and the name in productLineName.
 */
public class ProjectProductLineRecord {

    /**
     * The link's own id; the product line's id is productLineId.
     */
    private Long id;
    private Long projectId;
    private Long productLineId;
    private String name;

    public ProjectProductLineRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getProductLineId() {
        return productLineId;
    }

    public void setProductLineId(Long productLineId) {
        this.productLineId = productLineId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
