/*
 * Lists leave requests for the current year, either the signed-in user's own or those of other
 * users depending on the TYPE extra, narrowed by an approval status chosen on the filter screen.
 * loadLeaves builds the search criteria and queues the list call; handleLeaveListResponse stores
 * the returned list in leaves and onLoadRequested wraps it in a new adapter. Selecting a row opens
 * the details screen, a filter result reloads through onRefresh, and a REFRESH command returned
 * from the details screen reloads directly.
 */
package com.dalveno.generic.ui.leave;

import app.error.MissingFieldException;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.api.UserLeaveApi;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.UserPrefs;
import app.binding.FilterListActivity;
import enums.Permission;
import app.network.SessionManager;
import app.user.adapter.LeaveListAdapter;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.generic.response.UserLeaveListResponse;
import com.dalveno.generic.response.UserLeaveListResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Calendar;
import java.util.List;

public class LeaveListActivity extends FilterListActivity {

    /**
     * Latest list from the server; it stays null until a load succeeds, and onLoadRequested passes
     * it to the adapter as it is.
     */
    private List<UserLeaveDTO> leaves;
    /**
     * Approval status name from the filter screen; it stays null until the filter screen returns
     * one.
     */
    private String approveFilter;
    private FloatingActionButton addButton;
    private LeaveListAdapter adapter;
    /**
     * Defaults to the user's own leaves; prepareInit switches it only for the two known TYPE
     * values, so an unknown or missing type keeps the default.
     */
    private boolean myLeavesOnly = true;

    private void openAddLeave() {
        Intent intent = new Intent(this, LeaveManageActivity.class);
        startActivityForResult(intent, 1007);
    }

    /**
     * An empty list still replaces the current one and rebuilds the adapter after a no-data
     * message; null data or content throws and is shown as an error, leaving the previous list in
     * place.
     */
    private void handleLeaveListResponse(UserLeaveListResponse downloadedData) {
        try {
            checkResponse(downloadedData);
            UserLeaveListResponseData data = downloadedData.getData();
            if (data == null) throw new MissingFieldException("Data");
            List<UserLeaveDTO> leaves = data.getContent();
            if (leaves == null) throw new MissingFieldException("No Data");
            if (leaves.size() == 0) {
                showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
            }
            this.leaves = leaves;
            onLoadRequested();
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void onAddClicked(View view) {
        openAddLeave();
    }

    private void loadLeaves() {
        Retrofit api = ApiFactory.createApi(this);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Own-leaves mode matches the stored user id, while the other mode sends the same id as
        // the one to exclude.
        if (myLeavesOnly) {
            criteria.setUserId(UserPrefs.getUserId(this));
        } else {
            criteria.setNotUserId(UserPrefs.getUserId(this));
        }
        criteria.setApproveFilter(approveFilter);
        // Only the device's current calendar year is requested.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        criteria.setYear(year);
        UserLeaveApi leaveApi = api.create(UserLeaveApi.class);
        Call<UserLeaveListResponse> call = leaveApi.list(criteria);
        showProgress();
        call.enqueue(new Callback<UserLeaveListResponse>() {
            @Override
            public void onFailure(Call<UserLeaveListResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(LeaveListActivity.this, R.string.dialog_title_error, R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<UserLeaveListResponse> call, Response<UserLeaveListResponse> response) {
                hideProgress();
                // A 401 refreshes the token and shows a message but does not reload the list.
                if (response.code() == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    UserLeaveListResponse data = response.body();
                    handleLeaveListResponse(data);
                } else {
                    try {
                        String jsonResponse = response.errorBody().string();
                        UserLeaveListResponse data = new ObjectMapper().readValue(jsonResponse, UserLeaveListResponse.class);
                        handleLeaveListResponse(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTitledMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.activity_leave_list);
    }

    @Override
    protected void onItemSelected(int position) {
        Intent intent = new Intent(this, LeaveDetailsActivity.class);
        intent.putExtra("USER_LEAVE_DETAILS", adapter.getItem(position));
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onSearchQuery(String query) {
        if (adapter != null) {
            adapter.getFilter().filter(query);
        }
    }

    @Override
    protected void onLoadRequested() {
        // A new adapter is built on each call instead of updating the old one, so a search filter
        // applied to the previous adapter is dropped with it.
        adapter = new LeaveListAdapter(this, leaves);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onFilterRequested() {
        Intent intent = new Intent(this, LeaveListFilterActivity.class);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onFilterResult(Bundle data) {
        // A null bundle leaves the filter and list untouched; a bundle without the key clears the
        // filter to null before reloading.
        if (data != null) {
            approveFilter = data.getString("FILTER_APPROVE_STATUS", null);
            onRefresh();
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        addButton.setOnClickListener(v -> onAddClicked(v));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadLeaves();
    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String type = extras.getString("TYPE");
            if (CommonUtils.isMatchingText("MY_LEAVE_LIST", type)) {
                myLeavesOnly = true;
            } else if (CommonUtils.isMatchingText("FIELD_FORCE_LEAVE_LIST", type)) {
                myLeavesOnly = false;
            }
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        addButton = findViewById(R.id.fab_add);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // Builds the adapter from whatever leaves holds at this point, which is null unless a load
        // has already finished.
        onLoadRequested();
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // The add button is only allowed in own-leaves mode, and then only with the request-leave
        // permission.
        setVisibilityByPermissionAnd(addButton, Permission.REQUEST_LEAVE, myLeavesOnly);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the details screen's result is handled here, and only a COMMAND of REFRESH reloads
        // the list.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String cmd = extras.getString("COMMAND");
                if (CommonUtils.isMatchingText(cmd, "REFRESH")) {
                    loadLeaves();
                }
            }
        }
    }
}
