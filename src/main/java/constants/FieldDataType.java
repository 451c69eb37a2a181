/*
 * Lists the field data types; getName returns the constant's name, so renaming a constant changes
 * its string.
 */
package constants;

/**
 * Data types of a visit type field. {@link #getName()} is the DataType the server sends (the
 * constant's own name).
 */
public enum FieldDataType {
    BOOLEAN,
    CAMERA,
    FILE,
    IMAGE;

    public String getName() {
        return name();
    }
}
