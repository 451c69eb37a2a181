/*
 * Checks that TokenPrefs stores the access and refresh tokens and that PrefsHelper.clear removes
 * both. Robolectric gives each test a fresh application, so the first read is null without any
 * setup.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class TokenPrefsTest {

    @Test
    public void tokensStartUnsetAndClearingForgetsThem() {
        Context context = ApplicationProvider.getApplicationContext();
        assertNull(TokenPrefs.getAccessToken(context));
        TokenPrefs.setAccessToken(context, "access-1");
        TokenPrefs.setRefreshToken(context, "refresh-1");
        assertEquals("access-1", TokenPrefs.getAccessToken(context));
        assertEquals("refresh-1", TokenPrefs.getRefreshToken(context));
        // Clearing goes through PrefsHelper, not TokenPrefs, so the nulls below hold only if both
        // use the same preferences.
        PrefsHelper.clear(context);
        assertNull(TokenPrefs.getAccessToken(context));
        assertNull(TokenPrefs.getRefreshToken(context));
    }
}
