/*
 * Handles incoming push messages. A message with a notification payload becomes a NotificationItem
 * holding its title, its body and the device's current time, and the item is saved through
 * ItemCache on the application's database. A flag is then set so the dashboard can show that
 * something new arrived.
 */
package app.firebase;

import androidx.annotation.NonNull;

import com.dalveno.generic.DalveNoApplication;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import app.cache.ItemCache;
import app.common.DateUtils;
import app.core.NotificationUpdatePrefs;
import app.model.NotificationItem;

/**
 * Receives the push messages sent to the token FirebaseInfoSaver registers: each notification is
 * kept in the local notification list (NotificationListFragment) with the time it arrived, and the
 * dashboard's bell shows that there is a new one.
 */
public class PushMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        // A message without a notification payload, such as a data-only message, is ignored
        // entirely; nothing is saved and the flag stays as it was.
        if (notification == null) {
            return;
        }
        NotificationItem item = new NotificationItem();
        item.setTitle(notification.getTitle());
        item.setBody(notification.getBody());
        // The stamp is the device clock at receipt, formatted by DateUtils.formatServerDate, not a
        // time carried in the message.
        item.setTimestamp(DateUtils.formatServerDate(new Date()));
        ItemCache.getInstance(((DalveNoApplication) getApplication()).getDatabase()).saveItem(item);
        // The flag is set only after the item is saved, so it is never raised for a message that
        // was not stored.
        NotificationUpdatePrefs.setNotificationUpdate(this, true);
    }
}
