/*
 * Checks that More, Leave lists the signed-in fieldofficer's own leaves with an add button, while
 * Pending lists salesrep's leave without one. filter opens the filter screen from the action bar,
 * picks a status, confirms with Done and returns the result, so the list reloads with only that
 * status.
 */
package com.dalveno.generic.ui.leave;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The leave lists, the user's own (More) and the field force's (Pending), and their status filter. */
@RunWith(RobolectricTestRunner.class)
public class LeaveListTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void myLeavesAndTheFieldForceLeavesAreListedApart() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");

        LeaveListActivity mine = FieldSteps.more(home, R.string.dashboard_menu_leave, LeaveListActivity.class);
        ListView myList = mine.findViewById(R.id.list);
        FieldSteps.waitForRows(myList, 1);
        // The own list holds the fieldofficer's leave.
        assertEquals("fieldofficer", ((UserLeaveDTO) myList.getAdapter().getItem(0)).getUser().getUserName());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.fab_add).getVisibility());

        // Goes back to the dashboard tab before opening Pending from home.
        ProjectSteps.tab(home, R.id.dest_dashboard);
        LeaveListActivity fieldForce = FieldSteps.openPending(home, LeaveListActivity.class);
        ListView theirList = fieldForce.findViewById(R.id.list);
        FieldSteps.waitForRows(theirList, 1);
        assertEquals("salesrep", ((UserLeaveDTO) theirList.getAdapter().getItem(0)).getUser().getUserName());
        // There is no add button on others' leaves.
        assertEquals(View.GONE, fieldForce.findViewById(R.id.fab_add).getVisibility());
    }

    @Test
    public void theStatusFilterNarrowsTheList() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        LeaveListActivity list = FieldSteps.openPending(home, LeaveListActivity.class);
        ListView rows = list.findViewById(R.id.list);
        FieldSteps.waitForRows(rows, 1);

        filter(list, 2); // Approved
        // No leave has the Approved status, so the no-data message shows and the list empties.
        AppRule.waitUntil(() -> FieldSteps.showing(list.getString(R.string.common_no_data)));
        FieldSteps.waitForRows(rows, 0);

        filter(list, 1); // Pending
        // Switching back to Pending brings the one leave back.
        FieldSteps.waitForRows(rows, 1);
    }

    /** Opens the filter from the action bar, picks the status at position and comes back. */
    private static void filter(LeaveListActivity list, int position) {
        // The filter is reached by clicking the options menu item through the shadow.
        shadowOf(list).clickMenuItem(R.id.action_filter);
        LeaveListFilterActivity filter = AppRule.follow(list, LeaveListFilterActivity.class);
        ((Spinner) filter.findViewById(R.id.spinner_approve_status)).setSelection(position);
        // Done is passed straight to onOptionsItemSelected as a fake menu item.
        filter.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // Handing the filter's result back to the list is what makes the list reload.
        FieldSteps.returnResult(list, filter);
    }
}
