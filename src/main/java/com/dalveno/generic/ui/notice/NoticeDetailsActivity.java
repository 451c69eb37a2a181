/*
 * Shows one notice taken from the intent: its image and one row per attached file, each row with a
 * thumbnail preview, a download button and an open button. The notice is held in the view model
 * and observed by showNotice, so both the intent's notice and the result of the details task
 * redraw the screen. The state of each row lives in three parallel lists indexed by the file's
 * position: fileBindings, downloadIds and fileNames, all rebuilt on each redraw. Downloads go
 * through DownloadManager, and the receiver registered in onCreate maps a finished download back
 * to its row. It then records the saved path in LocalFileStore, and openFile reads that path
 * later.
 */
package com.dalveno.generic.ui.notice;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.FilePicker;
import app.core.ImageViewerLauncher;
import dashboard2.NoticeDetailsBinding;
import dashboard2.NoticeFileItemBinding;
import app.log.Logger;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import dao.LocalFileStore;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.dto.NoticeFileDTO;
import com.dalveno.linnex.R;
import com.squareup.picasso.Picasso;

import noticeboard.NoticeBoardDetailsTask;

import notices.NoticeDetailsViewModel;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeDetailsActivity extends ToolbarActivity implements ResultListener {

    private NoticeDetailsViewModel viewModel;
    private NoticeDetailsBinding binding;

    /**
     * One entry per file position; the entry is null where the notice's file entry is null.
     */
    private List<NoticeFileItemBinding> fileBindings;
    private DownloadManager downloadManager;
    /**
     * Each entry is null until a download is enqueued for that row and then holds the
     * DownloadManager id. The receiver finds a row by searching this list with indexOf.
     */
    private List<Long> downloadIds;
    /**
     * The list is synchronized because fetchFileName threads write into it while the UI thread
     * reads it in enqueueDownload.
     */
    private List<String> fileNames;
    private Context context;

    private void showFiles(NoticeBoardDTO notice) {
        // Removing the old rows first keeps a second redraw, for example after the details fetch,
        // from stacking duplicate rows.
        binding.filesContainer.removeAllViews();
        downloadIds = new ArrayList<>();
        fileBindings = new ArrayList<>();
        // One slot per file of the notice, so each name lands at its row's position whenever its lookup ends.
        fileNames = Collections.synchronizedList(new ArrayList<>(Collections.nCopies(
                notice == null || notice.getFileList() == null ? 0 : notice.getFileList().size(), (String) null)));

        if (notice != null) {
            List<NoticeFileDTO> files = notice.getFileList();
            if (CommonUtils.isNotEmptyCollection(files)) {
                int index = 0;
                for (NoticeFileDTO file : files) {
                    final int itemIndex = index++;
                    // A null file still gets null placeholders, so the indexes of later rows keep
                    // matching getFileList().
                    if (file == null) {
                        downloadIds.add(null);
                        fileBindings.add(null);
                        continue;
                    }
                    NoticeFileItemBinding fileItemBinding = DataBindingUtil.inflate(LayoutInflater.from(NoticeDetailsActivity.this), R.layout.notice_file_display_layout, binding.filesContainer, false);
                    fileItemBinding.setFilePath(file.getPath());

                    // A row counts as downloaded only if a local path was saved earlier and the
                    // file is still at that path. A file deleted since then shows as not
                    // downloaded.
                    String localPath = new LocalFileStore(context).getLocalPath(file.getPath());
                    boolean isDownloaded = CommonUtils.isNotBlankString(localPath);
                    isDownloaded = isDownloaded && new File(localPath).exists();
                    fileItemBinding.setDownloaded(isDownloaded);

                    // If the thumbnail fails to load, the sync-problem drawable is shown in its
                    // place.
                    Picasso.get().load(CommonUtils.normalizeText(file.getPath())).error(R.drawable.baseline_sync_problem_24).into(fileItemBinding.thumbnail);

                    fileItemBinding.thumbnail.setOnClickListener(view -> previewFile(file, view));

                    // itemIndex is a per-iteration final copy, so each button refers to its own
                    // row and not to the final value of index.
                    fileItemBinding.downloadButton.setOnClickListener(view -> onFileDownloadClick(file, itemIndex, view));

                    fileItemBinding.openButton.setOnClickListener(view -> onDownloadedFileClick(itemIndex, view));

                    // This is added in the same step as fileBindings so that the two lists stay
                    // the same length and stay aligned.
                    downloadIds.add(null);
                    fileBindings.add(fileItemBinding);
                    // The name is fetched on a background thread once the row is in fileBindings, and
                    // arrives after this method returns.
                    fetchFileName(file.getPath(), itemIndex);
                    binding.filesContainer.addView(fileItemBinding.getRoot());
                }
            }
        }
    }

    private void onDownloadedFileClick(int index, View view) {
        openFile(index);
    }

    private void onFileDownloadClick(NoticeFileDTO file, int index, View view) {
        downloadFile(context, file.getPath(), index);
    }

    private void previewFile(NoticeFileDTO file, View view) {
        ImageViewerLauncher.openImageViewer(context, file.getPath());
    }

    private void openFile(int index) {
        try {
            // The index is resolved against the notice currently in the view model, so that notice
            // must still have the file list the rows were built from. A null or out-of-range value
            // throws and is only logged.
            String filePath = viewModel.getNotice().getValue().getFileList().get(index).getPath();
            LocalFileStore fileStore = new LocalFileStore(context);
            String localPath = fileStore.getLocalPath(filePath);
            // When no local path was saved, nothing opens.
            if (CommonUtils.isNotBlankString(localPath)) {
                File file = new File(localPath);
                // getUriForFile needs this authority to match a FileProvider declared for the app,
                // and it throws if the file lies outside that provider's paths.
                Uri uri = FileProvider.getUriForFile(context, "com.dalveno.linnex.provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The grant lets the viewing app read the content URI without any storage
                // permission of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void previewImage(NoticeBoardDTO notice, View view) {
        ImageViewerLauncher.openImageViewer(context, notice.getImage());
    }

    private void showNotice(NoticeBoardDTO notice) {
        showImage(notice);
        showFiles(notice);
    }

    private void showImage(NoticeBoardDTO notice) {
        // Without an image, no click listener is set, so the image view does nothing when tapped.
        if (notice != null && CommonUtils.isNotBlankString(notice.getImage())) {
            Picasso.get().load(CommonUtils.normalizeText(notice.getImage())).error(R.drawable.baseline_sync_problem_24).into(binding.noticeImage);
            binding.noticeImage.setOnClickListener(view -> previewImage(notice, view));
        }
    }

    private void markNoticeRead() {
        // Marking read is done by fetching the details. The result comes back through onResult
        // and replaces the notice, which makes the observer redraw the screen.
        NoticeBoardDetailsTask detailsTask = new NoticeBoardDetailsTask(context, this);
        NoticeBoardDTO noticeBoard = viewModel.getNotice().getValue();
        // Without an id, no fetch starts and onResult is never called for this notice.
        if (noticeBoard != null && noticeBoard.getId() != null) {
            detailsTask.fetchDetails(noticeBoard.getId());
        }
    }

    private void observeNotice(LiveData<NoticeBoardDTO> notice) {
        notice.observe(NoticeDetailsActivity.this, NoticeDetailsActivity.this::showNotice);
    }

    @Override
    protected void onReady() {
        observeNotice(viewModel.getNotice());
    }

    @Override
    protected void initViews() {
        binding = NoticeDetailsBinding.inflate(getLayoutInflater());
        // Setting the lifecycle owner lets the layout's bindings follow the view model's LiveData.
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
    }

    @Override
    protected void bindViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The notice arrives as a Serializable under the "NOTICE" key. With no extras, the
            // view model's notice is left unchanged.
            NoticeBoardDTO notice = (NoticeBoardDTO) bundle.getSerializable("NOTICE");
            viewModel.setNotice(notice);
        }
    }

    @Override
    protected void onRefresh() {
        markNoticeRead();
    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
        this.context = NoticeDetailsActivity.this;
    }

    @Override
    protected void initDependencies() {
        super.initDependencies();
        viewModel = new ViewModelProvider(this).get(NoticeDetailsViewModel.class);
        // This uses binding, so initViews must already have run when this method is called.
        binding.setViewModel(viewModel);
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        // Results with any other event code are ignored.
        if (CommonUtils.isIntegerEqual(result.getCode(), NoticeBoardDetailsTask.eventId)) {
            try {
                if (result.getData() instanceof Message) {
                    // A Message payload is treated as a failure; the throw jumps to the catch, so
                    // the notice on screen stays unchanged.
                    throw (new Exception());
                } else {
                    NoticeBoardDTO notice = (NoticeBoardDTO) result.getData();
                    viewModel.setNotice(notice);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAfterInit() {
        // Do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver hears every download-complete broadcast. Ids that are not in downloadIds
        // are dropped there, and onDestroy unregisters it.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void downloadFile(Context context, String url, int index) {
        if (context == null) {
            return;
        }
        UiHelper.showToastRes(context, R.string.downloading_file);
        // The toast is shown before the request is built, so it also appears if enqueueing fails.
        enqueueDownload(context, url, index);
    }

    private void enqueueDownload(Context context, String url, int index) {
        // The index must be below the notice's file count, which is the size fileNames was given
        // in showFiles.
        String fileName = fileNames.get(index);
        // Without a name from the host (its lookup failed or has not ended), the file keeps the name in its URL.
        if (fileName == null) {
            fileName = Uri.parse(url).getLastPathSegment();
        }
        Logger.log("fileName: " + fileName);
        // The title and the destination use the same name, so the file saved in the public
        // Downloads folder carries the name shown in the notification.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setDescription(context.getString(R.string.downloading))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // A MIME type is set only when one can be derived from the file name.
        String mimeType = FilePicker.getMimeType(fileName);
        if (mimeType != null) {
            request.setMimeType(mimeType);
        }

        downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            long fileDownloadId = downloadManager.enqueue(request);
            // Storing the id at the row's index is what lets the receiver find the row.
            // Downloading the same row again replaces the earlier id.
            downloadIds.set(index, fileDownloadId);
            Logger.log("File Download Id: " + fileDownloadId);
        }
    }

    // Reads the file name from the Content-Disposition header of a HEAD request
    private void fetchFileName(String url, final int index) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL urlObj = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
                    conn.setRequestMethod("HEAD");
                    // Redirects are not followed, so a redirecting server returns the headers of
                    // the redirect response itself.
                    conn.setInstanceFollowRedirects(false);
                    conn.connect();
                    String headerField = conn.getHeaderField("Content-Disposition");
                    // Takes the text after "filename=", e.g. attachment; filename="report.pdf"
                    // gives "report.pdf", then report.pdf once quotes are removed. With no header,
                    // headerField is null, the split throws, and the row keeps no name.
                    String fileName = headerField.split("filename=")[1];
                    fileName = fileName.replace("filename=", "").replace("\"", "").trim();
                    // baseName keeps a single path segment for the file placed under Downloads;
                    // "." and ".." come back empty and are rejected just below.
                    fileName = baseName(fileName);
                    if (fileName.isEmpty()) {
                        throw new IllegalArgumentException("Invalid file name");
                    }
                    Logger.log("Filename: " + fileName);
                    conn.disconnect();

                    // The name is written at its index in the pre-sized list, so lookups that
                    // finish out of order still land on the right rows.
                    fileNames.set(index, fileName);

                    // Only names that end in an image extension turn on the row's image flag.
                    if (isImageFile(fileName)) {
                        setItemImage(index);
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }).start();
    }

    private static String baseName(String name) {
        // The name is cut after the last slash or backslash. For example, "docs/a.pdf" gives
        // "a.pdf" and "x\\y.png" gives "y.png". With no separator, both lastIndexOf calls return
        // -1, so the cut starts at index 0 and the whole name is kept.
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
        if (base.equals(".") || base.equals("..")) {
            return "";
        }
        return base;
    }

    private void setItemImage(int index) {
        NoticeFileItemBinding fileItemBinding = fileBindings.get(index);
        fileItemBinding.setImageShown(true);
    }

    private void setItemDownloaded(int index) {
        NoticeFileItemBinding fileItemBinding = fileBindings.get(index);
        fileItemBinding.setDownloaded(true);
    }

    public boolean isImageFile(String path) {
        if (CommonUtils.isEmptyString(path)) {
            return false;
        }
        // String expression
        String expression = "([^\\s]+(\\.(?i)(jpe?g|png|gif|bmp))$)";
        // Create a Pattern object
        Pattern pattern = Pattern.compile(expression);
        // Create a Matcher object
        Matcher matcher = pattern.matcher(path.replaceAll("\\s+", ""));//remove whitespace from filename
        return matcher.matches();
    }

    private void saveDownloadedFile(int index) {
        try {
            Long downloadId = downloadIds.get(index);
            Logger.log("download uri: " + downloadManager.getUriForDownloadedFile(downloadId));
            Logger.log("download uri mime type: " + downloadManager.getMimeTypeForDownloadedFile(downloadId));
            // The saved path is rebuilt as the public Downloads folder plus the display name that
            // DownloadManager reports for the finished file.
            String downloadedFileName = FilePicker.getDisplayName(context, downloadManager.getUriForDownloadedFile(downloadId));
            Logger.log("download path: " + downloadedFileName);
            File downloadedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + downloadedFileName);
            Logger.log("saved file path: " + downloadedFile.getPath());
            Logger.log("saved file path(absolute): " + downloadedFile.getAbsolutePath());

            LocalFileStore fileStore = new LocalFileStore(context);
            String sourceFilePath = viewModel.getNotice().getValue().getFileList().get(index).getPath();
            // The path is stored under the remote file path, the same key that showFiles and
            // openFile pass to getLocalPath.
            fileStore.saveLocalPath(sourceFilePath, downloadedFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which never appears in downloadIds, so such a broadcast
            // is ignored.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            int index = downloadIds.indexOf(downloadId);
            if (index != -1) {
                saveDownloadedFile(index);
                // The saved path is stored before the row's flag changes, so an open right after
                // the flag change can find the file.
                setItemDownloaded(index);
                Logger.log("Download Completed");
                Toast.makeText(NoticeDetailsActivity.this.context, "Download Completed", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
