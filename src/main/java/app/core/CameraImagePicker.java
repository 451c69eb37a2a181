/*
 * Lets a screen take a photo with a camera app or pick one from the gallery, then turns the result
 * into a downscaled, upright bitmap that it hands to an ImageCallback. Launches go through the
 * Fragment when one was given, and otherwise through the context cast to an Activity. The camera
 * uses request code 901 and the gallery 902, so the host's result handling must send those results
 * back here. Before a camera launch, the target file's path is stored in PrefsStore, and
 * loadSavedImage later reads it back and passes it to loadImageFromPath. Both result paths decode
 * at quarter size, scale to 800 pixels wide, rotate by the EXIF orientation, keep the result in
 * the bitmap field and give it to the callback along with a Base64 JPEG.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.common.DateUtils;
import app.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import androidx.exifinterface.media.ExifInterface;

public class CameraImagePicker {

    /**
     * Used for storage, PackageManager, PrefsStore and content queries. When fragment is null it
     * must also be an Activity, because launches cast it.
     */
    private Context context;
    private Fragment fragment;
    /**
     * Holds the last bitmap made by onGalleryResult or loadImageFromPath. It stays null until one
     * decodes, and a failed decode sets it back to null.
     */
    private Bitmap bitmap;
    private ImageCallback callback;
    /**
     * Each of these packages is queried on its own on Android 11 and later, on top of the general
     * capture-intent query; each query only logs its count and returns its matches.
     */
    static final String[] CAMERA_PACKAGES = {
            "best.camera",
            "net.sourceforge.opencamera",
            "com.google.android.GoogleCamera",
            "tools.photo.hd.camera"
    };
    private static String TAG = "d2.k0";

    public CameraImagePicker(Context context, Fragment fragment, ImageCallback callback) {
        this.context = context;
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * Leaves fragment null, so this picker launches intents from the context, which then has to be
     * an Activity.
     */
    public CameraImagePicker(Context context, ImageCallback callback) {
        this.context = context;
        this.callback = callback;

    }

    /**
     * Creates an empty .jpg in app-specific external storage when it is mounted, and in internal
     * files otherwise. File.createTempFile adds random characters between the timestamp prefix and
     * the suffix. The absolute path is saved to PrefsStore so the capture can be loaded from it
     * later. Any IOException passes to the caller.
     */
    private File createImageFile() throws IOException {
        String timeStamp = DateUtils.getTimestamp();
        String imageFileName = "Fieldcam_" + timeStamp;
        File mediaStorageDir;

        if (isExternalStorageMounted()) {
            mediaStorageDir = context.getExternalFilesDir(null);
        } else {
            mediaStorageDir = context.getFilesDir();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                mediaStorageDir      /* directory */
        );

        // Remember the path of the photo to be taken
        String mCurrentPhotoPath = image.getAbsolutePath();
        PrefsStore.setImagePath(context, mCurrentPhotoPath);
        return image;
    }

    /**
     * Starts a camera capture that writes into a new file. Nothing is launched when no activity
     * resolves the capture intent or when the file cannot be created; the IOException is only
     * printed.
     */
    private void dispatchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        queryCameraActivities();
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(context,
                                "com.dalveno.linnex.provider",
                                photoFile)
                        : Uri.fromFile(photoFile);
                // EXTRA_OUTPUT makes the camera write the full image into that file instead of
                // returning a thumbnail in the result data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                if (fragment != null) {
                    fragment.startActivityForResult(takePictureIntent, 901);
                } else {
                    ((Activity) context).startActivityForResult(takePictureIntent, 901);
                }
            }
        }
    }

    /**
     * Decodes Base64 text with default flags and turns the bytes into a bitmap. It returns null on
     * any exception, such as text that is not valid Base64, and also when BitmapFactory cannot
     * decode the bytes as an image.
     */
    public static Bitmap decodeBase64(String input) {
        try {
            byte[] decodedBytes = Base64.decode(input.getBytes(), 0);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the activities that handle image capture. On Android 11 and later it appends the
     * matches for the listed packages, so one activity can appear twice. The empty list is
     * returned only when context is null.
     */
    private List<ResolveInfo> queryCameraActivities() {
        List<ResolveInfo> list = new ArrayList<>();
        if (context == null) return list;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            resInfoList.addAll(queryAllCameraActivities());
        }

        return resInfoList;
    }

    /**
     * Limiting the intent to one package lists only that app's capture activities and logs how
     * many there are.
     */
    private static List<ResolveInfo> queryCameraActivitiesForPackage(String packageName, PackageManager pm) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setPackage(packageName);
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, 0);
        Logger.log("package: " + packageName + ", " + resInfoList.size());
        return resInfoList;
    }

    private List<ResolveInfo> queryAllCameraActivities() {
        List<ResolveInfo> list = new ArrayList<>();
        if (context == null) return list;
        PackageManager pm = context.getPackageManager();
        for (String packageName : CAMERA_PACKAGES) {
            List<ResolveInfo> resInfoList = queryCameraActivitiesForPackage(packageName, pm);
            list.addAll(resInfoList);
        }

        return list;
    }

    private boolean isExternalStorageMounted() {
        boolean state = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return state;
    }

    /**
     * Rotates the whole bitmap with filtering. At 90 or 270 degrees the width and height swap, so
     * 800x600 becomes 600x800.
     */
    private Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /*
     * 	///////////////////////////////// Image Selection Code
     */
    public void openGallery() {
        // ACTION_PICK on the external images collection lets the user choose one picture. Its
        // result arrives under 902 and must be passed to onGalleryResult.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (fragment != null) {
            fragment.startActivityForResult(intent, 902);
        } else {
            ((Activity) context).startActivityForResult(intent, 902);
        }
    }

    /**
     * Replaces the callback for this result and for later ones, then opens the gallery.
     */
    public void openGalleryWithCallback(ImageCallback callback) {
        setCallback(callback);
        openGallery();
    }

    public void openCamera() {
        dispatchCameraIntent();
    }

    public void openCameraWithCallback(ImageCallback callback) {
        setCallback(callback);
        dispatchCameraIntent();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Returns the path last saved by createImageFile or onGalleryResult, which may not be the
     * image now in the bitmap field.
     */
    public String getImagePath() {
        return PrefsStore.getImagePath(context);
    }

    /**
     * Expects the Intent from a 902 result. A null intent or a null URI lands in the outer catch
     * and nothing is delivered; any other exception below ends the same way and is only printed.
     */
    public void onGalleryResult(Intent data) {
        try {
            // get path of the selected image
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            String picturePath = "";
            if (selectedImage == null) {
                throw new Exception();
            }
            // Reads the file system path from the media DATA column. If the query returns no
            // cursor, picturePath stays empty, decoding fails and no callback runs.
            Cursor cursor = this.context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                cursor.close();
            }

            Log.d(TAG, "Image selected: " + picturePath);
            // Saving this path makes getImagePath and loadSavedImage point to the picked image
            // from now on.
            PrefsStore.setImagePath(context, picturePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // A sample size of 4 decodes a quarter of each dimension, or a sixteenth of the
            // pixels, before the finer scaling below.
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeFile(picturePath, options);
            if (bitmap != null) {
                double imageHeight = bitmap.getHeight();
                double imageWidth = bitmap.getWidth();
                // The division is done in double because imageWidth is a double. Example: a
                // 4000x3000 file decodes to about 1000x750, the ratio is 0.8, and the new size is
                // 800x600. The int cast truncates the height.
                double ratio = 800 / imageWidth;
                double newHeight = imageHeight * ratio;
                bitmap = Bitmap.createScaledBitmap(bitmap, 800, (int) newHeight, true);
                try {
                    ExifInterface exifReader = new ExifInterface(picturePath);
                    // EXIF orientation values: 6 = rotated 90, 3 = rotated 180, 8 = rotated 270
                    int orientation = exifReader.getAttributeInt("Orientation", 1);
                    // A missing tag defaults to 1, which matches no case, so the bitmap is not
                    // rotated. Rotation runs after scaling, so a picture tagged 6 ends up 600 wide
                    // and 800 high.
                    switch (orientation) {
                        case 6:
                            bitmap = rotateBitmap(bitmap, 90);
                            break;
                        case 3:
                            bitmap = rotateBitmap(bitmap, 180);
                            break;
                        case 8:
                            bitmap = rotateBitmap(bitmap, 270);
                            break;
                    }
                } catch (IOException e) {
                    // If the EXIF data cannot be read, the unrotated bitmap is kept and still
                    // delivered.
                    e.printStackTrace();
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The JPEG at quality 90 is used only for the Base64 string; the callback still
                // gets the bitmap held in memory.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                // Without a callback, the bitmap is still kept in the field for getBitmap.
                if (callback != null) {
                    callback.onImageLoaded(bitmap);
                    callback.onFileDetails(Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT), "JPEG", picturePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the path saved by the last createImageFile, as after a 901 result. A null context
     * returns without calling anything.
     */
    public void loadSavedImage() {
        if (context == null) return;
        String imagePath = PrefsStore.getImagePath(context);
        loadImageFromPath(imagePath);
    }

    /**
     * Runs the same decode, scale, rotate and encode steps as onGalleryResult on the given path,
     * but does not save the path. A file that cannot be decoded leaves bitmap null and calls
     * nothing.
     */
    public void loadImageFromPath(String imagePath) {
        Log.d(TAG, "ImagePath:  " + imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 4;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap != null) {
            double imageHeight = bitmap.getHeight();
            double imageWidth = bitmap.getWidth();
            double ratio = 800 / imageWidth;
            double newHeight = imageHeight * ratio;
            bitmap = Bitmap.createScaledBitmap(bitmap, 800, (int) newHeight, true);
            try {
                ExifInterface exifReader = new ExifInterface(imagePath);
                // EXIF orientation values: 6 = rotated 90, 3 = rotated 180, 8 = rotated 270
                int orientation = exifReader.getAttributeInt("Orientation", 1);
                // Orientation 1, the default, or any other unlisted value leaves the scaled bitmap
                // as it is.
                switch (orientation) {
                    case 6:
                        bitmap = rotateBitmap(bitmap, 90);
                        break;
                    case 3:
                        bitmap = rotateBitmap(bitmap, 180);
                        break;
                    case 8:
                        bitmap = rotateBitmap(bitmap, 270);
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

            if (callback != null) {
                callback.onImageLoaded(bitmap);
                callback.onFileDetails(Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT), "JPEG", imagePath);
            }
        }
    }

    public void setCallback(ImageCallback callback) {
        this.callback = callback;
    }
}
