/*
 * Three quantity units, each with a wire name and a display label, plus a lenient lookup that
 * turns a server string back into a constant.
 */
package app.enums;

/**
 * Units a product's quantity is ordered and priced in. {@link #getName()} is the value the server
 * sends and expects (the constant's own name).
 */
public enum QuantityType {
    PACK("Pack"),
    UNIT("Unit"),
    VOLUME("Volume");

    private final String displayName;

    QuantityType(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name();
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The type whose name matches, ignoring case; null when none does. */
    public static QuantityType findByName(String name) {
        if (name == null) return null;
        for (QuantityType type : values()) {
            // The input is trimmed and compared without case, so " pack " finds PACK, while
            // "Packs" or an empty string give null.
            if (type.name().equalsIgnoreCase(name.trim())) {
                return type;
            }
        }
        return null;
    }
}
