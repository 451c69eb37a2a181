/*
 * Drives the distributor module from a field officer's home screen. It opens the list and checks
 * the two distributors there, then narrows them by typing into the search box and taps the
 * remaining row to open its details. The rows helper is the single point where the test waits: it
 * hands back the list's adapter only after its count matches what the step expects, so each
 * assertion reads a settled list.
 */
package com.dalveno.generic.ui.distributor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import enums.ModuleType;

/** The distributors the sync downloaded: browse and search them, open one. */
@RunWith(RobolectricTestRunner.class)
public class DistributorListTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Returns the distributor list's adapter once it exists and holds exactly count rows. The null
     * check covers the time before the first load sets an adapter. Requiring an exact count lets a
     * caller wait out a search filter as well as the initial load.
     */
    private static ListAdapter rows(Activity list, int count) {
        ListView view = list.findViewById(R.id.list_distributor);
        AppRule.waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        return view.getAdapter();
    }

    /**
     * Reads a screen's TextView by id as a plain String, so it can be compared with formatted
     * resource text.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theDashboardListsTheDistributorsAndATapOpensOne() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        DistributorListActivity list = PartySteps.open(home, ModuleType.DISTRIBUTOR.getDisplayName(),
                DistributorListActivity.class);
        assertEquals("North Distribution", ((DistributorDTO) rows(list, 2).getItem(0)).getName());

        ((EditText) list.findViewById(R.id.et_search)).setText("river");
        assertEquals("Riverside Supply", ((DistributorDTO) rows(list, 1).getItem(0)).getName());

        shadowOf((ListView) list.findViewById(R.id.list_distributor)).performItemClick(0);
        DistributorDetailsActivity details = AppRule.follow(list, DistributorDetailsActivity.class);
        assertEquals("Riverside Supply", text(details, R.id.tv_distributor_name));
        // The detail labels come from format resources, so the expected text is built from the
        // same resource and the bare value.
        assertEquals(details.getString(R.string.distributor_code_tv, "DIS-2"), text(details, R.id.tv_distributor_code));
        assertEquals(details.getString(R.string.distributor_type_tv, "Regular"), text(details, R.id.tv_distributor_type));
        assertEquals(details.getString(R.string.common_mobile_tv, "01800000001"), text(details, R.id.tv_distributor_mobile));
    }
}
