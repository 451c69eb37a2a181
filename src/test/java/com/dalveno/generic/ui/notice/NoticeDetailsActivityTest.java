/*
 * Serves notice attachments from a MockWebServer whose dispatcher names each file in a
 * Content-Disposition header, except under /unnamed/, and counts HEAD requests per path. open()
 * adds a notice linking to those URLs to the fake server's store, opens it from the home screen's
 * notice list, and waits until every file has been looked up twice and has a row. The tests then
 * check thumbnails, the image viewer's extra and the titles of the DownloadManager requests.
 * Completion is signalled by broadcasting ACTION_DOWNLOAD_COMPLETE with the request's id.
 */
package com.dalveno.generic.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.imageViewer.ImageViewerActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A notice opened from the notice board, and its attached files, which download under the names their host gives. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailsActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The host the organisation keeps notice attachments on: it names each file in its headers, but for those under /unnamed/. */
    private final MockWebServer files = new MockWebServer();

    /** How often each file's name was looked up. */
    private final Map<String, Integer> lookups = new ConcurrentHashMap<>();

    @Before
    public void startFileHost() throws Exception {
        files.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The last path segment: /notices/shelf.jpg gives shelf.jpg, which the header then
                // names notice-shelf.jpg.
                String name = request.getPath().substring(request.getPath().lastIndexOf('/') + 1);
                if ("HEAD".equals(request.getMethod())) {
                    // Only HEAD requests count as name lookups. Other requests, such as fetches
                    // for a thumbnail, are served but not counted. merge stores 1 the first time
                    // and adds 1 after that.
                    lookups.merge(request.getPath(), 1, Integer::sum);
                }
                // Paths under /unnamed/ get a bare response with no Content-Disposition, so the
                // app has no host-given name for them.
                return request.getPath().startsWith("/unnamed/") ? new MockResponse()
                        : new MockResponse().setHeader("Content-Disposition", "attachment; filename=\"notice-" + name + "\"");
            }
        });
        // Started before any test body runs, so url() returns addresses on this server.
        files.start();
    }

    @After
    public void stopFileHost() throws Exception {
        files.shutdown();
    }

    @Test
    public void aNoticesPictureIsShownAndDownloaded() {
        NoticeDetailsActivity details = open("/notices/shelf.jpg");
        // the host names it a picture: it shows, and opens in the viewer
        AppRule.waitUntil(() -> fileRow(details, 0).findViewById(R.id.iv_thumbnail).getVisibility() == View.VISIBLE);
        View row = fileRow(details, 0);
        View download = row.findViewById(R.id.btn_download);
        View open = row.findViewById(R.id.btn_open);
        // The open button stays hidden until the file's download has completed.
        assertEquals(View.GONE, open.getVisibility());
        row.findViewById(R.id.iv_thumbnail).performClick();
        assertEquals(url("/notices/shelf.jpg"),
                HomeSteps.started(details, ImageViewerActivity.class).getStringExtra("IMAGE_PATH_KEY"));

        download.performClick();
        DownloadManager downloads = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id of the request queued for this URL, which is needed to read its title and to
        // announce its completion.
        long id = HomeSteps.downloadOf(downloads, url("/notices/shelf.jpg"));
        // The title comes from the host's header, not from the URL's last segment.
        assertEquals("notice-shelf.jpg", shadowOf(shadowOf(downloads).getRequest(id)).getTitle().toString());
        // The completion broadcast carries this request's id, after which the row hides download
        // and shows open.
        details.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppRule.waitUntil(() -> open.getVisibility() == View.VISIBLE && download.getVisibility() == View.GONE);
        // the home screen behind does not take the notice's file for the app's update
        assertFalse(ShadowToast.showedToast(details.getString(R.string.error_in_install)));
    }

    /** Each file downloads under its own name, whichever lookup ends first; one its host does not name keeps the name in its address. */
    @Test
    public void eachFileKeepsItsOwnName() {
        // Row 0 is the PDF from the unnamed path and row 1 is the picture. Waiting on row 1's
        // thumbnail ensures both rows are built before both downloads are started back to back.
        NoticeDetailsActivity details = open("/unnamed/agenda.pdf", "/notices/plan.png");
        AppRule.waitUntil(() -> fileRow(details, 1).findViewById(R.id.iv_thumbnail).getVisibility() == View.VISIBLE);
        fileRow(details, 0).findViewById(R.id.btn_download).performClick();
        fileRow(details, 1).findViewById(R.id.btn_download).performClick();
        DownloadManager downloads = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        // With no header from its host, the PDF's title falls back to the last segment of its
        // address.
        assertEquals("agenda.pdf", shadowOf(shadowOf(downloads).getRequest(
                HomeSteps.downloadOf(downloads, url("/unnamed/agenda.pdf")))).getTitle().toString());
        assertEquals("notice-plan.png", shadowOf(shadowOf(downloads).getRequest(
                HomeSteps.downloadOf(downloads, url("/notices/plan.png")))).getTitle().toString());
    }

    private String url(String path) {
        // The absolute URL of a path on the mock host. The notice's FileList and the assertions
        // both use it, so they match exactly.
        return files.url(path).toString();
    }

    /**
     * Puts a notice of today with files at paths and opens it from the notice board; returns once the
     * details the server sent are shown (their files' names looked up again).
     */
    private NoticeDetailsActivity open(String... paths) {
        // Only Title, Active and FileList are set. Each file entry holds just the Path, an
        // absolute URL on the mock host.
        JsonObject notice = new JsonObject();
        notice.addProperty("Title", "New price list");
        notice.addProperty("Active", true);
        JsonArray list = new JsonArray();
        for (String path : paths) {
            JsonObject file = new JsonObject();
            file.addProperty("Path", url(path));
            list.add(file);
        }
        notice.add("FileList", list);
        app.server.store().insert("noticeBoards", notice);
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        HomeSteps.clickText(home, HomeSteps.notices(home), "New price list");
        NoticeDetailsActivity details = AppRule.follow(home, NoticeDetailsActivity.class);
        ViewGroup rows = details.findViewById(R.id.files_container);
        for (String path : paths) {
            // Each path must reach exactly two HEAD lookups before the rows are counted. A path
            // looked up only once keeps this loop waiting.
            AppRule.waitUntil(() -> lookups.getOrDefault(path, 0) == 2);
        }
        // One row per path, in the order the paths were given, which fileRow relies on.
        AppRule.waitUntil(() -> rows.getChildCount() == paths.length);
        return details;
    }

    private static View fileRow(NoticeDetailsActivity details, int position) {
        // Looks the container up anew on each call, so it reads the rows as they are now.
        return ((ViewGroup) details.findViewById(R.id.files_container)).getChildAt(position);
    }
}
