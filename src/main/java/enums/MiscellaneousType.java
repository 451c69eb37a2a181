/*
 * Each constant pairs its server name with a display label, and findByName turns a server string
 * back into a constant.
 */
package enums;

/**
 * Product groupings a miscellaneous sales target can be set on. The name() is the MiscellaneousType
 * the server sends; {@link #getDisplayName()} is the label shown before the target's name.
 */
public enum MiscellaneousType {
    PRODUCT_TYPE("Product Type"),
    PRODUCT_BRAND("Product Brand"),
    PRODUCT_GROUP("Product Group"),
    PRODUCT_LINE("Product Line");

    private final String displayName;

    MiscellaneousType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The type whose name matches, ignoring case; null when none does. */
    public static MiscellaneousType findByName(String name) {
        if (name == null) return null;
        for (MiscellaneousType type : values()) {
            // The input is trimmed and compared without regard to case, so " product_brand " gives
            // PRODUCT_BRAND, while an unknown name falls through to null.
            if (type.name().equalsIgnoreCase(name.trim())) {
                return type;
            }
        }
        return null;
    }
}
