package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** Registers the shared notification channel used by background data pulls. */
public class NotificationChannels {
  /** Creates the default-importance channel on Android 8.0+ for background sync notices. */
  public static void createBackgroundChannel(Context context) {
    // Notification channels exist only from Android 8.0. Creating an existing channel again is
    // allowed. Notifications must use this same channel ID.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel =
          new NotificationChannel(
              "BACKGROUND_PULLER", "Background Puller", NotificationManager.IMPORTANCE_DEFAULT);
      channel.setDescription("Pull data in the background");
      NotificationManager nm = context.getSystemService(NotificationManager.class);
      nm.createNotificationChannel(channel);
    }
  }
}
