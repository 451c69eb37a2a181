package app.core;

/**
 * Callback for the outcome of a permission request
 */

public interface PermissionListener {
    /**
     * Called after the user confirms a permission-denied dialog.
     */
    void onRetry();

    void onGranted();
}
