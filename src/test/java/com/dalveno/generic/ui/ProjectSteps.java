/*
 * Static steps for Robolectric UI tests that act as a user would: sign in and wait for the home
 * screen, switch bottom tabs, wait for the fragment at a navigation destination, and find, read or
 * tap views by their visible text. Reading depends on walking view trees depth first, and recycler
 * rows are first laid out one at a time, because only laid-out rows have views. Most steps wait
 * through AppRule.waitUntil, which ends a timed-out wait with an AssertionError, and several steps
 * add what the screen showed to that error. Dialog steps read Robolectric's latest-dialog record,
 * which is shared by the whole test. pickProduct needs the product picker already started from the
 * given activity, and it returns only after the quantity dialog has been confirmed.
 */
package com.dalveno.generic.ui;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.linnex.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps of the targets, sites, requisitions, reports and printing tests: finding and tapping what a user sees. */
public final class ProjectSteps {

    /**
     * Holds only static steps, so it is never instantiated.
     */
    private ProjectSteps() {
    }

    /** Signs in as user and opens the home screen once its dashboard shows the user. */
    public static HomeActivity home(AppRule app, String user) {
        HomeActivity home = AppRule.follow(app.signIn(user, "secret"), HomeActivity.class);
        // The condition reads the decor view again at each check, so it sees the user's name once
        // the dashboard fills in after sign-in.
        java.util.function.BooleanSupplier shown = () -> texts(home.getWindow().getDecorView()).contains(user);
        // the first sign-in of a run loads most of the app's classes, which takes a while
        for (int tries = 1; ; tries++) {
            try {
                // The loop ends only when the name shows; a timed-out wait on tries 1 and 2 is
                // dropped, and the wait starts over.
                AppRule.waitUntil(shown);
                break;
            } catch (AssertionError e) {
                // After the third timeout the failure lists the home screen's texts, plus the
                // latest dialog's texts when one exists (for example a dialog covering the
                // dashboard), and keeps the last timeout as its cause.
                if (tries == 3) {
                    throw new AssertionError(texts(home.getWindow().getDecorView()) + " "
                            + (ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())), e);
                }
            }
        }
        return home;
    }

    /** Taps a bottom navigation tab. */
    public static void tab(HomeActivity home, int destination) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_view)).setSelectedItemId(destination);
        // Setting the selected item only requests the switch, so this waits until the
        // NavController reports that destination; after that, callers can look up the shown
        // fragment.
        AppRule.waitUntil(() -> destination == nav(home).getCurrentDestination().getId());
    }

    public static NavController nav(HomeActivity home) {
        // The controller is looked up again on every call instead of being kept, so each check
        // reads the current navigation state.
        return Navigation.findNavController(home, R.id.my_nav_host_fragment);
    }

    /** The fragment the home screen shows now, once it is at destination. */
    /** The menu of a site's details, once the site is read and its menu put in. */
    public static RecyclerView siteMenu(Fragment details) {
        AppRule.waitUntil(() -> details.getView().findViewById(R.id.recycler_view) != null);
        return details.getView().findViewById(R.id.recycler_view);
    }

    public static Fragment shown(HomeActivity home, int destination) {
        // Three things must all hold: the destination matches, the nav host's child fragment
        // manager has a primary fragment, and that fragment has created its view. If this returned
        // earlier, callers' getView() calls would see null.
        AppRule.waitUntil(() -> nav(home).getCurrentDestination().getId() == destination
                && home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment() != null
                && home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().getView() != null);
        return home.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The texts of every view under root, in tree order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so only
        // what a user could see is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button and EditText extend TextView, so their texts count too; a view's own text comes
        // before its children's, in pre-order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The visible view under root whose text is text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled (spanned) text still matches a plain
        // String; the first match in depth-first order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of type under root, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        // Unlike withText, visibility is not checked, so a hidden view can be returned; root
        // itself counts when it has the type.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every view of type under root, in tree order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Hidden views are included as well; each level builds its own list and adds its
        // children's lists in order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The texts of each row of a list, one list of texts per row (rows are laid out one by one). */
    public static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // A list without an adapter yet has no rows, so the result is empty rather than an error.
        if (adapter == null) {
            return rows;
        }
        // Each position is laid out and read in turn, because RecyclerView only binds rows that
        // fit in its laid-out area.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    private static View row(RecyclerView list, int position) {
        // A scroll takes effect only at the next layout, so the list is measured and laid out at
        // once in a fixed 1080 by 1920 pixel area; after that, a holder exists for the scrolled-to
        // position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Fails with the position, for example "row 4", when the row still has no holder after
        // layout.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Waits for a row showing text and taps it. */
    public static void tapRow(RecyclerView list, String text) {
        // A one-element array lets the lambda hand out the index it found; -1 is never used,
        // because waitFor throws on a timeout first.
        int[] position = {-1};
        waitFor(() -> "no row " + text + " in " + rows(list), () -> {
            List<List<String>> rows = rows(list);
            for (int i = 0; i < rows.size(); i++) {
                // A row matches only when one of its texts equals text exactly; "Site" does not
                // match a row that reads "Site details".
                if (rows.get(i).contains(text)) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The list is laid out again to get the row's view, so this relies on the row still being
        // at the position it was found at.
        row(list, position[0]).performClick();
    }

    /** As AppRule.waitUntil, telling what was seen when it times out. */
    public static void waitFor(java.util.function.Supplier<String> seen, java.util.function.BooleanSupplier condition) {
        try {
            AppRule.waitUntil(condition);
        } catch (AssertionError e) {
            // The timeout becomes the cause, and the message is built only now, from what seen
            // reports at failure time.
            throw new AssertionError(seen.get(), e);
        }
    }

    /** Waits for an entry of a list view showing text and taps it. */
    public static void tapItem(ListView list, String text) {
        int[] position = {-1};
        AppRule.waitUntil(() -> {
            if (list.getAdapter() == null) {
                return false;
            }
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Entry views are made fresh from the adapter with no view to reuse, so this works
                // without the ListView having laid out its children.
                View item = list.getAdapter().getView(i, null, list);
                if (texts(item).contains(text)) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        View item = list.getAdapter().getView(position[0], null, list);
        // A row that has its own click listener gets the click itself; otherwise the click goes
        // through the list's item-click listener, with the adapter's id for that position.
        if (item.hasOnClickListeners()) {
            item.performClick();
        } else {
            list.performItemClick(item, position[0], list.getAdapter().getItemId(position[0]));
        }
    }

    /** The texts of each entry of a list view. */
    public static List<List<String>> items(AdapterView<?> list) {
        List<List<String>> items = new ArrayList<>();
        // A list without an adapter gives an empty result.
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                items.add(texts(list.getAdapter().getView(i, null, list)));
            }
        }
        return items;
    }

    /** The dialog shown last, once it shows. */
    public static Dialog dialog() {
        // A ProgressDialog that is showing does not count, so a loading spinner shown before the
        // real dialog is waited past.
        AppRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button of an alert dialog (DialogInterface.BUTTON_POSITIVE etc.). */
    public static void press(Dialog dialog, int which) {
        // Both the AppCompat and the framework AlertDialog are handled; DatePickerDialog extends
        // the framework one. Any other Dialog makes the cast throw ClassCastException.
        Button button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
    }

    /**
     * Picks product in the product picker that from started, and gives it quantity in the dialog
     * that follows.
     */
    public static void pickProduct(Activity from, String product, String quantity) {
        OrderProductActivity picker = AppRule.follow(from, OrderProductActivity.class);
        // The product is matched by the full text of its picker row, for example "Mineral Water 1L
        // (PRD-1)".
        tapItem((ListView) picker.findViewById(R.id.list_product), product);
        // The choice reaches from only through this hand-over, and the quantity dialog appears on
        // from only after it.
        returnResult(picker, from);
        Dialog dialog = dialog();
        // The quantity goes into the first EditText of the dialog, in tree order.
        first(dialog.getWindow().getDecorView(), EditText.class).setText(quantity);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        AppRule.waitUntil(() -> true);
    }

    /** Finishes a picker with its result and hands the result to the screen that asked for it. */
    public static void returnResult(Activity picker, Activity caller) {
        // The picker's own intent is passed as the request, and the result code and data are what
        // the picker stored through setResult, read from its shadow.
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(picker);
        org.robolectric.Shadows.shadowOf(caller).receiveResult(picker.getIntent(), shadow.getResultCode(),
                shadow.getResultIntent());
    }
}
