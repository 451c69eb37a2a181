/*
 * Static steps open report, pending, order and invoice screens, drive ListView, Spinner and dialog
 * widgets, and edit the server's stored rows before sign-in. Rows are matched either by the text
 * their views show, built fresh from the adapter, or by the BaseEntityDTO id of their item. Many
 * steps first poll through AppRule.waitUntil and keep what they found in a one-element array,
 * because a lambda can only write through such a holder. pick builds a screen started for a result
 * and hands its result back through the starting activity's shadow.
 */
package com.dalveno.generic.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.ui.invoice.InvoiceDetailsActivity;
import com.dalveno.generic.ui.invoice.InvoiceOptionActivity;
import com.dalveno.generic.ui.order.OrderDetailsActivity;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.dalveno.generic.ui.order.OrderSteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/** Steps the tests of payments, deliveries and returns share. */
public final class MoneySteps {

    /**
     * Holds only static steps, so it is never instantiated.
     */
    private MoneySteps() {
    }

    /** Signs in as userName and opens the Reports tab's entry (Payment, Delivery, Return), returning its screen. */
    public static <T extends Activity> T report(AppRule app, String userName, String entry, Class<T> type) {
        // HomeSteps.home signs in, and FieldSteps.report then picks the Reports entry by its text.
        return FieldSteps.report(HomeSteps.home(app, userName), entry, type);
    }

    /** Signs in as userName and opens the pending menu's entry that starts type. */
    public static <T extends Activity> T pending(AppRule app, String userName, Class<T> type) {
        return FieldSteps.openPending(HomeSteps.home(app, userName), type);
    }

    /** Taps button on screen and returns the screen of type it starts. */
    public static <T extends Activity> T tap(Activity screen, int button, Class<T> type) {
        // button is a view id on screen, and the click must start type for follow to find it.
        screen.findViewById(button).performClick();
        return AppRule.follow(screen, type);
    }

