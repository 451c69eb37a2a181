/*
 * A plain mutable holder for a selected engagement: id, name, code, the engagement object and a
 * parent id, with getters and setters.
 */
package app.visit2;

import com.dalveno.generic.dto.EngagementDTO;

public class EngagementSelection {

    public Long id;
    public String name;
    public String code;
    public EngagementDTO engagement;
    public Long parentId;

    public EngagementDTO getEngagement() {
        return engagement;
    }

    public Long getParentId() {
        return parentId;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setEngagement(EngagementDTO engagement) {
        this.engagement = engagement;
    }

    /**
     * Stores its argument in parentId, the value getParentId returns; no other setter writes that
     * field.
     */
    public void setEngagementTime(Long parentId) {
        this.parentId = parentId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
