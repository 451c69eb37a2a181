/*
 * Displays one visit's details and lets a permitted user approve or reject it. The visit passed in
 * the intent extras seeds the screen. loadData uses its id to fetch full details from VisitApi,
 * and handleDetailsResponse stores the result and calls onRefresh to fill the text views and image
 * list. onReady shows the approve and reject buttons only for a pending visit by a lower-ranked
 * user when APPROVE_VISIT is granted. Both buttons go through submitApproval, and a success closes
 * the screen with RESULT_OK and an ACTION_OCCURRED extra.
 */
package com.dalveno.generic.ui.visit;

import app.error.MissingFieldException;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.generic.dto.VisitImageDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.generic.response.VisitDetailsResponse;
import com.dalveno.generic.response.VisitDetailsResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import app.api.VisitApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.RankAccess;
import app.enums.ApprovalStatus;
import enums.Permission;
import app.enums.VisitType;
import app.network.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.Response;

/**
 * Activity to show visit details
 */
public class VisitDetailsActivity extends ToolbarActivity {

  /*************************************************************************************************
   * DATA MEMBERS / FIELDS / PROPERTIES
   ***********************************************************************************************/

  private VisitDTO visit;

  // Views
  private Button approveButton;
  private Button rejectButton;
  private TextView statusView;
  private TextView visitTypeView;
  private TextView visitStatusView;
  private TextView descriptionView;
  private LinearLayout imageListLayout;
  private TextView nameView;
  private TextView codeView;
  private TextView addressView;
  private LinearLayout imageHolderLayout;
  private TextView userView;
  private TextView checkOutTimeView;

  /*************************************************************************************************
   * PRIVATE METHODS
   ***********************************************************************************************/

  private void approve() {
    submitApproval(true);
  }

  private void reject() {
    submitApproval(false);
  }

  /**
   * checkResponse and the null-data check both throw, and any exception becomes an error dialog
   * carrying its message. data.getSuccess picks the wording: approving successfully shows "Visit
   * Approved Successfully", while a failed rejection shows "Visit Reject Failed".
   */
  private void handleApproveResponse(BaseApproveResponse response, final boolean isApproved) {
    try {
      checkResponse(response);
      BaseApproveResponseData data = response.getData();
      if (data == null) {
        throw new MissingFieldException("Data");
      }
      if (data.getSuccess()) {
        final String approval = isApproved ? "Approved" : "Rejected";
        // Only the success dialog has an action; closing it finishes the screen through
        // onSuccessDialogClosed.
        showTitledMessageWithAction(
          R.string.dialog_title_success,
          String.format("Visit %s Successfully", approval),
          this::onSuccessDialogClosed);
      } else {
        final String approval = isApproved ? "Approve" : "Reject";
        showTitledMessage(
          R.string.dialog_title_error,
          String.format("Visit %s Failed", approval));
      }
    } catch (Exception e) {
      showTitledMessage(R.string.dialog_title_error, e.getMessage());
    }
  }

  /**
   * A valid response replaces the visit from the intent with the server's copy and redraws it.
   * Missing data or visit details are reported by name in the error dialog.
   */
  private void handleDetailsResponse(VisitDetailsResponse response) {
    try {
      checkResponse(response);
      VisitDetailsResponseData data = response.getData();
      if (data == null) {
        throw new MissingFieldException("Data");
      }
      VisitDTO v = data.getVisitDTO();
      if (v == null) {
        throw new MissingFieldException("Visit Details");
      }
      this.visit = v;
      onRefresh();
    } catch (Exception e) {
      showTitledMessage(R.string.dialog_title_error, e.getMessage());
    }
  }

  /**
   * Tells the caller that the visit changed, through RESULT_OK and the ACTION_OCCURRED flag,
   * before finishing.
   */
  private void onSuccessDialogClosed(DialogInterface dialog, int which) {
    Intent resultIntent = new Intent();
    resultIntent.putExtra("ACTION_OCCURRED", true);
    setResult(Activity.RESULT_OK, resultIntent);
    finish();
  }

  /*************************************************************************************************
   * EVENT HANDLERS
   ***********************************************************************************************/
  private void onApproveClicked(View view) {
    approve();
  }

  private void onRejectClicked(View view) {
    reject();
  }

