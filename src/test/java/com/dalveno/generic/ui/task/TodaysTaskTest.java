package com.dalveno.generic.ui.task;

import static org.junit.Assert.assertFalse;

import androidx.fragment.app.Fragment;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.dashboard.DashboardFragment;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J84: the dashboard shows today's planned market and tour type from the user's tour plan. */
@RunWith(RobolectricTestRunner.class)
public class TodaysTaskTest {

    @Rule
    public final AppRule app = new AppRule();

    private static TodaysTaskFragment todaysTask(HomeActivity home) {
        DashboardFragment dashboard = FieldSteps.waitForScreen(home, DashboardFragment.class);
        AppRule.waitUntil(() -> dashboard.getChildFragmentManager().findFragmentById(R.id.todays_task) != null);
        Fragment task = dashboard.getChildFragmentManager().findFragmentById(R.id.todays_task);
        AppRule.waitUntil(() -> task.getView() != null);
        return (TodaysTaskFragment) task;
    }

    @Test
    public void todaysPlannedMarketIsShown() {
        TodaysTaskFragment task = todaysTask(HomeSteps.home(app, "salesrep"));
        AppRule.waitUntil(() -> FieldSteps.shows(task.getView(), "North Territory 1"));
    }

    @Test
    public void aDayWithoutPlanShowsNoMarket() {
        TodaysTaskFragment task = todaysTask(HomeSteps.home(app, "fieldofficer"));
        long end = System.currentTimeMillis() + 1000;
        AppRule.waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(FieldSteps.shows(task.getView(), "North Territory 1"));
    }
}
