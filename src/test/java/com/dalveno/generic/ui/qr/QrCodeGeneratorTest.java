/*
 * Drives the QR generator screen end to end for the "fieldofficer" user: the screen is reached
 * from the home grid and its two text fields are filled one after the other. It first shows that a
 * half-filled form gives only a toast and no save button. With both fields filled, two image views
 * get drawables. Saving then writes exactly one PDF into the public Downloads directory.
 * ShadowPdfDocument stands in for the platform PDF class during this test only.
 */
package com.dalveno.generic.ui.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.generic.ui.ShadowPdfDocument;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** The home grid's QR codes: two typed texts as two QR codes, saved as a PDF in Downloads. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeGeneratorTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void twoTextsBecomeTwoQrCodesSavedAsAPdf() throws IOException {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        // The read and write storage permissions are granted on the shadow application before the
        // generator opens, because the later save writes into the shared Downloads directory.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeSteps.clickText(home, home.findViewById(R.id.recycler_view), home.getString(R.string.qr_code_generator));
        View view = HomeSteps.waitForScreen(home, QrCodeGeneratorFragment.class).requireView();
        List<EditText> inputs = ProjectSteps.all(view, EditText.class);

        // both texts are needed
        inputs.get(0).setText("https://company.example/a");
        ProjectSteps.withText(view, "Generate").performClick();
        MoneySteps.waitForToast("Please fill in both text fields");
        // After the rejected generate, no view may carry "Save as PDF", so saving is offered only
        // once both texts produce codes.
        assertNull(ProjectSteps.withText(view, "Save as PDF"));

        inputs.get(1).setText("CUS-1");
        ProjectSteps.withText(view, "Generate").performClick();
        // ImageButton extends ImageView, so buttons are filtered out; the first two plain image
        // views left are the generated codes, one per text.
        List<ImageView> codes = ProjectSteps.all(view, ImageView.class).stream()
                .filter(image -> !(image instanceof ImageButton)).collect(Collectors.toList());
        assertNotNull(codes.get(0).getDrawable());
        assertNotNull(codes.get(1).getDrawable());

        ProjectSteps.withText(view, "Save as PDF").performClick();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Only names that begin with "Test_" and end with ".pdf" are counted, and exactly one must
        // exist, so a second saved file would fail the count.
        File[] saved = downloads.listFiles((dir, name) -> name.startsWith("Test_") && name.endsWith(".pdf"));
        assertEquals(1, saved.length);
        // The file's bytes are read as ASCII and must begin with the PDF header "%PDF". A file
        // that exists but holds no PDF content would fail here.
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.US_ASCII).startsWith("%PDF"));
    }
}
