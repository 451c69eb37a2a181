/*
 * Callback interface that reports a single on/off state change as one boolean value.
 */
package app.core;

public interface BooleanListener {
    public void onToggled(boolean isChecked);
}