  /**
   * Clears earlier image views first, so repeated onRefresh calls do not duplicate them, then adds
   * one full-width image view per entry. A null list hides the whole holder, while an empty list
   * leaves it visible with no images.
   */
  private void showVisitImages() {
    imageListLayout.removeAllViews();
    VisitImageDTO image;

    if (visit.getImageList() != null) {
      for (VisitImageDTO imageDTO : visit.getImageList()) {
        image = imageDTO;

        ImageView imageView = new ImageView(context);
        imageView.setPadding(5, 5, 5, 5);
        imageView.setLayoutParams(
          new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        // Picasso loads asynchronously: the visit icon shows until the image arrives, and the
        // sync-problem icon replaces it on failure.
        Picasso picasso = Picasso.get();
        picasso
          .load(image.getImage())
          .placeholder(getResources().getDrawable(R.drawable.ic_visit))
          .error(getResources().getDrawable(R.drawable.baseline_sync_problem_black_48))
          .into(imageView);

        imageListLayout.addView(imageView);

      }
    } else {
      imageHolderLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing until a visit is set. visitFor picks which party (distributor, customer or
   * project) fills the name, code and address views. Any other value, or a matching party that is
   * null, leaves those views as they were.
   */
  private void bindVisitDetails() {
    if (visit == null) {
      return;
    }
    if (CommonUtils.isMatchingName(visit.getVisitFor(), VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
      if (visit.getDistributor() != null) {
        nameView.setText(UiHelper.nonEmptyOrDummy(this, visit.getDistributor().getName()));
        codeView.setText(
          UiHelper.formatResourceWithString(
            this, R.string.customer_code_tv, visit.getDistributor().getCode()));
        addressView.setText(
          UiHelper.formatResourceWithString(
            this, R.string.customer_address_tv, visit.getDistributor().getAddress()));
      }
    } else if (CommonUtils.isMatchingName(visit.getVisitFor(), VisitType.VISIT_FOR_CUSTOMER.getName())) {
      if (visit.getCustomer() != null) {
        nameView.setText(UiHelper.nonEmptyOrDummy(this, visit.getCustomer().getCustomerName()));
        codeView.setText(
          UiHelper.formatResourceWithString(
            this, R.string.customer_code_tv, visit.getCustomer().getCustomerCode()));
        addressView.setText(
          UiHelper.formatResourceWithString(
            this, R.string.customer_address_tv, visit.getCustomer().getAddress()));
      }
    } else if (CommonUtils.isMatchingName(visit.getVisitFor(), VisitType.VISIT_FOR_PROJECT.getName())) {
      if (visit.getProject() != null) {
        nameView.setText(UiHelper.nonEmptyOrDummy(this, visit.getProject().getName()));
        codeView.setText(
          UiHelper.formatResourceWithString(
            this, R.string.customer_code_tv, visit.getProject().getCode()));
        addressView.setText(
          UiHelper.formatResourceWithString(
            this, R.string.customer_address_tv, visit.getProject().getAddress()));
      }
    }

    // User, visit type and visit status are null-checked, while check-out time and note go
    // straight into their format strings.
    if (visit.getUser() != null) {
      userView.setText(
        UiHelper.formatResourceWithString(
          this, R.string.tv_format_visit_user, visit.getUser().getUserName()));
    }

    checkOutTimeView.setText(
      UiHelper.formatResourceWithString(
        this, R.string.tv_format_visit_check_out_time, visit.getCheckOutTime()));

    if (visit.getVisitType() != null) {
      visitTypeView.setText(
        UiHelper.formatResourceWithString(this, R.string.tv_format_visit_type, visit.getVisitType().getName()));
    }
    if (visit.getVisitStatus() != null) {
      visitStatusView.setText(
        UiHelper.formatResourceWithString(
          this, R.string.tv_format_visit_status, visit.getVisitStatus().getName()));
    }
    descriptionView.setText(
      UiHelper.formatResourceWithString(this, R.string.tv_format_visit_description, visit.getNote()));

    // isApproved has three states: null shows Pending, true shows Approved and false shows
    // Rejected.
    if (visit.getIsApproved() == null) {
      statusView.setText(
        UiHelper.statusSpannable(context, ApprovalStatus.PENDING.getDisplayName()),
        TextView.BufferType.SPANNABLE);
    } else if (visit.getIsApproved()) {
      statusView.setText(
        UiHelper.statusSpannable(context, ApprovalStatus.APPROVED.getDisplayName()),
        TextView.BufferType.SPANNABLE);
    } else if (!visit.getIsApproved()) {
      statusView.setText(
        UiHelper.statusSpannable(context, ApprovalStatus.REJECTED.getDisplayName()),
        TextView.BufferType.SPANNABLE);
    }
  }

  /*************************************************************************************************
   * API
   ***********************************************************************************************/

  private void submitApproval(final boolean isApproved) {
    // Sends the approval decision for the current visit; with no visit the id stays unset, but the
    // request is still sent. Progress stays visible until either callback hides it.
    Retrofit api = ApiFactory.createApi(this);

    ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
    VisitApi visitApi = api.create(VisitApi.class);
    if (visit != null) {
      dto.setId(visit.getId());
    }
    dto.setIsApproved(isApproved);

    Call<BaseApproveResponse> call = visitApi.approveVisit(dto);
    showProgress();
    call.enqueue(new Callback<BaseApproveResponse>() {
      @Override
      public void onFailure(Call<BaseApproveResponse> call, Throwable t) {
        hideProgress();
        showTitledMessage(R.string.dialog_title_error, t.getMessage());
      }

      @Override
      public void onResponse(Call<BaseApproveResponse> call, Response<BaseApproveResponse> response) {
        hideProgress();
        // A 401 refreshes the session token and tells the user; the approval request itself is not
        // sent again.
        if (response.code() == 401) {
          try {
            SessionManager.refreshToken(context);
            showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
          } catch (Exception e) {
            e.printStackTrace();
          }
          return;
        }
        // Either a success status or a non-null body sends the body to handleApproveResponse,
        // which runs the content checks.
        if (response.isSuccessful() || response.body() != null) {
          handleApproveResponse(response.body(), isApproved);
          return;
        }
        // Otherwise the error body is parsed as the same response type, so its error reaches the
        // dialog through handleApproveResponse. If parsing fails it is logged and shown in a
        // dialog.
        try {
          String jsonOut = response.errorBody().string();
          BaseApproveResponse failedResponse =
            new ObjectMapper().readValue(jsonOut, BaseApproveResponse.class);
          handleApproveResponse(failedResponse, isApproved);
        } catch (Exception e) {
          e.printStackTrace();
          showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
      }
    });
  }

  /**
   * Needs visit and its id to be non-null, which loadData checks before calling. The reply follows
   * the same pattern as submitApproval, and a 401 refreshes the token without refetching.
   */
  private void fetchVisitDetails() {
    VisitApi api = ApiFactory.createApi(this).create(VisitApi.class);
    Call<VisitDetailsResponse> call = api.getVisitDetails(visit.getId());
    showProgress();
    call.enqueue(new Callback<VisitDetailsResponse>() {
      @Override
      public void onFailure(Call<VisitDetailsResponse> call, Throwable t) {
        hideProgress();
        showTitledMessage(R.string.dialog_title_error, t.getMessage());
      }

      @Override
      public void onResponse(Call<VisitDetailsResponse> call, Response<VisitDetailsResponse> response) {
        hideProgress();
        if (response.code() == 401) {
          try {
            SessionManager.refreshToken(context);
            showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
          } catch (Exception e) {
            e.printStackTrace();
          }
          return;
        }
        if (response.isSuccessful() || response.body() != null) {
          handleDetailsResponse(response.body());
          return;
        }
        // Same error-body fallback as in submitApproval, here parsed as VisitDetailsResponse.
        try {
          String jsonOut = response.errorBody().string();
          VisitDetailsResponse failedResponse =
            new ObjectMapper().readValue(jsonOut, VisitDetailsResponse.class);
          handleDetailsResponse(failedResponse);
        } catch (Exception e) {
          e.printStackTrace();
          showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
      }
    });
  }

  /*************************************************************************************************
   * ENTRY POINTS
   ***********************************************************************************************/
  @Override
  protected void initViews() {
    setContentView(R.layout.activity_visit_details);
  }

  @Override
  protected void initExtras() {
    super.initExtras();

    // Without extras, visit stays null, so loadData fetches nothing and bindVisitDetails shows
    // nothing.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      bundle.getString("VISIT_FOR", "");
      // The visit arrives serialized under VISIT_DETAILS_KEY; its id is what loadData uses to
      // fetch fresh details.
      visit = (VisitDTO) bundle.getSerializable("VISIT_DETAILS_KEY");
    }
  }

  @Override
  protected void setupListeners() {
    super.setupListeners();
    approveButton.setOnClickListener(this::onApproveClicked);
    rejectButton.setOnClickListener(this::onRejectClicked);
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Skips the fetch when the intent carried no visit, or a visit without an id.
    if (visit != null && visit.getId() != null) {
      fetchVisitDetails();
    }
  }

  @Override
  protected void prepareInit() {
    super.prepareInit();

  }

  @Override
  protected void bindViews() {
    super.bindViews();

    // Views come from activity_visit_details, which initViews sets; each field must be bound
    // before setupListeners or onRefresh uses it.
    approveButton = findViewById(R.id.btn_approve);
    rejectButton = findViewById(R.id.btn_reject);
    statusView = findViewById(R.id.tv_status);
    visitTypeView = findViewById(R.id.tv_visit_type);
    visitStatusView = findViewById(R.id.tv_visit_status);
    descriptionView = findViewById(R.id.tv_visit_description);
    imageListLayout = findViewById(R.id.ll_image_list);
    nameView = findViewById(R.id.tv_name);
    codeView = findViewById(R.id.tv_code);
    addressView = findViewById(R.id.tv_address);
    imageHolderLayout = findViewById(R.id.ll_image_holder);
    userView = findViewById(R.id.tv_visit_user);
    checkOutTimeView = findViewById(R.id.tv_check_out_time);
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    // Redraws from the current visit field, whether it came from the extras or from
    // handleDetailsResponse.
    bindVisitDetails();
    showVisitImages();
  }

  @Override
  protected void onReady() {
    super.onReady();

    // isLowerRank is false when there is no visit, which makes the extra condition false for both
    // buttons.
    boolean isLowerRank = visit != null && RankAccess.isLowerRank(this, visit.getUser());

    // Approve and reject share one rule: the APPROVE_VISIT permission, combined with a
    // lower-ranked visit owner and a visit that is not yet decided (isApproved null).
    setVisibilityByPermissionAnd(
      approveButton,
      Permission.APPROVE_VISIT,
      isLowerRank && visit != null && visit.getIsApproved() == null);
    setVisibilityByPermissionAnd(
      rejectButton,
      Permission.APPROVE_VISIT,
      isLowerRank && visit != null && visit.getIsApproved() == null);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

}
