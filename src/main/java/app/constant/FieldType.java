/*
 * Lists the field data types; getName returns the constant's name, so LONG gives "LONG".
 */
package app.constant;

/**
 * Data types of a visit type field. {@link #getName()} is the DataType the server sends (the
 * constant's own name).
 */
public enum FieldType {
    BOOLEAN,
    CAMERA,
    DOUBLE,
    FILE,
    IMAGE,
    LONG;

    public String getName() {
        return name();
    }
}
