/*
 * Stand-in for com.github.mikephil.charting.components.ComponentBase of MPAndroidChart, which no
 * registry here serves.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /**
     * Read by nothing in this stub.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
