/*
 * Writes a smaller, upright copy of an image file into a FolderName directory under internal files
 * and returns that copy. It reads the image bounds first, picks a power-of-two sample size,
 * decodes at that size, rotates by the EXIF orientation, and re-encodes as PNG or JPEG depending
 * on the file extension.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import androidx.exifinterface.media.ExifInterface;

import app.common.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Utility class for compressing Image Files
 */

public class ImageFileCompressor {

    /**
     * Returns the new file. It returns the original file when CommonUtils does not treat the name
     * as an image, and null when the directory cannot be created or any exception occurs;
     * exceptions are swallowed.
     */
    public static File compressImage(File file, Context context) {
        try {
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            FileOutputStream out;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 10;
            FileInputStream fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            int scale = 1;
            // Doubles the scale while both halved dimensions stay at 100 or more. Example:
            // 4000x3000 goes through 2, 4, 8 and 16, then stops because 3000/16/2 is 93, so the
            // decode is about 250x187.
            while ((options.outWidth / scale / 2 >= 100) && (options.outHeight / scale / 2 >= 100)) {
                scale *= 2;
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            fis = new FileInputStream(file);
            Bitmap bmp = BitmapFactory.decodeStream(fis, null, options2);

            ExifInterface exifReader = new ExifInterface(file.getAbsolutePath());
            // EXIF orientation values: 3 = rotated 180, 6 = rotated 90, 8 = rotated 270
            int orientation = exifReader.getAttributeInt("Orientation", 0);
            // The default of 0 matches no case, so images without the tag are written unrotated.
            switch (orientation) {
                case 8:
                    bmp = rotateBitmap(bmp, 270);
                    break;
                case 3:
                    bmp = rotateBitmap(bmp, 180);
                    break;
                case 6:
                    bmp = rotateBitmap(bmp, 90);
                    break;
            }
            fis.close();

            String path = context.getFilesDir() + "/FolderName";
            boolean isCreated = true;
            File f;
            File newDir = new File(path);
            if (!newDir.exists()) {
                isCreated = newDir.mkdir();
            }
            if (isCreated) {
                // The copy keeps the source's name, so compressing another file with that name
                // replaces the earlier copy.
                f = new File(new File(newDir.getAbsolutePath()), file.getName());
                if (f.exists()) {
                    f.delete();
                }
                out = new FileOutputStream(f);
                try {
                    if (CommonUtils.isImageFileName(file.getName())) {
                        // The extensions png and PNG select PNG, which is lossless and ignores the
                        // quality of 80. Every other image name is written as JPEG at quality 80.
                        bmp.compress(getFileExtension(file.getName()).equals("png") || getFileExtension(file.getName()).equals("PNG") ? Bitmap.CompressFormat.PNG : compressFormat, 80, out);
                        Log.d("ImageFileSize", formatFileSize(f));
                        return f;
                    } else {
                        return file;
                    }
                } finally {
                    out.close();
                }
            }
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the text after the last dot, or the whole name when there is no dot, because
     * lastIndexOf then gives -1. So photo.PNG gives PNG and README gives README; null gives an
     * empty string.
     */
    public static String getFileExtension(String name) {
        String extension = "";
        if (name == null) {
            return extension;
        }
        int start = name.lastIndexOf(".");
        extension = name.substring(start + 1, name.length());
        return extension;
    }

    /**
     * Divides the byte count by 1024, so 2048 bytes gives 2.0; null gives 0.
     */
    private static double getFileSizeKb(File file) {
        if (file == null) return 0D;
        double size = file.length();
        return size / 1024;
    }

    private static String formatFileSize(File file) {
        double imageSize = getFileSizeKb(file);
        return imageSize + "  kb";
    }

    /**
     * Rotates with filtering; at 90 or 270 degrees the width and height swap.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }
}
