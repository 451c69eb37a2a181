/*
 * Covers the own leave form for a new request started from the list's add button and for an edit
 * started from a request's details. The two leave types load into the spinner from the server and
 * must be waited for before anything is selected. A new request is found in the reloaded list by
 * its note, with the chosen type and PENDING. An edit changes the note of userLeaves 710 and
 * leaves it PENDING.
 */
package com.dalveno.generic.ui.leave;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Applying for leave from the own list, and changing an untouched request. */
@RunWith(RobolectricTestRunner.class)
public class LeaveManageTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void applyingForLeaveAddsItToMyList() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        LeaveListActivity list = FieldSteps.more(home, R.string.dashboard_menu_leave, LeaveListActivity.class);
        ListView rows = list.findViewById(R.id.list);
        // Starts from one row so that the new request makes exactly two.
        FieldSteps.waitForRows(rows, 1);

        list.findViewById(R.id.fab_add).performClick();
        LeaveManageActivity apply = AppRule.follow(list, LeaveManageActivity.class);
        Spinner type = apply.findViewById(R.id.spinner_leave_type);
        // The types load after the screen opens; selecting earlier would find no items.
        AppRule.waitUntil(() -> type.getAdapter() != null && type.getAdapter().getCount() == 2);
        // Position 1 is Sick leave, as the later assertion checks.
        type.setSelection(1);
        ((EditText) apply.findViewById(R.id.et_note)).setText("Wedding");
        apply.findViewById(R.id.btn_submit).performClick();
        FieldSteps.confirm(apply.getString(R.string.leave_submit_successful));
        // Returning the result makes the list reload with the new request.
        FieldSteps.returnResult(list, apply);

        FieldSteps.waitForRows(rows, 2);
        // The new row is picked by its note rather than by its position.
        UserLeaveDTO added = null;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            UserLeaveDTO leave = (UserLeaveDTO) rows.getAdapter().getItem(i);
            if ("Wedding".equals(leave.getNote())) {
                added = leave;
            }
        }
        // If no row carried the note, added stays null and this line fails.
        assertEquals("Sick leave", added.getLeaveType().getName());
        assertEquals("PENDING", added.getStatus());
    }

    @Test
    public void theOwnerChangesAnUntouchedRequest() {
        HomeActivity home = HomeSteps.home(app, "salesrep");
        LeaveListActivity list = FieldSteps.more(home, R.string.dashboard_menu_leave, LeaveListActivity.class);
        ListView rows = list.findViewById(R.id.list);
        FieldSteps.waitForRows(rows, 1);
        FieldSteps.tapRow(rows, 0);
        LeaveDetailsActivity details = AppRule.follow(list, LeaveDetailsActivity.class);

        details.findViewById(R.id.btn_edit).performClick();
        LeaveManageActivity edit = AppRule.follow(details, LeaveManageActivity.class);
        // The edit form opens filled with the request's note, and its type at position 0.
        assertEquals("Family event", ((EditText) edit.findViewById(R.id.et_note)).getText().toString());
        Spinner type = edit.findViewById(R.id.spinner_leave_type);
        AppRule.waitUntil(() -> type.getAdapter() != null && type.getAdapter().getCount() == 2);
        assertEquals(0, type.getSelectedItemPosition());
        ((EditText) edit.findViewById(R.id.et_note)).setText("Family event, two days");
        edit.findViewById(R.id.btn_submit).performClick();
        FieldSteps.confirm(edit.getString(R.string.leave_submit_successful));

        // The row with id 710 now carries the new note, and its status is unchanged.
        JsonObject kept = app.server.store().find("userLeaves", 710);
        assertEquals("Family event, two days", kept.get("Note").getAsString());
        assertEquals("PENDING", kept.get("Status").getAsString());
    }
}
