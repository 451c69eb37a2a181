/*
 * Takes leave userLeaves 710 through its details screen and checks the server row after each step.
 * As fieldofficer from Pending, the leave is forwarded first; the forward button then hides, and
 * approving records the approver. Rejecting straight away leaves it unforwarded with no IsApproved
 * field. Opened from salesrep's own list, a leave offers only edit.
 */
package com.dalveno.generic.ui.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A superior forwards, approves or rejects a leave on its details; nobody decides on their own. */
@RunWith(RobolectricTestRunner.class)
public class LeaveDetailsTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Each list here must hold exactly one row, and row 0 is opened.
     */
    private LeaveDetailsActivity openFieldForceLeave(LeaveListActivity list) {
        ListView rows = list.findViewById(R.id.list);
        FieldSteps.waitForRows(rows, 1);
        FieldSteps.tapRow(rows, 0);
        return AppRule.follow(list, LeaveDetailsActivity.class);
    }

    @Test
    public void aSuperiorForwardsAndThenApprovesALeave() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        LeaveListActivity list = FieldSteps.openPending(home, LeaveListActivity.class);
        LeaveDetailsActivity details = openFieldForceLeave(list);
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_forward).getVisibility());

        details.findViewById(R.id.btn_forward).performClick();
        FieldSteps.confirm("Leave Forwarded Successfully");
        // Returns the details' result to the list so it reloads before the leave is opened again.
        FieldSteps.returnResult(list, details);
        JsonObject leave = app.server.store().find("userLeaves", 710);
        assertEquals("FORWARDED", leave.get("Status").getAsString());

        details = openFieldForceLeave(list);
        // A forwarded leave cannot be forwarded again, but approving is still offered.
        assertEquals(View.GONE, details.findViewById(R.id.btn_forward).getVisibility());
        details.findViewById(R.id.btn_approve).performClick();
        FieldSteps.confirm("Leave Approved Successfully");
        assertEquals("APPROVED", leave.get("Status").getAsString());
        // The approver recorded is the signed-in user.
        assertEquals("fieldofficer", leave.getAsJsonObject("ApprovedBy").get("UserName").getAsString());
    }

    @Test
    public void rejectingAnUntouchedLeaveRejectsItBeforeForwarding() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        LeaveListActivity list = FieldSteps.openPending(home, LeaveListActivity.class);
        LeaveDetailsActivity details = openFieldForceLeave(list);

        details.findViewById(R.id.btn_reject).performClick();
        FieldSteps.confirm("Leave Rejected Successfully");
        JsonObject leave = app.server.store().find("userLeaves", 710);
        assertEquals("REJECTED", leave.get("Status").getAsString());
        // Rejected before forwarding: Forwarded stays false and IsApproved is not set at all.
        assertEquals(false, leave.get("Forwarded").getAsBoolean());
        assertNull(leave.get("IsApproved"));
    }

    @Test
    public void nobodyDecidesOnTheirOwnLeave() {
        HomeActivity home = HomeSteps.home(app, "salesrep");
        LeaveListActivity mine = FieldSteps.more(home, R.string.dashboard_menu_leave, LeaveListActivity.class);
        LeaveDetailsActivity details = openFieldForceLeave(mine);

        // Forward, approve and reject are all hidden on one's own leave.
        for (int button : new int[]{R.id.btn_forward, R.id.btn_approve, R.id.btn_reject}) {
            assertEquals(View.GONE, details.findViewById(button).getVisibility());
        }
        assertTrue(details.findViewById(R.id.btn_edit).getVisibility() == View.VISIBLE);
    }
}
