/*
 * Reads the path in bindViews, finds the image view in initExtras and loads the picture in
 * onAfterInit, choosing the source by the form of the path.
 */
package com.dalveno.generic.ui.imageViewer;

import android.os.Bundle;
import android.widget.ImageView;

import com.dalveno.linnex.R;
import com.squareup.picasso.Picasso;

import java.io.File;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;

/**
 * Shows one image full screen: the IMAGE_PATH_KEY extra is a URL or a file path on the device.
 * A missing or unreadable image shows the sync-problem picture.
 */
public class ImageViewerActivity extends ToolbarActivity {

    private ImageView imageView;
    private String imagePath;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_image_viewer);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("IMAGE_PATH_KEY");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        imageView = findViewById(R.id.iv_image);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        if (CommonUtils.isEmptyString(imagePath)) {
            imageView.setImageResource(R.drawable.baseline_sync_problem_24);
        } else if (imagePath.startsWith("/")) {
            Picasso.get().load(new File(imagePath)).error(R.drawable.baseline_sync_problem_24).into(imageView);
        } else {
            Picasso.get().load(CommonUtils.normalizeText(imagePath)).error(R.drawable.baseline_sync_problem_24).into(imageView);
        }
    }
}
