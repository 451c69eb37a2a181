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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The person-wise monthly KPI: the user's own figures of a month, with the achieved share. */
@RunWith(RobolectricTestRunner.class)
public class KpiActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theMonthsFiguresShowWithTheAchievedShare() {
        Calendar now = Calendar.getInstance();
        app.server.store().table("personMonthlyKpis").add(JsonParser.parseString("{\"Id\": 50, \"User\": {\"Id\": 1}, \"Year\": "
                + now.get(Calendar.YEAR) + ", \"Month\": " + (now.get(Calendar.MONTH) + 1)
                + ", \"Name\": \"New outlets\", \"Target\": 20.0, \"Achievement\": 5.0}").getAsJsonObject());
        app.server.store().table("personMonthlyKpis").add(JsonParser.parseString("{\"Id\": 51, \"User\": {\"Id\": 2}, \"Year\": "
                + now.get(Calendar.YEAR) + ", \"Month\": " + (now.get(Calendar.MONTH) + 1)
                + ", \"Name\": \"Someone else's\", \"Target\": 20.0, \"Achievement\": 5.0}").getAsJsonObject());
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        KpiActivity kpi = Robolectric.buildActivity(KpiActivity.class).setup().get();
        ListView list = kpi.findViewById(R.id.list_kpi);
        AppRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("New outlets\nTarget: 20.0 · Achieved: 5.0 (25.00%)", list.getAdapter().getItem(0));
    }

    @Test
    public void aMonthWithoutFiguresSaysSo() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        KpiActivity kpi = Robolectric.buildActivity(KpiActivity.class).setup().get();
        AppRule.waitUntil(() -> AppRule.dialogShows(kpi.getString(R.string.kpi_no_data)));
        ListView list = kpi.findViewById(R.id.list_kpi);
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
    }
}
