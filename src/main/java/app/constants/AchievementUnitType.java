/*
 * Pairs each unit constant with a fixed display title, set once in the constructor; PACK, for
 * instance, shows as "Pack".
 */
package app.constants;

/**
 * Units a target achievement is shown in. The name() is matched against the unit a report row
 * carries; {@link #getDisplayName()} is its column title.
 */
public enum AchievementUnitType {
    AMOUNT("Amount"),
    UNIT("Unit"),
    PACK("Pack"),
    VOLUME("Volume");

    private final String displayName;

    AchievementUnitType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
