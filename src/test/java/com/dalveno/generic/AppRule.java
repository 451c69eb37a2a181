/*
 * JUnit rule that gives each test a fresh app and a running StandInServer, plus the steps tests
 * share. before() creates the manifest's content providers, clears the static state an earlier
 * test's app left and starts the server, which after() stops. waitUntil drains the main looper and
 * polls a condition. follow and signIn are built on it. signIn runs the start-up screens in the
 * order a user meets them.
 */
package com.dalveno.generic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveno.generic.labelPrinter.LabelPrinterConnectActivity;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.MainActivity;
import com.dalveno.generic.ui.login.LoginActivity;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.linnex.R;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app against the stand-in of its server: starts the server before a test and points the
 * app at it, and drives the app the way a user does.
 */
public class AppRule extends ExternalResource {

    static {
        // The app runs on Android's VM, where Retrofit answers on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Set by before(), and null until then. Tests read its store to check what the app sent.
     */
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        // A device creates the manifest's providers before the app starts (WorkManager's startup
        // initializer, Picasso's context, the file provider); here they are created the same way.
        Context context = ApplicationProvider.getApplicationContext();
        // GET_PROVIDERS fills info.providers, and GET_META_DATA keeps each provider's meta-data,
        // which create(provider) passes on.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo provider : info.providers) {
            // Each provider class is loaded by name, so a provider class missing from the test
            // classpath fails before() with ClassNotFoundException.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
        freshProcess();
        server = StandInServer.start();
    }

    /** The caches that keep the database of the app that made them, for the life of the process. */
    private static final String[] CACHES = {"BrareZaDocumentTypeCache", "CyvoRixCache", "ItemCache", "MarketCache",
            "ProjectCache", "ProjectDetailCache", "ProjectListCache", "ProjectOwnerTypeCache", "ProjectStatusCache",
            "ProjectTypeCache", "UserCache", "VisitStatusCache", "VisitTypeCache", "VisitTypeGroupCache"};

    /**
     * Each test runs a new app in the same process; a device would start a new process. What an
     * earlier test's app left in static fields is dropped: the caches, which keep that app's database,
     * the view model factory, which keeps the first Application it is given (and so its database and
     * preferences), FileProvider's storage folders, the home screen's middleware flag and the label
     * printer's connection.
     */
    private static void freshProcess() throws ReflectiveOperationException {
        HomeActivity.middlewareMode = false;
        LabelPrinterConnectActivity.isConnected = false;
        LabelPrinterConnectActivity.printerService = null;
        // Nulling sInstance drops the shared factory, so the next request gets a factory bound to
        // this test's Application.
        clear(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        for (String cache : CACHES) {
            // Each name is loaded from app.cache and its static INSTANCE nulled. A cache without
            // that field fails before() with NoSuchFieldException.
            clear(Class.forName("app.cache." + cache), "INSTANCE");
        }
        // FileProvider keeps parsed path strategies per authority in the static map sCache.
        // Clearing it makes the next lookup read this app's folders.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /**
     * Nulls a static field by reflection. The field must be static and not final, or set throws.
     */
    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Override
    protected void after() {
        try {
            // server is null if before() failed before starting it. The resulting
            // NullPointerException is swallowed like any other exception.
            server.stop();
        } catch (Exception ignored) {
            // the server's thread ends with the test either way
        }
    }

    /** Runs the main thread until condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is fixed before the first pass. The condition is checked before the
        // deadline, so one that becomes true on the last pass still succeeds.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling runs every task queued on the main looper, so callbacks posted by background
            // work arrive before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives background threads, such as the server's, time to answer
                // before the next pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and fails the wait rather than polling on.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Whether the dialog shown last carries message. */
    public static boolean dialogShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed or missing dialog, or one without the standard message view, counts as not
        // showing the message.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return text != null && message.contentEquals(text.getText());
    }

    /** The next activity of type that from starts, created and resumed; other starts are passed over. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            // getNextStartedActivity removes each start it returns, so starts of other activities
            // are consumed and skipped. An intent with no component never matches.
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && type.getName().equals(started.getComponent().getClassName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Answers MainActivity's permission request with every permission it asked for granted. */
    public static void grantPermissions(MainActivity main) {
        // MainActivity must already have asked for permissions. The last request's names are
        // answered in the same order.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(101, asked, granted);
    }

    /** Starts the app, grants its permissions, signs in and runs the first sync; returns the sync screen. */
    public SyncActivity signIn(String userName, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grantPermissions(main);
        LoginActivity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Login then starts sync; follow waits until the server's answer leads there.
        login.findViewById(R.id.btn_login).performClick();
        return follow(login, SyncActivity.class);
    }
}
