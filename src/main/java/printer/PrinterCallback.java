/*
 * A two-method result callback that carries no data, only whether the operation worked.
 */
package printer;

/**
 * Outcome of one printer operation (connect, disconnect, a command or a print job). The printer
 * service calls it on the main thread, so views may be touched directly.
 */
public interface PrinterCallback {

    void onSuccess();

    void onFailure();
}
