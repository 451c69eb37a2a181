/*
 * An IOException subtype with a fixed message, so code that catches IOException also catches this
 * case.
 */
package app.error;

import java.io.IOException;

/**
 * Thrown from an OkHttp interceptor while no network is active, so the call fails through the
 * usual onFailure path.
 */
public class NetworkUnavailableException extends IOException {
    public NetworkUnavailableException() {
        super("No network connection is available");
    }
}
