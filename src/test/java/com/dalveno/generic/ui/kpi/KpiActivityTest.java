/*
 * Seeds the server's personMonthlyKpis table with rows for the current month and opens KPI from
 * More as fieldofficer. The list must show only the New outlets row, of User Id 1, with its
 * target, achievement and share. With no row for the month, a no-data dialog shows and the list
 * stays empty.
 */
package com.dalveno.generic.ui.kpi;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The person-wise monthly KPI: the user's own figures of a month, with the achieved share. */
@RunWith(RobolectricTestRunner.class)
public class KpiActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Signs in and opens More, then KPI. */
    private KpiActivity open() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        HomeSteps.more(home, R.string.dashboard_menu_kpi);
        return AppRule.follow(home, KpiActivity.class);
    }

    @Test
    public void theMonthsFiguresShowWithTheAchievedShare() {
        Calendar now = Calendar.getInstance();
        // Year and month come from now so the row falls in the current month; Calendar.MONTH
        // counts from 0, hence the + 1.
        app.server.store().table("personMonthlyKpis").add(JsonParser.parseString("{\"Id\": 50, \"User\": {\"Id\": 1}, \"Year\": "
                + now.get(Calendar.YEAR) + ", \"Month\": " + (now.get(Calendar.MONTH) + 1)
                + ", \"Name\": \"New outlets\", \"Target\": 20.0, \"Achievement\": 5.0}").getAsJsonObject());
        // Same month, another User Id: this row must be left out of the list.
        app.server.store().table("personMonthlyKpis").add(JsonParser.parseString("{\"Id\": 51, \"User\": {\"Id\": 2}, \"Year\": "
                + now.get(Calendar.YEAR) + ", \"Month\": " + (now.get(Calendar.MONTH) + 1)
                + ", \"Name\": \"Someone else's\", \"Target\": 20.0, \"Achievement\": 5.0}").getAsJsonObject());
        KpiActivity kpi = open();
        ListView list = kpi.findViewById(R.id.list_kpi);
        // Waits for any row and then asserts exactly one, so an extra row fails the test instead
        // of timing it out.
        AppRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // The item is the display string itself, and 5.0 / 20.0 gives 25.00%.
        assertEquals("New outlets\nTarget: 20.0 · Achieved: 5.0 (25.00%)", list.getAdapter().getItem(0));
    }

    @Test
    public void aMonthWithoutFiguresSaysSo() {
        KpiActivity kpi = open();
        AppRule.waitUntil(() -> AppRule.dialogShows(kpi.getString(R.string.kpi_no_data)));
        ListView list = kpi.findViewById(R.id.list_kpi);
        // With no data the adapter may never be set, and both cases count as empty.
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
    }
}
