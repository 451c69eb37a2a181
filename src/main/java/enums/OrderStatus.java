/*
 * Three constants; RETURNED is here but not in InvoiceStatus.
 */
package enums;

/**
 * Order states the app checks for; matched by name() against the Status the server sends.
 */
public enum OrderStatus {
    CREATED,
    PARTIALLY_DELIVERED,
    RETURNED
}
