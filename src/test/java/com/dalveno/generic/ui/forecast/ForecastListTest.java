/*
 * Opens the user market target list from the More tab and checks that it has one row per day of
 * the current month. The first day already carries a market and both targets. Tapping the second
 * day opens an input dialog as a child fragment, and submitting it stores a selfTargets row on the
 * server for that date. The list row then shows the new market and targets. Rows are read through
 * ProjectSteps.rows as lists of texts, so checks look for values anywhere in a row rather than at
 * fixed positions.
 */
package com.dalveno.generic.ui.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import app.dranolio.VelviRenDialog;

/** The user's own daily market sales and collection targets of the month. */
@RunWith(RobolectricTestRunner.class)
public class ForecastListTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void monthShowsTheSetTargetsAndADaysTargetIsSet() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        ProjectSteps.tab(home, R.id.dest_more);
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "User market target");
        Fragment forecast = ProjectSteps.shown(home, R.id.dest_forecast_list);
        RecyclerView days = forecast.getView().findViewById(R.id.recycler_view);
        // The expected row count follows the running month: 31 in a 31-day month, 28 or 29 in
        // February.
        int length = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        // the first day has the target set before
        ProjectSteps.waitFor(() -> ProjectSteps.rows(days).toString(), () -> ProjectSteps.rows(days).size() == length
                && ProjectSteps.rows(days).get(0).contains("North Territory 1 (T-N1)"));
        assertTrue(ProjectSteps.rows(days).get(0).toString(), ProjectSteps.rows(days).get(0).containsAll(List.of("5000.00", "3000.00")));
        // An unset day shows a single text, which is the text tapped below to open it.
        assertEquals(1, ProjectSteps.rows(days).get(1).size());

        ProjectSteps.tapRow(days, ProjectSteps.rows(days).get(1).get(0));
        // The dialog's fields can be filled only once its view exists, so the wait looks for a
        // child fragment of that type with a view.
        AppRule.waitUntil(() -> forecast.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof VelviRenDialog && f.getView() != null));
        Fragment dialog = forecast.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VelviRenDialog).findFirst().get();
        ((EditText) dialog.getView().findViewById(R.id.et_sales_target)).setText("7000");
        ((EditText) dialog.getView().findViewById(R.id.et_collection_target)).setText("2500");
        dialog.getView().findViewById(R.id.btn_submit).performClick();

        AppRule.waitUntil(() -> AppRule.dialogShows("Submitted successfully"));
        ProjectSteps.press(ProjectSteps.dialog(), DialogInterface.BUTTON_POSITIVE);
        // %tY and %<tm reuse the same Calendar for year and month, and the literal day 02 gives
        // the second of this month in yyyy-MM-dd form, the date of the row tapped above.
        String second = String.format("%tY-%<tm-02", Calendar.getInstance());
        JsonObject kept = app.server.store().table("selfTargets").stream()
                .filter(row -> second.equals(row.get("Date").getAsString())).findFirst().orElseThrow();
        assertEquals(7000, kept.get("RetailerSalesTarget").getAsDouble(), 0);
        assertEquals(2500, kept.get("RetailerCollectionTarget").getAsDouble(), 0);
        assertEquals(3, kept.get("MarketId").getAsLong());
        // The second day's row has to show the market and both new targets, formatted with two
        // decimals.
        ProjectSteps.waitFor(() -> ProjectSteps.rows(days).get(1).toString(),
                () -> ProjectSteps.rows(days).get(1).containsAll(List.of("North Territory 1 (T-N1)", "7000.00", "2500.00")));
    }
}
