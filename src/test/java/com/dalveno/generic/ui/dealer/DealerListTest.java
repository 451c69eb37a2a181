/*
 * Browses and searches the dealer list opened from the dashboard, then taps a row to see the
 * details the app fetches from the server. The rows helper waits until the list adapter holds
 * exactly the expected count, so a count of 1 also waits out the search filter.
 */
package com.dalveno.generic.ui.dealer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import enums.ModuleType;

/** The dealers: browse and search them, see one's details. */
@RunWith(RobolectricTestRunner.class)
public class DealerListTest {

    @Rule
    public final AppRule app = new AppRule();

    private static ListAdapter rows(Activity list, int count) {
        ListView view = list.findViewById(R.id.list_dealer);
        // Waiting for an exact count rather than any rows, so a list still unfiltered does not
        // pass.
        AppRule.waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        return view.getAdapter();
    }

    @Test
    public void theDashboardListsTheDealersAndATapShowsOnesDetails() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        DealerListActivity list = PartySteps.open(home, ModuleType.DEALER.getDisplayName(), DealerListActivity.class);
        assertEquals("Hill Dealer", ((DealerDTO) rows(list, 2).getItem(0)).getName());

        ((EditText) list.findViewById(R.id.et_search)).setText("lake");
        assertEquals("Lake Dealer", ((DealerDTO) rows(list, 1).getItem(0)).getName());

        // The details come from the server, as it has them now.
        app.server.store().find("dealers", 31).addProperty("Address", "8 Shore Road");
        shadowOf((ListView) list.findViewById(R.id.list_dealer)).performItemClick(0);
        String address = list.getString(R.string.dealer_address_tv, "8 Shore Road");
        // The expected dialog text is the formatted code, a newline, then the formatted address.
        AppRule.waitUntil(() -> AppRule.dialogShows(list.getString(R.string.dealer_code_tv, "DLR-2") + "\n" + address));
    }
}
