/*
 * Serializable state for a list screen: all items, the selected subset and a loaded flag. Lists
 * start null; loaded starts false.
 */
package menu;

import java.io.Serializable;
import java.util.List;

public class ItemListState implements Serializable {
    private List<IdentifiedItem> items;
    /**
     * Because IdentifiedItem equality uses localId, contains or remove calls between these lists
     * match items by local id, not by identity.
     */
    private List<IdentifiedItem> selectedItems;
    private boolean loaded;

    public List<IdentifiedItem> getItems() {
        return items;
    }

    public List<IdentifiedItem> getSelectedItems() {
        return selectedItems;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setItems(List<IdentifiedItem> items) {
        this.items = items;
    }

    public void setSelectedItems(List<IdentifiedItem> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
