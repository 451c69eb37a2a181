/*
 * Static steps shared by tests of field screens. They sign in, open screens from the More, Reports
 * and Pending menus, answer dialogs, stand in for the fused location provider, and run the two-tap
 * start of a visit. Most of them poll through AppRule.waitUntil. followController and returnResult
 * work as a pair: the first builds the child screen from the intent the parent started, and the
 * second hands that intent back with the child's result. Dialogs are found by their exact message
 * or title text, newest first.
 */
package com.dalveno.generic.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.report.PendingListActivity;
import com.dalveno.generic.ui.visit.VisitAddActivity;
import com.dalveno.linnex.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import menu.NavItem;

/**
 * Steps the tests of visits, attendance, leave, claims, tour plans and training share: signing in,
 * opening a screen from the menu entry that starts it, and answering dialogs.
 */
public final class FieldSteps {

    /**
     * Holds only static steps, so it cannot be instantiated.
     */
    private FieldSteps() {
    }

    /** Adds an organization setting (name, value, ValueType), which the sign-in's sync keeps. */
    public static void setting(AppRule app, String name, String value, String type) {
        // Builds {"ModularSettings": [{SettingsName, SettingsValue, ValueType}]} and adds it as
        // one row of organizationSettings, so each call adds a separate row. The sign-in's sync
        // reads it, so call this before signing in.
        JsonObject setting = new JsonObject();
        setting.addProperty("SettingsName", name);
        setting.addProperty("SettingsValue", value);
        setting.addProperty("ValueType", type);
        JsonArray settings = new JsonArray();
        settings.add(setting);
        JsonObject module = new JsonObject();
        module.add("ModularSettings", settings);
        app.server.store().table("organizationSettings").add(module);
    }

    /** Opens the More tab, taps its entry titled entry and returns the screen that entry starts. */
    public static <T extends Activity> T more(HomeActivity home, int entry, Class<T> type) {
        HomeSteps.more(home, entry);
        return AppRule.follow(home, type);
    }

