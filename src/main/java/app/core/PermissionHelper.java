/*
 * Asks for the app's runtime permissions in one batch and reports back through a
 * PermissionListener. It calls onGranted when everything is granted, or shows an error dialog
 * whose OK button calls onRetry. requestAllPermissions starts the flow with request code 101, and
 * the host Activity must pass its permission results to onRequestPermissionsResult, which ignores
 * any other code. Both context parameters are cast to Activity.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the app's runtime permissions and reports the outcome
 */

public class PermissionHelper {
    private static final String TAG = PermissionHelper.class.getName();
    /**
     * Must not be null, because every outcome calls it without a null check.
     */
    private PermissionListener listener;

    public PermissionHelper(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * When every permission is already granted, skips the system prompt and calls onGranted at
     * once. Otherwise it requests the whole array, granted ones included. An empty array counts as
     * all granted. An exception from the request is only logged, and the listener is then never
     * called.
     */
    private void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        int grantedCount = 0;
        for (String permission : permissions) {
            int permissionCode = ContextCompat.checkSelfPermission(activity, permission);
            if (permissionCode == PackageManager.PERMISSION_GRANTED) {
                grantedCount++;
            }
        }
        if (grantedCount == permissions.length) {
            listener.onGranted();
        } else if (grantedCount < permissions.length) {
            try {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } catch (Exception ex) {
                Log.e(TAG, "Permission Exception: " + ex.toString());
            }
        }
    }


    /**
     * OK on either error dialog calls onRetry, and the listener decides whether to ask again.
     */
    private void onDialogConfirm(DialogInterface dialog, int which) {
        listener.onRetry();
    }

    private void showErrorDialog(Context context, int message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_error)
                .setMessage(message)
                .setPositiveButton(R.string.action_dialog_ok, this::onDialogConfirm);
        dialog.create().show();
    }

    public void requestAllPermissions(Context context) {
        // Runtime permissions exist from Marshmallow on; below that they are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            permissions.add(Manifest.permission.CAMERA);
            // The legacy storage read permission is requested only up to API 31. From TIRAMISU on,
            // the media-images and notification permissions are added instead.
            if (Build.VERSION.SDK_INT <= 31) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                permissions.add(Manifest.permission.POST_NOTIFICATIONS);
            }
            String[] permissionList = permissions.toArray(new String[0]);
            requestPermissions((Activity) context, permissionList, 101);
        } else {
            listener.onGranted();
        }
    }

    /**
     * Example: three results with one denial that may still be explained give the ordinary denial
     * dialog; three grants give onGranted.
     */
    public void onRequestPermissionsResult(Context context,
                                           int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 101) {
            int grantedCount = 0;
            boolean setNeverAsk = false;
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                if (result == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++;
                } else {
                    String permission = permissions[i];
                    // a denied permission for which no rationale should be shown selects the permanent-denial message
                    boolean showRationale = ActivityCompat
                            .shouldShowRequestPermissionRationale((Activity) context, permission);
                    if (!showRationale) setNeverAsk = true;
                }
            }
            // The permanent-denial dialog takes precedence: one such permission is enough,
            // whatever else was granted.
            if (setNeverAsk) {
                int message = R.string.permission_denied_permanently_message;
                showErrorDialog(context, message);
            } else {
                // An empty result array means the request was interrupted, so it does not count as granted.
                if (grantResults.length > 0 && grantedCount >= grantResults.length) {
                    listener.onGranted();
                } else {
                    int message = R.string.permission_denied_message;
                    showErrorDialog(context, message);
                }
            }
        }
    }
}
