/*
 * Checked exception for a session that cannot continue; the no-argument form supplies a fixed
 * default message.
 */
package app.error;

/**
 * The session cannot go on: the token expired or a token reply failed a check.
 */
public class AuthException extends Exception {
    public AuthException() {
        // Never a null message, so callers can log getMessage() as it is.
        this("Authentication Failed");
    }

    public AuthException(String message) {
        super(message);
    }
}
