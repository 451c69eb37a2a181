/*
 * Constants pair a server value with a label. The static helpers build label and value lists from
 * one input list, position for position, so a choice made by index in one list maps straight onto
 * the other.
 */
package enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Order list filter by payment type. {@link #getName()} is the PaymentType value sent to the
 * server (the constant's own name).
 */
public enum PaymentType {
    /**
     * ALL is just another constant here, sent as "ALL"; no method filters it out.
     */
    ALL("All"),
    CASH("Cash"),
    CREDIT("Credit");

    private final String displayName;

    PaymentType(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name();
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Display names of the given types, in the same order. A null list gives an empty list. */
    public static List<String> getDisplayList(List<PaymentType> types) {
        List<String> list = new ArrayList<>();
        if (types != null) {
            for (PaymentType type : types) {
                // Null elements are kept as null entries; for example, [CASH, null, CREDIT] gives
                // ["Cash", null, "Credit"].
                list.add(type != null ? type.getDisplayName() : null);
            }
        }
        return list;
    }

    /** Names of the given types, in the same order. A null list gives an empty list. */
    public static List<String> getNameList(List<PaymentType> types) {
        List<String> list = new ArrayList<>();
        if (types != null) {
            for (PaymentType type : types) {
                // Walks the input in the same order as getDisplayList, so both outputs share
                // indices.
                list.add(type != null ? type.getName() : null);
            }
        }
        return list;
    }
}
