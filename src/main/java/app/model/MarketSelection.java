/*
 * Holds one market choice in a shape that serves two sources: market cache rows filled by
 * FilterMapper.toModel, and project market links. getMarketId() hides the difference between them,
 * so callers that need the market rather than the row should use it instead of getId(). Every
 * field is nullable, and nothing keeps the fields consistent with one another.
 */
package app.model;

/**
 * A market as picked in the market selectors. Rows of the "markets" cache carry the market's own
 * id, name and parent; a selection made from a project's market link carries the link id in
 * {@link #getId()} and the market in marketId, marketCode and marketName.
 */
public class MarketSelection {

    private Long id;
    private String name;
    private Long parentId;
    private Integer rank;
    private Long marketId;
    private String marketCode;
    private String marketName;

    public MarketSelection() {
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

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /** The rank of the market's level (the markets table's rank column); 1 is the top level. */
    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     * The selected market's id. A market row has no separate market id, its own id is the
     * market's, so that is returned when marketId is unset.
     */
    public Long getMarketId() {
        // With marketId 12 and id 40 it returns 12; with marketId null and id 40 it returns 40;
        // with both null it returns null.
        return marketId != null ? marketId : id;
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
