/*
 * Turns two typed texts into QR bitmaps and writes them, with header text and a logo drawable,
 * into a PDF in the public Downloads directory. The generate button checks both fields, renders
 * both bitmaps into the image views and only then shows the save button, so saving follows a
 * successful generation. Saving first checks the write and read storage permissions. If either is
 * missing it requests both under code 200, and onRequestPermissionsResult repeats the save once
 * both are granted. The PDF name is fixed once per fragment from the current seconds, so repeated
 * saves in one fragment instance target the same path.
 */
package com.dalveno.generic.ui.qr;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.dashboard2.QrCodeGeneratorBinding;

import com.dalveno.linnex.R;
import com.google.zxing.WriterException;

import app.common.CommonUtils;
import app.common.UiHelper;

import app.core.QrCodeGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import menu.WatermarkStamp;

import viewmodel.QrCodeViewModel;

public class QrCodeGeneratorFragment extends Fragment {


    /**
     * Set in onAttach and used for the permission checks, toasts, colour lookups and the logo
     * resource, so no method here may run before attachment.
     */
    private Context context;
    /**
     * Bitmap of the first text. It stays null until generateQrCodes succeeds, and buildPdfItems
     * places it as the upper image.
     */
    private Bitmap qrBitmap;
    /**
     * Bitmap of the second text, placed by buildPdfItems as the lower image.
     */
    private Bitmap qrBitmapTwo;
    /**
     * Built in onActivityCreated from milliseconds divided by 1000, which truncates to whole
     * seconds; for example 1234567 ms gives "Test_1234.pdf".
     */
    private String fileName;

    private QrCodeGeneratorBinding binding;

    // -------------------- PERMISSION --------------------
    private boolean hasStoragePermissions() {
        int write = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both permissions must be granted; if either one is missing this returns false and
        // savePdf asks for both together.
        return write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED;
    }

    // -------------------- QR GENERATION --------------------
    private void generateQrCodes() {
        try {

            // An empty first field stops here before any bitmap is built, so bitmaps from an
            // earlier generation and the save button's visibility stay as they were.
            if (binding.etFirstText.getText() == null
                    || CommonUtils.isEmptyString(binding.etFirstText.getText().toString())) {
                UiHelper.showToastRes(context, R.string.qr_validation_empty_string);
                return;
            }

            if (binding.etSecondText.getText() == null
                    || CommonUtils.isEmptyString(binding.etSecondText.getText().toString())) {
                UiHelper.showToastRes(context, R.string.qr_validation_empty_string);
                return;
            }


            // Both bitmaps are built before either is shown. If building throws, the catch skips
            // the view updates, leaving the images and button unchanged.
            qrBitmap = QrCodeGenerator.generateQrBitmap(binding.etFirstText.getText().toString(), 300, 400);
            qrBitmapTwo = QrCodeGenerator.generateQrBitmap(binding.etSecondText.getText().toString(), 300, 400);

            binding.ivFirstQr.setImageBitmap(qrBitmap);
            binding.ivSecondQr.setImageBitmap(qrBitmapTwo);
            // The save button is only revealed after both bitmaps exist, which keeps buildPdfItems
            // from placing null images on a first save.
            binding.btnSave.setVisibility(View.VISIBLE);

        } catch (WriterException ignored) {
        }
    }

    // -------------------- PDF BUILDERS --------------------
    private Paint createTextPaint(float size, int style) {
        // The typeface chosen by the style argument is set last, so it is the one that takes
        // effect; the text colour is the black colour resource.
        Paint p = new Paint();
        p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        p.setTextSize(size);
        p.setColor(ContextCompat.getColor(context, R.color.colorBlack));
        p.setTypeface(Typeface.defaultFromStyle(style));
        p.setColor(ContextCompat.getColor(context, R.color.colorBlack));

        return p;
    }

    /**
     * Image items reuse the text position setters as the drawing position of the bitmap, with a
     * default Paint.
     */
    private WatermarkStamp createImageItem(float x, float y, Bitmap bitmap) {
        WatermarkStamp it = new WatermarkStamp();
        it.setTextX(x);
        it.setTextY(y);
        it.setBitmap(bitmap);
        it.setPaint(new Paint());
        return it;
    }

