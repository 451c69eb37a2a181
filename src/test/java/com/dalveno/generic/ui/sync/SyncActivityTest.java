/*
 * Tests the master-data sync. A customer added to the server store after sign-in stays absent
 * locally until the dashboard's sync icon runs SyncActivity. That activity returns to the home and
 * finishes, after which the customer is found and the users list shows a changed code without
 * growing. The second test turns the user into a distributor user and enables the organisation
 * setting that bars such users. Signing in then shows the not-authorised dialog, returns to login,
 * leaves no access token and never starts the home.
 */
package com.dalveno.generic.ui.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.dashboard.DashboardFragment;
import com.dalveno.generic.ui.login.LoginActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import androidx.lifecycle.LiveData;

import app.cache.UserCache;
import app.core.TokenPrefs;
import app.sites.dao.CustomerRepository;
import model.Retailer;

/** The sync of the master data: the lists the user's role may see are downloaded again. */
@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theSyncButtonDownloadsTheListsAgain() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        DashboardFragment dashboard = HomeSteps.waitForScreen(home, DashboardFragment.class);
        JsonObject customer = JsonParser.parseString("{\"CustomerName\": \"Corner Shop\", \"CustomerCode\": \"C-9\","
                + " \"MarketList\": [{\"Id\": 3}], \"IsApproved\": true, \"Active\": true}").getAsJsonObject();
        long id = app.server.store().insert("customers", customer);
        // The customer exists only on the server so far, so the local repository must not find it
        // before the sync.
        assertNull(new CustomerRepository(home).findById(id));
        LiveData<List<Retailer>> users = UserCache.getInstance(((DalveNoApplication) home.getApplication()).getDatabase()).getAllUsers();
        // A LiveData gets values only while it has an active observer, so an empty observer is
        // attached; without it getValue could stay null in the waits below.
        users.observeForever(list -> { });
        AppRule.waitUntil(() -> users.getValue() != null && users.getValue().size() == 2);
        // Only the server copy of user 2 gets the new code; the kept list still holds the old one
        // until the sync runs.
        app.server.store().find("users", 2).addProperty("UserCode", "SR-20");
        dashboard.requireView().findViewById(R.id.iv_sync).performClick();
        SyncActivity sync = AppRule.follow(home, SyncActivity.class);
        AppRule.follow(sync, HomeActivity.class);
        // After starting the home again, SyncActivity must be finishing so it does not stay on the
        // back stack.
        assertTrue(sync.isFinishing());
        assertNotNull(new CustomerRepository(home).findById(id));
        // the users downloaded again replace the kept ones
        AppRule.waitUntil(() -> users.getValue().stream().anyMatch(user -> "SR-20".equals(user.getUserCode())));
        // Still two users, so the downloaded users replaced the kept ones rather than being added
        // to them.
        assertEquals(2, users.getValue().size());
    }

    @Test
    public void aDistributorUserIsTurnedAwayWhenTheOrganisationSaysSo() {
        // The second seeded user row is made a distributor user before anyone signs in.
        app.server.store().table("users").get(1).addProperty("UserType", "DISTRIBUTOR_USER");
        // The barring setting is added as a BOOLEAN modular setting whose value is the string
        // "true".
        app.server.store().table("organizationSettings").add(JsonParser.parseString("{\"ModularSettings\": [{"
                + "\"SettingsName\": \"DO_NOT_ALLOW_DISTRIBUTOR_USER_IS_SFA_APP\", \"SettingsValue\": \"true\","
                + " \"ValueType\": \"BOOLEAN\"}]}").getAsJsonObject());
        SyncActivity sync = app.signIn("salesrep", "secret");
        HomeSteps.confirm(sync.getString(R.string.alert_dialog_user_not_authorised));
        AppRule.follow(sync, LoginActivity.class);
        // The turned-away user must not keep an access token.
        assertNull(TokenPrefs.getAccessToken(sync));
        assertNull(HomeSteps.started(sync, HomeActivity.class));
    }
}
