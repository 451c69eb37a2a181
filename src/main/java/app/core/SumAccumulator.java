/*
 * Keeps a running total of matches of the given needles in a fixed array of strings. A separate
 * static helper unwraps ScoredItem lists into their items.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import app.common.CountUtils;
import menu.ScoredItem;

public class SumAccumulator {
    private String[] values;
    /**
     * Grows with every accumulate call and is never reset, so two calls that find 2 and 3 matches
     * leave 5.0.
     */
    private double total = 0.0;

    public SumAccumulator(String[] values) {
        this.values = values;
    }

    /**
     * Keeps the input order. A null list gives an empty list, but a null element throws
     * NullPointerException on getItem.
     */
    public static <T> List<T> collectValues(List<ScoredItem<T>> items) {
        List<T> itemValues = new ArrayList<>();
        if (items != null) {
            for (ScoredItem<T> item : items) {
                itemValues.add(item.getItem());
            }
        }
        return itemValues;
    }

    public double getTotal() {
        return total;
    }

    public void accumulate(String... needles) {
        total += CountUtils.countMatches(values, needles);
    }
}
