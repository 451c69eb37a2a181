package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.report.SummaryFragment;
import com.dalveno.linnex.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import enums.ModuleType;

/** The summary menu and the order summary of a period by customer, product and user. */
@RunWith(RobolectricTestRunner.class)
public class OrderSummaryTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The rows of the menu list under root. */
    private static List<View> menuRows(View root) {
        List<View> rows = new ArrayList<>();
        RecyclerView list = OrderSteps.find(root, RecyclerView.class);
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** Taps the row of the menu under root that shows title. */
    private static void tap(View root, String title) {
        View[] row = new View[1];
        AppRule.waitUntil(() -> {
            for (View candidate : menuRows(root)) {
                TextView name = candidate.findViewById(R.id.tv_name);
                if (name != null && title.contentEquals(name.getText())) {
                    row[0] = candidate;
                    return true;
                }
            }
            return false;
        });
        row[0].performClick();
    }

    private static Fragment shown(HomeActivity home) {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void theReportsSummaryMenuOpensTheWeeksCustomerOrderSummary() {
        HomeActivity home = AppRule.follow(app.signIn("fieldofficer", "secret"), HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.dest_report);
        AppRule.waitUntil(() -> shown(home) != null && shown(home).getView() != null);
        tap(shown(home).getView(), home.getString(R.string.navigation_summary));
        AppRule.waitUntil(() -> shown(home) instanceof SummaryFragment && shown(home).getView() != null);
        View summaryMenu = shown(home).getView();
        AppRule.waitUntil(() -> menuRows(summaryMenu).size() == 2);
        tap(summaryMenu, ModuleType.ORDER.getDisplayName());

        OrderOptionActivity kinds = AppRule.follow(home, OrderOptionActivity.class);
        kinds.findViewById(R.id.btn_customer_order).performClick();
        OrderSummaryActivity summary = AppRule.follow(kinds, OrderSummaryActivity.class);
        ViewPager pager = OrderSteps.find(summary.getWindow().getDecorView(), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        View root = summary.getWindow().getDecorView();

        // By user: the officer's own order and the sales rep's three, to three customers in five
        // lines.
        AppRule.waitUntil(() -> OrderSteps.texts(root).contains("salesrep"));
        String users = OrderSteps.texts(root);
        assertTrue(users, users.contains("fieldofficer\n|1|1|1|1.00|604.80|"));
        assertTrue(users, users.contains("salesrep\n|3|5|3|1.67|2089.92|"));

        pager.setCurrentItem(2);
        AppRule.waitUntil(() -> OrderSteps.texts(root).contains("City Traders|"));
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
