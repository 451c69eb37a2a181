/*
 * Three visit targets; getName returns the constant name, which is also the server value.
 */
package app.enums;

/**
 * Whom a visit or engagement is for. {@link #getName()} is the VisitFor value the server uses (the
 * constant's own name).
 */
public enum VisitType {
    VISIT_FOR_CUSTOMER,
    VISIT_FOR_DISTRIBUTOR,
    VISIT_FOR_PROJECT;

    public String getName() {
        return name();
    }
}
