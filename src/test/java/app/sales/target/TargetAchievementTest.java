/*
 * Walks from the report tab to the sales targets and checks the month's targets per market and per
 * distributor. openSalesTargets taps through the report list and the three target kinds to the
 * holder, whose ViewPager hosts the market, market aggregate and distributor pages. tab finds a
 * page's fragment once its view exists. filterLastMonth switches the holder's filter to the
 * previous month, since the current month has no targets.
 */
package app.sales.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/** Targets and their achievement: the kinds of target, and the month's targets by market and distributor. */
@RunWith(RobolectricTestRunner.class)
public class TargetAchievementTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * The pages are child fragments of the holder. This waits until one of the given type has a
     * view, then returns the first of that type.
     */
    private static <T extends Fragment> T tab(Fragment holder, Class<T> type) {
        AppRule.waitUntil(() -> holder.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return type.cast(holder.getChildFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get());
    }

    private static Fragment openSalesTargets(HomeActivity home) {
        ProjectSteps.tab(home, R.id.dest_report);
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "Target");
        Fragment option = ProjectSteps.shown(home, R.id.dest_target_and_achievement_option);
        RecyclerView kinds = option.getView().findViewById(R.id.recycler_view);
        // The option screen must list exactly these three kinds, in this order, before Sales is
        // tapped.
        AppRule.waitUntil(() -> ProjectSteps.rows(kinds).size() == 3);
        assertEquals(List.of("Sales", "Product", "Product line"),
                ProjectSteps.rows(kinds).stream().map(row -> row.get(0)).collect(Collectors.toList()));
        ProjectSteps.tapRow(kinds, "Sales");
        return ProjectSteps.shown(home, R.id.dest_target_and_achievement_holder_fragment);
    }

    /** Picks last month in the holder's filter dialog and applies it. */
    private static void filterLastMonth(Fragment holder) {
        holder.getView().findViewById(R.id.iv_filter).performClick();
        // The dialog is added under the tag target_filter, and its view exists only after a later
        // main-loop pass, so both are awaited.
        AppRule.waitUntil(() -> holder.getChildFragmentManager().findFragmentByTag("target_filter") != null
                && holder.getChildFragmentManager().findFragmentByTag("target_filter").getView() != null);
        Fragment filter = holder.getChildFragmentManager().findFragmentByTag("target_filter");
        List<Spinner> spinners = ProjectSteps.all(filter.getView(), Spinner.class);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Spinner 0 is the month, indexed like Calendar.MONTH, from 0 for January.
        spinners.get(0).setSelection(lastMonth.get(Calendar.MONTH));
        // Spinner 1 is the year, with the current year at index 1. Last month's year minus this
        // year plus 1 gives 1, or 0 in January, when last month falls in the previous year.
        spinners.get(1).setSelection(lastMonth.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR) + 1);
        filter.getView().findViewById(R.id.btn_apply).performClick();
    }

    @Test
    public void salesTargetsOfAMonthShowWhatItsOrdersAchieved() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        Fragment holder = openSalesTargets(home);
        ViewPager pager = holder.getView().findViewById(R.id.view_pager);
        AppRule.waitUntil(() -> pager.getAdapter() != null);
        assertEquals(List.of("Market", "Market aggregate", "Distributor"), List.of(
                pager.getAdapter().getPageTitle(0).toString(), pager.getAdapter().getPageTitle(1).toString(),
                pager.getAdapter().getPageTitle(2).toString()));
        RecyclerView markets = ProjectSteps.first(tab(holder, TargetAchievementListFragment.class).getView(), RecyclerView.class);
        // this month has no targets yet
        AppRule.waitUntil(() -> markets.getAdapter() != null);
        // Rows are read only after the adapter exists, so zero means no targets rather than not
        // yet loaded.
        assertEquals(0, ProjectSteps.rows(markets).size());

        filterLastMonth(holder);

        // The first supplier gives the failure message and the second the condition. The row is
        // awaited because applying the filter reloads the list.
        ProjectSteps.waitFor(() -> ProjectSteps.rows(markets).toString(),
                () -> ProjectSteps.rows(markets).stream().anyMatch(row -> row.contains("North Territory 2 (T-N2)")));
        List<String> territory = ProjectSteps.rows(markets).stream()
                .filter(row -> row.contains("North Territory 2 (T-N2)")).findFirst().get();
        // The row's own texts are the failure message, so a mismatch shows everything the row
        // held.
        assertTrue(territory.toString(), territory.containsAll(List.of("Primary", "Achievement: 2,000.00 / Target: 10,000.00",
                "Secondary", "Achievement: 1,120.00 / Target: 5,000.00")));

        // Page 2 is the distributor page, hosted by TargetAchievementFragment rather than the list
        // fragment.
        pager.setCurrentItem(2);
        RecyclerView distributors = ProjectSteps.first(tab(holder, TargetAchievementFragment.class).getView(), RecyclerView.class);
        ProjectSteps.waitFor(() -> ProjectSteps.rows(distributors).toString(), () -> ProjectSteps.rows(distributors).size() == 1);
        List<String> distributor = ProjectSteps.rows(distributors).get(0);
        assertTrue(distributor.toString(), distributor.containsAll(List.of("Riverside Supply (DIS-2)",
                "Achievement: 2,000.00 / Target: 8,000.00")));
    }
}
