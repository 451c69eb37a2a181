/*
 * Fills the version and last-sync lines and requests the organisation again on every refresh, so
 * the update line shows the server's current version each time the screen comes back. The
 * organisation request is answered in onResult, which both stores the organisation and sets the
 * update text. The sync button only starts SyncActivity; the last-sync line is redrawn on the next
 * refresh.
 */
package com.dalveno.generic.ui.settings;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dalveno.generic.dto.OrganizationDTO;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.linnex.R;

import app.binding.ToolbarActivity;
import app.common.AppVersion;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.core.PrefsStore;
import app.core.UserPrefs;
import app.network.Result;
import app.network.ResultListener;
import app.organization.OrganizationInfoPresenter;

/**
 * About and sync: the app version, the time of the last sync and a button that syncs again (the
 * dashboard opens this screen in the morning when the last sync is from before 7 AM), and the
 * update check that the update notification sends the user to: the organisation's current app
 * version is fetched and kept, so the dashboard offers its install, and told here.
 */
public class SettingsActivity extends ToolbarActivity implements ResultListener {

    private TextView versionView;
    private TextView lastSyncView;
    private Button syncButton;
    private TextView updateView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // setupListeners and onRefresh dereference these fields, so they rely on initExtras having
        // run before them.
        versionView = findViewById(R.id.tv_version);
        lastSyncView = findViewById(R.id.tv_last_sync);
        syncButton = findViewById(R.id.btn_sync);
        updateView = findViewById(R.id.tv_update);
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
        // A missing or invalid stored time shows the never-synced text in place of a formatted
        // timestamp.
        String lastSync = PrefsStore.getLastSyncTime(this);
        lastSyncView.setText(getString(R.string.settings_last_sync_tv,
                CommonUtils.isValidText(lastSync) ? DateUtils.formatTimestamp(lastSync)
                        : getString(R.string.settings_never_synced)));
        // A new presenter and request on each refresh, with this activity as the listener whose
        // onResult receives the answer.
        new OrganizationInfoPresenter(this, this).fetchOrganization(UserPrefs.getOrganizationCode(this));
    }

    @Override
    public void onResult(Result result) {
        // Results without an OrganizationDTO as data, null data included, are dropped: nothing is
        // stored and the update line keeps its previous text.
        if (result == null || !(result.getData() instanceof OrganizationDTO)) return;
        OrganizationDTO organization = (OrganizationDTO) result.getData();
        // The organisation is stored whatever the version comparison below gives.
        UserPrefs.setOrganization(this, organization);
        String version = organization.getAndroidAppVersion();
        // Only a comparison result of exactly 1 shows update-available with the fetched version.
        // 0, -1 or any other value shows up-to-date.
        updateView.setText(CommonUtils.compareVersions(version, AppVersion.getVersionName()) == 1
                ? getString(R.string.settings_update_available, version) : getString(R.string.settings_up_to_date));
    }

    private void openSync() {
        Intent intent = new Intent(this, SyncActivity.class);
        // This screen always sends IS_FIRST_SYNC as true.
        intent.putExtra("IS_FIRST_SYNC", true);
        startActivity(intent);
    }
}
