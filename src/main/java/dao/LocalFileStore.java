/*
 * Maps a remote file path to a local one by storing a preference string under a key made of a
 * fixed prefix plus the remote path.
 */
package dao;

import android.content.Context;

import app.common.PrefsHelper;

/**
 * Remembers where downloaded files were saved on the device, keyed by their remote path, in the
 * app's preferences.
 */
public class LocalFileStore {

    private static final String PREF_LOCAL_FILE_PREFIX = "PREF_LOCAL_FILE_";

    private final Context context;

    public LocalFileStore(Context context) {
        this.context = context;
    }

    /** The local path saved for this remote path, or null when none is saved. */
    public String getLocalPath(String remotePath) {
        // The remote path "docs/a.pdf" is looked up under "PREF_LOCAL_FILE_docs/a.pdf". Saving the
        // same remote path again overwrites the earlier local path.
        return PrefsHelper.getString(context, PREF_LOCAL_FILE_PREFIX + remotePath, null);
    }

    public void saveLocalPath(String remotePath, String localPath) {
        PrefsHelper.setString(context, PREF_LOCAL_FILE_PREFIX + remotePath, localPath);
    }
}
