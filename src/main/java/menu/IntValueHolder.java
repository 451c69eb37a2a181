/*
 * Mutable box for one int, starting at 0.
 */
package menu;

public class IntValueHolder {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
