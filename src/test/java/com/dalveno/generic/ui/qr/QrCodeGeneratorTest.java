package com.dalveno.generic.ui.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.ProjectSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The two-code QR sheet. No screen or menu of the app opens this fragment, so it is shown on the
 * home screen directly; from there it is used as a user would use it.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeGeneratorTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void twoTextsBecomeTwoQrCodesReadyToSave() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        QrCodeGeneratorFragment sheet = new QrCodeGeneratorFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sheet).commitNow();
        View view = sheet.getView();
        List<EditText> inputs = ProjectSteps.all(view, EditText.class);

        // both texts are needed
        inputs.get(0).setText("https://company.example/a");
        ProjectSteps.withText(view, "Generate").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please fill in both text fields", ShadowToast.getTextOfLatestToast());
        assertNull(ProjectSteps.withText(view, "Save as PDF"));

        inputs.get(1).setText("CUS-1");
        ProjectSteps.withText(view, "Generate").performClick();
        List<ImageView> codes = ProjectSteps.all(view, ImageView.class).stream()
                .filter(image -> !(image instanceof ImageButton)).collect(Collectors.toList());
        assertNotNull(codes.get(0).getDrawable());
        assertNotNull(codes.get(1).getDrawable());
        // the sheet may now be saved (Robolectric has no PDF writer, so saving is left out here)
        assertEquals(View.VISIBLE, ProjectSteps.withText(view, "Save as PDF").getVisibility());
    }
}
