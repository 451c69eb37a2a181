/*
 * Wraps any item with a double score for sorting.
 */
package menu;

public class ScoredItem<T> implements Comparable<ScoredItem> {
    private T item;
    private double score;

    public ScoredItem(T item, double score) {
        this.item = item;
        this.score = score;
    }

    // Higher scores sort first.
    @Override
    public int compareTo(ScoredItem item) {
        // Arguments are reversed: with this.score 2 and other 5, Double.compare(5, 2) returns 1,
        // placing this later.
        return Double.compare(item.score, this.score);
    }

    public T getItem() {
        return item;
    }
}
