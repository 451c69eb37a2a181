package com.dalveno.generic.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.dashboard.DashboardFragment;
import com.dalveno.generic.ui.notice.NoticeDetailsActivity;
import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.linnex.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        AppRule.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        dashboard.requireView().findViewById(R.id.iv_notification).performClick();
        NotificationHolderFragment holder = HomeSteps.waitForScreen(home, NotificationHolderFragment.class);
        ViewPager pager = holder.requireView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertFalse(NotificationUpdatePrefs.hasNoticeUpdate(home));
        RecyclerView notices = noticeList(holder);
        // today's notice; last year's has expired
        AppRule.waitUntil(() -> notices.getAdapter().getItemCount() == 1);
        AppRule.waitUntil(() -> HomeSteps.withText(notices, "Quarterly sales meeting on Monday") != null);
        // the server now has nothing new for this user
        assertEquals(1, app.server.store().table("noticeReads").size());
        assertEquals(1L, app.server.store().table("noticeReads").get(0).getAsJsonObject("User").get("Id").getAsLong());
    }

    @Test
    public void aNoticeOpensWithItsFiles() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        HomeSteps.waitForScreen(home, DashboardFragment.class);
        home.findViewById(R.id.iv_notification).performClick();
        NotificationHolderFragment holder = HomeSteps.waitForScreen(home, NotificationHolderFragment.class);
        RecyclerView notices = noticeList(holder);
        HomeSteps.clickText(home, notices, "Quarterly sales meeting on Monday");
        android.content.Intent started = HomeSteps.started(home, NoticeDetailsActivity.class);
        NoticeBoardDTO notice = (NoticeBoardDTO) started.getSerializableExtra("NOTICE");
        assertEquals(Long.valueOf(1), notice.getId());
        assertEquals(1, notice.getFileList().size());
    }

    @Test
    public void withoutTheNoticeRightOnlyNotificationsShow() {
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
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        AppRule.waitUntil(() -> holder.getChildFragmentManager().getFragments().size() == 1);
        assertNull(find(holder, NoticeListFragment.class));
        assertNotNull(find(holder, NotificationListFragment.class));
    }

    static RecyclerView noticeList(NotificationHolderFragment holder) {
        AppRule.waitUntil(() -> find(holder, NoticeListFragment.class) != null
                && find(holder, NoticeListFragment.class).getView() != null);
        return (RecyclerView) find(holder, NoticeListFragment.class).requireView();
    }

    static <T extends Fragment> T find(NotificationHolderFragment holder, Class<T> type) {
        for (Fragment fragment : holder.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
