/*
 * Exercises the screen behind the dashboard's bell: a ViewPager whose pages list notifications and
 * notices, and the NotificationUpdatePrefs flags that mark new items. One test follows the notice
 * path and checks that the server recorded a read. One sends push messages through the messaging
 * service the app declares and reads them back from the notification list. One switches off the
 * VIEW_NOTICE right in the seeded role before sign-in, so only the notification page exists.
 * find() searches the holder's child fragments, where the pager's pages live.
 */
package com.dalveno.generic.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.generic.ui.dashboard.DashboardFragment;
import com.dalveno.linnex.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.core.NotificationUpdatePrefs;
import app.notice.NoticeListFragment;

/** The notifications and notices behind the dashboard's bell. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHolderTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theBellOpensTodaysNoticesAndClearsTheNewFlag() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        DashboardFragment dashboard = HomeSteps.waitForScreen(home, DashboardFragment.class);
        View badge = dashboard.requireView().findViewById(R.id.tv_notice_badge);
        // A visible badge shows the dashboard has learnt of a new notice, before the notice list
        // is reached.
        AppRule.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        RecyclerView notices = HomeSteps.notices(home);
        ViewPager pager = HomeSteps.shown(home).requireView().findViewById(R.id.view_pager);
        // Two pages with index 1 current: the notice page is shown, and the new-notice flag is
        // already cleared.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertFalse(NotificationUpdatePrefs.hasNoticeUpdate(home));
        // today's notice; last year's has expired
        AppRule.waitUntil(() -> notices.getAdapter().getItemCount() == 1);
        AppRule.waitUntil(() -> HomeSteps.withText(notices, "Quarterly sales meeting on Monday") != null);
        // the server now has nothing new for this user
        assertEquals(1, app.server.store().table("noticeReads").size());
        assertEquals(1L, app.server.store().table("noticeReads").get(0).getAsJsonObject("User").get("Id").getAsLong());
    }

    /** Push messages, handed to the app's messaging service as Firebase hands them, are listed under notifications, newest first. */
    @Test
    public void pushMessagesAreListedUnderNotifications() throws Exception {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        DashboardFragment dashboard = HomeSteps.waitForScreen(home, DashboardFragment.class);
        // Firebase starts the service the app declares for its messaging event
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(home.getPackageName());
        List<ResolveInfo> services = home.getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, services.size());
        // The service class is loaded by the name in the manifest entry, so the test names no
        // class of its own.
        Class<? extends Service> service = Class.forName(services.get(0).serviceInfo.name).asSubclass(Service.class);
        String[][] messages = {{"Order 17 approved", "Corner Store's order is approved"}, {"Stock low", "Mineral Water 1L runs out"}};
        for (String[] message : messages) {
            // Each message carries only the gcm.notification title and body extras. startCommand
            // gives start id 1, which the wait below compares with the id passed to
            // stopSelfResult.
            Service received = Robolectric.buildService(service, new Intent(event).putExtra("gcm.notification.title", message[0])
                    .putExtra("gcm.notification.body", message[1])).create().startCommand(0, 1).get();
            // the service stops once it has taken the message
            AppRule.waitUntil(() -> shadowOf(received).getStopSelfResultId() == 1);
        }
        // The received messages have raised the notification flag that the bell reads.
        assertTrue(NotificationUpdatePrefs.hasNotificationUpdate(home));
        // the bell opens the notifications, not today's notice
        dashboard.requireView().findViewById(R.id.iv_notification).performClick();
        NotificationHolderFragment holder = HomeSteps.waitForScreen(home, NotificationHolderFragment.class);
        // Page 0 is the notification list, and opening it clears the flag again.
        assertEquals(0, ((ViewPager) holder.requireView().findViewById(R.id.view_pager)).getCurrentItem());
        assertFalse(NotificationUpdatePrefs.hasNotificationUpdate(home));
        // The child fragment and its view are created after the holder appears, so both must exist
        // before the list is read.
        AppRule.waitUntil(() -> find(holder, NotificationListFragment.class) != null
                && find(holder, NotificationListFragment.class).getView() != null);
        ListView list = (ListView) find(holder, NotificationListFragment.class).requireView();
        // The first supplier describes the rows if the wait fails. The second waits for both
        // messages.
        ProjectSteps.waitFor(() -> ProjectSteps.items(list).toString(), () -> ProjectSteps.items(list).size() == 2);
        // Newest first: the second message sent is in row 0 and the first is in row 1.
        assertTrue(ProjectSteps.items(list).get(0).containsAll(List.of(messages[1])));
        assertTrue(ProjectSteps.items(list).get(1).containsAll(List.of(messages[0])));
    }

    @Test
    public void withoutTheNoticeRightOnlyNotificationsShow() {
        // Every module of the first seeded user's role is scanned, and any VIEW_NOTICE resource is
        // unsubscribed before sign-in.
        for (JsonElement module : app.server.store().table("users").get(0).getAsJsonObject("UserRole").getAsJsonArray("ModuleList")) {
            for (JsonElement resource : module.getAsJsonObject().getAsJsonArray("ResourceList")) {
                JsonObject right = resource.getAsJsonObject();
                if ("VIEW_NOTICE".equals(right.get("ResourceEnum").getAsString())) {
                    right.addProperty("IsSubscribed", false);
                }
            }
        }
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        HomeSteps.waitForScreen(home, DashboardFragment.class);
        home.findViewById(R.id.iv_notification).performClick();
        NotificationHolderFragment holder = HomeSteps.waitForScreen(home, NotificationHolderFragment.class);
        ViewPager pager = holder.requireView().findViewById(R.id.view_pager);
        // Without the right, the pager has a single page at index 0.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // One child fragment means the notice list was never created, which the two lookups below
        // then confirm.
        AppRule.waitUntil(() -> holder.getChildFragmentManager().getFragments().size() == 1);
        assertNull(find(holder, NoticeListFragment.class));
        assertNotNull(find(holder, NotificationListFragment.class));
    }

    /**
     * Returns the first child fragment of the given type, or null while none has been added, so it
     * can be polled inside waits.
     */
    static <T extends Fragment> T find(NotificationHolderFragment holder, Class<T> type) {
        for (Fragment fragment : holder.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
