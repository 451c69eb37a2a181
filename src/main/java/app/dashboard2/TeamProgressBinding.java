/*
 * Wraps a layout whose root is a LinearLayout with no children to look up. bind casts the given
 * root, and getRoot hands it back.
 */
package app.dashboard2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * View-binding holder for the team progress layout (team_progress), included in
 * dashboard_v2_fragment. It has no child views of its own to look up.
 */
public final class TeamProgressBinding {

    @NonNull
    private final LinearLayout root;

    /**
     * Private, so bind is the only way to obtain an instance.
     */
    private TeamProgressBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TeamProgressBinding bind(@NonNull View rootView) {
        // The root itself must be the LinearLayout; any other view type fails this cast.
        return new TeamProgressBinding((LinearLayout) rootView);
    }
}
