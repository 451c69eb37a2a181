/*
 * Shows one leave request received through the USER_LEAVE_DETAILS extra, fills its text views, and
 * offers forward, edit, approve and reject buttons whose visibility depends on permissions, the
 * creator's rank and the leave's forwarded and approved flags. Forward, approve and reject all end
 * in submitLeaveStatus, which sends the whole DTO through the leave edit call and passes the reply
 * to handleStatusResponse. The leave field is shared by every step, and editing replaces it with
 * the DTO returned from the edit screen. setupListeners needs the buttons that initExtras looks
 * up, and the rendering hooks need the DTO that bindViews sets.
 */
package com.dalveno.generic.ui.leave;

import app.error.MissingFieldException;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.api.UserLeaveApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.PermissionChecker;
import app.core.RankAccess;
import enums.Permission;
import app.network.SessionManager;

import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LeaveDetailsActivity extends ToolbarActivity {

    /**
     * The leave being shown and changed; the visibility rules in onPostInit treat a null forwarded
     * or approved flag as a step not yet decided.
     */
    private UserLeaveDTO leave;
    private TextView userNameView, userCodeView, dateView, leaveTypeView,
            statusView, forwardedByView, forwardedAtView, approvedByView,
            approvedAtView, commentView;
    private Button forwardButton, editButton, approveButton, rejectButton;

    /**
     * Sends approved as true with forwarded as null; because submitLeaveStatus writes both flags,
     * the request carries a null forwarded value even for a leave that was already forwarded.
     */
    private void approveLeave() {
        Boolean isForwarded = null;
        Boolean isApproved = true;
        updateStatus(isForwarded, isApproved);
    }

    /**
     * Opens the edit screen with the current DTO under request code 101, which onActivityResult
     * matches to take the edited copy back.
     */
    private void openEditScreen() {
        Intent intent = new Intent(this, LeaveManageActivity.class);
        intent.putExtra("IS_EDITABLE", true);
        intent.putExtra("USER_LEAVE_DETAILS", leave);
        startActivityForResult(intent, 101);
    }

    /**
     * Sends forwarded as true and approved as null.
     */
    private void forwardLeave() {
        Boolean isForwarded = true;
        Boolean isApproved = null;
        updateStatus(isForwarded, isApproved);
    }

    private void updateStatus(Boolean isForwarded, Boolean isApproved) {
        submitLeaveStatus(isForwarded, isApproved);
    }

    /**
     * The sent flags are applied to the held DTO only after checkResponse passes and the reply
     * carries data with an id; any exception, including these missing-field errors, ends in an
     * error dialog with its message and leaves the flags as they were.
     */
    private void handleStatusResponse(BaseAddResponse downloadedData, Boolean isForwarded, Boolean isApproved) {
        try {
            checkResponse(downloadedData);
            BaseAddResponseData data = downloadedData.getData();
            if (data == null) throw new MissingFieldException("Data");
            if (data.getId() == null) throw new MissingFieldException("Id");
            leave.setForwarded(isForwarded);
            leave.setIsApproved(isApproved);
            // The label falls back to Rejected: approve (null, true) gives Approved, forward
            // (true, null) gives Forwarded, and both reject requests, (false, null) and (null,
            // false), match neither branch and give Rejected.
            String status = "Rejected";
            if (isApproved != null && isApproved) {
                status = "Approved";
            } else if (isForwarded != null && isForwarded) {
                status = "Forwarded";
            }
            showTitledMessageAndRefresh(R.string.dialog_title_success, String.format("Leave %s Successfully", status));
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Rejection depends on the stage: a leave not yet forwarded is rejected by sending forwarded
     * as false, one already refused at forwarding is left alone, and a forwarded leave still
     * awaiting approval is rejected by sending approved as false. A forwarded leave that already
     * has an approval value is also left unchanged.
     */
    private void rejectLeave() {
        if (leave.getForwarded() == null) {
            updateStatus(false, null);
        } else if (!leave.getForwarded()) {
            // already leave is not forwarded
        } else if (leave.getIsApproved() == null) {
            // submitLeaveStatus writes both flags, so this request also sends forwarded as null.
            updateStatus(null, false);
        }
    }

    private void onForwardClicked(View view) {
        forwardLeave();
    }

    private void onEditClicked(View view) {
        openEditScreen();
    }

    private void onApproveClicked(View view) {
        approveLeave();
    }

    private void onRejectClicked(View view) {
        rejectLeave();
    }

    @Override
    protected void initViews() {
        this.setContentView(R.layout.activity_leave_details);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            leave = (UserLeaveDTO) extras.getSerializable("USER_LEAVE_DETAILS");
        }
        // When no DTO arrives, an empty one is used so that onAfterInit and onPostInit have an
        // object to call getters on.
        if (leave == null) {
            leave = new UserLeaveDTO();
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // These listeners use the buttons that initExtras looks up, so initExtras must have run
        // first or setOnClickListener is called on null.
        forwardButton.setOnClickListener(v -> onForwardClicked(v));
        editButton.setOnClickListener(v -> onEditClicked(v));
        approveButton.setOnClickListener(v -> onApproveClicked(v));
        rejectButton.setOnClickListener(v -> onRejectClicked(v));
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        userNameView = findViewById(R.id.tv_user_name);
        userCodeView = findViewById(R.id.tv_user_code);
        dateView = findViewById(R.id.tv_date);
        leaveTypeView = findViewById(R.id.tv_leave_type);
        statusView = findViewById(R.id.tv_status);
        forwardedByView = findViewById(R.id.tv_forwarded_by);
        forwardedAtView = findViewById(R.id.tv_forwarded_at);
        approvedByView = findViewById(R.id.tv_approved_by);
        approvedAtView = findViewById(R.id.tv_approved_at);
        commentView = findViewById(R.id.tv_comment);
        forwardButton = findViewById(R.id.btn_forward);
        editButton = findViewById(R.id.btn_edit);
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // User name and code are only written when the DTO has a user; otherwise the views keep
        // their previous text.
        if (leave.getUser() != null) {
            userNameView.setText(UiHelper.nonEmptyOrDummy(this, leave.getUser().getUserName()));
            userCodeView.setText(UiHelper.nonEmptyOrDummy(this, leave.getUser().getUserCode()));
        }
        // A leave whose from and to dates match uses the single-date string with one argument;
        // otherwise the range string gets both dates.
        if (CommonUtils.isMatchingText(leave.getFromDate(), leave.getToDate())) {
            dateView.setText(String.format(getResources().getString(R.string.leave_date_same), leave.getFromDate()));
        } else {
            dateView.setText(String.format(getResources().getString(R.string.leave_date_range), leave.getFromDate(), leave.getToDate()));
        }
        if (leave.getLeaveType() != null) {
            leaveTypeView.setText(UiHelper.formatResourceWithString(this, R.string.leave_type_tv, leave.getLeaveType().getName()));
        }
        statusView.setText(UiHelper.formatResourceWithString(this, R.string.common_status_tv, leave.getStatus()));
        // A missing forwarder or approver passes a null name to the formatter instead of skipping
        // the view.
        String forwardedBy = null;
        if (leave.getForwardedBy() != null) {
            forwardedBy = leave.getForwardedBy().getUserName();
        }
        forwardedByView.setText(UiHelper.formatResourceWithString(this, R.string.common_forwarded_by, forwardedBy));
        forwardedAtView.setText(UiHelper.formatResourceWithString(this, R.string.common_forwarded_at, leave.getForwardedAt()));
        String approvedBy = null;
        if (leave.getApprovedBy() != null) {
            approvedBy = leave.getApprovedBy().getUserName();
        }
        approvedByView.setText(UiHelper.formatResourceWithString(this, R.string.common_approved_by, approvedBy));
        approvedAtView.setText(UiHelper.formatResourceWithString(this, R.string.common_approved_at, leave.getApprovedAt()));
        commentView.setText(UiHelper.nonEmptyOrDummy(this, leave.getNote()));
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        boolean canForward = PermissionChecker.hasPermission(this, Permission.FORWARD_LEAVE);
        boolean canApprove = PermissionChecker.hasPermission(this, Permission.APPROVE_LEAVE);
        boolean canEdit = PermissionChecker.hasPermission(this, Permission.EDIT_LEAVE);
        // The rank check uses the leave's creator and gates the forward, approve and reject
        // buttons; edit depends only on the edit permission and both flags being null.
        boolean isLowerRank = RankAccess.isLowerRank(this, leave.getCreatedBy());

        // Forward and edit appear only while both flags are null, before any step has been taken.
        setVisibilityByPermissionAnd(forwardButton, Permission.FORWARD_LEAVE, isLowerRank && leave.getForwarded() == null && leave.getIsApproved() == null);
        setVisibilityByPermissionAnd(editButton, Permission.EDIT_LEAVE, canEdit && leave.getForwarded() == null && leave.getIsApproved() == null);
        // Approve needs a lower-rank creator and a null approval flag. A user with both forward
        // and approve permissions may approve from the fresh state or after forwarding; a user
        // with approve alone sees it only once forwarded is true. Example: approve-only user with
        // flags (null, null) gives hidden; after forwarding, (true, null) gives visible.
        setViewVisible(approveButton, isLowerRank && (
                (canForward && canApprove && leave.getIsApproved() == null && (leave.getForwarded() == null || leave.getForwarded()))
                        || (canApprove && leave.getForwarded() != null && leave.getForwarded() && leave.getIsApproved() == null)
        ));
        // Reject follows the two stages: forward permission covers a fresh leave, approve
        // permission covers a forwarded leave awaiting approval. Once forwarded is false or an
        // approval value is set, none of the four buttons passes its condition.
        setViewVisible(rejectButton, isLowerRank && (
                (canForward && leave.getForwarded() == null && leave.getIsApproved() == null)
                        || (canApprove && leave.getForwarded() != null && leave.getForwarded() && leave.getIsApproved() == null)
        ));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's reply is handled; the returned DTO replaces the held one and the
        // text views are refilled, while button visibility from onPostInit is not recalculated.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                leave = (UserLeaveDTO) extras.getSerializable("USER_LEAVE_DETAILS");
            }
            onAfterInit();
        }
    }

    /**
     * The request runs asynchronously; the callback runs after this method has already returned.
     */
    private void submitLeaveStatus(Boolean isForwarded, Boolean isApproved) {
        // Both flags are written onto the held DTO for the request, and the whole DTO is sent
        // through edit. The held DTO keeps them only once the server accepts the change.
        if (leave == null) return;
        Retrofit api = ApiFactory.createApi(this);
        UserLeaveApi leaveApi = api.create(UserLeaveApi.class);
        // The previous flags are saved so they can be put back once the call is queued.
        Boolean previousForwarded = leave.getForwarded();
        Boolean previousApproved = leave.getIsApproved();
        leave.setForwarded(isForwarded);
        leave.setIsApproved(isApproved);
        Call<BaseAddResponse> call = leaveApi.edit(leave);
        showProgress();
        call.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(LeaveDetailsActivity.this, R.string.dialog_title_error, R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                hideProgress();
                // A 401 refreshes the session token and informs the user; the status change is not
                // resent.
                if (response.code() == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    BaseAddResponse data = response.body();
                    handleStatusResponse(data, isForwarded, isApproved);
                } else {
                    try {
                        // When there is no usable body, the raw text is parsed as the same
                        // response type so its content still goes through handleStatusResponse. A
                        // parse failure is printed and shown in a dialog.
                        String jsonResponse = response.errorBody().string();
                        BaseAddResponse data = new ObjectMapper().readValue(jsonResponse, BaseAddResponse.class);
                        handleStatusResponse(data, isForwarded, isApproved);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTitledMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }
        });
        // Puts the saved flags back right after queueing, so the held DTO keeps its old state
        // until handleStatusResponse applies the new flags.
        leave.setForwarded(previousForwarded);
        leave.setIsApproved(previousApproved);
    }
}
