/*
 * Two account kinds whose constant names double as their server values.
 */
package app.enums;

/**
 * Kinds of user accounts. {@link #getName()} is the UserType value the server uses (the constant's
 * own name).
 */
public enum UserType {
    ORGANIZATION_USER,
    DISTRIBUTOR_USER;

    public String getName() {
        return name();
    }
}
