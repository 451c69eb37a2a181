package com.dalveno.generic.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.linnex.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A notice and its attached files, which download to the device. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailsActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The host the organisation keeps notice attachments on; it names each file in its headers. */
    private final MockWebServer files = new MockWebServer();

    @Before
    public void startFileHost() throws Exception {
        files.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String name = request.getPath().substring(request.getPath().lastIndexOf('/') + 1);
                return new MockResponse().setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");
            }
        });
        files.start();
    }

    @After
    public void stopFileHost() throws Exception {
        files.shutdown();
    }

    @Test
    public void aNoticesFileDownloads() {
        String path = files.url("/notices/price-list.pdf").toString();
        app.server.store().table("noticeBoards").add(JsonParser.parseString("{\"Id\": 7, \"Title\": \"New price list\", "
                + "\"PublishDate\": \"2020-01-01\", \"Active\": true, \"FileList\": [{\"Id\": 70, \"Path\": \"" + path + "\"}]}")
                .getAsJsonObject());
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        NoticeBoardDTO listed = new Gson().fromJson("{\"Id\": 7, \"Title\": \"New price list\"}", NoticeBoardDTO.class);
        NoticeDetailsActivity details = Robolectric.buildActivity(NoticeDetailsActivity.class,
                new Intent(home, NoticeDetailsActivity.class).putExtra("NOTICE", listed)).setup().get();
        // the details come from the server, with the files
        ViewGroup rows = details.findViewById(R.id.files_container);
        AppRule.waitUntil(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        View download = row.findViewById(R.id.btn_download);
        View open = row.findViewById(R.id.btn_open);
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(View.GONE, open.getVisibility());
        // the file's name comes from its host
        AppRule.waitUntil(() -> files.getRequestCount() >= 1);
        AppRule.waitUntil(() -> {
            try {
                download.performClick();
                return true;
            } catch (RuntimeException notNamedYet) {
                return false;
            }
        });
        DownloadManager downloads = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = HomeSteps.downloadOf(downloads, path);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(path, shadowOf(request).getUri().toString());
        assertEquals("price-list.pdf", shadowOf(request).getTitle().toString());
        details.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppRule.waitUntil(() -> open.getVisibility() == View.VISIBLE && download.getVisibility() == View.GONE);
    }
}
