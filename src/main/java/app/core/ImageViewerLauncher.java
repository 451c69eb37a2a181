/*
 * Starts ImageViewerActivity with an image path passed under the "IMAGE_PATH_KEY" extra, which the
 * activity must read with the same key.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.dalveno.generic.ui.imageViewer.ImageViewerActivity;

public class ImageViewerLauncher {

    /**
     * Launch the ImageViewerActivity with the given image path.
     */
    public static void openImageViewer(Context context, String imagePath) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("IMAGE_PATH_KEY", imagePath);
        // FLAG_ACTIVITY_NEW_TASK is not added, so a non-activity context may fail to start the
        // activity.
        context.startActivity(intent);
    }
}
