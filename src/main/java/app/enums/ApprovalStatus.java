/*
 * Fixed set of approval states, each pairing its constant name, which is the wire value, with a
 * label for display. The two list helpers map a status list to a parallel list of labels or names.
 * getIsApprovedFromApprovalStatus turns a status name into a three-way approval flag.
 */
package app.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Approval states of orders, payments, visits, projects and other records. {@link #getName()} is
 * the value sent to the server as ApproveFilter and matched against a record's Status (the
 * constant's own name); {@link #getDisplayName()} is the label shown in filters.
 */
public enum ApprovalStatus {
    ALL("All"),
    PENDING("Pending"),
    FORWARDED("Forwarded"),
    APPROVED("Approved"),
    REJECTED("Rejected"),
    /**
     * Here getName gives APPROVED_AND_REJECTED while the label reads Approved & Rejected, so
     * renaming a constant changes the value sent.
     */
    APPROVED_AND_REJECTED("Approved & Rejected"),
    WAITING_FOR_APPROVAL("Waiting for Approval");

    private final String displayName;

    ApprovalStatus(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name();
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Display names of the given statuses, in the same order. A null list gives an empty list. */
    public static List<String> getDisplayList(List<ApprovalStatus> statuses) {
        List<String> list = new ArrayList<>();
        if (statuses != null) {
            for (ApprovalStatus status : statuses) {
                // A null entry stays null rather than being dropped, so positions in the result
                // line up with the input list.
                list.add(status != null ? status.getDisplayName() : null);
            }
        }
        return list;
    }

    /** Names of the given statuses, in the same order. A null list gives an empty list. */
    public static List<String> getNameList(List<ApprovalStatus> statuses) {
        List<String> list = new ArrayList<>();
        if (statuses != null) {
            for (ApprovalStatus status : statuses) {
                list.add(status != null ? status.getName() : null);
            }
        }
        return list;
    }

    /**
     * The IsApproved value a status name stands for: APPROVED gives true, REJECTED gives false and
     * anything else (including null) gives null, i.e. no filter on IsApproved.
     */
    public static Boolean getIsApprovedFromApprovalStatus(String name) {
        // Matching ignores case, so "approved" gives true, while APPROVED_AND_REJECTED or PENDING
        // give null because neither equals either name.
        if (APPROVED.name().equalsIgnoreCase(name)) {
            return Boolean.TRUE;
        }
        if (REJECTED.name().equalsIgnoreCase(name)) {
            return Boolean.FALSE;
        }
        return null;
    }
}
