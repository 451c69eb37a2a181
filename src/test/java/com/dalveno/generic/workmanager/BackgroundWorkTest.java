/*
 * Robolectric tests for the app's background workers, each signing in first and then running a
 * worker directly with doWork after editing the test server's store so the worker finds something
 * new. They cover the unique work the home screen enqueues and logout cancels, the notice check
 * that raises a flag the dashboard acts on, the update check that notifies once per version, the
 * upload of a visit queued in the local LocationServiceStarter store, and the order check that
 * notifies each approved order once. Outcomes are read back from WorkManager, the shadow
 * NotificationManager, preferences and the server store.
 */
package com.dalveno.generic.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.dashboard.DashboardFragment;
import com.dalveno.generic.ui.more.MoreFragment;
import com.dalveno.generic.ui.notification.NotificationHolderFragment;
import com.dalveno.linnex.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.core.NotificationUpdatePrefs;
import app.core.OrderNotificationHelper;
import app.core.UserPrefs;
import app.enums.VisitType;
import app.sites.dao.LocationServiceStarter;
import app.visit2.EngagementSelection;

/** The work the app does in the background: new notices, app updates and visits saved offline. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theHomeSchedulesTheChecksAndLoggingOutCancelsThem() throws Exception {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        WorkManager work = WorkManager.getInstance(home);
        // A non-empty WorkInfo list for each unique name shows that opening the home screen has
        // already enqueued all three kinds of work.
        assertFalse(work.getWorkInfosForUniqueWork("notice_has_update").get().isEmpty());
        assertFalse(work.getWorkInfosForUniqueWork("background_puller").get().isEmpty());
        assertFalse(work.getWorkInfosForUniqueWork("app_update_worker").get().isEmpty());
        // Logout is reached through the More tab and a confirm dialog whose message is
        // dashboard_logout_message.
        home.findViewById(R.id.dest_more).performClick();
        MoreFragment more = HomeSteps.waitForScreen(home, MoreFragment.class);
        more.requireView().findViewById(R.id.tv_logout).performClick();
        HomeSteps.confirm(home.getString(R.string.dashboard_logout_message));
        // Only the notice and puller work are checked for cancellation; the update work's state
        // after logout is left unasserted.
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("notice_has_update").get().get(0).getState());
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("background_puller").get().get(0).getState());
    }

    /** A notice published after sign-in is found by the hourly check; back on the dashboard the user is told and shown it. */
    @Test
    public void aNewNoticeIsAnnouncedOnTheDashboard() {
        // today's notice was read before
        app.server.store().table("noticeReads").add(new Gson().fromJson("{\"User\": {\"Id\": 1}, \"NoticeBoard\": {\"Id\": 1}}",
                JsonObject.class));
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        HomeSteps.waitForScreen(home, DashboardFragment.class);
        // With notice 1 already marked read for user 1, sign-in finds nothing unread, so the flag
        // starts false.
        assertFalse(NotificationUpdatePrefs.hasNoticeUpdate(home));
        // The notice is added after sign-in, so only the worker run below can discover it.
        app.server.store().insert("noticeBoards", new Gson().fromJson("{\"Title\": \"Stock count on Friday\", \"Active\": true}",
                JsonObject.class));
        // The worker is built and run on the test thread instead of through WorkManager, so its
        // Result can be asserted directly.
        ListenableWorker.Result result = HomeSteps.worker(home, NoticeWorker.class).doWork();
        assertEquals(ListenableWorker.Result.success(), result);
        // The flag may be set after doWork returns, so the test polls for it.
        AppRule.waitUntil(() -> NotificationUpdatePrefs.hasNoticeUpdate(home));
        // Leaving for More and coming back to the dashboard is what makes the dashboard show the
        // new-notice prompt.
        home.findViewById(R.id.dest_more).performClick();
        HomeSteps.waitForScreen(home, MoreFragment.class);
        home.findViewById(R.id.dest_dashboard).performClick();
        HomeSteps.confirm(home.getString(R.string.new_notice_available));
        // Confirming the prompt opens the notice list, which must list the new notice by its
        // title.
        View notices = HomeSteps.waitForScreen(home, NotificationHolderFragment.class).requireView();
        AppRule.waitUntil(() -> HomeSteps.withText(notices, "Stock count on Friday") != null);
    }

    @Test
    public void aNewerVersionIsAnnouncedOnce() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        // The worker can only find a newer version through this server-side organization field.
        app.server.store().table("organizations").get(0).addProperty("AndroidAppVersion", "2.30.0");
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counting relative to the existing notifications keeps the test independent of anything
        // posted during sign-in.
        int before = shadowOf(notifications).getAllNotifications().size();
        HomeSteps.worker(home, AppUpdateWorker.class).doWork();
        AppRule.waitUntil(() -> shadowOf(notifications).getAllNotifications().size() == before + 1);
        // The newest notification is the last one in the shadow's list.
        Notification update = last(shadowOf(notifications).getAllNotifications());
        assertEquals("Check Update", shadowOf(update).getContentTitle().toString());
        // the same version is not announced again
        app.server.store().table("organizations").get(0).addProperty("AndroidAppUrl", "https://files.example/linnex.apk");
        HomeSteps.worker(home, AppUpdateWorker.class).doWork();
        AppRule.waitUntil(() -> "https://files.example/linnex.apk".equals(UserPrefs.getOrganization(home).getAndroidAppUrl()));
        // Still before + 1: the second run saw the same version and posted nothing.
        assertEquals(before + 1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aVisitSavedOfflineIsSentLater() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        // as the visit screen saves a customer visit when it is to be sent later
        EngagementDTO engagement = new Gson().fromJson("{\"Customer\": {\"Id\": 10}, \"CheckInTime\": \"2026-01-05 10:00:00\","
                + " \"CheckOutTime\": \"2026-01-05 10:20:00\", \"Xid\": \"offline-1\", \"VisitInfo\": {\"FieldList\":"
                + " [{\"Field\": {\"Name\": \"Shelf\", \"DataType\": \"TEXT\"}, \"Value\": \"Restocked\"}]}}", EngagementDTO.class);
        // The visit is queued as JSON in the selection's name, with its visit type in its code;
        // this is the form VisitWorker reads back and uploads.
        EngagementSelection pending = new EngagementSelection();
        pending.setName(new Gson().toJson(engagement));
        pending.setCode(VisitType.VISIT_FOR_CUSTOMER.getName());
        // LocationServiceStarter serves here as the local queue of pending engagements: insert
        // adds the visit and getPendingEngagements lists what is still unsent.
        LocationServiceStarter saved = new LocationServiceStarter(home);
        saved.insert(pending);
        // One more customerEngagements row on the server than before shows that the upload
        // happened.
        int before = app.server.store().table("customerEngagements").size();
        HomeSteps.worker(home, VisitWorker.class).doWork();
        AppRule.waitUntil(() -> app.server.store().table("customerEngagements").size() == before + 1);
        JsonObject sent = last(app.server.store().table("customerEngagements"));
        // The Xid offline-1 ties the new server row to the visit queued above.
        assertEquals("offline-1", sent.get("Xid").getAsString());
        // a typed answer goes as it is, with no upload
        assertEquals("Restocked", sent.getAsJsonObject("VisitInfo").getAsJsonArray("FieldList").get(0)
                .getAsJsonObject().get("Value").getAsString());
        // Once sent, the visit must leave the local queue, or it would be uploaded again.
        AppRule.waitUntil(() -> saved.getPendingEngagements().isEmpty());
    }

    @Test
    public void newlyApprovedOrdersAreNotified() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        // Locale.US keeps the timestamp's digits ASCII whatever the device locale, matching the
        // store's yyyy-MM-dd HH:mm:ss form.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        app.server.store().insert("secondaryOrders", new Gson().fromJson("{\"Customer\": {\"Id\": 10}, \"CreatedBy\": {\"Id\": 1},"
                + " \"IsApproved\": true, \"Status\": \"APPROVED\", \"Active\": true, \"CreatedAt\": \"" + now + "\","
                + " \"SecondaryOrderDetailList\": [{\"Product\": {\"Id\": 40}, \"Quantity\": 2}]}", JsonObject.class));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        HomeSteps.worker(home, BackgroundPullerWorker.class).doWork();
        // The first run must post exactly one Approved Secondary Order notification for the first
        // order.
        AppRule.waitUntil(() -> titled(notifications, "Approved Secondary Order") == 1);
        // orders already notified are not notified again; a newly approved one is
        HomeSteps.worker(home, BackgroundPullerWorker.class).doWork();
        app.server.store().insert("secondaryOrders", new Gson().fromJson("{\"Customer\": {\"Id\": 10}, \"CreatedBy\": {\"Id\": 1},"
                + " \"IsApproved\": true, \"Status\": \"APPROVED\", \"Active\": true, \"CreatedAt\": \"" + now + "\","
                + " \"SecondaryOrderDetailList\": [{\"Product\": {\"Id\": 41}, \"Quantity\": 1}]}", JsonObject.class));
        // In the third run only the order for product 41 is new.
        HomeSteps.worker(home, BackgroundPullerWorker.class).doWork();
        // OrderNotificationHelper keeps the ids of orders already notified; reaching two ids shows
        // that the third run has finished with both orders seen.
        AppRule.waitUntil(() -> OrderNotificationHelper.getSecondaryApprovedOrderIds(home).size() == 2);
        // Two and not three: three runs notified the first order only once.
        assertEquals(2, titled(notifications, "Approved Secondary Order"));
    }

    /**
     * Counts posted notifications whose content title equals title, using contentEquals so the
     * CharSequence title is compared without first converting it to a String.
     */
    private static int titled(NotificationManager notifications, String title) {
        int count = 0;
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (title.contentEquals(shadowOf(notification).getContentTitle())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the final element, and an empty list fails the test as an assertion instead of an
     * IndexOutOfBoundsException.
     */
    private static <T> T last(List<T> list) {
        assertTrue(!list.isEmpty());
        return list.get(list.size() - 1);
    }
}
