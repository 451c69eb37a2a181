package home;

/**
 * Implemented by the home screen, so the fragments it hosts can sign the user out.
 */
public interface HomeCallback {
    /** Cancels the background work, clears the stored session and opens the sign-in screen. */
    void onLogout();
}
