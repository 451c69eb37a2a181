/*
 * Drives the market picker that the customer list's filter screen opens, after signing in as the
 * seeded field officer. The picker shows one spinner for each market level, from the signed-in
 * role's own level down, inside its fragment container. A test that needs another level edits the
 * role in the fake server's store before openPicker signs in. Spinner adapters fill
 * asynchronously, so every check first waits on an adapter count. The done menu item then finishes
 * the picker, and its result intent carries the chosen MarketDTO, or nothing.
 */
package com.dalveno.generic.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.customer.CustomerListFilterActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Picking a market level by level, from the user's own level down. */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Signs in and opens the market picker of the customer list's filter. */
    private MarketActivity openPicker() {
        // Each follow call takes the activity that the previous click started, so these steps only
        // work in this order: home, customer list, filter, picker.
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        HomeSteps.clickText(home, home.findViewById(R.id.recycler_view), home.getString(R.string.dashboard_menu_customer));
        CustomerListActivity customers = AppRule.follow(home, CustomerListActivity.class);
        customers.findViewById(R.id.iv_filter).performClick();
        CustomerListFilterActivity filter = AppRule.follow(customers, CustomerListFilterActivity.class);
        filter.findViewById(R.id.iv_market_add).performClick();
        return AppRule.follow(filter, MarketActivity.class);
    }

    @Test
    public void aRegionManagerPicksARegionThenOneOfItsTerritories() {
        // the officer's role works at region level
        JsonObject role = app.server.store().table("users").get(0).getAsJsonObject("UserRole");
        // The store is changed before openPicker signs in, so the role the app receives already
        // works at the region level rather than the seeded one.
        role.add("MarketLevel", JsonParser.parseString("{\"Id\": 2, \"MarketLevelName\": \"Region\", \"Rank\": 2}"));
        MarketActivity picker = openPicker();
        List<Spinner> levels = spinners(picker);
        // A region-level role gets two spinners: the region above and its territories below.
        assertEquals(2, levels.size());
        Spinner region = levels.get(0);
        Spinner territory = levels.get(1);
        // Waiting for a count of 2 leaves the single region at index 1, one place after the
        // adapter's first entry.
        AppRule.waitUntil(() -> region.getAdapter() != null && region.getAdapter().getCount() == 2);
        assertEquals("North Region", region.getAdapter().getItem(1));
        // the only region is chosen already, and its territories are offered
        AppRule.waitUntil(() -> territory.getAdapter() != null && territory.getAdapter().getCount() == 3);
        assertEquals("North Territory 1", territory.getAdapter().getItem(1));
        assertEquals("North Territory 2", territory.getAdapter().getItem(2));
        // Index 2 is North Territory 2. The condition that is always true still lets queued work,
        // such as the selection listener, run before done is clicked.
        territory.setSelection(2);
        AppRule.waitUntil(() -> true);
        shadowOf(picker).clickMenuItem(R.id.action_done);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        MarketDTO market = (MarketDTO) shadowOf(picker).getResultIntent().getSerializableExtra("MARKET_DETAILS_KEY");
        // Id 4 is the seeded store's id for the territory picked at index 2, so the result is the
        // lowest level chosen and not the region.
        assertEquals(Long.valueOf(4), market.getId());
    }

    @Test
    public void aTerritoryOfficerPicksAmongTheTerritoriesOnly() {
        // With the role left as seeded, only the territory level is offered.
        MarketActivity picker = openPicker();
        List<Spinner> levels = spinners(picker);
        assertEquals(1, levels.size());
        Spinner territory = levels.get(0);
        AppRule.waitUntil(() -> territory.getAdapter() != null && territory.getAdapter().getCount() == 3);
        // nothing chosen: the caller's market is cleared
        shadowOf(picker).clickMenuItem(R.id.action_done);
        // No selection was made, so the result intent holds no market extra.
        assertEquals(null, shadowOf(picker).getResultIntent().getSerializableExtra("MARKET_DETAILS_KEY"));
    }

    /**
     * The walk is retried until a spinner appears, because the fragment fills the container later.
     * The list is cleared on each pass so that a retry never adds a spinner twice.
     */
    private static List<Spinner> spinners(Activity activity) {
        List<Spinner> found = new ArrayList<>();
        AppRule.waitUntil(() -> {
            found.clear();
            collect(activity.findViewById(R.id.market_fragment_container), found);
            return !found.isEmpty();
        });
        return found;
    }

    /**
     * Depth-first walk. A Spinner is itself a ViewGroup, so it is tested first, which keeps its
     * own children out of the list.
     */
    private static void collect(View view, List<Spinner> found) {
        if (view instanceof Spinner) {
            found.add((Spinner) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
