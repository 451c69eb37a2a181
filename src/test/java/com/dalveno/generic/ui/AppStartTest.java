package com.dalveno.generic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.login.LoginActivity;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.TokenPrefs;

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
        AppRule.waitUntil(() -> "fieldofficer".contentEquals(name.getText()));
    }

    @Test
    public void aWrongPasswordKeepsTheUserOut() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("fieldofficer");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        String refused = login.getString(R.string.login_failed_message);
        AppRule.waitUntil(() -> AppRule.dialogShows(refused));
        assertNull(TokenPrefs.getAccessToken(login));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(false, login.isFinishing());
    }
}
