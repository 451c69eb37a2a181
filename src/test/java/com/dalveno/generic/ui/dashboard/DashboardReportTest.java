/*
 * Tests the home grid's dashboard report and the daily sales dashboard inside it. Each test first
 * changes the fake server's store (customers, users, leaves, orders or the first user's role),
 * then opens the report through openReport as a given user and reads texts from the cards. Every
 * figure comes from its own request, so the checks poll with waitUntil or waitFor. daily, figure
 * and spinner find the daily fragment, a value beside a label, and a filter's spinner.
 * pickLastMonth drives the toolbar's target filter, and marketRows reads a market target card row
 * by row.
 */
package com.dalveno.generic.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.ProjectSteps;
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
import java.util.List;

import app.common.DateUtils;

/** The dashboard report of the home grid, and the daily sales dashboard of a date and market that heads it. */
@RunWith(RobolectricTestRunner.class)
public class DashboardReportTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theReportShowsTodaysFiguresOfTheKeptRows() {
        // CreatedAt is built as DateUtils' date plus a time, so only New Corner falls on today and
        // "New customers: 1" counts it alone.
        String today = DateUtils.formatDate(Calendar.getInstance());
        app.server.store().insert("customers", json("{\"CustomerName\": \"New Corner\", \"CreatedAt\": \"" + today + " 08:00:00\"}"));
        app.server.store().insert("customers", json("{\"CustomerName\": \"Old Corner\", \"CreatedAt\": \"2020-01-01 08:00:00\"}"));
        View report = openReport().requireView();
        // the day's retailer orders (seed), invoices and the three payments collected today
        for (String figure : new String[]{"New customers: 1", "Order: 2,694.72", "Invoice: 282.24", "Payment: 2,500.00"}) {
            // Each figure is awaited on its own, so the order in which they arrive does not
            // matter.
            AppRule.waitUntil(() -> HomeSteps.withText(report, figure) != null);
        }
    }

    @Test
    public void theDailyDashboardFollowsThePickedDayAndMarket() {
        DashboardV2TabFragment daily = daily(openReport());
        View root = daily.requireView();
        // Today's daily figures must have loaded before the date changes; otherwise a late answer
        // for today could overwrite the picked day's.
        AppRule.waitUntil(() -> "2694.72".equals(figure(root, "Order", "Amount")));
        // the 10th of last month: one order in North Territory 2, the month's targets of both territories
        Calendar day = Calendar.getInstance();
        // Day 10 of the previous month; in January, Calendar.add moves the year back as well.
        day.set(Calendar.DAY_OF_MONTH, 10);
        day.add(Calendar.MONTH, -1);
        // The date control shows today in DateUtils' format, so it is found and tapped by that
        // text.
        HomeSteps.withText(root, DateUtils.formatDate(Calendar.getInstance())).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog takes a zero-based month, the same as Calendar.MONTH, so the values
        // pass straight through.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // each figure has a request of its own, answered in any order
        AppRule.waitUntil(() -> "13000.00".equals(figure(root, null, "Collection"))
                && "1120.00".equals(figure(root, null, "Delivery")) && "1".equals(figure(root, "Order", "Ordered retailers"))
                && "1120.00".equals(figure(root, "Order", "Amount")));
        // North Territory 1 only: its own target, no order
        ArrayList<View> filter = new ArrayList<>();
        // The filter control has no text; it is found by its content description, the common
        // filter string.
        root.findViewsWithText(filter, daily.getString(R.string.common_filter), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        filter.get(0).performClick();
        // The sheet is looked up by its tag, and its view must exist before its spinner can be
        // searched.
        AppRule.waitUntil(() -> daily.getChildFragmentManager().findFragmentByTag("Filter") != null
                && daily.getChildFragmentManager().findFragmentByTag("Filter").getView() != null);
        View sheet = daily.getChildFragmentManager().findFragmentByTag("Filter").requireView();
        // Three entries must have loaded before one is chosen; by the expectations below, index 1
        // is North Territory 1.
        AppRule.waitUntil(() -> spinner(sheet) != null && spinner(sheet).getAdapter() != null
                && spinner(sheet).getAdapter().getCount() == 3);
        spinner(sheet).setSelection(1);
        AppRule.waitUntil(() -> true);
        sheet.findViewById(R.id.btn_submit).performClick();
        // With only North Territory 1, collection drops from 13000.00 to 8000.00 and delivery and
        // order amount drop to 0.00.
        AppRule.waitUntil(() -> "8000.00".equals(figure(root, null, "Collection")) && "0.00".equals(figure(root, null, "Delivery"))
                && "0.00".equals(figure(root, "Order", "Amount")));
    }

    @Test
    public void fieldOperativesNeitherPresentNorOnLeaveAreAbsent() {
        // besides the sales rep, who checked in today: one on approved leave today, one who did not come
        String today = DateUtils.formatDate(Calendar.getInstance());
        // Template of a user at market level Id 4, rank 4; rep3 gets an approved leave covering
        // only today, and rep4 gets nothing.
        String operative = "{\"UserName\": \"%s\", \"UserRole\": {\"MarketLevel\": {\"Id\": 4, \"Rank\": 4}}}";
        long onLeave = app.server.store().insert("users", json(String.format(operative, "rep3")));
        app.server.store().insert("users", json(String.format(operative, "rep4")));
        app.server.store().insert("userLeaves", json("{\"User\": {\"Id\": " + onLeave + "}, \"Status\": \"APPROVED\","
                + " \"FromDate\": \"" + today + "\", \"ToDate\": \"" + today + "\"}"));
        View root = daily(openReport()).requireView();
        // Present, Leave and Absence each count one: the checked-in sales rep, rep3, and rep4, who
        // neither checked in nor is on leave.
        AppRule.waitUntil(() -> HomeSteps.withText(root, "Absence (1)") != null);
        assertNotNull(HomeSteps.withText(root, "Present (1)"));
        assertNotNull(HomeSteps.withText(root, "Leave (1)"));
    }

    /** The market targets of the month picked, of the user's region, then of the markets below the one tapped. */
    @Test
    public void theMarketTargetsOfAMonthDrillDownByMarket() {
        // a regional officer
        app.server.store().table("users").get(0).getAsJsonObject("UserRole")
                .add("MarketLevel", json("{\"Id\": 2, \"MarketLevelName\": \"Region\", \"Rank\": 2}"));
        DashboardReportFragment report = openReport("fieldofficer");
        View primary = report.requireView().findViewById(R.id.primary_sales_target_achievement_fragment_container);
        View dealer = report.requireView().findViewById(R.id.dealer_sales_target_achievement_fragment_container);
        // this month has no targets yet; last month's are of the two territories, and orders were made in one
        AppRule.waitUntil(() -> primary.findViewById(R.id.tv_market_wise_empty) != null
                && primary.findViewById(R.id.tv_market_wise_empty).getVisibility() == View.VISIBLE);
        // This month has no targets, so the empty text must show first; only then is last month
        // picked.
        pickLastMonth(report);
        AppRule.waitUntil(() -> marketRows(primary).size() == 1);
        // Achievement over target as a percentage to two places: 2000 / 30000 is 6.67%, and 2000 /
        // 10000 is 20.00% for North Territory 2.
        assertEquals(List.of("North Region", "30000.00", "2000.00", "6.67%"), marketRows(primary).get(0));
        AppRule.waitUntil(() -> marketRows(dealer).size() == 1);
        assertEquals(List.of("North Region", "7000.00", "0.00", "0.00%"), marketRows(dealer).get(0));

        // Tapping the region's row drills down to its two territories; tapping the card title
        // climbs back to one row.
        HomeSteps.withText(primary.findViewById(R.id.ll_velvi_ren_list), "North Region").performClick();
        AppRule.waitUntil(() -> marketRows(primary).size() == 2);
        assertEquals(List.of(List.of("North Territory 1", "20000.00", "0.00", "0.00%"),
                List.of("North Territory 2", "10000.00", "2000.00", "20.00%")), marketRows(primary));
        // and back up to the region
        primary.findViewById(R.id.tv_market_wise_title).performClick();
        AppRule.waitUntil(() -> marketRows(primary).size() == 1);
    }

    /**
     * A sales rep's own targets and the region's product line, group, type and brand targets of the month picked;
     * an order line naming only its product counts towards the product's line, group, type and brand.
     */
    @Test
    public void theSalesTargetsOfAMonthShowWhatTheOrdersAchieved() {
        Calendar lastMonth = Calendar.getInstance();
        // Day 12 of last month; %tF prints the Calendar as yyyy-MM-dd, the date part of CreatedAt.
        lastMonth.set(Calendar.DAY_OF_MONTH, 12);
        lastMonth.add(Calendar.MONTH, -1);
        // 70 units at 20.0 make the 1400.0 total; the line names only product 40, and the line,
        // group, type and brand cards rise from 2,000 to 3,400 by that amount.
        app.server.store().insert("primaryOrders", json(String.format("{\"Distributor\": {\"Id\": 21, \"MarketList\": [{\"Id\": 4}]},"
                + " \"OrderType\": \"ORDER\", \"Status\": \"APPROVED\", \"IsApproved\": true, \"CreatedAt\": \"%tF 10:00:00\","
                + " \"CreatedBy\": {\"Id\": 1}, \"Active\": true, \"TotalAmount\": 1400.0, \"PrimaryOrderDetailList\": [{\"Product\":"
                + " {\"Id\": 40, \"Name\": \"Mineral Water 1L\", \"Code\": \"PRD-1\"}, \"Quantity\": 70.0, \"Price\": 20.0,"
                + " \"TotalAmount\": 1400.0}]}", lastMonth)));
        DashboardReportFragment report = openReport("salesrep");
        pickLastMonth(report);
        String[][] cards = {
                {"Primary Market wise Target Vs. Achievement (Amount)", "Achievement: 2,000.00 / Target: 15,000.00"},
                {"Primary Product wise Target Vs. Achievement (Amount)", "Mineral Water 1L (PRD-1)",
                        "Achievement: 2,000.00 / Target: 8,000.00", "Orange Juice 500ml (PRD-2)", "Achievement: 0.00 / Target: 4,000.00"},
                {"Primary Product Line wise Target Vs. Achievement (Amount)", "Product Group: Beverages",
                        "Achievement: 2,000.00 / Target: 9,000.00", "Product Brand: Spring", "Achievement: 2,000.00 / Target: 6,000.00"},
                {"Primary Product Line wise Target Vs. Achievement (Amount)", "Drinks", "Achievement: 3,400.00 / Target: 20,000.00",
                        "Snack foods", "Achievement: 0.00 / Target: 5,000.00"},
                {"Primary Product Group wise Target Vs. Achievement (Amount)", "Beverages",
                        "Achievement: 3,400.00 / Target: 18,000.00", "Snacks", "Achievement: 0.00 / Target: 4,000.00"},
                {"Primary Product Type wise Target Vs. Achievement (Amount)", "Bottled",
                        "Achievement: 3,400.00 / Target: 10,000.00", "Canned", "Achievement: 0.00 / Target: 7,000.00"},
                {"Primary Product Brand wise Target Vs. Achievement (Amount)", "Spring",
                        "Achievement: 3,400.00 / Target: 12,000.00", "Sunny", "Achievement: 0.00 / Target: 3,000.00"}};
        // Containers are in the same order as cards, so index i pairs each card's container with
        // its expected texts.
        int[] containers = {R.id.sales_target_fragment_container, R.id.product_target_fragment_container,
                R.id.misc_target_fragment_container, R.id.misc_product_line_fragment_container,
                R.id.misc_product_group_fragment_container, R.id.misc_product_type_fragment_container,
                R.id.misc_product_brand_fragment_container};
        for (int i = 0; i < cards.length; i++) {
            View card = report.requireView().findViewById(containers[i]);
            List<String> expected = List.of(cards[i]);
            // The first lambda describes the card's current texts for a failure message; the
            // second is the condition polled.
            ProjectSteps.waitFor(() -> ProjectSteps.texts(card).toString(), () -> ProjectSteps.texts(card).equals(expected));
        }
    }

    /** Picks last month in the target filter of the report's toolbar. */
    private void pickLastMonth(DashboardReportFragment report) {
        Toolbar toolbar = report.requireActivity().findViewById(R.id.toolbar);
        // The filter item is added to the toolbar menu later, so the action is fired only once it
        // exists.
        AppRule.waitUntil(() -> toolbar.getMenu().findItem(R.id.action_filter) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_filter, 0);
        AppRule.waitUntil(() -> report.getChildFragmentManager().findFragmentByTag("target_filter") != null
                && report.getChildFragmentManager().findFragmentByTag("target_filter").getView() != null);
        View sheet = report.getChildFragmentManager().findFragmentByTag("target_filter").requireView();
        // The first spinner is the month and the second the year, by their order in the sheet.
        List<Spinner> spinners = ProjectSteps.all(sheet, Spinner.class);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Month entries are indexed like Calendar.MONTH, with January at 0.
        spinners.get(0).setSelection(lastMonth.get(Calendar.MONTH));
        // Index is last month's year minus this year plus 1: 1 in most months, and 0 in January,
        // when last month falls in the previous year.
        spinners.get(1).setSelection(lastMonth.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR) + 1);
        sheet.findViewById(R.id.btn_apply).performClick();
    }

    /** The texts of each row of the market-wise list of a market target card. */
    private static List<List<String>> marketRows(View card) {
        ViewGroup rows = card.findViewById(R.id.ll_velvi_ren_list);
        List<List<String>> texts = new ArrayList<>();
        // A card whose list has not yet been laid out yields an empty list rather than failing, so
        // size checks can be polled.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            texts.add(ProjectSteps.texts(rows.getChildAt(i)));
        }
        return texts;
    }

    private DashboardReportFragment openReport() {
        return openReport("fieldofficer");
    }

    private DashboardReportFragment openReport(String user) {
        HomeActivity home = HomeSteps.home(app, user);
        // The grid is awaited first; the report entry is then clicked by its label inside the
        // grid's recycler view.
        DashboardFragment dashboard = HomeSteps.waitForScreen(home, DashboardFragment.class);
        HomeSteps.clickText(home, dashboard.requireView().findViewById(R.id.recycler_view),
                home.getString(R.string.dashboard_menu_dashboard_report));
        return HomeSteps.waitForScreen(home, DashboardReportFragment.class);
    }

    private static DashboardV2TabFragment daily(DashboardReportFragment report) {
        // The daily fragment is a child of the report, placed in its own container, and may be
        // added after the report shows.
        AppRule.waitUntil(() -> report.getChildFragmentManager().findFragmentById(R.id.daily_dashboard_fragment_container) != null);
        return (DashboardV2TabFragment) report.getChildFragmentManager().findFragmentById(R.id.daily_dashboard_fragment_container);
    }

    /** The figure beside label: in the card titled card, or on the label's own row when card is null. */
    private static String figure(View root, String card, String label) {
        // The card's title and its rows share a parent, so that parent bounds the label search;
        // with no card, the first match in the whole view is used.
        View scope = card == null ? root : (View) HomeSteps.withText(root, card).getParent();
        ViewGroup row = (ViewGroup) HomeSteps.withText(scope, label).getParent();
        // The value is taken as the second child of the label's row.
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    /**
     * Depth-first search that returns the first Spinner found, or null when the view holds none,
     * so callers can poll until it appears.
     */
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
        // Throws if the text is not valid JSON or is not an object.
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
