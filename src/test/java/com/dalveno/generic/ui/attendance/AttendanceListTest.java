/*
 * Two users walk the attendance lists. The fieldofficer opens the subordinates' attendance for the
 * day from the pending items and follows a row to that user's month. The salesrep opens their own
 * monthly report from the Reports tab, checks the count, and steps back one month to where there
 * are no entries.
 */
package com.dalveno.generic.ui.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The subordinates' attendance of the day, with the waiting approval marked, opening a
 * user's month; the monthly attendance report of the Reports tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceListTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theSubordinatesDayLeadsToTheirMonth() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        AttendanceListActivity day = FieldSteps.openPending(home, AttendanceListActivity.class);
        ListView users = day.findViewById(R.id.list_user);
        FieldSteps.waitForRows(users, 1);
        // The row is built from the adapter with no view to reuse, so it can be checked without
        // being on screen.
        View row = users.getAdapter().getView(0, null, users);
        assertEquals("salesrep", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // endsWith allows for text placed before the time in this field.
        assertTrue(((TextView) row.findViewById(R.id.tv_in_time)).getText().toString().endsWith("09:05:00"));
        // The status view shows on this row because its attendance is waiting for approval.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_status).getVisibility());

        FieldSteps.tapRow(users, 0);
        AttendanceMonthlyReportActivity month = AppRule.follow(day, AttendanceMonthlyReportActivity.class);
        assertEquals("salesrep", ((TextView) month.findViewById(R.id.tv_user_name)).getText().toString());
        ListView entries = month.findViewById(R.id.list_attendance);
        FieldSteps.waitForRows(entries, 1);
        // The entry is checked through its toString, so the type, shift and approval status must
        // all appear in that string.
        String entry = entries.getAdapter().getItem(0).toString();
        assertTrue(entry, entry.contains("IN") && entry.contains("Morning") && entry.contains("Pending"));
    }

    @Test
    public void myMonthlyReportListsMyEntries() {
        HomeActivity home = HomeSteps.home(app, "salesrep");
        AttendanceMonthlyReportActivity month = FieldSteps.report(home,
                home.getString(R.string.report_menu_attendance), AttendanceMonthlyReportActivity.class);
        ListView entries = month.findViewById(R.id.list_attendance);
        FieldSteps.waitForRows(entries, 1);
        assertEquals("1", ((TextView) month.findViewById(R.id.tv_attendance_count)).getText().toString());

        // Going back one month shows the no-data text and leaves the list empty.
        month.findViewById(R.id.iv_previous).performClick();
        AppRule.waitUntil(() -> FieldSteps.showing(month.getString(R.string.common_no_data)));
        FieldSteps.waitForRows(entries, 0);
    }
}
