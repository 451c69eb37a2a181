/*
 * Static helpers drive the signed-in home screen under Robolectric: home signs in through AppRule,
 * and the others find screens, rows, dialogs, downloads and started intents and act on them. Most
 * steps poll through AppRule.waitUntil before they read a view, because lists, fragments and
 * dialogs appear only after queued work runs. Views are found by the text they show: withText
 * walks the view tree depth first, and clickText climbs from that text to the nearest ancestor
 * with a click listener. Dialog steps read ShadowDialog's list of shown dialogs. Activity steps
 * read the shadow's queue of started intents, and each read consumes an entry.
 */
package com.dalveno.generic.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.navigation.fragment.NavHostFragment;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.report.PendingListActivity;
import com.dalveno.linnex.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

import javax.imageio.ImageIO;

import app.core.PrefsStore;

/** Steps on the home screen the tests of sign-in, home, notices, profile and settings share. */
public final class HomeSteps {

    /**
     * Holds only static steps, so it is never instantiated.
     */
    private HomeSteps() {
    }

    /** Signs in as userName, runs the first sync and returns the home screen. */
    public static HomeActivity home(AppRule app, String userName) {
        // Every user signs in with the same password here.
        return AppRule.follow(app.signIn(userName, "secret"), HomeActivity.class);
    }

    /** Opens the More tab and taps its entry titled entry, scrolled into view. */
    public static void more(HomeActivity home, int entry) {
        // Tapping the More tab changes the navigation host's screen. waitForScreen then holds
        // until MoreFragment is the primary fragment and has a view, so requireView below cannot
        // throw.
        home.findViewById(R.id.dest_more).performClick();
        Fragment more = waitForScreen(home, com.dalveno.generic.ui.more.MoreFragment.class);
        androidx.recyclerview.widget.RecyclerView menu = more.requireView().findViewById(R.id.recycler_view);
        // The search needs an adapter with at least one laid-out child, or the scroll loop below
        // would see an empty list and stop at once.
        AppRule.waitUntil(() -> menu.getAdapter() != null && menu.getChildCount() > 0);
        // withText only sees rows that are laid out, so each pass scrolls one position further
        // until the entry's text appears or every adapter position has been visited. For example,
        // with 12 items and the entry at position 9, the loop ends once scrolling to 9 lays it
        // out; if it never appears, clickText is left to wait for it.
        for (int i = 0; withText(menu, home.getString(entry)) == null && i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            // The condition is already true, so the call adds no check of its own; it is there for
            // what waitUntil does on each call, between one scroll and the next text check.
            AppRule.waitUntil(() -> true);
        }
        clickText(home, menu, home.getString(entry));
    }

    /** Taps the home grid's Pending cell and returns the pending-approvals menu it opens. */
    public static PendingListActivity pending(HomeActivity home) {
        // The cell is matched by the pending-list title string, and clickText taps the clickable
        // view that holds that text.
        clickText(home, home.findViewById(R.id.recycler_view), home.getString(R.string.title_activity_pending_list));
        return AppRule.follow(home, PendingListActivity.class);
    }

