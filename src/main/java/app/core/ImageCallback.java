/*
 * Callback that receives a loaded bitmap, and separately the file name, MIME type and path of the
 * image file.
 */
package app.core;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onImageLoaded(Bitmap bitmap);

    void onFileDetails(String fileName, String mimeType, String imagePath);
}
