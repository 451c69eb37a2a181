/*
 * Lets the user pick any file through the system content picker and copies it into the app's
 * internal files directory. pickFile stores a listener and launches ACTION_GET_CONTENT with
 * request code 951 from the fragment if one is set, or else from the activity. The caller's result
 * handling must then pass the returned Intent to handleResult on the same instance. handleResult
 * names the file from the provider's display name, copies the stream under getFilesDir() and
 * reports the name and absolute path in a ContactInfo. Static helpers resolve MIME types, display
 * names and file-system paths for uris.
 */
package app.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import app.common.CommonUtils;
import app.common.UiHelper;
import app.log.Logger;
import com.dalveno.linnex.R;
import menu.ContactInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class FilePicker {

    /**
     * Used for the content resolver, the files directory, toasts and, when it is an Activity,
     * launching the picker.
     */
    private Context context;
    private SingleFileListener listener;
    /**
     * Receives the copied file as a one-item list, but only when no single-file listener is set.
     */
    private ItemsCallback batchListener;
    /**
     * When set, the picker is launched from this fragment instead of the activity, so the fragment
     * receives the result.
     */
    private Fragment fragment;

    public FilePicker(Context context) {
        this.context = context;
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1. Only the output file is closed here;
     * the input stream is closed by the caller.
     */
    private static void copyStream(InputStream in, File dst) throws IOException {
        try (FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        }
    }

    /**
     * Example: a display name of "docs/My Report.pdf" becomes "My_Report.pdf". A null, blank, "."
     * or ".." name becomes "temp_" followed by the current milliseconds.
     */
    private String getFileNameFromUri(Uri contentUri) {

        String fileName = getDisplayName(context, contentUri);

        if (CommonUtils.isNotBlankString(fileName)) {
            fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
            // Only plain spaces are replaced; other characters in the display name are kept.
            fileName = fileName.replaceAll(" ", "_");
        }
        if (!CommonUtils.isNotBlankString(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = "temp_" + System.currentTimeMillis();
        }
        return fileName;
    }

    // MIME type from the URL's file extension
    public static String getMimeType(String url) {
        String type = null;
        // MimeTypeMap returns an empty extension when there is none, and the lookup then finds no
        // type, so the result is null for unknown or missing extensions.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static String getDisplayName(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();

        if (contentResolver != null) {
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row's DISPLAY_NAME is read. The finally block closes the cursor
                // even if reading the column throws.
                cursor.moveToFirst();
                try {
                    return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * File-system path of a file: or content: uri; a content uri is asked for its "_data" column.
     * Null when the uri is null or no path is known.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            // Only the "_data" column is requested. A missing column or an empty cursor falls
            // through to null.
            Cursor cursor = contentResolver.query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex("_data");
                    if (index >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(index);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }
    public void launchFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");

        if (fragment != null) {
            // handleResult does not check this code, so callers must match 951 themselves before
            // passing the result on.
            fragment.startActivityForResult(intent, 951);
        } else {
            // With no fragment and a context that is not an Activity, nothing is launched and no
            // error is reported.
            if(context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 951);
            }
        }
    }

    /**
     * Each call replaces the previous listener, so only the most recent caller is notified.
     */
    public void pickFile(SingleFileListener listener) {
        this.setListener(listener);
        launchFilePicker();
    }

    // Copies the picked file into internal storage and hands it to the listener
    public void handleResult(Intent data) {
        // Null data does nothing: no file is created and no listener is called.
        if (data != null) {
            Logger.log("contentUri: " + data.getDataString());
            try {
                Uri contentUri = data.getData();
                if (contentUri != null) {
                    String fileName = getFileNameFromUri(contentUri);
                    Logger.log("FileName: " + fileName);

                    // A uri that cannot be opened throws, which shows the failure toast below.
                    InputStream in = context.getContentResolver().openInputStream(contentUri);

                    // A picked file with the same name overwrites the earlier copy in the files
                    // directory, because FileOutputStream truncates it.
                    File tempFile = new File(context.getFilesDir(), fileName);

                    String tempFilePath = tempFile.getAbsolutePath();
                    Logger.log("File created path: " + tempFilePath);

                    // try-with-resources closes the provider's stream once the copy finishes or
                    // fails.
                    try (InputStream input = in) {
                        copyStream(input, tempFile);
                    }

                    // describe the copied file
                    ContactInfo contactInfo = new ContactInfo();
                    // ContactInfo is used as a carrier: the name holds the file name and the phone
                    // holds the copy's absolute path.
                    contactInfo.setName(fileName);
                    contactInfo.setPhone(tempFilePath);

                    // return file
                    if (this.listener != null) {
                        // The single-file listener takes precedence. If neither listener is set,
                        // the file is still copied but nobody is told.
                        listener.onFileSelected(contactInfo);
                    } else if (batchListener != null) {
                        batchListener.onItemsLoaded(Collections.singletonList(contactInfo));
                    }
                }

            } catch (Exception ex) {
                // Any failure while naming, opening or copying shows a toast, and no listener is
                // called.
                UiHelper.showToastRes(context, R.string.file_attach_failed);
                ex.printStackTrace();
            }
        }
    }

    public void setListener(SingleFileListener listener) {
        this.listener = listener;
    }

}
