/*
 * Reaches the order summary through the Reports tab's Summary menu and reads its three-page pager
 * as pipe-joined texts of every view in the window. The users table is read on the opening page.
 * After moving to page 2, the texts hold the product and customer tables together, because a
 * ViewPager keeps the page next to the current one laid out.
 */
package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import enums.ModuleType;

/** The summary menu and the order summary of a period by customer, product and user. */
@RunWith(RobolectricTestRunner.class)
public class OrderSummaryTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theReportsSummaryMenuOpensTheWeeksCustomerOrderSummary() {
        OrderOptionActivity kinds = OrderSteps.summary(HomeSteps.home(app, "fieldofficer"),
                ModuleType.ORDER.getDisplayName(), OrderOptionActivity.class);
        kinds.findViewById(R.id.btn_customer_order).performClick();
        OrderSummaryActivity summary = AppRule.follow(kinds, OrderSummaryActivity.class);
        ViewPager pager = OrderSteps.find(summary.getWindow().getDecorView(), ViewPager.class);
        // The pager has three pages: by user, by product and by customer.
        assertEquals(3, pager.getAdapter().getCount());
        View root = summary.getWindow().getDecorView();

        // By user: the officer's own order and the sales rep's three, to three customers in five
        // lines, under headers that say so.
        AppRule.waitUntil(() -> OrderSteps.texts(root).contains("salesrep"));
        String users = OrderSteps.texts(root);
        assertTrue(users, users.contains("User|Retailers|Lines|Orders|Lines per order|Amount|"));
        // The user cell ends in a newline. Lines per order is 1 / 1 = 1.00 and 5 / 3 = 1.67 to two
        // places, and 604.80 + 2089.92 = 2694.72, the week's total.
        assertTrue(users, users.contains("fieldofficer\n|1|1|1|1.00|604.80|"));
        assertTrue(users, users.contains("salesrep\n|3|5|3|1.67|2089.92|"));

        pager.setCurrentItem(2);
        AppRule.waitUntil(() -> OrderSteps.texts(root).contains("City Traders|"));
        // Quantities add up as 46 + 18 + 2 = 66, and amounts as 1081.92 + 907.20 + 705.60 =
        // 2694.72. By customer, 1 + 1 + 2 = 4 orders make the same 2694.72.
        String shown = OrderSteps.texts(root);
        // By product, from the server's summary of the week's orders: units of water and juice,
        // packs of cola.
        assertTrue(shown, shown.contains("Mineral Water 1L|46.00|1081.92|Orange Juice 500ml|18.00|907.20|"
                + "Cola 250ml|2.00|705.60|Total:|66.00|2694.72|"));
        // By customer.
        assertTrue(shown, shown.contains("Corner Store|1|537.60|Green Grocer|1|1270.08|City Traders|2|887.04|"
                + "Total:|4|2694.72|"));
    }
}
