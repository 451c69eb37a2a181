/*
 * Customer list tests signed in as fieldofficer. Rows are read through the list adapter as
 * CustomerDTO items, not from on-screen views. The filter tests go through the filter activity and
 * a picker started from it, handing each result back with PartySteps.returnResult before the list
 * is read again. The paging test seeds 60 more customers in the server store before the list
 * opens.
 */
package com.dalveno.generic.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The customer list: browse and search it, filter it by market or distributor, open a customer. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    @Rule
    public final AppRule app = new AppRule();

    private CustomerListActivity openFromDashboard() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        return PartySteps.open(home, home.getString(R.string.dashboard_menu_customer), CustomerListActivity.class);
    }

    /**
     * Waits for an exact row count, so a wrong count fails as a timeout and not as an assertion on
     * the count.
     */
    private static ListAdapter rows(Activity list, int count) {
        ListView view = list.findViewById(R.id.list_customer);
        AppRule.waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        return view.getAdapter();
    }

    private static String name(ListAdapter rows, int position) {
        // The adapter's items must be CustomerDTOs; anything else makes the cast throw.
        return ((CustomerDTO) rows.getItem(position)).getCustomerName();
    }

    @Test
    public void theDashboardListsTheCustomersAndTheSearchFindsOne() {
        CustomerListActivity list = openFromDashboard();
        ListAdapter all = rows(list, 4);
        assertEquals("Corner Store", name(all, 0));
        assertEquals("Hill Top Mart", name(all, 3));

        ((EditText) list.findViewById(R.id.et_search)).setText("grocer");
        ListAdapter found = rows(list, 1);
        assertEquals("Green Grocer", name(found, 0));
    }

    @Test
    public void theNextPageLoadsWhenTheLastRowComesIntoView() {
        // The 60 added customers plus the 4 that were already there give 64 in all; the first page
        // holds 50.
        for (int i = 1; i <= 60; i++) {
            JsonObject customer = new JsonObject();
            customer.addProperty("CustomerName", "Shop " + i);
            customer.addProperty("IsApproved", true);
            customer.addProperty("Active", true);
            app.server.store().insert("customers", customer);
        }
        CustomerListActivity list = openFromDashboard();
        rows(list, 50);
        ((ListView) list.findViewById(R.id.list_customer)).setSelection(49);
        ListAdapter all = rows(list, 64);
        assertEquals("Shop 60", name(all, 63));
    }

    @Test
    public void theMarketFilterKeepsTheCustomersOfTheChosenMarket() {
        CustomerListActivity list = openFromDashboard();
        rows(list, 4);
        list.findViewById(R.id.iv_filter).performClick();
        CustomerListFilterActivity filter = AppRule.follow(list, CustomerListFilterActivity.class);
        filter.findViewById(R.id.iv_market_add).performClick();
        MarketActivity markets = AppRule.follow(filter, MarketActivity.class);
        Spinner[] spinner = new Spinner[1];
        // The spinner is looked up inside the wait, because the market screen's views may not
        // exist yet when it is followed.
        AppRule.waitUntil(() -> {
            spinner[0] = markets.findViewById(R.id.spinner_market);
            return spinner[0] != null && spinner[0].getAdapter() != null && spinner[0].getAdapter().getCount() == 3;
        });
        Spinner territory = spinner[0];
        assertEquals("North Territory 2", territory.getAdapter().getItem(2));
        territory.setSelection(2);
        // the spinner reports its selection on the main thread
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(markets).clickMenuItem(R.id.action_done);
        PartySteps.returnResult(filter, markets);
        assertEquals("North Territory 2", ((TextView) filter.findViewById(R.id.tv_market)).getText().toString());

        shadowOf(filter).clickMenuItem(R.id.action_done);
        PartySteps.returnResult(list, filter);
        // Only one customer belongs to the chosen market.
        ListAdapter kept = rows(list, 1);
        assertEquals("Hill Top Mart", name(kept, 0));
    }

    @Test
    public void theDistributorFilterKeepsTheCustomersTheDistributorServes() {
        CustomerListActivity list = openFromDashboard();
        rows(list, 4);
        list.findViewById(R.id.iv_filter).performClick();
        CustomerListFilterActivity filter = AppRule.follow(list, CustomerListFilterActivity.class);
        filter.findViewById(R.id.iv_distributor_add).performClick();
        // The distributor is chosen by tapping its row inside MoneySteps.pick.
        MoneySteps.pick(filter, DistributorListActivity.class,
                distributors -> MoneySteps.tapRow(distributors.findViewById(R.id.list_distributor), "Riverside Supply"));
        shadowOf(filter).clickMenuItem(R.id.action_done);
        PartySteps.returnResult(list, filter);
        // Two customers are served by that distributor, and they keep the list's order.
        ListAdapter kept = rows(list, 2);
        assertEquals("City Traders", name(kept, 0));
        assertEquals("Hill Top Mart", name(kept, 1));
    }

    @Test
    public void aTapOpensTheCustomerAsTheServerHasIt() {
        CustomerListActivity list = openFromDashboard();
        rows(list, 4);
        // The stored mobile of customer 10, "Corner Store" at row 0, changes after the list has
        // loaded. The details screen can show the new number only by fetching the customer again,
        // not by reusing the list row.
        app.server.store().find("customers", 10).addProperty("Mobile", "01799999999");
        ListView view = list.findViewById(R.id.list_customer);
        shadowOf(view).performItemClick(0);
        CustomerDetailsActivity details = AppRule.follow(list, CustomerDetailsActivity.class);
        TextView mobile = details.findViewById(R.id.tv_customer_mobile);
        AppRule.waitUntil(() -> mobile.getText().toString().contains("01799999999"));
        assertEquals("Corner Store", ((TextView) details.findViewById(R.id.tv_customer_name)).getText().toString());
        // Opened from the list, not for approval: no approve or reject.
        assertEquals(View.GONE, details.findViewById(R.id.ll_approval).getVisibility());
        // The details screen stays open.
        assertFalse(details.isFinishing());
    }
}