    /**
     * Waits until from starts type for a result, opens it, lets the user act in it until it finishes, and hands its
     * result back to from.
     */
    public static <T extends Activity> void pick(Activity from, Class<T> type, Consumer<T> act) {
        // A one-element array lets the polling lambda keep the matching start for use after the
        // wait.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppRule.waitUntil(() -> {
            // Each poll consumes one queued start. A start for another class is dropped, and the
            // next poll reads the next one.
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && type.getName().equals(next.intent.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        // The picker is built from the same intent and taken through create, start and resume by
        // setup.
        T picker = Robolectric.buildActivity(type, started[0].intent).setup().get();
        act.accept(picker);
        // act must lead the picker to finish, because its result is only read once it is
        // finishing.
        AppRule.waitUntil(picker::isFinishing);
        // The request code from the start and the picker's result code and data go to from's
        // onActivityResult.
        shadowOf(from).callOnActivityResult(started[0].requestCode, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** Waits until the list shows count rows. */
    public static void waitForRows(ListView list, int count) {
        // The count must be exact. For example, a list filling from 0 to 3 rows meets count 3 only
        // once all three are there.
        AppRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** Taps the first row of the list that shows text, once it is there. */
    public static void tapRow(ListView list, String text) {
        // Holds the found position for use outside the lambda; it stays -1 until a row is found.
        int[] row = {-1};
        AppRule.waitUntil(() -> {
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // The check is contains, not equals: any row whose joined texts include text
                // matches, so a short text can match an earlier row first.
                if (rowText(list, i).contains(text)) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        // A fresh row view from the adapter goes to performItemClick with the row's position and
        // item id, as a tap would pass them to the item-click listener.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], list.getAdapter().getItemId(row[0]));
    }

    /** Taps the row of the list whose item (an order, invoice …) has the id, once it is there. */
    public static void tapItem(ListView list, long id) {
        int[] row = {-1};
        AppRule.waitUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // Every item must be a BaseEntityDTO or the cast fails. The id is boxed so that
                // equals returns false, rather than throwing, when getId is null.
                if (Long.valueOf(id).equals(((BaseEntityDTO) list.getAdapter().getItem(i)).getId())) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        // No view is passed, and the position also goes in as the row id, so a listener that reads
        // the id gets the position, not the item's id.
        list.performItemClick(null, row[0], row[0]);
    }

    /** The kept row, made today: the order and invoice lists show the last seven days. */
    private static void madeToday(AppRule app, String table, long id) {
        // CreatedAt is set to the current local time in yyyy-MM-dd HH:mm:ss form, so the row falls
        // inside the lists' seven-day window. find must return the stored object itself for
        // addProperty to change what the server holds.
        app.server.store().find(table, id).addProperty("CreatedAt",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    /** Signs in and opens the customer order id, made today, from the Reports tab's order list. */
    public static OrderDetailsActivity order(AppRule app, long id) {
        // The row is dated before HomeSteps.home signs in and syncs, so it is already dated today
        // when the app fetches it.
        madeToday(app, "secondaryOrders", id);
        OrderListActivity list = OrderSteps.orders(HomeSteps.home(app, "fieldofficer"), R.id.btn_customer_order);
        tapItem(list.findViewById(R.id.list), id);
        return AppRule.follow(list, OrderDetailsActivity.class);
    }

    /** Signs in and opens the customer invoice id, made today, from the Reports tab's invoice list. */
    public static InvoiceDetailsActivity invoice(AppRule app, long id) {
        madeToday(app, "customerInvoices", id);
        // report signs in on its own, after the date is set.
        InvoiceOptionActivity invoices = report(app, "fieldofficer", "Invoice", InvoiceOptionActivity.class);
        // The invoice list is found on the same activity after this click, so the button shows the
        // list within InvoiceOptionActivity.
        invoices.findViewById(R.id.btn_customer_invoice).performClick();
        tapItem(invoices.findViewById(R.id.list), id);
        return AppRule.follow(invoices, InvoiceDetailsActivity.class);
    }

    /** The texts all rows of the list show, one a line. */
    public static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        // Rows are built fresh from the adapter, not read off the screen, so rows scrolled out of
        // sight count too. Each text already ends in a newline, so the rows simply follow one
        // another.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(rowText(list, i));
        }
        return text.toString();
    }

    /** The texts a row of the list shows, one a line. */
    public static String rowText(ListView list, int position) {
        StringBuilder text = new StringBuilder();
        // getView without a view to recycle builds a new row, so the text is what the adapter
        // gives for position, whether or not that row is laid out.
        collect(list.getAdapter().getView(position, null, list), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Every TextView's text is followed by a newline, empty ones included, and subclasses such
        // as Button or EditText count as TextViews. Other views that are not groups add nothing.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** Selects the spinner's row that shows text, once the spinner holds it. */
    public static void select(Spinner spinner, String text) {
        int[] row = {-1};
        AppRule.waitUntil(() -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                // Items are compared through String.valueOf, so an item's toString must equal text
                // exactly.
                if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The wait after setSelection has a condition that is already true and is there for what
        // waitUntil does on each call.
        spinner.setSelection(row[0]);
        AppRule.waitUntil(() -> true);
    }

    /** Whether a dialog that is showing carries message. */
    public static boolean dialogShows(String message) {
        return showing(message) != null;
    }

    /**
     * Returns the first showing dialog whose message view holds exactly message. Dismissed dialogs
     * stay in ShadowDialog's list, hence the isShowing check.
     */
    private static Dialog showing(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (text != null && message.contentEquals(text.getText())) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits until a dialog that carries message shows; failing, says which dialogs show instead. */
    public static void waitForDialog(String message) {
        try {
            AppRule.waitUntil(() -> dialogShows(message));
        } catch (AssertionError timedOut) {
            List<String> shown = new ArrayList<>();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView text = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
                if (text != null) {
                    shown.add(text.getText().toString());
                }
            }
            throw new AssertionError("no dialog says \"" + message + "\"; showing: " + shown);
        }
    }

    /** Waits for the dialog that carries message and presses its button (DialogInterface.BUTTON_POSITIVE etc.). */
    public static void press(String message, int button) {
        waitForDialog(message);
        // The wait has just seen the dialog, so showing finds it unless it closed in between.
        Dialog dialog = showing(message);
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        AppRule.waitUntil(() -> true);
    }

    /** The text of the dialog shown last, once one is showing. */
    public static String latestDialogText() {
        // The latest dialog must also be showing, so a dialog dismissed earlier is not read.
        AppRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // A dialog with no message view gives an empty string.
        return text == null ? "" : text.getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE etc.) of the dialog shown last. */
    public static void pressLatest(int button) {
        // Called only for its wait; the returned text is dropped.
        latestDialogText();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        AppRule.waitUntil(() -> true);
    }

    /** Presses the positive button (OK, Yes) of the dialog that carries message. */
    public static void confirm(String message) {
        press(message, DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits until the toast shown last says message. */
    public static void waitForToast(String message) {
        // Only the latest toast is compared, so an earlier toast with message does not meet the
        // wait once a newer toast shows.
        AppRule.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Takes permissions away from the role of the stand-in's user userName, before that user signs in. */
    public static void revoke(AppRule app, String userName, String... permissions) {
        // Every stored user row with this UserName is changed, not only the first.
        for (JsonObject user : app.server.store().table("users")) {
            if (!userName.equals(user.get("UserName").getAsString())) {
                continue;
            }
            for (JsonElement module : user.getAsJsonObject("UserRole").getAsJsonArray("ModuleList")) {
                for (JsonElement resource : module.getAsJsonObject().getAsJsonArray("ResourceList")) {
                    // Each resource whose ResourceEnum is among permissions is set IsSubscribed
                    // false in place. Names that are not found are ignored, and an empty
                    // permissions list changes nothing.
                    if (Arrays.asList(permissions).contains(resource.getAsJsonObject().get("ResourceEnum").getAsString())) {
                        resource.getAsJsonObject().addProperty("IsSubscribed", false);
                    }
                }
            }
        }
    }
}
