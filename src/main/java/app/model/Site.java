/*
 * Carries one project through the app as a serializable bean whose field names follow the storage
 * columns, while several groups of callers read and write it through alias methods that point at
 * the same fields. An alias setter and a column getter on the same field touch one value, so
 * renaming or retyping a field means updating every alias that points at it. Dates are held as
 * java.util.Date but handed out as a new Calendar on each call. They can be set either from a Date
 * or from server text parsed by DateUtils.parseDate.
 */
package app.model;

import app.common.DateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A project (site) as cached in the "sites" table and passed between screens as the "site" extra.
 * The fields follow the table's columns. The project mapper and the screens reach several of them
 * under other names, listed with the aliases below: for example the project type is stored as the
 * site type, the status as the project status and the remarks as the comment.
 */
public class Site implements Serializable {

    private Long autoId;
    private Long id;
    private String name;
    private String code;
    private String secondaryCode;
    private String address;
    private String mobile;
    private Double latitude;
    private Double longitude;
    private Long siteTypeId;
    private String siteTypeName;
    private Long createdById;
    private String createdByName;
    private Long ownerTypeId;
    private String ownerTypeName;
    private String ownerName;
    private String ownerPhone;
    private String ownerMobile;
    private String ownerEmail;
    /**
     * Comma separated market names, written through setMarketList or setMarkets and read back by
     * getMarketList or getRegionNames.
     */
    private String marketList;
    /**
     * Comma separated ids of the project's markets and their parents, held as a single string, so
     * finding one id means splitting the string.
     */
    private String allMarketIdList;
    private String image;
    private String productLineList;
    /**
     * Boxed, so null means unset rather than false; written by setIsApproved or by its alias
     * setApproved.
     */
    private Boolean isApproved;
    private Boolean canApprove;
    private Long projectStatusId;
    private String projectStatusName;
    private String contactPerson;
    private Long consultantId;
    private String consultantName;
    /**
     * The project values appear twice, as JSON here and as display text in
     * projectPropertiesForDisplay; the two are set separately and nothing keeps them in step.
     */
    private String projectPropertiesListJson;
    private String projectPropertiesForDisplay;
    private String comment;
    /**
     * Held as a Date; getStartDate wraps it in a new Calendar on each call, so editing the
     * returned calendar leaves this field unchanged.
     */
    private Date startDate;
    private Date endDate;
    private Boolean canEdit;
    /**
     * These counts are boxed, so null (unset) stays distinct from zero; the form reads them as
     * getAmount, getRemark and getNameFilter.
     */
    private Integer storied;
    private Integer perFloorTiles;
    private Integer perFloorSanitary;
    private String sampledStatus;

    public Site() {
    }

    public Long getAutoId() {
        return autoId;
    }

