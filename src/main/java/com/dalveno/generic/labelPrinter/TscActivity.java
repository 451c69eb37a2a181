/*
 * Previews the label bitmap from the intent and, on a tap, sends it as one TSC print job through
 * LabelPrinterConnectActivity's static printerService. The connection state comes from two places:
 * the isconnect extra captured at start and the static isConnected flag read at tap time.
 */
package com.dalveno.generic.labelPrinter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.ToolbarActivity;
import command.BitmapConverter;
import command.LabelCommands;
import printer.PrintDataProvider;
import printer.PrinterCallback;

/**
 * Shows the label bitmap handed over by LabelPrinterConnectActivity ("LAYOUT_BITMAP") and prints
 * it as TSC label commands on the printer that screen connected, through its shared binder.
 */
public class TscActivity extends ToolbarActivity {

    /**
     * The label stock and position the connect screen prints with: 70 x 40 mm labels, a 2 mm gap,
     * the bitmap drawn at dot 115, 1.
     */
    private static final int LABEL_WIDTH_MM = 70;
    private static final int LABEL_HEIGHT_MM = 40;
    private static final int LABEL_GAP_MM = 2;
    private static final int BITMAP_X = 115;
    private static final int BITMAP_Y = 1;

    private ImageView previewImageView;
    private Button printButton;

    /**
     * Null if the LAYOUT_BITMAP extra is missing; the preview is then empty and printing reports
     * no label.
     */
    private Bitmap layoutBitmap;
    /**
     * The connection flag passed by the connect screen ("isconnect").
     */
    private boolean isConnect;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_tsc);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        previewImageView = findViewById(R.id.iv_tsc_preview);
        printButton = findViewById(R.id.btn_tsc_print);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            layoutBitmap = extras.getParcelable("LAYOUT_BITMAP");
            // Defaults to false when absent, which blocks printing even if the shared flag is
            // true.
            isConnect = extras.getBoolean("isconnect", false);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        printButton.setOnClickListener(this::onPrintClick);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        previewImageView.setImageBitmap(layoutBitmap);
    }

    /**
     * Prints one copy. The connection may have dropped since this screen opened, so the shared
     * flag is checked as well as the one passed in.
     */
    private void onPrintClick(View view) {
        if (!isConnect || !LabelPrinterConnectActivity.isConnected
                || LabelPrinterConnectActivity.printerService == null) {
            showToastRes(R.string.connect_first);
            return;
        }
        if (layoutBitmap == null) {
            showToastRes(R.string.tsc_no_label);
            return;
        }
        // A final local for the anonymous provider; it refers to the same bitmap object, not a
        // copy.
        final Bitmap label = layoutBitmap;
        LabelPrinterConnectActivity.printerService.print(new PrinterCallback() {
            @Override
            public void onSuccess() {
                showToastRes(R.string.tsc_print_sent);
            }

            @Override
            public void onFailure() {
                showToastRes(R.string.tsc_print_failed);
            }
        }, new PrintDataProvider() {
            @Override
            public List<byte[]> getCommands() {
                List<byte[]> commands = new ArrayList<>();
                // First a clear, then a 70 x 40 mm size and a 2 mm gap with 0 offset, then a
                // second clear before the bitmap is drawn, so drawing starts from an empty buffer
                // once size and gap are set.
                commands.add(LabelCommands.clearBuffer());
                commands.add(LabelCommands.setSize(LABEL_WIDTH_MM, LABEL_HEIGHT_MM));
                commands.add(LabelCommands.setGap(LABEL_GAP_MM, 0));
                commands.add(LabelCommands.clearBuffer());
                // Drawn at dots 115, 1 with mode 0 and turned to black and white by dithering, so
                // grey areas print as dot patterns rather than as a hard threshold.
                commands.add(LabelCommands.drawBitmap(BITMAP_X, BITMAP_Y, 0, label,
                        BitmapConverter.ConversionMode.Dithering));
                // One copy per tap; tap again for more.
                commands.add(LabelCommands.printCopies(1));
                return commands;
            }
        });
    }
}
