package com.dalveno.generic.ui.settings;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.linnex.R;

import app.binding.ToolbarActivity;
import app.common.AppVersion;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.core.PrefsStore;

/**
 * About and sync: the app version, the time of the last sync and a button that syncs again (the
 * dashboard opens this screen in the morning when the last sync is from before 7 AM).
 */
public class SettingsActivity extends ToolbarActivity {

    private TextView versionView;
    private TextView lastSyncView;
    private Button syncButton;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        versionView = findViewById(R.id.tv_version);
        lastSyncView = findViewById(R.id.tv_last_sync);
        syncButton = findViewById(R.id.btn_sync);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        syncButton.setOnClickListener(v -> openSync());
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        versionView.setText(getString(R.string.settings_version_tv,
                AppVersion.getVersionName(), AppVersion.getVersionCode()));
        String lastSync = PrefsStore.getLastSyncTime(this);
        lastSyncView.setText(getString(R.string.settings_last_sync_tv,
                CommonUtils.isValidText(lastSync) ? DateUtils.formatTimestamp(lastSync)
                        : getString(R.string.settings_never_synced)));
    }

    private void openSync() {
        Intent intent = new Intent(this, SyncActivity.class);
        intent.putExtra("IS_FIRST_SYNC", true);
        startActivity(intent);
    }
}