    public void setAutoId(Long autoId) {
        this.autoId = autoId;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSecondaryCode() {
        return secondaryCode;
    }

    public void setSecondaryCode(String secondaryCode) {
        this.secondaryCode = secondaryCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Long getSiteTypeId() {
        return siteTypeId;
    }

    public void setSiteTypeId(Long siteTypeId) {
        this.siteTypeId = siteTypeId;
    }

    public String getSiteTypeName() {
        return siteTypeName;
    }

    public void setSiteTypeName(String siteTypeName) {
        this.siteTypeName = siteTypeName;
    }

    public Long getCreatedById() {
        return createdById;
    }

    public void setCreatedById(Long createdById) {
        this.createdById = createdById;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public Long getOwnerTypeId() {
        return ownerTypeId;
    }

    public void setOwnerTypeId(Long ownerTypeId) {
        this.ownerTypeId = ownerTypeId;
    }

    public String getOwnerTypeName() {
        return ownerTypeName;
    }

    public void setOwnerTypeName(String ownerTypeName) {
        this.ownerTypeName = ownerTypeName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public String getMarketList() {
        return marketList;
    }

    public void setMarketList(String marketList) {
        this.marketList = marketList;
    }

    public String getAllMarketIdList() {
        return allMarketIdList;
    }

    public void setAllMarketIdList(String allMarketIdList) {
        this.allMarketIdList = allMarketIdList;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProductLineList() {
        return productLineList;
    }

    public void setProductLineList(String productLineList) {
        this.productLineList = productLineList;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }

    public Boolean getCanApprove() {
        return canApprove;
    }

    public void setCanApprove(Boolean canApprove) {
        this.canApprove = canApprove;
    }

    public Long getProjectStatusId() {
        return projectStatusId;
    }

    public void setProjectStatusId(Long projectStatusId) {
        this.projectStatusId = projectStatusId;
    }

    public String getProjectStatusName() {
        return projectStatusName;
    }

    public void setProjectStatusName(String projectStatusName) {
        this.projectStatusName = projectStatusName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public Long getConsultantId() {
        return consultantId;
    }

    public void setConsultantId(Long consultantId) {
        this.consultantId = consultantId;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public String getProjectPropertiesListJson() {
        return projectPropertiesListJson;
    }

    public void setProjectPropertiesListJson(String projectPropertiesListJson) {
        this.projectPropertiesListJson = projectPropertiesListJson;
    }

    public String getProjectPropertiesForDisplay() {
        return projectPropertiesForDisplay;
    }

    public void setProjectPropertiesForDisplay(String projectPropertiesForDisplay) {
        this.projectPropertiesForDisplay = projectPropertiesForDisplay;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    public Integer getStoried() {
        return storied;
    }

    public void setStoried(Integer storied) {
        this.storied = storied;
    }

    public Integer getPerFloorTiles() {
        return perFloorTiles;
    }

    public void setPerFloorTiles(Integer perFloorTiles) {
        this.perFloorTiles = perFloorTiles;
    }

    public Integer getPerFloorSanitary() {
        return perFloorSanitary;
    }

    public void setPerFloorSanitary(Integer perFloorSanitary) {
        this.perFloorSanitary = perFloorSanitary;
    }

    public String getSampledStatus() {
        return sampledStatus;
    }

    public void setSampledStatus(String sampledStatus) {
        this.sampledStatus = sampledStatus;
    }

    /** The start date as a calendar; null when unset. */
    public Calendar getStartDate() {
        return toCalendar(startDate);
    }

    /**
     * Stores the given reference as it is, so later changes made to that Date object show up in
     * this Site.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /** Takes the date text the server sends; empty or unreadable text leaves the date unset. */
    public void setStartDate(String startDate) {
        // The result always overwrites the field, so unreadable text clears a start date set
        // earlier. A literal null argument is ambiguous between the two overloads and must be cast
        // to Date or String to compile.
        this.startDate = toDate(startDate);
    }

    /** The end date as a calendar; null when unset. */
    public Calendar getEndDate() {
        return toCalendar(endDate);
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /** Takes the date text the server sends; empty or unreadable text leaves the date unset. */
    public void setEndDate(String endDate) {
        // Same overwrite rule as setStartDate(String): unreadable text clears an end date that was
        // already set.
        this.endDate = toDate(endDate);
    }

    private static Calendar toCalendar(Date date) {
        // Returns null instead of a calendar at the current time, which Calendar.getInstance()
        // alone would give.
        if (date == null) return null;
        // Calendar.getInstance() uses the default time zone and locale, so fields read from the
        // result follow the device settings while the instant stays the stored one.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static Date toDate(String text) {
        Calendar calendar = DateUtils.parseDate(text);
        // The null check turns a failed parse into an unset date instead of a NullPointerException
        // from getTime().
        return calendar != null ? calendar.getTime() : null;
    }

    // Aliases used by the project mapper.

    public void setProjectTypeId(Long projectTypeId) {
        // Writes the same field as setSiteTypeId, so whichever of the two runs last decides the
        // value.
        this.siteTypeId = projectTypeId;
    }

    public void setProjectTypeName(String projectTypeName) {
        this.siteTypeName = projectTypeName;
    }

    /** Names of the project's markets, comma separated. */
    public void setMarkets(String markets) {
        // Alias of setMarketList, writing the same string.
        this.marketList = markets;
    }

    /** Ids of the project's markets and their parents, comma separated. */
    public void setMarketIds(String marketIds) {
        // Alias of setAllMarketIdList; the whole list arrives as one string, so this replaces
        // every id set earlier.
        this.allMarketIdList = marketIds;
    }

    /** Names of the project's product lines, comma separated. */
    public void setProductLines(String productLines) {
        // Alias of setProductLineList, writing the same comma separated string.
        this.productLineList = productLines;
    }

    /**
     * Alias of setIsApproved, writing the same field.
     */
    public void setApproved(Boolean approved) {
        this.isApproved = approved;
    }

    /**
     * Alias of setProjectStatusId; getProductId reads the same field back.
     */
    public void setStatusId(Long statusId) {
        this.projectStatusId = statusId;
    }

    public void setStatusName(String statusName) {
        // Alias of setProjectStatusName; getProductName reads it back.
        this.projectStatusName = statusName;
    }

    /** The project values as JSON. */
    public void setValueJson(String valueJson) {
        // Writes the field that both getProjectPropertiesListJson and getProjectValuesJson return.
        this.projectPropertiesListJson = valueJson;
    }

    /** The project values as display text, one "property: value" per line. */
    public void setProperties(String properties) {
        // Alias of setProjectPropertiesForDisplay; it leaves the JSON field alone, so both must be
        // set for the two to match.
        this.projectPropertiesForDisplay = properties;
    }

    public void setRemarks(String remarks) {
        // Writes comment, which getComment, getDescription and getRemarks all return.
        this.comment = remarks;
    }

    // Aliases used by the project form (ProjectViewModel.applyProjectDetails). Each one is named
    // after the form field it fills; SiteManageFragment.buildProjectDto documents which project
    // field each form field holds.

    /** The address (form field "contact"). */
    public String getContact() {
        // Most getters in this group return a field unrelated to their names, so a new form field
        // must be wired by the field that is returned, not by the method name.
        return address;
    }

    /** The mobile number (form field "country"). */
    public String getCountry() {
        return mobile;
    }

    /** The owner's mobile number (form field "email"). */
    public String getEmail() {
        return ownerMobile;
    }

    /** The owner's email (form field "state"). */
    public String getState() {
        return ownerEmail;
    }

    /** The contact person (form field "city"). */
    public String getCity() {
        return contactPerson;
    }

    /** The number of storeys (form field "amount"). */
    public Integer getAmount() {
        // Returns the boxed count, so the form gets null rather than zero when the storey count is
        // unset.
        return storied;
    }

    /** Tiles per floor (form field "remark"). */
    public Integer getRemark() {
        return perFloorTiles;
    }

    /** Sanitary items per floor (form field "name filter"). */
    public Integer getNameFilter() {
        return perFloorSanitary;
    }

    /** The sampled status, a ProjectStatusType name (form field "selected name"). */
    public String getSelectedName() {
        return sampledStatus;
    }

    public Long getProjectTypeId() {
        return siteTypeId;
    }

    public String getProjectTypeName() {
        return siteTypeName;
    }

    /** The owner type id (the owner type is a DateRange in the form). */
    public Long getDateRangeId() {
        return ownerTypeId;
    }

    public String getDateRangeName() {
        return ownerTypeName;
    }

    /** The project status id (the status is selected as the form's "product"). */
    public Long getProductId() {
        return projectStatusId;
    }

    public String getProductName() {
        return projectStatusName;
    }

    /** The project values as JSON. */
    public String getProjectValuesJson() {
        return projectPropertiesListJson;
    }

    /** The remarks (form field "description"). */
    public String getDescription() {
        return comment;
    }

    /** The image path or URL (the form's image item description). */
    public String getImageDescription() {
        return image;
    }

    // Aliases used by the project list search (SiteListAdapter).

    public String getImageUrl() {
        // Same field as getImage and getImageDescription.
        return image;
    }

    public String getContactNumber() {
        // Same field as getMobile and getCountry.
        return mobile;
    }

    /** The owner's name. */
    public String getPartnerNames() {
        return ownerName;
    }

    public String getRemarks() {
        // Same field as getComment and getDescription, whether it was written by setComment or by
        // setRemarks.
        return comment;
    }

    /** The name of the user who created the project. */
    public String getEmployeeNames() {
        return createdByName;
    }

    /** Names of the project's markets. */
    public String getRegionNames() {
        // Returns the comma separated names as one string, without splitting them into separate
        // markets.
        return marketList;
    }

    // Used by the visit list and the site menu.

    public Long getProjectId() {
        // Returns id, the same value as getId; autoId is never returned under a project name.
        return id;
    }

    /** A site carries its own details, so this is the site itself. */
    public Site getSiteDetails() {
        // Returns this very object rather than a copy, so changes made through the result change
        // this Site.
        return this;
    }

    /** Every Site is a project (it is mapped from ProjectDTO), so this is always true. */
    public Boolean isProject() {
        // Returns a shared constant, so the result is never null and can be unboxed without a null
        // check.
        return Boolean.TRUE;
    }
}
