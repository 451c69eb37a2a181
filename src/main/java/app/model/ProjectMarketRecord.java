/*
 * Plain mutable record of one project-to-market link, with a row id of its own separate from the
 * market id. It carries the market's code and name beside the market id, and nothing here keeps
 * those copies in step with the market cache.
 */
package app.model;

/**
 * A project's link to one market as cached in the "site_markets" table. The project id is stored
 * in the siteId column.
 */
public class ProjectMarketRecord {

    /**
     * The link's own id, distinct from marketId; this is the value a MarketSelection made from a
     * link holds in getId().
     */
    private Long id;
    private Long projectId;
    private Long marketId;
    private String marketCode;
    private String marketName;

    public ProjectMarketRecord() {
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

    public Long getMarketId() {
        return marketId;
    }

    public void setMarketId(Long marketId) {
        this.marketId = marketId;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }
}
