/*
 * Holds three fixed int constants as public static finals.
 */
package resourceids2;

public final class ResourceIdsGroup3 {
    public static final int FIRST = 2131166118;
    public static final int SECOND = 2131166119;
    public static final int THIRD = 2131166120;
}
