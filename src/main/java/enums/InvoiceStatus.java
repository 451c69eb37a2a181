/*
 * Only two constants, so a server status with any other name matches neither of them.
 */
package enums;

/**
 * Invoice states the app checks for; matched by name() against the Status the server sends.
 */
public enum InvoiceStatus {
    CREATED,
    PARTIALLY_DELIVERED
}
