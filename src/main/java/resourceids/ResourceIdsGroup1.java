/*
 * Holds two fixed int constants as public static finals.
 */
package resourceids;

public final class ResourceIdsGroup1 {
    public static final int FIRST = 2130968621;
    public static final int SECOND = 2130969317;
}
