/*
 * Mutable holder with paired getters and setters for each column. Some accessors are aliases over
 * the same field: getName and getUserName both read name, getUserCode reads code, and getAddress
 * returns markets. A write through one alias is therefore seen through the others.
 */
package model;

/**
 * A user of the organization as cached in the "users" table. The user name and code are the
 * row's name and code; markets holds the names of the assigned markets and marketIds their ids
 * followed by their parents' ids (the marketList and allMarketIdList columns).
 */
public class Retailer {

    private Long id;
    /**
     * Backs both getName/setName and getUserName/setUserName; a write through either pair is seen
     * by both.
     */
    private String name;
    /**
     * Reached only through getUserCode and setUserCode; there is no getCode.
     */
    private String code;
    private String designation;
    private Long userRoleId;
    private String userRoleName;
    private Long marketLevelId;
    /**
     * Boxed, so it is null when not set, and a comparison must check for that before unboxing.
     */
    private Integer rank;
    /**
     * Kept as a single string; nothing here splits it into separate names.
     */
    private String markets;
    /**
     * A single string, not parsed anywhere in this class; whoever fills it decides how the ids are
     * separated.
     */
    private String marketIds;
    private String image;

    public Retailer() {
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

    public String getUserName() {
        return name;
    }

    public void setUserName(String userName) {
        this.name = userName;
    }

    public String getUserCode() {
        return code;
    }

    public void setUserCode(String userCode) {
        this.code = userCode;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public Long getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(Long userRoleId) {
        this.userRoleId = userRoleId;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public Long getMarketLevelId() {
        return marketLevelId;
    }

    public void setMarketLevelId(Long marketLevelId) {
        this.marketLevelId = marketLevelId;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getMarkets() {
        return markets;
    }

    public void setMarkets(String markets) {
        this.markets = markets;
    }

    public String getMarketIds() {
        return marketIds;
    }

    public void setMarketIds(String marketIds) {
        this.marketIds = marketIds;
    }

    /**
     * Where the user works, shown under the name in the order summary: the names of the assigned
     * markets. A user has no postal address in the cache.
     */
    public String getAddress() {
        // Same value as getMarkets, so setMarkets changes what this returns, and it is null
        // whenever markets is.
        return markets;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
