package com.dalveno.generic.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.AppRule;
import com.dalveno.linnex.R;



/** Steps the tests of team, customers, dealers, distributors and products share. */
public final class PartySteps {

    private PartySteps() {
    }

    /** Taps the grid cell titled title on the home screen and returns the activity it starts. */
    public static <T extends Activity> T open(HomeActivity home, String title, Class<T> type) {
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
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }
}
