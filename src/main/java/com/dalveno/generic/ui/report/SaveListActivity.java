/*
 * Shows OrderMenuBuilder's FallbackNavItem entries as a ListView through ReportItemAdapter. The
 * layout is set in initViews, the list is found in initExtras and it is filled once in
 * onAfterInit.
 */
package com.dalveno.generic.ui.report;

import android.os.Bundle;
import android.widget.ListView;

import app.binding.ToolbarActivity;

import app.core.OrderMenuBuilder;

import com.dalveno.linnex.R;

import java.util.List;

import menu.FallbackNavItem;

public class SaveListActivity extends ToolbarActivity {

    private ListView listView;

    private void loadSaveItems() {
        // Get menu items from OrderMenuBuilder
        List<FallbackNavItem> items = OrderMenuBuilder.buildOrderMenu(this);
        
        // Create and set adapter
        ReportItemAdapter adapter = new ReportItemAdapter(this, items);
        // The adapter accepts FallbackNavItem entries because it takes any list of NavItem
        // subclasses.
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_save_list);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        listView = findViewById(R.id.list);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        loadSaveItems();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
