/*
 * Drives the tour allowance claim screens through the UI and checks the results against the
 * StandInServer's store. One test counts the listed claims, submits today's claim, and checks both
 * the stored amount and the new row, then submits again to see the duplicate refused. A second
 * test narrows the list with the filter sheet's date picker and approval spinner. A third shows
 * that a user with no tour plan today cannot claim.
 */
package app.bellelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import app.common.DateUtils;

/** The tour allowance claims of the More tab, narrowed by the filter sheet, and a day claimed from its form. */
@RunWith(RobolectricTestRunner.class)
public class TourAllowanceClaimTest {

    @Rule
    public final AppRule app = new AppRule();

    private HomeActivity home;

    /**
     * Signs in as user, opens the claim list from the More tab and returns its ListView. It also
     * sets home, which claimToday and the tests read, so it must run first.
     */
    private ListView openClaims(String user) {
        home = HomeSteps.home(app, user);
        HomeSteps.more(home, R.string.navigation_tour_allowance_claim_list);
        return HomeSteps.waitForScreen(home, TourAllowanceClaimListFragment.class).requireView().findViewById(R.id.list);
    }

    /**
     * The row's text as the adapter's item renders it, in the form date · Tk amount · status.
     */
    private static String row(ListView list, int position) {
        return list.getAdapter().getItem(position).toString();
    }

    /** Opens the claim form from the list and submits today. */
    private void claimToday() {
        // Nothing is entered on the form, so the submitted values are its defaults.
        HomeSteps.waitForScreen(home, TourAllowanceClaimListFragment.class).requireView().findViewById(R.id.btn_add)
                .performClick();
        HomeSteps.waitForScreen(home, TourAllowanceClaimAddFragment.class).requireView().findViewById(R.id.btn_submit)
                .performClick();
    }

    @Test
    public void aPlannedDayIsClaimedOnceAndListed() {
        ListView list = openClaims("salesrep");
        // The adapter is set once the claims load, so the count read next is the whole list before
        // the new claim.
        AppRule.waitUntil(() -> list.getAdapter() != null);
        int before = list.getAdapter().getCount();

        claimToday();
        FieldSteps.confirm(home.getString(R.string.submit_successful));
        ListView shown = HomeSteps.waitForScreen(home, TourAllowanceClaimListFragment.class).requireView()
                .findViewById(R.id.list);
        FieldSteps.waitForRows(shown, before + 1);
        String today = DateUtils.formatDate(Calendar.getInstance());
        // The server's stored claims. The newest is last, and its amount must be exactly 200.0,
        // with no tolerance.
        List<JsonObject> claims = app.server.store().table("belleLioClaims");
        assertEquals(200.0, claims.get(claims.size() - 1).get("Amount").getAsDouble(), 0.0);
        boolean listed = false;
        // Today's claim may be on any row, so the loop ORs every match instead of checking a fixed
        // position.
        for (int i = 0; i < shown.getAdapter().getCount(); i++) {
            listed |= row(shown, i).equals(today + " · Tk 200.0 · Pending");
        }
        assertTrue(listed);

        // A second claim for the same day must show the duplicate message. The store must stay at
        // three rows: the two it starts with plus today's.
        claimToday();
        AppRule.waitUntil(() -> FieldSteps.showing("The tour allowance of " + today + " is already claimed"));
        assertEquals(3, claims.size());
    }

    @Test
    public void theFilterNarrowsTheClaimsToAStateAndDays() {
        ListView list = openClaims("salesrep");
        TourAllowanceClaimListFragment claims = HomeSteps.waitForScreen(home, TourAllowanceClaimListFragment.class);
        claims.requireView().findViewById(R.id.iv_filter).performClick();
        AppRule.waitUntil(() -> claims.getChildFragmentManager().findFragmentByTag("claim_filter") != null
                && claims.getChildFragmentManager().findFragmentByTag("claim_filter").getView() != null);
        View sheet = claims.getChildFragmentManager().findFragmentByTag("claim_filter").getView();

        // the approved claims of the last seven days
        ((ViewGroup) ((ViewGroup) sheet.findViewById(R.id.date_range_layout)).getChildAt(0)).getChildAt(1).performClick();
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(weekAgo.get(Calendar.YEAR), weekAgo.get(Calendar.MONTH), weekAgo.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) sheet.findViewById(R.id.spinner_approval_status)).setSelection(2);
        FieldSteps.withText(sheet, home.getString(R.string.common_apply)).performClick();

        Calendar approvedDay = Calendar.getInstance();
        approvedDay.add(Calendar.DAY_OF_MONTH, -3);
        // Only one approved claim falls in that week, dated three days ago, so the list must
        // shrink to that single row.
        AppRule.waitUntil(() -> list.getAdapter().getCount() == 1
                && row(list, 0).equals(DateUtils.formatDate(approvedDay) + " · Tk 200.0 · Approved"));
    }

    @Test
    public void aDayWithoutTourPlanCannotBeClaimed() {
        // fieldofficer has no tour plan today, so the claim is refused and the store keeps its two
        // starting claims.
        openClaims("fieldofficer");
        claimToday();
        String today = DateUtils.formatDate(Calendar.getInstance());
        AppRule.waitUntil(() -> FieldSteps.showing("There is no tour plan on " + today));
        assertEquals(2, app.server.store().table("belleLioClaims").size());
    }
}
