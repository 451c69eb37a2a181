/*
 * Inserts one active notice into the fake server's store, signs in, and starts NoticeListActivity
 * directly with an intent built from the home activity. It waits for the list to load, types
 * "price" into the toolbar's search view, and checks that the single match opens
 * NoticeDetailsActivity with the inserted notice's id in its NOTICE extra.
 */
package com.dalveno.generic.ui.notice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The searchable notice list. No screen of the app opens it (its one caller is the old dashboard,
 * which nothing starts); it is started as the manifest declares it, inside the signed-in app.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void todaysNoticesAreSearchedByTitle() {
        JsonObject notice = new JsonObject();
        notice.addProperty("Title", "Price list of June");
        notice.addProperty("Active", true);
        // The id the store assigns to the new row, compared at the end with the id of the notice
        // that was opened.
        long id = app.server.store().insert("noticeBoards", notice);
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class,
                new Intent(home, NoticeListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // today's two notices; last year's has expired
        AppRule.waitUntil(() -> rows.getAdapter().getItemCount() == 2);

        // The Toolbar is found by walking the window's views. Its menu is inflated later, so the
        // next line waits for the search item.
        Toolbar bar = ProjectSteps.first(list.getWindow().getDecorView(), Toolbar.class);
        AppRule.waitUntil(() -> bar.getMenu().findItem(R.id.action_search) != null);
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("price", true);
        AppRule.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        HomeSteps.clickText(list, rows, "Price list of June");
        // The notice travels to the details screen as a NoticeBoardDTO in the NOTICE extra.
        NoticeBoardDTO opened = (NoticeBoardDTO) HomeSteps.started(list, NoticeDetailsActivity.class).getSerializableExtra("NOTICE");
        assertEquals(Long.valueOf(id), opened.getId());
    }
}
