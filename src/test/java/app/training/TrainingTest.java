/*
 * Opens the training list from the More tab and checks what each user sees. Only today's trainings
 * are listed: tab 0 holds the user's own and tab 1 the subordinates'. Opening one shows its title,
 * description and items. A user without subordinates gets a single tab.
 */
package app.training;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.generic.ui.training.TrainingDetailsFragment;
import com.dalveno.generic.ui.training.TrainingListFragment;
import com.dalveno.linnex.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** More → Training lists today's trainings, the user's own and the subordinates', and opens one. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Each list row becomes the texts of its views, so a row with one text is a one-element list.
     */
    private static List<List<String>> rows(TrainingListFragment list) {
        return ProjectSteps.items((ListView) list.requireView().findViewById(R.id.list_training));
    }

    /** More tab → Training (the last entry, tapped once it is scrolled to). */
    private static void openTraining(HomeActivity home) {
        ProjectSteps.tab(home, R.id.dest_more);
        // The row is found by the menu_training string, not by position.
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), home.getString(R.string.menu_training));
    }

    @Test
    public void todaysTrainingsOfMineAndOfMySubordinatesAndOneOpened() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        openTraining(home);
        TrainingListFragment list = HomeSteps.waitForScreen(home, TrainingListFragment.class);
        // yesterday's and earlier trainings are not listed
        ProjectSteps.waitFor(() -> rows(list).toString(),
                () -> rows(list).equals(List.of(List.of("Product training"), List.of("Safety basics"))));
        // The count label follows the shown tab: two of the user's own trainings.
        assertEquals("Count: 2", ((TextView) list.requireView().findViewById(R.id.tv_count)).getText().toString());

        TabLayout tabs = list.requireView().findViewById(R.id.tab_layout);
        // Tab 1 lists the subordinates' training. Tab 0 is selected again before the tap, because
        // the tapped row must be in the user's own list.
        tabs.getTabAt(1).select();
        ProjectSteps.waitFor(() -> rows(list).toString(), () -> rows(list).equals(List.of(List.of("Sales basics"))));
        tabs.getTabAt(0).select();
        ProjectSteps.tapItem(list.requireView().findViewById(R.id.list_training), "Safety basics");

        Fragment details = HomeSteps.waitForScreen(home, TrainingDetailsFragment.class);
        // The details load after opening, so the texts are awaited. containsAll ignores order and
        // any other text shown.
        ProjectSteps.waitFor(() -> ProjectSteps.texts(details.requireView()).toString(),
                () -> ProjectSteps.texts(details.requireView()).containsAll(List.of("Safety basics",
                        "Working safely on building sites", "Helmet check", "Wear and check the helmet", "Fire drill")));
    }

    @Test
    public void aUserWithoutSubordinatesSeesOnlyTheirOwn() {
        HomeActivity home = HomeSteps.home(app, "salesrep");
        openTraining(home);
        TrainingListFragment list = HomeSteps.waitForScreen(home, TrainingListFragment.class);
        ProjectSteps.waitFor(() -> rows(list).toString(), () -> rows(list).equals(List.of(List.of("Sales basics"))));
        // Without subordinates the second tab is never added, so there is exactly one.
        assertEquals(1, ((TabLayout) list.requireView().findViewById(R.id.tab_layout)).getTabCount());
    }
}
