/*
 * Serializable option with a label, code, description and an enabled flag.
 */
package menu;

import java.io.Serializable;

public class SelectableOption implements Serializable {
    private String label;
    private String code;
    private String description;
    private boolean enabled;

    /**
     * Only label and enabled are set here; code and description keep null, and only enabled has a
     * setter.
     */
    public SelectableOption(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
