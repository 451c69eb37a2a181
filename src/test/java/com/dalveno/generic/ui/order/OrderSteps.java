/*
 * Drives the app's screens as a user would for the order and invoice tests, and reads what they
 * show. The navigation helpers tap through the home, report, pending and summary screens, each
 * returning the activity that AppRule.follow finds started from the last one. The dialog helpers
 * work on Robolectric's record of shown dialogs, and find and texts walk view trees. pick and
 * addProduct open a list screen, tap a row and pass that screen's result back to the screen that
 * opened it. The row methods read what the server's store holds for a table and id.
 */
package com.dalveno.generic.ui.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.generic.ui.report.PendingListActivity;
import com.dalveno.generic.ui.report.SummaryFragment;
import com.dalveno.linnex.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Steps the order and invoice screens' tests share: the ways in to the order lists and summaries,
 * dialogs, the product picker, the server's rows.
 */
public final class OrderSteps {

    private OrderSteps() {
    }

    /** Opens the Reports tab's order entry, taps the order kind's button and returns the list it opens. */
    public static OrderListActivity orders(HomeActivity home, int kindButton) {
        // "Order" is the label of the entry in the Reports list.
        OrderOptionActivity kinds = FieldSteps.report(home, "Order", OrderOptionActivity.class);
        kinds.findViewById(kindButton).performClick();
        return AppRule.follow(kinds, OrderListActivity.class);
    }

    /** Opens Pending, Invoice: the order kinds, of which the orders waiting for an invoice are listed. */
    public static OrderOptionActivity waitingForInvoice(HomeActivity home) {
        PendingListActivity pending = HomeSteps.pending(home);
        // Pending's row labelled Invoice opens the order kinds; OrderListTest shows those lists
        // hold only approved open orders.
        ProjectSteps.tapItem(pending.findViewById(R.id.list), "Invoice");
        return AppRule.follow(pending, OrderOptionActivity.class);
    }

    /** Opens Reports, Summary, taps the summary menu's entry and returns the screen it starts. */
    public static <T extends Activity> T summary(HomeActivity home, String entry, Class<T> type) {
        ProjectSteps.tab(home, R.id.dest_report);
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), home.getString(R.string.navigation_summary));
        View menu = FieldSteps.waitForScreen(home, SummaryFragment.class).requireView();
        // The menu's RecyclerView may not be in the fragment's view yet, so find is retried until
        // it is there.
        AppRule.waitUntil(() -> find(menu, RecyclerView.class) != null);
        ProjectSteps.tapRow(find(menu, RecyclerView.class), entry);
        return AppRule.follow(home, type);
    }

    /** A row the stand-in keeps, as the DTO the app reads it into. */
    public static <T> T row(StandInServer server, String table, long id, Class<T> type) {
        // Gson builds a new object of type from the stored JSON's fields, so changes to the result
        // do not reach the server's row.
        return new Gson().fromJson(server.store().find(table, id), type);
    }

    public static JsonObject row(StandInServer server, String table, long id) {
        // Returns what the store's find gives for the id; OrderDetailsTest sets IsApproved on it
        // to change the order while it is being edited.
        return server.store().find(table, id);
    }

    /** The dialog shown last, once it is showing. */
    public static Dialog latestDialog() {
        // Waits for the dialog to be showing, not just created, so a dialog still opening is not
        // pressed early.
        AppRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Whether a progress dialog is still up. */
    public static boolean anyProgress() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, so only ProgressDialogs that are still
            // showing count.
            if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Presses a button of the alert dialog shown last. */
    public static void press(int which) {
        Dialog dialog = latestDialog();
        // The dialog may be an androidx AlertDialog or a platform one, and both have getButton;
        // the last dialog must be one of the two.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // The condition holds at once, so this returns at AppRule.waitUntil's first check, after
        // the click has been handled.
        AppRule.waitUntil(() -> true);
    }

    public static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The showing dialog that carries message, or null. */
    public static Dialog showing(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only showing dialogs are searched; alert dialogs put their message under
            // android.R.id.message, and dialogs without that view give null here.
            TextView text = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            // contentEquals compares characters, so styled text that isn't a String still matches.
            if (text != null && message.contentEquals(text.getText())) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Waits for a showing dialog with message (a reload may have opened a progress dialog over
     * it) and presses its positive button.
     */
    public static void confirm(String message) {
        // Looking the dialog up by its message, rather than taking the latest one, keeps a
        // progress dialog opened on top from being pressed instead.
        AppRule.waitUntil(() -> showing(message) != null);
        Dialog dialog = showing(message);
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppRule.waitUntil(() -> true);
    }

    /** The first view of type under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        // A depth-first search that checks root before its children, left to right, so the first
        // match in layout order wins; it returns null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the text views under root, in order. */
    public static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        return texts.toString();
    }

    private static void collect(View root, StringBuilder texts) {
        // Buttons and EditTexts are TextViews too, so their texts are included; a pipe follows
        // every text, and the tests' expected strings rely on it.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) root).getText()).append('|');
        }
        // A group that isn't VISIBLE is skipped with its whole subtree.
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), texts);
            }
        }
    }

    /**
     * Picks a party from the list screen the order screen's pick button opens: the first row
     * whose item wanted accepts.
     */
    public static <T extends Activity> void pick(Activity order, int button, Class<T> listScreen, int listId,
                                                 java.util.function.Predicate<Object> wanted) {
        order.findViewById(button).performClick();
        T screen = AppRule.follow(order, listScreen);
        ListView list = screen.findViewById(listId);
        // Holds the index of the first row wanted accepts; it stays -1 if none does.
        int[] position = {-1};
        AppRule.waitUntil(() -> {
            if (list.getAdapter() == null) return false;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (wanted.test(list.getAdapter().getItem(i))) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        // With no row view, the click goes to the list's item click listener, with the position
        // passed as the id too.
        list.performItemClick(null, position[0], position[0]);
        // Passes the list screen's result code and intent back to the order screen as the result
        // of the intent that started the list.
        shadowOf(order).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    /**
     * Adds a product to the order on screen the way a user does: "Add product", pick it from the
     * product list, enter the quantity and OK.
     */
    public static void addProduct(Activity order, String productName, String quantity) {
        order.findViewById(R.id.btn_add_product).performClick();
        OrderProductActivity products = AppRule.follow(order, OrderProductActivity.class);
        ListView list = products.findViewById(R.id.list_product);
        int[] position = {-1};
        AppRule.waitUntil(() -> {
            if (list.getAdapter() == null) return false;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Rows are ProductDTOs, matched on their exact name.
                if (productName.equals(((ProductDTO) list.getAdapter().getItem(i)).getName())) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        list.performItemClick(null, position[0], position[0]);
        shadowOf(order).receiveResult(products.getIntent(), shadowOf(products).getResultCode(),
                shadowOf(products).getResultIntent());
        // Choosing a product opens a quantity dialog on the order screen; its first EditText takes
        // the quantity, and confirm presses the positive button.
        Dialog dialog = latestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(quantity);
        confirm();
    }
}
