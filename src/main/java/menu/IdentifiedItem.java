/*
 * Serializable list item carrying a local id, a server id, a label and a nullable selection flag.
 * Equality depends only on the local id, so ItemListState lists and any equals-based lookup treat
 * items sharing a local id as the same item.
 */
package menu;

import java.io.Serializable;

public class IdentifiedItem implements Serializable {
    private Long localId;
    private Long serverId;
    private String label;
    private Boolean selected;

    public IdentifiedItem(){}
    /**
     * Only the local id and label are set here; serverId and selected stay null until their
     * setters run.
     */
    public IdentifiedItem(Long id,String label){
        localId = id;
        this.label = label;
    }
    public Boolean getSelected() {
        return selected;
    }

    public Long getLocalId() {
        return localId;
    }

    public Long getServerId() {
        return serverId;
    }

    public String getLabel() {
        return label;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * Two distinct items are equal only when both local ids are non-null and equal. Example: items
     * with local id 7 and labels "A" and "B" are equal, but two items with null ids are not.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(!(obj instanceof IdentifiedItem))
            return false;

        IdentifiedItem item = (IdentifiedItem)obj;
        return localId != null && item.localId != null && localId.equals(item.localId);
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }
    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    // The value is not stored.
    public void setDisplayText(String text) {
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
