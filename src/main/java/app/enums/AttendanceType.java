/*
 * Two punch directions, each with a wire name and a display label, plus a lenient lookup by name.
 */
package app.enums;

/**
 * Attendance punch direction. {@link #getName()} is the AttendanceType value the server uses (the
 * constant's own name).
 */
public enum AttendanceType {
    IN("In"),
    OUT("Out");

    private final String displayName;

    AttendanceType(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name();
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The type whose name matches, ignoring case; null when none does. */
    public static AttendanceType findByName(String name) {
        if (name == null) return null;
        for (AttendanceType type : values()) {
            // The input is trimmed and compared without case, so " in " finds IN while "Inn" finds
            // nothing and gives null.
            if (type.name().equalsIgnoreCase(name.trim())) {
                return type;
            }
        }
        return null;
    }
}
