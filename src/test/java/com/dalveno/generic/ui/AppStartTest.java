/*
 * Robolectric tests of the app's start: sign-in, first sync, the home screen, permission answers
 * at launch, token refresh and log-out. app.signIn returns the sync screen, and AppRule.follow
 * waits for the next screen that a given screen starts. The results are read back through
 * TokenPrefs, UserPrefs, FeatureUtils and PermissionChecker. The fake server's store shows effects
 * on the server side, such as a removed push token.
 */
package com.dalveno.generic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.dashboard.DashboardFragment;
import com.dalveno.generic.ui.kpi.KpiActivity;
import com.dalveno.generic.ui.login.LoginActivity;
import com.dalveno.generic.ui.more.MoreFragment;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import app.core.FeatureUtils;
import app.core.PermissionChecker;
import app.core.TokenPrefs;
import app.core.UserPrefs;
import enums.ModuleType;
import enums.Permission;

/** The start of the app: sign in, the first sync, and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void signInSyncsAndOpensTheDashboard() {
        SyncActivity sync = app.signIn("fieldofficer", "secret");
        HomeActivity home = AppRule.follow(sync, HomeActivity.class);
        TextView name = home.findViewById(R.id.tv_name);
        // The name field is filled asynchronously, so the test waits until it shows the user name.
        AppRule.waitUntil(() -> "fieldofficer".contentEquals(name.getText()));
    }

    @Test
    public void aWrongPasswordKeepsTheUserOut() {
        // Built directly, with no AppRule sign-in, so no token exists beforehand.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("fieldofficer");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        String refused = login.getString(R.string.login_failed_message);
        // After the refusal dialog shows, no access token is stored, no screen is started, and the
        // login screen stays open.
        AppRule.waitUntil(() -> AppRule.dialogShows(refused));
        assertNull(TokenPrefs.getAccessToken(login));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(false, login.isFinishing());
    }

    @Test
    public void signInKeepsTheUserAndWhatTheRoleAllows() {
        SyncActivity sync = app.signIn("salesrep", "secret");
        AppRule.follow(sync, HomeActivity.class);
        // The fake server gives salesrep the user id 2, and the refresh token is stored along with
        // it.
        assertEquals(Long.valueOf(2), UserPrefs.getUserId(sync));
        assertNotNull(TokenPrefs.getRefreshToken(sync));
        assertTrue(FeatureUtils.isFeatureEnabled(sync, ModuleType.KPI));
        assertTrue(PermissionChecker.hasPermission(sync, Permission.VIEW_NOTICE));
        // the role's resources the organisation has not given a sales representative
        assertFalse(PermissionChecker.hasPermission(sync, Permission.APPROVE_SECONDARY_ORDER));
    }

    @Test
    public void aSignedInUserOpensTheAppOnTheHomeScreen() {
        AppRule.follow(app.signIn("fieldofficer", "secret"), HomeActivity.class);
        // With a user already signed in, MainActivity goes straight to home once its permissions
        // are granted, then finishes itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRule.grantPermissions(main);
        AppRule.follow(main, HomeActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedPermissionsCloseTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // denied once, without "don't ask again": Android offers a rationale for it
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The permission result is fed in directly, as if the system had answered the request made
        // with code 101.
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Confirming the denial message both kills the process and finishes the activity.
        HomeSteps.confirm(main.getString(R.string.permission_denied_message));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anInterruptedPermissionRequestDoesNotOpenTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empty arrays are what Android delivers when a permission request is interrupted. The
        // same message and process kill follow.
        main.onRequestPermissionsResult(101, new String[0], new int[0]);
        HomeSteps.confirm(main.getString(R.string.permission_denied_message));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void anExpiredTokenIsRefreshed() {
        SyncActivity sync = app.signIn("fieldofficer", "secret");
        // the sync is over once it leaves for the home screen; MainActivity's permission request may still be listed
        AppRule.waitUntil(sync::isFinishing);
        // The access token is replaced only after the sync has finished, so only the home screen's
        // calls meet the expired token.
        TokenPrefs.setAccessToken(sync, "expired");
        String refresh = TokenPrefs.getRefreshToken(sync);
        // the home screen's first calls all meet the expired token at once, and each asks for a refresh
        HomeActivity home = AppRule.follow(sync, HomeActivity.class);
        HomeSteps.waitForScreen(home, DashboardFragment.class);
        // The refresh replaces both tokens: the access token is no longer "expired", and the
        // refresh token differs from the earlier one.
        AppRule.waitUntil(() -> !"expired".equals(TokenPrefs.getAccessToken(home)));
        assertNotEquals(refresh, TokenPrefs.getRefreshToken(home));
        // the new token is good: the next call goes through, and the user stays signed in
        KpiActivity kpi = Robolectric.buildActivity(KpiActivity.class).setup().get();
        // The KPI screen's no-data dialog shows that its call went through with the new token.
        AppRule.waitUntil(() -> AppRule.dialogShows(kpi.getString(R.string.kpi_no_data)));
        assertNotNull(TokenPrefs.getAccessToken(home));
        assertNull(HomeSteps.started(home, LoginActivity.class));
    }

    @Test
    public void aRefusedRefreshSignsTheUserOut() {
        SyncActivity sync = app.signIn("fieldofficer", "secret");
        AppRule.follow(sync, HomeActivity.class);
        // Both tokens are now invalid. The KPI call fails, the refresh is refused, and the user
        // lands on login with both tokens cleared.
        TokenPrefs.setAccessToken(sync, "expired");
        TokenPrefs.setRefreshToken(sync, "revoked");
        KpiActivity kpi = Robolectric.buildActivity(KpiActivity.class).setup().get();
        AppRule.follow(kpi, LoginActivity.class);
        assertNull(TokenPrefs.getAccessToken(kpi));
        assertNull(TokenPrefs.getRefreshToken(kpi));
    }

    @Test
    public void logOutFromTheMoreMenu() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        home.findViewById(R.id.dest_more).performClick();
        MoreFragment more = HomeSteps.waitForScreen(home, MoreFragment.class);
        more.requireView().findViewById(R.id.tv_logout).performClick();
        HomeSteps.confirm(home.getString(R.string.dashboard_logout_message));
        AppRule.follow(home, LoginActivity.class);
        assertNull(TokenPrefs.getAccessToken(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void logOutFromTheDashboardForgetsThePushToken() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        DashboardFragment dashboard = HomeSteps.waitForScreen(home, DashboardFragment.class);
        // Waits until the app has stored its push token row on the server, so the emptiness check
        // at the end proves that log-out removed it.
        AppRule.waitUntil(() -> !app.server.store().table("userFirebaseInfos").isEmpty());
        androidx.appcompat.widget.Toolbar toolbar = dashboard.requireView().findViewById(R.id.custom_toolbar);
        // Triggers the toolbar's logout item as a menu action, without a view click.
        toolbar.getMenu().performIdentifierAction(R.id.logout, 0);
        HomeSteps.confirm(home.getString(R.string.dashboard_logout_message));
        AppRule.follow(home, LoginActivity.class);
        assertTrue(app.server.store().table("userFirebaseInfos").isEmpty());
        assertNull(TokenPrefs.getAccessToken(home));
    }
}
