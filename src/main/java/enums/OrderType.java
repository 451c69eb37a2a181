/*
 * Each constant pairs a server value with a label. The two static helpers turn a list of constants
 * into parallel lists of labels and values that keep the same positions, so an index chosen in the
 * label list picks the matching value in the other.
 */
package enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Order list filter by kind of order. {@link #getName()} is the OrderType value sent to the server
 * (the constant's own name).
 */
public enum OrderType {
    /**
     * ALL is sent as the string "ALL" like any other constant; nothing here treats it specially.
     */
    ALL("All"),
    ORDER("Order"),
    RETURN_ORDER("Return Order");

    private final String displayName;

    OrderType(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name();
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Display names of the given types, in the same order. A null list gives an empty list. */
    public static List<String> getDisplayList(List<OrderType> types) {
        List<String> list = new ArrayList<>();
        if (types != null) {
            for (OrderType type : types) {
                // A null element keeps its place as null, so the output is always as long as the
                // input; for example, [ORDER, null] gives ["Order", null].
                list.add(type != null ? type.getDisplayName() : null);
            }
        }
        return list;
    }

    /** Names of the given types, in the same order. A null list gives an empty list. */
    public static List<String> getNameList(List<OrderType> types) {
        List<String> list = new ArrayList<>();
        if (types != null) {
            for (OrderType type : types) {
                // Same walk as getDisplayList, so the two results line up index for index when
                // given the same list.
                list.add(type != null ? type.getName() : null);
            }
        }
        return list;
    }
}
