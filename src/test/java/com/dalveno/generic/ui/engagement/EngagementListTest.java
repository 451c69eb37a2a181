/*
 * Opens the engagement report from the home screen. For each kind in turn, it taps that kind's
 * button on the option screen and reads the one engagement listed. The same option screen serves
 * all three taps, so each tap has to start a fresh list screen for AppRule.follow to pick it up.
 * The project button must be visible for the third kind to be reachable.
 */
package com.dalveno.generic.ui.engagement;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing the engagements of customers, distributors and projects from Reports. */
@RunWith(RobolectricTestRunner.class)
public class EngagementListTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Returns the first adapter item, cast to EngagementDTO, once the list shows exactly one row.
     * The getter used on the result depends on the kind that was tapped.
     */
    private static EngagementDTO onlyEngagement(EngagementOptionActivity option, int button) {
        option.findViewById(button).performClick();
        EngagementListActivity list = AppRule.follow(option, EngagementListActivity.class);
        ListView rows = list.findViewById(R.id.list_engagement);
        FieldSteps.waitForRows(rows, 1);
        return (EngagementDTO) rows.getAdapter().getItem(0);
    }

    @Test
    public void theEngagementsOfEachKindAreListed() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        EngagementOptionActivity option = FieldSteps.report(home, home.getString(R.string.engagement),
                EngagementOptionActivity.class);
        assertEquals(View.VISIBLE, option.findViewById(R.id.btn_project_engagement).getVisibility());

        assertEquals("Corner Store", onlyEngagement(option, R.id.btn_customer_engagement).getCustomer().getCustomerName());
        assertEquals("North Distribution", onlyEngagement(option, R.id.btn_distributor_engagement).getDistributor().getName());
        assertEquals("Riverside Tower", onlyEngagement(option, R.id.btn_project_engagement).getProject().getName());
    }
}
