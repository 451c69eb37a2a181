/*
 * Opens the team tab from the bottom navigation as fieldofficer and waits for its list to show
 * exactly one row: salesrep, with role and code. Then it checks that salesrep, who has no one
 * below, does not see the tab at all.
 */
package com.dalveno.generic.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.linnex.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The team: the users below the signed-in user, from the bottom navigation. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theTeamTabListsTheUsersBelowMe() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        BottomNavigationView navigation = home.findViewById(R.id.bottom_nav_view);
        navigation.setSelectedItemId(R.id.dest_team);
        // A one-element array lets the waiting lambda keep the list it found; the list exists only
        // once the team destination is shown, so it is looked up again on every check.
        ListView[] team = new ListView[1];
        AppRule.waitUntil(() -> {
            team[0] = home.findViewById(R.id.list_team);
            return team[0] != null && team[0].getChildCount() == 1;
        });
        // text1 and text2 are the row's two lines: the user name, then the role followed by the
        // code in parentheses.
        assertEquals("salesrep", ((TextView) team[0].getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Sales Representative (SR-2)",
                ((TextView) team[0].getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void aUserWithoutSubordinatesHasNoTeamTab() {
        HomeActivity home = HomeSteps.home(app, "salesrep");
        BottomNavigationView navigation = home.findViewById(R.id.bottom_nav_view);
        assertFalse(navigation.getMenu().findItem(R.id.dest_team).isVisible());
    }
}
