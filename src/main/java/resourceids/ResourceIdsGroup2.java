/*
 * Holds two fixed int constants as public static finals.
 */
package resourceids;

public final class ResourceIdsGroup2 {
    public static final int FIRST = 2131166040;
    public static final int SECOND = 2131166041;
}
