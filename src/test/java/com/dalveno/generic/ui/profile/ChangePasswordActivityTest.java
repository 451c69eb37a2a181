/*
 * Robolectric tests for the change password screen: a signed-in user types the current password
 * and the new one twice, then saves. After each save they read the password kept in the in-memory
 * server store. A correct save finishes the screen and stores the new password. A wrong current
 * password or a mismatched repeat leaves both the screen and the stored password as they were.
 */
package com.dalveno.generic.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Changing one's own password: the current one, and the new one typed twice. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theNewPasswordIsKept() {
        // Signing in first gives the screen a current user whose stored password is "secret".
        HomeSteps.home(app, "fieldofficer");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, "secret", "better-secret", "better-secret");
        screen.findViewById(R.id.btn_save).performClick();
        // The screen finishes only after the server answers, so the checks wait for that instead
        // of reading the store at once.
        AppRule.waitUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        // The first row of the users table is the signed-in user, so it should now hold the new
        // password.
        assertEquals("better-secret", app.server.store().table("users").get(0).get("Password").getAsString());
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() {
        HomeSteps.home(app, "fieldofficer");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, "guess", "better-secret", "better-secret");
        screen.findViewById(R.id.btn_save).performClick();
        // The refusal comes back from the server as a dialog; the screen stays open for another
        // try.
        AppRule.waitUntil(() -> HomeSteps.anyDialogShows("The current password is not right"));
        assertFalse(screen.isFinishing());
        assertEquals("secret", app.server.store().table("users").get(0).get("Password").getAsString());
    }

    @Test
    public void theNewPasswordMustBeTypedTheSameTwice() {
        HomeSteps.home(app, "fieldofficer");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, "secret", "better-secret", "better-secrte");
        screen.findViewById(R.id.btn_save).performClick();
        // The mismatch toast is read right after the click, so this check is made before any
        // pending work runs.
        assertEquals(screen.getString(R.string.change_password_mismatch), ShadowToast.getTextOfLatestToast());
        // Draining pending work means any request the click had started would reach the store
        // before the stored password is read.
        AppRule.waitUntil(() -> true);
        assertFalse(screen.isFinishing());
        assertEquals("secret", app.server.store().table("users").get(0).get("Password").getAsString());
    }

    /** Types the current, the new and the repeated password into the screen's three fields. */
    private static void type(ChangePasswordActivity screen, String current, String next, String again) {
        // The three fields are found in the view tree rather than by id, in the order the tree
        // holds them: current, new, repeated.
        List<EditText> fields = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), fields);
        // Any other number of fields would put the typed values into the wrong inputs, so the
        // helper fails at once instead.
        assertEquals(3, fields.size());
        fields.get(0).setText(current);
        fields.get(1).setText(next);
        fields.get(2).setText(again);
        // Letting pending work run gives text watchers time to see the new text before the save
        // click.
        AppRule.waitUntil(() -> true);
    }

    /**
     * Walks the tree depth first, children in index order, and adds every EditText. It does not
     * look inside an EditText, and it skips views that are neither an EditText nor a group.
     */
    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
