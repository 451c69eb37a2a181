/*
 * Static steps open party screens from the home grid or from a details screen's action list, and
 * hand results back from started activities. Grid cells are found by the title in their tv_name
 * view, list rows through MoneySteps.tapRow, and actions through HomeSteps.withText and clickText.
 * Each opening step ends with AppRule.follow, which takes the activity its tap started.
 */
package com.dalveno.generic.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.distributor.DistributorDetailsActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.linnex.R;

import enums.ModuleType;

/** Steps the tests of team, customers, dealers, distributors and products share. */
public final class PartySteps {

    /**
     * Holds only static steps, so it is never instantiated.
     */
    private PartySteps() {
    }

    /** Taps the grid cell titled title on the home screen and returns the activity it starts. */
    public static <T extends Activity> T open(HomeActivity home, String title, Class<T> type) {
        // Only laid-out children of the grid are searched, so the cell must be on screen. If
        // several cells match, the lambda keeps the last one matching title.
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        View[] cell = new View[1];
        AppRule.waitUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView name = grid.getChildAt(i).findViewById(R.id.tv_name);
                if (name != null && title.contentEquals(name.getText())) {
                    cell[0] = grid.getChildAt(i);
                }
            }
            return cell[0] != null;
        });
        cell[0].performClick();
        return AppRule.follow(home, type);
    }

    /** Hands the result that the finished activity child set back to the activity that started it. */
    public static void returnResult(Activity parent, Activity child) {
        // The child's own intent is the request key, so child must be the activity built from the
        // intent that parent started for a result.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Opens the customer list from the home grid and taps the customer named name. */
    public static CustomerDetailsActivity customer(HomeActivity home, String name) {
        // The customer cell is found by its string resource, while the distributor cell below is
        // found by ModuleType's display name.
        CustomerListActivity list = open(home, home.getString(R.string.dashboard_menu_customer), CustomerListActivity.class);
        MoneySteps.tapRow(list.findViewById(R.id.list_customer), name);
        return AppRule.follow(list, CustomerDetailsActivity.class);
    }

    /** Opens the distributor list from the home grid and taps the distributor named name. */
    public static DistributorDetailsActivity distributor(HomeActivity home, String name) {
        DistributorListActivity list = open(home, ModuleType.DISTRIBUTOR.getDisplayName(), DistributorListActivity.class);
        MoneySteps.tapRow(list.findViewById(R.id.list_distributor), name);
        return AppRule.follow(list, DistributorDetailsActivity.class);
    }

    /** Taps the action titled title in a details screen's action list, scrolled into view, and returns the screen it opens. */
    public static <T extends Activity> T action(Activity details, String title, Class<T> type) {
        RecyclerView menu = details.findViewById(R.id.rv_menu);
        AppRule.waitUntil(() -> {
            // Each poll scrolls position by position and runs the main looper after each scroll so
            // the row is laid out, stopping where title shows. With no adapter or no items, the
            // poll fails and is tried again.
            for (int i = 0; menu.getAdapter() != null && i < menu.getAdapter().getItemCount(); i++) {
                menu.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                if (HomeSteps.withText(menu, title) != null) {
                    return true;
                }
            }
            return false;
        });
        // The scroll stopped where title showed, so clickText finds it among the rows now laid
        // out.
        HomeSteps.clickText(details, menu, title);
        return AppRule.follow(details, type);
    }
}
