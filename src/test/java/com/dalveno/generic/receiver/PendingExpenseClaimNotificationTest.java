/*
 * Checks the notification about pending expense claims that the pull alarm raises. Signing in to
 * the home screen schedules that alarm, and the test sends its PendingIntent by hand, twice.
 * claimNotifications keeps only the notifications titled "Pending Expense Claim", so other
 * notifications do not count, and the list's size tells the two pulls apart. Between the pulls, a
 * copy of claim 735 is added to the fake server's store. The second pull must then report one new
 * claim, not two.
 */
package com.dalveno.generic.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pull alarm that the home screen sets notifies about the field force's pending expense
 * claims that are new since the last pull. Time does not pass here, so the alarm goes off when the
 * test fires it.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingExpenseClaimNotificationTest {

    /**
     * Gives the test the fake server, whose store the second pull reads.
     */
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aNewPendingClaimIsNotifiedOnce() throws PendingIntent.CanceledException {
        HomeSteps.home(app, "fieldofficer");
        Context context = ApplicationProvider.getApplicationContext();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        // The next alarm scheduled after sign-in is taken as the pull. Its operation is sent
        // directly, because time does not pass here.
        PendingIntent pull = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation;
        pull.send();
        AppRule.waitUntil(() -> claimNotifications(notifications).size() == 1);
        Notification notification = claimNotifications(notifications).get(0);
        assertEquals("1 new Pending Expense Claim",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent shows what tapping the notification would start: the monthly
        // expense-claim screen with TYPE set to the field-force pending type.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ExpenseClaimMonthlyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("FIELD_FORCE_PENDING_EXPENSE_CLAIM", intent.getStringExtra("TYPE"));

        // another claim is submitted: the next pull counts only that one, not the one notified before
        app.server.store().insert("expenseClaims", app.server.store().find("expenseClaims", 735).deepCopy());
        pull.send();
        AppRule.waitUntil(() -> claimNotifications(notifications).size() == 2);
        assertEquals("1 new Pending Expense Claim", claimNotifications(notifications).get(1)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * String.valueOf turns a missing title into the text "null", which does not match and is
     * skipped instead of throwing.
     */
    private static List<Notification> claimNotifications(ShadowNotificationManager notifications) {
        List<Notification> found = new ArrayList<>();
        for (Notification notification : notifications.getAllNotifications()) {
            if ("Pending Expense Claim".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                found.add(notification);
            }
        }
        return found;
    }
}
