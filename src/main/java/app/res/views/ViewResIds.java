/*
 * Holds two view ids taken from the app's R class, exposed as plain int constants.
 */
package app.res.views;

import com.dalveno.linnex.R;

public final class ViewResIds {
    public static final int ID_VIEW_FIRST = R.id.first;
    public static final int ID_VIEW_SECOND = R.id.second;
}