    /**
     * Text items carry their own Paint, so each entry can differ in size and weight.
     */
    private WatermarkStamp createTextItem(String text, float size, int style, float x, float y) {
        WatermarkStamp it = new WatermarkStamp();
        it.setText(text);
        it.setTextX(x);
        it.setTextY(y);
        it.setPaint(createTextPaint(size, style));
        return it;
    }

    /**
     * Entries are listed top to bottom in page coordinates handed to writePdf. The header text
     * sits at y 60 and 90, the first QR at y 95, the second at y 480 and the logo at y 830. The
     * bold value is drawn at x 260, to the right of the "Code: " label at x 200.
     */
    private List<WatermarkStamp> buildPdfItems() {

        List<WatermarkStamp> items = new ArrayList<>();

        // Header
        items.add(createTextItem("Acme Ceramics", 25, Typeface.NORMAL, 200, 60));
        items.add(createTextItem("Code: ", 20, Typeface.NORMAL, 200, 90));
        items.add(createTextItem("00286", 20, Typeface.BOLD, 260, 90));

        // First QR
        items.add(createImageItem(150, 95, qrBitmap));

        // Second QR
        items.add(createImageItem(150, 480, qrBitmapTwo));

        // Logo
        Bitmap logo = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.logo_biz_motion)).getBitmap();
        // The cast above requires the logo resource to be a bitmap drawable.
        items.add(createImageItem(230, 830, logo));

        return items;
    }

    // -------------------- EVENTS --------------------
    private void bindListeners() {
        binding.btnGenerate.setOnClickListener(this::onGenerateClicked);
        binding.btnSave.setOnClickListener(this::onSaveClicked);
    }

    private void onGenerateClicked(View v) {
        generateQrCodes();
    }

    private void onSaveClicked(View v) {
        savePdf();
    }

    private void savePdf() {
        // Without both permissions the save is handed to the permission request, and
        // onRequestPermissionsResult completes it.
        if (!hasStoragePermissions()) {
            requestStoragePermissions();
            return;
        }

        Toast.makeText(context, "Permission Granted", Toast.LENGTH_SHORT).show();

        // The path is the Downloads directory, a separator and fileName.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                + File.separator + fileName;

        List<WatermarkStamp> items = buildPdfItems();

        // The page size here must match the one passed in onRequestPermissionsResult so both save
        // paths produce the same document.
        UiHelper.writePdf(context, path, 792, 1120, items);
    }

    private void requestStoragePermissions() {
        // Write is requested at index 0 and read at index 1, the positions
        // onRequestPermissionsResult reads. Code 200 must match the check there.
        requestPermissions(
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                200);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        QrCodeViewModel viewModel = new ViewModelProvider(this).get(QrCodeViewModel.class);

        // The name is fixed once per fragment instance, so repeated saves overwrite or collide at
        // the same path.
        fileName = "Test_" + Long.toString(System.currentTimeMillis() / 1000) + ".pdf";
        // onActivityCreated runs after onCreateView, so binding is already inflated when the
        // listeners are attached.
        bindListeners();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The binding is kept in a field because generateQrCodes reads the text fields and sets
        // the image views through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.qr_code_generator_fragment, container, false);

        binding.setLifecycleOwner(this);

        if (getActivity() != null) {
            // requireNonNull throws if the hosting activity has no support action bar.
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
                    .setHomeAsUpIndicator(R.drawable.ic_back_black);
        }

        return binding.getRoot();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results are read by position in the order requestStoragePermissions asked for them.
        if (requestCode == 200 && grantResults.length > 0) {
            boolean writeGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (writeGranted && readGranted) {
                Toast.makeText(context, "Permission Granted..", Toast.LENGTH_SHORT).show();

                // When both are granted, this repeats savePdf's path building and PDF writing
                // without a second permission check.
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                        + File.separator + fileName;

                List<WatermarkStamp> items = buildPdfItems();

                UiHelper.writePdf(context, path, 792, 1120, items);
            } else {
                Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
