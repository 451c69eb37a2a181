/*
 * Drives the Engagement scan from the home grid to a recorded visit. @Before registers a back
 * camera and real spinner selection, and @After undoes both and destroys the visit screen.
 * openScanner grants the camera, opens the scanner and calls surfaceCreated itself. frameOf draws
 * a QR code into a blank preview frame, which the tests feed to onPreviewFrame. A customer label
 * leads to a visit form stored against that customer; any other label only shows a toast.
 */
package com.dalveno.generic.barcodeReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.generic.ui.visit.VisitAddActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import enums.ModuleType;

/**
 * Starting an engagement by scanning a customer's QR label from the dashboard's scan entry.
 * The camera here is Robolectric's: the test makes the preview surface ready and hands the camera's
 * preview frames (an NV21 picture of the label) to the screen's PreviewCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {

    /**
     * The preview size of the frames; frameOf's buffer size and QR placement depend on it.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    @Rule
    public final AppRule app = new AppRule();

    @Before
    public void aBackCameraAndSpinnersLikeADevice() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing, so a scanner asking for the back camera finds
        // one.
        ShadowCamera.addCameraInfo(0, back);
        // Makes Spinner.setSelection go through Robolectric's real selection handling, so
        // selection listeners run.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    private ActivityController<VisitAddActivity> visit;

    /** Closes the visit screen, whose spinners observe the process-wide visit type cache. */
    @After
    public void noCamera() {
        if (visit != null) {
            visit.pause().stop().destroy();
        }
        ShadowCamera.clearCameraInfo();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** A 640x480 NV21 preview frame showing a QR code of text. */
    private static byte[] frameOf(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 is a full-size luminance plane followed by a half-size interleaved chroma plane:
        // 640 × 480 × 3 / 2 = 460800 bytes.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        // Chroma 128 is neutral and luminance 255 is white, so the frame is plain white before the
        // code is drawn.
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Dark modules become luminance 0. The 300 × 300 code is centred by the
                    // offsets (640 − 300) / 2 = 170 and (480 − 300) / 2 = 90.
                    frame[(y + 90) * WIDTH + x + 170] = 0;
                }
            }
        }
        return frame;
    }

    private HomeActivity home;

    /** Opens the scanner from the home grid's Engagement cell. */
    private BarcodeScannerActivity openScanner() {
        Application application = ApplicationProvider.getApplicationContext();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        BarcodeScannerActivity scanner = PartySteps.open(home, ModuleType.ENGAGEMENT.getDisplayName(),
                BarcodeScannerActivity.class);
        // Robolectric creates no real surface, so the test calls the holder callback itself.
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.sv_camera_preview)).getHolder());
        return scanner;
    }

    @Test
    public void scanningACustomerLabelRecordsItsVisit() throws Exception {
        home = HomeSteps.home(app, "salesrep");
        // the visit was started at the customer's details, and its label is scanned at the counter
        FieldSteps.startVisit(PartySteps.customer(home, "Green Grocer")).pause().stop().destroy();
        BarcodeScannerActivity scanner = openScanner();

        scanner.onPreviewFrame(frameOf("https://example.app/visit/CUS-2"), null);
        // Kept in the field so @After can destroy the visit screen even when an assertion below
        // fails.
        this.visit = FieldSteps.followController(scanner, VisitAddActivity.class);
        VisitAddActivity visit = this.visit.get();
        Spinner type = visit.findViewById(R.id.spinner_visit_type);
        Spinner status = visit.findViewById(R.id.spinner_visit_status);
        // The spinners fill once visit types and statuses load; selecting earlier would find
        // nothing to pick.
        AppRule.waitUntil(() -> type.getAdapter() != null && type.getAdapter().getCount() >= 2
                && status.getAdapter() != null && status.getAdapter().getCount() >= 3);
        type.setSelection(1);
        status.setSelection(2);
        ((EditText) visit.findViewById(R.id.et_visit_description)).setText("Scanned at the counter");
        // The always-true condition makes one main-looper pass, so selection callbacks run before
        // submit.
        AppRule.waitUntil(() -> true);
        visit.findViewById(R.id.btn_visit_submit).performClick();
        FieldSteps.confirm(visit.getString(R.string.submit_successful));

        List<JsonObject> engagements = app.server.store().table("customerEngagements");
        JsonObject engagement = engagements.get(engagements.size() - 1);
        // The stored engagement must carry the scanned customer's id and name.
        assertEquals(11, engagement.getAsJsonObject("Customer").get("Id").getAsLong());
        assertEquals("Green Grocer", engagement.getAsJsonObject("Customer").get("CustomerName").getAsString());
    }

    @Test
    public void aLabelOfNoCustomerIsNotTakenForOne() throws Exception {
        home = HomeSteps.home(app, "salesrep");
        BarcodeScannerActivity scanner = openScanner();
        scanner.onPreviewFrame(frameOf("https://example.app/product/PRD-1"), null);
        // A label that names no customer shows the unknown-QR toast, and the scanner stays open
        // for another scan.
        AppRule.waitUntil(() -> scanner.getString(R.string.barcode_scanner_unknown_qr)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scanner.isFinishing());
    }
}
