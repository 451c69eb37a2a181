/*
 * Checked exception for a reply that cannot be used. The two-argument form wraps the first
 * argument in a fixed Response frame before adding the detail.
 */
package app.error;

/**
 * A reply that arrived but cannot be used: a non-success status, or a required part missing.
 */
public class ApiException2 extends Exception {
    public ApiException2(String message) {
        super(message);
    }

    /**
     * Example: ("visit/list", "Data") gives "Response [visit/list]: null. Data", the same text
     * MissingFieldException builds from two arguments.
     */
    public ApiException2(String message, String detail) {
        super("Response [" + message + "]: null. " + detail);
    }
}
