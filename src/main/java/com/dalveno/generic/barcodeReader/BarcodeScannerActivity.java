/*
 * Runs the camera preview, decodes QR codes from its frames and turns a recognised label into a
 * launch of the engagement screen. onResume creates a single-thread decode executor and starts the
 * camera once both the permission and the surface exist, whichever arrives last. onPause stops the
 * camera and shuts the executor down. A preview frame goes to the executor only when no decode is
 * running, and a decoded text comes back on the main thread to onScanned. onScanned either
 * launches VisitAddActivity and finishes, or reports an unknown QR and lets scanning continue.
 */
package com.dalveno.generic.barcodeReader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.visit.VisitAddActivity;
import com.dalveno.generic.ui.visit.VisitCheckIn;
import com.dalveno.linnex.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import app.binding.ToolbarActivity;
import app.sites.dao.CustomerRepository;
import app.sites.dao.DistributorRepository;
import app.enums.VisitType;
import databinding.ActivityBarcodeScannerNewBinding;

/**
 * Dashboard "Scan QR": reads a customer's or distributor's QR label with the camera and opens a new
 * engagement (VisitAddActivity) for them. The printed labels hold "/visit/" plus the customer code
 * or "/visitForDistributor/" plus the distributor code; any other QR is reported and scanning
 * goes on.
 */
