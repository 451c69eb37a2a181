package com.dalveno.generic.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

import app.common.DateUtils;

/** The dashboard report of the home grid, and the daily sales dashboard of a date and market that heads it. */
@RunWith(RobolectricTestRunner.class)
public class DashboardReportTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theReportShowsTodaysFiguresOfTheKeptRows() {
        String today = DateUtils.formatDate(Calendar.getInstance());
        app.server.store().insert("customers", json("{\"CustomerName\": \"New Corner\", \"CreatedAt\": \"" + today + " 08:00:00\"}"));
        app.server.store().insert("customers", json("{\"CustomerName\": \"Old Corner\", \"CreatedAt\": \"2020-01-01 08:00:00\"}"));
        View report = openReport().requireView();
        // the day's retailer orders (seed), invoices and the three payments collected today
        for (String figure : new String[]{"New customers: 1", "Order: 2,694.72", "Invoice: 282.24", "Payment: 2,500.00"}) {
            AppRule.waitUntil(() -> HomeSteps.withText(report, figure) != null);
        }
    }

    @Test
    public void theDailyDashboardFollowsThePickedDayAndMarket() {
        DashboardV2TabFragment daily = daily(openReport());
        View root = daily.requireView();
        AppRule.waitUntil(() -> "2694.72".equals(figure(root, "Order", "Amount")));
        // the 10th of last month: one order in North Territory 2, the month's targets of both territories
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 10);
        day.add(Calendar.MONTH, -1);
        HomeSteps.withText(root, DateUtils.formatDate(Calendar.getInstance())).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.waitUntil(() -> "13000.00".equals(figure(root, null, "Collection")));
        assertEquals("1120.00", figure(root, "Order", "Amount"));
        assertEquals("1", figure(root, "Order", "Ordered retailers"));
        assertEquals("1120.00", figure(root, null, "Delivery"));
        // North Territory 1 only: its own target, no order
        ArrayList<View> filter = new ArrayList<>();
        root.findViewsWithText(filter, daily.getString(R.string.common_filter), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        filter.get(0).performClick();
        AppRule.waitUntil(() -> daily.getChildFragmentManager().findFragmentByTag("Filter") != null
                && daily.getChildFragmentManager().findFragmentByTag("Filter").getView() != null);
        View sheet = daily.getChildFragmentManager().findFragmentByTag("Filter").requireView();
        AppRule.waitUntil(() -> spinner(sheet) != null && spinner(sheet).getAdapter().getCount() == 3);
        spinner(sheet).setSelection(1);
        AppRule.waitUntil(() -> true);
        sheet.findViewById(R.id.btn_submit).performClick();
        AppRule.waitUntil(() -> "8000.00".equals(figure(root, null, "Collection")));
        assertEquals("0.00", figure(root, "Order", "Amount"));
        assertEquals("0.00", figure(root, null, "Delivery"));
    }

    @Test
    public void fieldOperativesNeitherPresentNorOnLeaveAreAbsent() {
        // besides the sales rep, who checked in today: one on approved leave today, one who did not come
        String today = DateUtils.formatDate(Calendar.getInstance());
        String operative = "{\"UserName\": \"%s\", \"UserRole\": {\"MarketLevel\": {\"Id\": 4, \"Rank\": 4}}}";
        long onLeave = app.server.store().insert("users", json(String.format(operative, "rep3")));
        app.server.store().insert("users", json(String.format(operative, "rep4")));
        app.server.store().insert("userLeaves", json("{\"User\": {\"Id\": " + onLeave + "}, \"Status\": \"APPROVED\","
                + " \"FromDate\": \"" + today + "\", \"ToDate\": \"" + today + "\"}"));
        View root = daily(openReport()).requireView();
        AppRule.waitUntil(() -> HomeSteps.withText(root, "Absence (1)") != null);
        assertNotNull(HomeSteps.withText(root, "Present (1)"));
        assertNotNull(HomeSteps.withText(root, "Leave (1)"));
    }

    private DashboardReportFragment openReport() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        DashboardFragment dashboard = HomeSteps.waitForScreen(home, DashboardFragment.class);
        HomeSteps.clickText(home, dashboard.requireView().findViewById(R.id.recycler_view),
                home.getString(R.string.dashboard_menu_dashboard_report));
        return HomeSteps.waitForScreen(home, DashboardReportFragment.class);
    }

    private static DashboardV2TabFragment daily(DashboardReportFragment report) {
        AppRule.waitUntil(() -> report.getChildFragmentManager().findFragmentById(R.id.daily_dashboard_fragment_container) != null);
        return (DashboardV2TabFragment) report.getChildFragmentManager().findFragmentById(R.id.daily_dashboard_fragment_container);
    }

    /** The figure beside label: in the card titled card, or on the label's own row when card is null. */
    private static String figure(View root, String card, String label) {
        View scope = card == null ? root : (View) HomeSteps.withText(root, card).getParent();
        ViewGroup row = (ViewGroup) HomeSteps.withText(scope, label).getParent();
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    private static Spinner spinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Spinner found = spinner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
