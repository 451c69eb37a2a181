/*
 * Shows ReportMenuBuilder's report menu as a ListView through ReportItemAdapter. The layout is set
 * in initViews, the list is found in initExtras and it is filled once in onAfterInit.
 */
package com.dalveno.generic.ui.report;

import android.os.Bundle;
import android.widget.ListView;

import app.binding.ToolbarActivity;

import app.core.ReportMenuBuilder;

import com.dalveno.linnex.R;

import java.util.List;

import menu.NavItem;

public class ReportListActivity extends ToolbarActivity {

    private ListView listView;

    private void loadReportItems() {
        // Get from ReportMenuBuilder
        List<NavItem> items = ReportMenuBuilder.buildReportMenu(this);
        // The list is built only once, in onAfterInit, so it is not rebuilt while the activity
        // stays open.
        ReportItemAdapter adapter = new ReportItemAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_report_list);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        listView = findViewById(R.id.list);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        loadReportItems();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
