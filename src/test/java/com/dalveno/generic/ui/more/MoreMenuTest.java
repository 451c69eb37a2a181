/*
 * Signs in, switches to the More tab and checks that its list holds the eight modules of the
 * seeded role, then taps the KPI entry and checks that KpiActivity was started from home.
 */
package com.dalveno.generic.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.kpi.KpiActivity;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The More tab: the modules of the user's role beyond the dashboard grid. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theMoreMenuListsTheRolesModulesAndOpensThem() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        home.findViewById(R.id.dest_more).performClick();
        MoreFragment more = HomeSteps.waitForScreen(home, MoreFragment.class);
        RecyclerView menu = more.requireView().findViewById(R.id.recycler_view);
        // The adapter and its first row appear only after the fragment loads, so the count is read
        // after both exist.
        AppRule.waitUntil(() -> menu.getAdapter() != null && menu.getChildCount() > 0);
        // KPI, tour plan, expense claim, TA/DA, leave, user market target, tour allowance claims, training
        assertEquals(8, menu.getAdapter().getItemCount());
        HomeSteps.clickText(home, menu, home.getString(R.string.dashboard_menu_kpi));
        // A non-null result shows the KPI entry started that screen from the home activity.
        assertNotNull(HomeSteps.started(home, KpiActivity.class));
    }
}
