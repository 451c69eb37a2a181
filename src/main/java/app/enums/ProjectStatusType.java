/*
 * Four sampling states with display labels; getNameList exposes the constant names in declaration
 * order.
 */
package app.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Sampling status of a project (SampledStatus). The project screen lists the display names in
 * declaration order after a "please select" entry and maps a chosen position back through
 * {@link #getNameList()}, so the order of the constants matters.
 */
public enum ProjectStatusType {
    N_A("N/A"),
    NOT_DONE("Not Done"),
    DONE("Done"),
    ON_PROGRESS("On Progress");

    private final String displayName;

    ProjectStatusType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The names of all constants, in declaration order. */
    public static List<String> getNameList() {
        List<String> list = new ArrayList<>();
        // values() follows declaration order, giving N_A, NOT_DONE, DONE, ON_PROGRESS, so
        // inserting or moving a constant shifts every later position.
        for (ProjectStatusType type : values()) {
            list.add(type.name());
        }
        return list;
    }
}
