/*
 * Holds the numeric layout resource id for the main layout as a compile-time constant.
 */
package app.res;

public final class LayoutResIds {
    public static final int ID_LAYOUT_MAIN = 2130968726;
}
