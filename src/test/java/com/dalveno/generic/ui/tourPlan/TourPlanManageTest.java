/*
 * Covers the user's own monthly tour plan screen. myPlan reaches it through the home screen's more
 * menu and waits for one row per day of the current month. openDay taps a day and returns its
 * dialog. There the tour type, the market (picked in MarketActivity and handed back to the dialog)
 * and the comment are set before the positive button keeps the day. Submitting writes the plan to
 * the fake server's store, and the tests read back three outcomes: a new plan for the user with Id
 * 1, changes to the pending plan 750, and a plan marked approved in the store before sign-in,
 * which shows no submit button.
 */
package com.dalveno.generic.ui.tourPlan;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Planning the month day by day (tour type, market, comment), submitting and changing the plan. */
@RunWith(RobolectricTestRunner.class)
public class TourPlanManageTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Zero-based row of today in the day list: on the 5th of a month it is 4, the fifth row.
     */
    private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;

    private TourPlanManageActivity myPlan(String user) {
        HomeActivity home = HomeSteps.home(app, user);
        HomeSteps.more(home, R.string.dashboard_menu_tour_plan);
        TourPlanManageActivity plan = AppRule.follow(home, TourPlanManageActivity.class);
        ListView days = plan.findViewById(R.id.list_tour_plan_day);
        // The expected row count is the month's length, for example 30 in a 30-day month, so the
        // wait also proves that every day is listed.
        FieldSteps.waitForRows(days, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        return plan;
    }

    /** Taps the day and returns its dialog once the tour types are in it. */
    private static AlertDialog openDay(TourPlanManageActivity plan, int day) {
        ListView days = plan.findViewById(R.id.list_tour_plan_day);
        // A one-element array lets the lambda replace the dialog on each attempt, since a captured
        // local must be effectively final.
        AlertDialog[] dialog = new AlertDialog[1];
        AppRule.waitUntil(() -> {
            // The tour types may load only after the first tap, so each retry dismisses the
            // previous attempt's dialog before tapping again, leaving exactly one dialog open at
            // the end.
            if (dialog[0] != null) {
                dialog[0].dismiss();
            }
            FieldSteps.tapRow(days, day);
            dialog[0] = (AlertDialog) ShadowDialog.getLatestDialog();
            Spinner types = dialog[0].findViewById(R.id.spinner_tour_type);
            // Two entries are required: the tests select position 0 and expect Market visit, and
            // select position 1 and expect Office work.
            return types.getAdapter() != null && types.getAdapter().getCount() == 2;
        });
        return dialog[0];
    }

    private static String status(TourPlanManageActivity plan) {
        return ((TextView) plan.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void aNewMonthIsPlannedAndSubmitted() {
        TourPlanManageActivity plan = myPlan("fieldofficer");
        assertEquals(plan.getString(R.string.tour_plan_not_submitted), status(plan));

        plan.findViewById(R.id.btn_submit).performClick();
        // Submitting before any day is planned is refused with the days validation message, and
        // nothing is sent.
        FieldSteps.confirm(plan.getString(R.string.tour_plan_validation_days));

        Dialog day = openDay(plan, TODAY);
        day.findViewById(R.id.btn_market).performClick();
        MarketActivity markets = AppRule.follow(plan, MarketActivity.class);
        AppRule.waitUntil(() -> {
            Spinner spinner = markets.findViewById(R.id.spinner_market);
            return spinner != null && spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1;
        });
        Spinner territory = markets.findViewById(R.id.spinner_market);
        // Every matching entry is selected with no early exit, so if several entries read North
        // Territory 1, the last one wins.
        for (int i = 0; i < territory.getAdapter().getCount(); i++) {
            if ("North Territory 1".equals(String.valueOf(territory.getAdapter().getItem(i)))) {
                territory.setSelection(i);
            }
        }
        AppRule.waitUntil(() -> true);
        markets.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // Hands the market screen's result back to the plan screen, which shows the day dialog
        // again, so the latest dialog carries the chosen market.
        FieldSteps.returnResult(plan, markets);

        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("North Territory 1", ((TextView) again.findViewById(R.id.tv_market)).getText().toString());
        ((Spinner) again.findViewById(R.id.spinner_tour_type)).setSelection(0);
        ((EditText) again.findViewById(R.id.et_comment)).setText("Corner shops");
        // The positive button keeps the day's type, market and comment in the plan before it is
        // submitted.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.waitUntil(() -> true);

        plan.findViewById(R.id.btn_submit).performClick();
        FieldSteps.confirm(plan.getString(R.string.submit_successful));
        AppRule.waitUntil(() -> status(plan).equals("Status: Pending"));
        // Stays null if the store holds no plan for user Id 1; the market assertion below then
        // throws instead of failing with a message.
        JsonObject day0 = null;
        for (JsonObject kept : app.server.store().table("tourPlans")) {
            if (kept.getAsJsonObject("User").get("Id").getAsLong() == 1) {
                // Only today was filled, so the stored plan holds a single detail.
                assertEquals(1, kept.getAsJsonArray("DetailList").size());
                day0 = kept.getAsJsonArray("DetailList").get(0).getAsJsonObject();
            }
        }
        // The test expects market id 3 for the territory selected in MarketActivity.
        assertEquals(3, day0.getAsJsonObject("Market").get("Id").getAsLong());
        assertEquals("Market visit", day0.getAsJsonObject("TourType").get("Name").getAsString());
        assertEquals("Corner shops", day0.get("Comment").getAsString());
    }

    @Test
    public void aPendingPlanIsChanged() {
        TourPlanManageActivity plan = myPlan("salesrep");
        // The salesrep's plan 750 is already pending in the store, and its today detail carries
        // the comment Corner shops that the dialog must show.
        AppRule.waitUntil(() -> status(plan).equals("Status: Pending"));

        AlertDialog day = openDay(plan, TODAY);
        assertEquals("Corner shops", ((EditText) day.findViewById(R.id.et_comment)).getText().toString());
        ((Spinner) day.findViewById(R.id.spinner_tour_type)).setSelection(1);
        ((EditText) day.findViewById(R.id.et_comment)).setText("Reports at the office");
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.waitUntil(() -> true);
        plan.findViewById(R.id.btn_submit).performClick();
        FieldSteps.confirm(plan.getString(R.string.submit_successful));

        // Resubmitting updates the same plan 750 rather than adding a new one, and its first
        // detail is today's.
        JsonObject kept = app.server.store().find("tourPlans", 750).getAsJsonArray("DetailList").get(0).getAsJsonObject();
        assertEquals("Office work", kept.getAsJsonObject("TourType").get("Name").getAsString());
        assertEquals("Reports at the office", kept.get("Comment").getAsString());
    }

    @Test
    public void anApprovedPlanIsOnlyShown() {
        // The stored plan is marked approved before sign-in, so the screen loads it already
        // approved.
        app.server.store().find("tourPlans", 750).addProperty("IsApproved", true);
        TourPlanManageActivity plan = myPlan("salesrep");
        AppRule.waitUntil(() -> status(plan).equals("Status: Approved"));
        assertEquals(View.GONE, plan.findViewById(R.id.btn_submit).getVisibility());
    }
}
