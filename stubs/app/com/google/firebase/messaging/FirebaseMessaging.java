/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging). The
 * served library needs a Firebase project's configuration and Google's servers to issue a
 * registration token, neither of which this app has; this stand-in issues the token itself, one
 * per install of the process until it is deleted.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The registration token, made when first asked for. */
    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        // Already complete, unlike the real call, which finishes after a network round trip.
        return Tasks.forResult(token);
    }

    /** Forgets the token; the next getToken issues a new one. */
    public synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }

    /** Tokens are only issued when asked for, so there is no automatic start to switch. */
    public void setAutoInitEnabled(boolean enabled) {
    }
}
