/*
 * Holds the numeric string resource id for the main string as a constant.
 */
package app.res;

public final class StringResIds {
    public static final int ID_STRING_MAIN = 2131166031;
}
