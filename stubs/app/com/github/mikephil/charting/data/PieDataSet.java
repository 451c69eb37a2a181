/*
 * Stand-in for com.github.mikephil.charting.data.PieDataSet of MPAndroidChart, which no registry
 * here serves: the slices and their colours, in the same order.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    /**
     * Starts empty (the stub chart then paints grey); MPAndroidChart starts with one default
     * colour.
     */
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }
}