public class BarcodeScannerActivity extends ToolbarActivity
        implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = BarcodeScannerActivity.class.getSimpleName();
    private static final String CUSTOMER_PATH = "/visit/";
    private static final String DISTRIBUTOR_PATH = "/visitForDistributor/";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored.
     */
    private static final int REQUEST_CAMERA = 9020;

    private ActivityBarcodeScannerNewBinding binding;
    private SurfaceView previewView;
    private TextView hintTextView;

    private Camera camera;
    /**
     * Preview size read when the camera starts. Until then both stay 0, which makes decode return
     * null.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * surfaceReady follows the SurfaceHolder callbacks. permissionRequested makes the activity ask
     * for the camera only once per instance, so a denial is not followed by a new prompt on every
     * resume.
     */
    private boolean surfaceReady;
    private boolean permissionRequested;

    /**
     * Shared by every decode call and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private ExecutorService decodeExecutor;
    /**
     * Set while a frame is being decoded; frames that arrive meanwhile are skipped.
     */
    private volatile boolean decoding;
    /**
     * Set once a label is accepted; onPreviewFrame and onScanned then ignore everything until
     * onResume clears it.
     */
    private boolean scanned;
    /**
     * The last QR that was not a label, so the same one is reported only once.
     */
    private String lastRejected;

    @Override
    protected void initViews() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_barcode_scanner_new, null, false);
        setContentView(binding.getRoot());
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // The preview layout is attached to the bound root, so sv_camera_preview and tv_scan_hint
        // can only be found after this inflate.
        getLayoutInflater().inflate(R.layout.barcode_scanner_preview,
                (android.view.ViewGroup) binding.getRoot(), true);
        previewView = findViewById(R.id.sv_camera_preview);
        hintTextView = findViewById(R.id.tv_scan_hint);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The activity itself receives the surface callbacks, which set surfaceReady and start or
        // stop the camera.
        previewView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanned = false;
        // A fresh executor each time, because onPause shuts the previous one down and a shut-down
        // executor rejects new tasks.
        decodeExecutor = Executors.newSingleThreadExecutor();
        // If the surface does not exist yet, startCamera returns early and surfaceCreated starts
        // the camera later.
        if (hasCameraPermission()) {
            startCamera();
        } else if (!permissionRequested) {
            permissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before the executor goes, so no new frame is queued;
        // onPreviewFrame also skips frames once decodeExecutor is null.
        stopCamera();
        if (decodeExecutor != null) {
            decodeExecutor.shutdownNow();
            decodeExecutor = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults, as from an interrupted request, counts as a denial and only
        // changes the hint.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            hintTextView.setText(R.string.barcode_scanner_camera_permission);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopCamera();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the first back camera once the permission is held and the preview surface exists.
     */
    private void startCamera() {
        // Called from onResume, onRequestPermissionsResult and surfaceCreated. The guards open the
        // camera only when the last of surface and permission arrives, and make a repeat call do
        // nothing while a camera is open.
        if (camera != null || !surfaceReady || !hasCameraPermission()) {
            return;
        }
        int cameraId = findBackCamera();
        // -1 from findBackCamera means the device has no back-facing camera.
        if (cameraId < 0) {
            hintTextView.setText(R.string.barcode_scanner_no_camera);
            return;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the device lists it; otherwise the default
            // parameters stay.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Read back after setParameters, so the size is the one the frames will have.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setDisplayOrientation(displayOrientation(cameraId));
            camera.setPreviewDisplay(previewView.getHolder());
            // From here every preview frame reaches onPreviewFrame until stopCamera clears the
            // callback.
            camera.setPreviewCallback(this);
            camera.startPreview();
            hintTextView.setText(R.string.barcode_scanner_hint);
        } catch (Exception e) {
            Log.e(TAG, "Cannot start the camera", e);
            stopCamera();
            hintTextView.setText(R.string.barcode_scanner_no_camera);
        }
    }

    private void stopCamera() {
        if (camera != null) {
            // The callback is cleared first, so frames stop arriving before the preview stops and
            // the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the id of the first back-facing camera in id order, or -1 when there is none.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return id;
            }
        }
        return -1;
    }

    /**
     * Turns the preview upright for the screen's current rotation.
     */
    private int displayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        // The sensor's mounting angle minus the screen rotation, kept in 0..359. A sensor at 90
        // with the screen at ROTATION_270 gives (90 - 270 + 360) % 360 = 180; at ROTATION_0 it
        // gives 90.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Frames are decoded one at a time off the main thread; the result comes back to onScanned.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // Drops the frame when a label was already accepted, a decode is still running, or the
        // executor is gone after onPause. A dropped frame is lost and the next one is tried.
        if (scanned || decoding || data == null || decodeExecutor == null) {
            return;
        }
        // Copied so the queued task decodes with the size that was current when it was queued.
        final int width = previewWidth;
        final int height = previewHeight;
        decoding = true;
        try {
            decodeExecutor.execute(() -> {
                String text = decode(data, width, height);
                // Cleared before the result is posted, so the next frame can be decoded while
                // onScanned runs. Results that reach onScanned after a label was accepted are
                // dropped by its scanned check.
                decoding = false;
                if (text != null) {
                    runOnUiThread(() -> onScanned(text));
                }
            });
        } catch (RejectedExecutionException e) {
            // The executor was shut down between the null check and execute; the flag is reset so
            // it cannot block later frames.
            decoding = false;
        }
    }

    /**
     * Reads a QR code from the luminance plane of an NV21 preview frame. Null when the frame
     * holds none.
     */
    private String decode(byte[] data, int width, int height) {
        // The first width*height bytes of an NV21 frame are the luminance plane, so a 640x480
        // preview needs at least 307200 bytes. A shorter array or an unset size gives null.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        } finally {
            // Runs in every case, so nothing from this attempt carries over to the next frame.
            reader.reset();
        }
    }

    private void onScanned(String text) {
        // isFinishing drops a result posted just before the activity began to finish.
        if (scanned || isFinishing()) {
            return;
        }
        Intent intent = engagementIntentFor(text);
        if (intent == null) {
            // An unknown QR is decoded frame after frame while it stays in view, so it is reported
            // once. A different unknown QR, or the first one again after a different one, is
            // reported anew.
            if (!text.equals(lastRejected)) {
                lastRejected = text;
                showToastRes(R.string.barcode_scanner_unknown_qr);
            }
            return;
        }
        // Set before launching, so results already queued on the main thread are ignored.
        scanned = true;
        VisitCheckIn.end(this);
        startActivity(intent);
        finish();
    }

    /**
     * The engagement screen for the label's customer or distributor, handed over as kept by the
     * sync, or with the scanned code as its only detail when it is not kept here. Null when the
     * text is not one of the labels or has no code.
     */
    private Intent engagementIntentFor(String text) {
        Gson gson = new Gson();
        // The distributor path is tried first, so a text holding both paths opens a distributor
        // engagement.
        int distributorAt = text.indexOf(DISTRIBUTOR_PATH);
        if (distributorAt >= 0) {
            // Example: "…/visitForDistributor/D-17?x=1" gives the code "D-17".
            String code = codeAfter(text, distributorAt + DISTRIBUTOR_PATH.length());
            if (code.isEmpty()) {
                return null;
            }
            // Fallback DTO with only Code set, used when the repository has no distributor with
            // this code.
            JsonObject json = new JsonObject();
            json.addProperty("Code", code);
            Intent intent = new Intent(this, VisitAddActivity.class);
            intent.putExtra("VISIT_FOR", VisitType.VISIT_FOR_DISTRIBUTOR.getName());
            DistributorDTO kept = new DistributorRepository(this).findByCode(code);
            intent.putExtra("DISTRIBUTOR_DETAILS_KEY", kept != null ? kept : gson.fromJson(json, DistributorDTO.class));
            return intent;
        }
        int customerAt = text.indexOf(CUSTOMER_PATH);
        if (customerAt >= 0) {
            // Example: "…/visit/C0042" gives "C0042", while "…/visit/?a=1" gives an empty code and
            // so null.
            String code = codeAfter(text, customerAt + CUSTOMER_PATH.length());
            if (code.isEmpty()) {
                return null;
            }
            JsonObject json = new JsonObject();
            json.addProperty("CustomerCode", code);
            Intent intent = new Intent(this, VisitAddActivity.class);
            intent.putExtra("VISIT_FOR", VisitType.VISIT_FOR_CUSTOMER.getName());
            // The repository lookup runs on the main thread, inside onScanned. When it finds
            // nothing, a DTO with only CustomerCode set is sent instead.
            CustomerDTO kept = new CustomerRepository(this).findByCode(code);
            intent.putExtra("CUSTOMER_DETAILS_KEY", kept != null ? kept : gson.fromJson(json, CustomerDTO.class));
            return intent;
        }
        return null;
    }

    /**
     * The code runs from start to the end of the text or to a following "/", "?" or "#".
     */
    private static String codeAfter(String text, int start) {
        // end starts at the text's length and shrinks to the nearest stop character at or after
        // start. For "C12#top/x" from 0, '#' is at 3 and '/' at 7, so the code is "C12". Trimming
        // turns a code of only spaces into an empty code, which the caller rejects.
        int end = text.length();
        for (char stop : new char[]{'/', '?', '#'}) {
            int at = text.indexOf(stop, start);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        return text.substring(start, end).trim();
    }
}
