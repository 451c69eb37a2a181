/*
 * Downloads a URL into the public Downloads folder through the system DownloadManager.
 * downloadFile shows a toast and starts a worker thread. That thread sends a HEAD request to read
 * a file name from the Content-Disposition header. enqueueDownload then reduces that name to its
 * last path segment, falling back to a name guessed from the URL. It queues the request with a
 * notification that stays visible after completion.
 */
package app.core;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import app.common.UiHelper;
import app.log.Logger;
import com.dalveno.linnex.R;

import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    public static void downloadFile(Context context, String url) {
        // A null context returns before the toast, so no thread is started.
        if (context == null) return;
        UiHelper.showToastRes(context, R.string.downloading_file);
        fetchFileNameAndDownload(context, url);
    }

    private static void fetchFileNameAndDownload(Context context, String url) {
        // The network request runs on a new thread because it must not run on the main thread. The
        // download is queued from that thread as well.
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL fileUrl = new URL(url);

                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    // HEAD asks only for headers, so the file body is not transferred twice.
                    conn.setRequestMethod("HEAD");
                    // Redirects are not followed, so the redirect response's own headers are read.
                    // If they have no Content-Disposition, the name falls back to one guessed from
                    // the URL.
                    conn.setInstanceFollowRedirects(false);
                    conn.connect();

                    String contentDisposition = conn.getHeaderField("Content-Disposition");

                    String fileName = null;
                    if (contentDisposition != null && contentDisposition.contains("filename=")) {
                        String[] parts = contentDisposition.split("filename=");
                        // Example: `attachment; filename="report.pdf"` splits into "attachment; "
                        // and "\"report.pdf\"". Removing the quotes and trimming gives report.pdf.
                        fileName = parts.length > 1 ? parts[1].replace("filename=", "").replace("\"", "").trim() : null;
                    }
                    Logger.log("Filename: " + fileName);

                    conn.disconnect();

                    // If anything throws, including a connection failure, the exception is printed
                    // and no download is queued.
                    enqueueDownload(context, url, fileName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    private static String toFileName(String url, String fileName) {
        // Keeps only the text after the last '/' or '\\'. For example, "dir/sub\\a.pdf" becomes
        // "a.pdf", and a null name becomes "".
        String name = fileName == null ? "" : fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1).trim();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            // An empty, "." or ".." name is replaced with URLUtil.guessFileName's guess from the
            // URL.
            name = URLUtil.guessFileName(url, null, null);
        }
        return name;
    }

    public static void enqueueDownload(Context context, String url, String fileName) {
        // Applied here as well as on the HEAD path, so callers that pass a name directly get the
        // same treatment.
        fileName = toFileName(url, fileName);
        Logger.log("fileName: "+fileName);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setDescription(context.getString(R.string.downloading))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The MIME type is taken from the final name's extension. When it is unknown, no type is
        // set on the request.
        String mime = FilePicker.getMimeType(fileName);
        if (mime != null) {
            request.setMimeType(mime);
        }

        // Get download service and enqueue file
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // If the service is unavailable, nothing is queued and nothing is reported.
        if (manager != null) {
            long _id = manager.enqueue(request);
            Logger.log("File Download Id: " + _id);

            // This is read immediately after enqueueing, before the file can have finished
            // downloading, and is used only for the log.
            Uri uri = manager.getUriForDownloadedFile(_id);
            Logger.log("uri: " + uri);
        }
    }
}
