/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging), which
 * no registry here serves. As the library does, the app's subclass is started with the
 * com.google.firebase.MESSAGING_EVENT intent of a push message; the message is handed to
 * onMessageReceived on a background thread, and the service then stops.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(() -> {
            // Other actions are dropped here; the real service also handles new tokens and deleted
            // messages.
            if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
            stopSelfResult(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /** A push message arrived. */
    public void onMessageReceived(@NonNull RemoteMessage message) {
    }
}