    /** Opens the Reports tab, taps its entry titled entry and returns the screen that entry starts. */
    public static <T extends Activity> T report(HomeActivity home, String entry, Class<T> type) {
        ProjectSteps.tab(home, R.id.dest_report);
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), entry);
        return AppRule.follow(home, type);
    }

    /**
     * Like AppRule.follow, but hands back the screen's controller, so that the test can close the
     * screen at its end (its observers of the app's process-wide caches then stop).
     */
    public static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> type) {
        // Polls the intents that from has started. Intents for other classes are taken off the
        // queue and lost; the first one naming type is kept. setup() then runs the screen through
        // its launch steps, and the controller lets the caller close it later.
        Intent[] next = new Intent[1];
        AppRule.waitUntil(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && type.getName().equals(started.getComponent().getClassName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** Opens Pending from the home grid, taps its entry that opens type and returns that screen. */
    public static <T extends Activity> T openPending(HomeActivity home, Class<T> type) {
        // Matches each adapter item, as a NavItem, by its target class. The row is built with
        // getView and clicked. With no match, an AssertionError names the class.
        PendingListActivity pending = HomeSteps.pending(home);
        ListView list = pending.findViewById(R.id.list);
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            NavItem item = (NavItem) adapter.getItem(i);
            if (type.equals(item.getTargetClass())) {
                adapter.getView(i, null, list).performClick();
                return AppRule.follow(pending, type);
            }
        }
        throw new AssertionError("Pending has no entry for " + type.getSimpleName());
    }

    /** Hands the result child finished with to parent, which started it for a result. */
    public static void returnResult(Activity parent, Activity child) {
        // receiveResult finds the pending request by intent, so the child must have been built
        // from the exact intent that the parent started, as followController does.
        AppRule.waitUntil(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        AppRule.waitUntil(() -> true);
    }

    /** The screen the home's navigation shows now. */
    public static Fragment shown(HomeActivity home) {
        // The nav host's primary navigation fragment is the destination shown now; it can be null
        // before the first destination is set.
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits until the home's navigation shows a screen of type with its view, and returns it. */
    public static <T extends Fragment> T waitForScreen(HomeActivity home, Class<T> type) {
        // Also waits for the fragment's view, so callers can use requireView on the result at
        // once.
        AppRule.waitUntil(() -> type.isInstance(shown(home)) && shown(home).getView() != null);
        return type.cast(shown(home));
    }

    /** Whether a view under root shows text. */
    public static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    /** The first view under root that shows text, or null. */
    public static View withText(View root, String text) {
        // A depth-first search in which a parent is checked before its children. Only an exact
        // match of the whole text counts, and any TextView subclass, such as a Button, qualifies.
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

    /**
     * Plays Play services' part for a screen that reads the fused location provider, which cannot
     * run here: its GoogleApiClient connects (onConnected, where the screen registers its
     * LocationCallback with the fused provider) and the provider delivers one fix to that callback.
     */
    public static void deliverFix(Fragment screen, double latitude, double longitude) {
        ((GoogleApiClient.ConnectionCallbacks) screen).onConnected(null);
        // Runs after onConnected, because the callback read below is the one onConnected
        // registered. The cast above throws if screen does not implement ConnectionCallbacks.
        Location fix = new Location(LocationManager.FUSED_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        try {
            // getDeclaredField only finds a field declared on the screen's own class, not on a
            // superclass. Any reflection failure becomes an AssertionError, which fails the test
            // with the cause.
            Field field = screen.getClass().getDeclaredField("locationCallback");
            field.setAccessible(true);
            ((LocationCallback) field.get(screen)).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppRule.waitUntil(() -> true);
    }

    /** Taps the entry of a menu list (a RecyclerView of titled rows) that shows title. */
    public static void tapEntry(RecyclerView menu, String title) {
        // Only rows that are attached are searched, so an entry scrolled out of view is never
        // found and the wait goes on. If several rows match, the last one wins.
        View[] entry = new View[1];
        AppRule.waitUntil(() -> {
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (shows(menu.getChildAt(i), title)) {
                    entry[0] = menu.getChildAt(i);
                }
            }
            return entry[0] != null;
        });
        entry[0].performClick();
    }

    /**
     * Starts a visit from a customer's or distributor's details as a user does: "Start visit" opens
     * the visit form, which turns the unstarted visit back, and the details check in at the phone's
     * last known position (longitude 90.4193, latitude 23.7806). The conversation then lasts a
     * second, and the second tap opens the form of the started visit.
     */
    public static ActivityController<VisitAddActivity> startVisit(Activity details) {
        RecyclerView menu = details.findViewById(R.id.rv_menu);
        return startVisit(details, () -> tapEntry(menu, details.getString(R.string.menu_start_visit)));
    }

    /** As startVisit, on details, where open opens the visit form. */
    public static ActivityController<VisitAddActivity> startVisit(Activity details, Runnable open) {
        // The last known position is set before the form opens, so the details screen checks in
        // there.
        LocationManager locations = (LocationManager) details.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(90.4193);
        here.setLatitude(23.7806);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        open.run();
        // The first form refuses the unstarted visit. Its message is confirmed, and its result
        // goes back to the details screen, which starts the visit.
        VisitAddActivity unstarted = followController(details, VisitAddActivity.class).get();
        confirm(details.getString(R.string.visit_start_first_validation));
        returnResult(details, unstarted);
        try {
            // Waits 1100 ms of wall time, a little over the second that the visit must last,
            // before the second tap.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        open.run();
        return followController(details, VisitAddActivity.class);
    }

    /** Waits until list shows count rows. */
    public static void waitForRows(AdapterView<?> list, int count) {
        // Needs exactly count rows, and a missing adapter counts as not ready.
        AppRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** Taps row position of list. */
    public static void tapRow(AdapterView<?> list, int position) {
        // Passes null as the clicked view, so only item listeners that do not use the view
        // argument work here.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    /** Whether a dialog shown and still showing carries message (as its message or title). */
    public static boolean showing(String message) {
        return dialogWith(message) != null;
    }

    /** Waits for the dialog carrying message and presses its button (DialogInterface.BUTTON_*). */
    public static void press(String message, int button) {
        AppRule.waitUntil(() -> showing(message));
        Dialog dialog = dialogWith(message);
        // Only AppCompat and platform AlertDialogs are handled; any other Dialog fails the cast.
        // getButton returns null for a button the dialog lacks, and the click then throws.
        Button view = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button);
        view.performClick();
        AppRule.waitUntil(() -> true);
    }

    /** Presses OK on the dialog carrying message. */
    public static void confirm(String message) {
        press(message, DialogInterface.BUTTON_POSITIVE);
    }

    private static Dialog dialogWith(String message) {
        // Searches from the newest dialog back, skipping dismissed ones. The message view is
        // checked before the title view, and the text must match exactly.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (!dialog.isShowing()) {
                continue;
            }
            for (int id : new int[]{android.R.id.message, androidx.appcompat.R.id.alertTitle}) {
                View view = dialog.findViewById(id);
                if (view instanceof TextView && message.contentEquals(((TextView) view).getText())) {
                    return dialog;
                }
            }
        }
        return null;
    }
}