    /** Taps the dashboard's bell and returns the notices tab's list once it shows. */
    public static androidx.recyclerview.widget.RecyclerView notices(HomeActivity home) {
        // The bell is inside DashboardFragment, so the dashboard must be the shown screen and have
        // its view before the click.
        waitForScreen(home, com.dalveno.generic.ui.dashboard.DashboardFragment.class).requireView()
                .findViewById(R.id.iv_notification).performClick();
        // The notices list is a child fragment of this holder, not the nav host's primary
        // fragment, so waitForScreen can only reach the holder.
        Fragment holder = waitForScreen(home, com.dalveno.generic.ui.notification.NotificationHolderFragment.class);
        // The list is looked up again on each call because the holder's children can appear after
        // the holder shows. A NoticeListFragment that has no view yet does not count.
        java.util.function.Supplier<Fragment> list = () -> holder.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.notice.NoticeListFragment && f.getView() != null).findFirst().orElse(null);
        AppRule.waitUntil(() -> list.get() != null);
        // The fragment's root view is cast directly, so the NoticeListFragment layout must have a
        // RecyclerView as its root.
        return (androidx.recyclerview.widget.RecyclerView) list.get().requireView();
    }

    /**
     * Takes a photo on screen, where tap starts the camera: there is no camera here, so a camera app
     * is registered for the capture intent, and its photo is a JPEG written where the app asked for it.
     */
    public static void takePhoto(Activity screen, Runnable tap) throws IOException {
        // Robolectric has no app to answer the capture intent, so an activity is registered with
        // an ACTION_IMAGE_CAPTURE filter. The filter includes the default category, which an
        // implicit start needs in order to match.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        ShadowPackageManager packages = shadowOf(screen.getPackageManager());
        packages.addActivityIfNotPresent(camera);
        IntentFilter takesPictures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        takesPictures.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, takesPictures);
        // The registration must come before the tap, or the app's capture start finds no handler.
        tap.run();
        Intent capture;
        // Each pass consumes one started-for-result entry and drops any whose action is not a
        // capture, so a capture start must be in the queue.
        do {
            capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        // The photo is written as a black 1600 by 1200 RGB JPEG to the file
        // PrefsStore.getImagePath names. It is written before the result is delivered, so the file
        // exists when the screen handles RESULT_OK.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(PrefsStore.getImagePath(screen)));
        // RESULT_OK with an empty data intent goes back under the capture intent's request, as a
        // camera that saved to the requested file would answer.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
    }

    /** The screen the home's navigation shows now. */
    public static Fragment shown(HomeActivity home) {
        // The host is found by the my_nav_host_fragment id. Its child manager's primary navigation
        // fragment is the destination on screen, or null before one shows.
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits until the home's navigation shows a screen of type, and returns it. */
    public static <T extends Fragment> T waitForScreen(HomeActivity home, Class<T> type) {
        // The view check lets callers use requireView on the result without it throwing.
        AppRule.waitUntil(() -> type.isInstance(shown(home)) && shown(home).getView() != null);
        return type.cast(shown(home));
    }

    /** The id of the download of url that DownloadManager was asked for; fails when there is none. */
    public static long downloadOf(DownloadManager downloads, String url) {
        // The request can be queued after the triggering call returns, hence the poll;
        // findDownload then runs once more to get the value.
        AppRule.waitUntil(() -> findDownload(downloads, url) >= 0);
        return findDownload(downloads, url);
    }

    private static long findDownload(DownloadManager downloads, String url) {
        // Ids are scanned from 0 up to and including getRequestCount, which covers both 0-based
        // and 1-based ids. For example, two requests make it check ids 0, 1 and 2; ids with no
        // request are skipped, and the first match wins.
        for (long id = 0; id <= shadowOf(downloads).getRequestCount(); id++) {
            DownloadManager.Request request = shadowOf(downloads).getRequest(id);
            if (request != null && url.equals(shadowOf(request).getUri().toString())) {
                return id;
            }
        }
        // -1 means there is no request for url yet; downloadOf waits for a non-negative id.
        return -1;
    }

    /** A worker of type as WorkManager would make it (on the application's context), to run its doWork() here and now. */
    public static <W extends ListenableWorker> W worker(Context context, Class<W> type) {
        // The parameters carry a random id, no input data, no tags and a run attempt count of 1.
        // The executor Runnable::run runs work on the calling thread, and the task executor,
        // worker factory and progress and foreground updaters are null.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, null, null, null, null);
        try {
            // The worker must have a public (Context, WorkerParameters) constructor. Any
            // reflective failure, including a missing constructor, becomes an AssertionError, so
            // the test fails.
            return type.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context.getApplicationContext(), parameters);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether some dialog shown and still showing carries message. */
    public static boolean anyDialogShows(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, so only showing ones are read. A dialog
            // without an android.R.id.message view, such as one with a custom layout, never
            // matches.
            TextView text = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            // contentEquals compares characters against the shown CharSequence, so styled text
            // matches on its characters alone.
            if (text != null && message.contentEquals(text.getText())) {
                return true;
            }
        }
        return false;
    }

    /** Presses the button (DialogInterface.BUTTON_POSITIVE etc.) of the showing dialog that carries message. */
    public static void press(String message, int button) {
        // After this wait the loop below finds a match, as long as the dialog does not close in
        // between.
        AppRule.waitUntil(() -> anyDialogShows(message));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (text != null && message.contentEquals(text.getText())) {
                // The two AlertDialog classes share no getButton type, so each is cast to its own
                // class; a matching dialog of any other class fails the cast.
                View view = dialog instanceof androidx.appcompat.app.AlertDialog
                        ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)
                        : ((android.app.AlertDialog) dialog).getButton(button);
                view.performClick();
                // The condition is already true, so this call is there only for what waitUntil
                // does on each call, after the click.
                AppRule.waitUntil(() -> true);
                return;
            }
        }
    }

    /** Presses the positive button of the dialog that carries message. */
    public static void confirm(String message) {
        press(message, DialogInterface.BUTTON_POSITIVE);
    }

    /** The first view under root that shows text (laid out on screen). */
    public static View withText(View root, String text) {
        // Only the whole text matches, not part of it. Children are searched depth first in order,
        // so the first match in that order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the row that shows text, once it is laid out; the row is the clickable view holding it. */
    public static void clickText(Activity activity, View root, String text) {
        AppRule.waitUntil(() -> withText(root, text) != null);
        View view = withText(root, text);
        // Climbs from the text to the nearest ancestor with a click listener. If no view on the
        // way has one, the topmost view, whose parent is not a View, is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The intent of the next activity of type that from started, passing over other starts (null when none). */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent;
        // Each call consumes the queue: starts that do not match are dropped, and a later call
        // will not see them.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            // Implicit intents, which have no component, are passed over; explicit ones match on
            // the full class name.
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
