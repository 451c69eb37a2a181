/*
 * Displays one product return and runs the approve, reject, refund and replace actions on it. The
 * intent extras set isPrimary (distributor or customer). The extras and a by-serial view
 * permission decide whether the return is held in returnDto or dalleVik. onAfterInit fills the
 * views from the held item. onPostInit shows each action button only when permissions, the
 * creator's rank and the approval state allow it. Refreshing reloads the item through a direct
 * Retrofit call for whole returns, or through a presenter that answers via onResult for by-serial
 * items; by-serial approvals, distributor approvals and an OK from the refund screen then lead to
 * a refresh.
 */
package com.dalveno.generic.ui.productReturn;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerReturnDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorReturnDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.PrimaryOrderDetailDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ReturnDTO;
import com.dalveno.generic.dto.ReturnReasonDTO;
import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.dto.SecondaryOrderDetailDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.generic.response.CustomerReturnDetailsResponse;
import com.dalveno.generic.response.CustomerReturnDetailsResponseData;
import com.dalveno.generic.response.DistributorReturnDetailsResponse;
import com.dalveno.generic.response.DistributorReturnDetailsResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import app.api.CustomerReturnApi;
import app.api.DistributorReturnApi;
import app.api.DistributorDalleVikApi;
import app.binding.ToolbarActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.core.ApiFactory;
import app.core.ImageViewerLauncher;
import app.core.PermissionChecker;
import app.core.RankAccess;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.customerreturn.CustomerReturnApprovePresenter;
import app.error.MissingFieldException;
import enums.OrderStatus;
import enums.OrderType;
import enums.Permission;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;
import app.order.SecondaryOrderSubmitPresenter;
import app.presenter.returns.DistributorDalleVikDetailsPresenter;
import app.primaryorder.PrimaryOrderSubmitPresenter;
import app.dallevik.DalleVikApprove;
import app.dallevik.DalleVikDetails;

import java.io.Serializable;
import java.util.Collections;
import java.util.Locale;

/**
 * Shows one return and lets the user act on it. A return is either a whole return (ReturnDTO) or a
 * single serial-tracked item (DalleVikDTO), from a distributor (primary) or a customer.
 * Exactly one of returnDto and dalleVik is used, chosen by isBySerial.
 */
public class ReturnDetailsActivity extends ToolbarActivity implements ResultListener {

    /**
     * Request code for the refund screen started by openRefundScreen; onActivityResult reloads the
     * return when that screen finishes with RESULT_OK.
     */
    private static final int REFUND_REQUEST_CODE = 101;
    /**
     * onActivityResult also reloads the return when a result under this code comes back as
     * RESULT_OK.
     */
    private static final int ORDER_SUBMIT_REQUEST_CODE = 102;

    private TextView customerNameText;
    private TextView customerCodeText;
    private TextView customerAddressText;
    private TextView distributorNameText;
    private TextView distributorCodeText;
    private TextView distributorAddressText;
    private TextView priceTitleText;
    private TextView quantityTitleText;
    private TextView productText;
    private TextView priceText;
    private TextView quantityText;
    private TextView refIdText;
    private TextView reasonText;
    private TextView statusText;
    private TextView approvedText;
    private CardView imageCard;
    private ImageView returnImage;
    private Button approveButton;
    private Button rejectButton;
    private Button refundButton;
    private Button replaceButton;

    /**
     * Cached by bindReturnInfo from the held item. approveReturn reads it to decide whether to ask
     * where customer stock goes, so it stays null until the views have been bound once.
     */
    private ReturnReasonDTO returnReason;
    /**
     * True for distributor (primary) returns, false for customer returns. It selects the
     * permission pairs, the API, the order type and whether the customer views are shown.
     */
    private boolean isPrimary;
    /**
     * Derived from a by-serial view permission, not from the extra itself. It also picks the load
     * path, the approve call and the layout text.
     */
    private boolean isBySerial;
    private ReturnDTO returnDto;
    private DalleVikDTO dalleVik;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_return_details);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // With no extras, isPrimary, isBySerial and both held items keep their defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isPrimary = bundle.getBoolean("IS_PRIMARY", false);
            // Computed before reading the extra so that the cast below uses the matching type;
            // prepareInit computes the same value from whatever isPrimary holds at that moment.
            isBySerial = PermissionChecker.hasPermission(
                    this,
                    isPrimary
                            ? Permission.VIEW_DISTRIBUTOR_RETURN_BY_SERIAL
                            : Permission.VIEW_CUSTOMER_RETURN_BY_SERIAL
            );
            // The extra is cast to one of two types, chosen by the by-serial permission. The
            // caller must pass a DalleVikDTO when that permission is held and a ReturnDTO
            // otherwise, or the cast throws ClassCastException. With no extras at all, both stay
            // null and isPrimary stays false.
            Serializable details = bundle.getSerializable("RETURN_DETAILS_KEY");
            if (isBySerial) {
                dalleVik = (DalleVikDTO) details;
            } else {
                returnDto = (ReturnDTO) details;
            }
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // returnImage and the buttons are assigned in initExtras, so this must run after it or
        // these calls hit null views.
        returnImage.setOnClickListener(this::onImageClick);
        approveButton.setOnClickListener(this::onApproveClick);
        rejectButton.setOnClickListener(this::onRejectClick);
        refundButton.setOnClickListener(this::onRefundClick);
        replaceButton.setOnClickListener(this::onReplaceClick);
    }


    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Reloading is asynchronous; the views are rebound only when the new data arrives, in the
        // callbacks or in onResult.
        reloadReturnDetails();
    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
        // Uses the current isPrimary. If this runs before bindViews has read the extras, isPrimary
        // is still false and the customer by-serial permission is the one checked.
        isBySerial = PermissionChecker.hasPermission(
                this,
                isPrimary
                        ? Permission.VIEW_DISTRIBUTOR_RETURN_BY_SERIAL
                        : Permission.VIEW_CUSTOMER_RETURN_BY_SERIAL
        );
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // Every view used by the bind methods and onPostInit is looked up here; none of them is
        // null-checked later.
        customerNameText = findViewById(R.id.tv_customer_name);
        customerCodeText = findViewById(R.id.tv_customer_code);
        customerAddressText = findViewById(R.id.tv_customer_address);
        distributorNameText = findViewById(R.id.tv_distributor_name);
        distributorCodeText = findViewById(R.id.tv_distributor_code);
        distributorAddressText = findViewById(R.id.tv_distributor_address);
        priceTitleText = findViewById(R.id.tv_price_title);
        quantityTitleText = findViewById(R.id.tv_quantity_title);
        productText = findViewById(R.id.tv_product);
        priceText = findViewById(R.id.tv_price);
        quantityText = findViewById(R.id.tv_quantity);
        refIdText = findViewById(R.id.tv_ref_id);
        reasonText = findViewById(R.id.tv_reason);
        statusText = findViewById(R.id.tv_status);
        approvedText = findViewById(R.id.tv_approved);
        imageCard = findViewById(R.id.cv_image);
        returnImage = findViewById(R.id.iv_return);
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
        refundButton = findViewById(R.id.btn_refund);
        replaceButton = findViewById(R.id.btn_replace);
    }

    @Override
    public void onResult(Result result) {
        // A null result is ignored; codes that match none of the tags below are ignored as well.
        if (result == null) return;
        // Both by-serial detail presenters deliver the same result shape, a DalleVikDTO, so
        // they share one branch.
        if (CommonUtils.isIntegerEqual(
                result.getCode(), DistributorDalleVikDetailsPresenter.requestTag
        ) || CommonUtils.isIntegerEqual(
                result.getCode(), DalleVikDetails.tag
        )) {
            try {
                // A Message payload signals failure. Throwing sends it to the catch, which only
                // logs it, so the screen keeps its previous data.
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // The fresh copy replaces the held item before onAfterInit runs, because every
                // bind method reads dalleVik.
                dalleVik = (DalleVikDTO) result.getData();
                onAfterInit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), DalleVikApprove.tag)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // The payload is the decision that was sent. The text defaults to a generic
                // success; true selects approve_successful and false selects reject_successful.
                Boolean isApproved = (Boolean) result.getData();
                int msgRes = R.string.operation_successful;
                if (CommonUtils.isBooleanTrue(isApproved)) {
                    msgRes = R.string.approve_successful;
                } else if (CommonUtils.isBooleanFalse(isApproved)) {
                    msgRes = R.string.reject_successful;
                }
                UiHelper.messageRes(
                        this, R.string.dialog_title_success,
                        msgRes
                );
                // Reloads so that the new approval status appears.
                onRefresh();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // The three bind methods dereference the held item without a null check, so this needs
        // returnDto (or dalleVik in by-serial mode) to be set. bindReturnInfo also refreshes
        // returnReason, which approveReturn uses.
        bindReturnInfo();
        bindProductInfo();
        bindImage();
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // Customer lines appear only for customer returns.
        setViewVisible(customerNameText, !isPrimary);
        setViewVisible(customerCodeText, !isPrimary);
        setViewVisible(customerAddressText, !isPrimary);
        // bindReturnInfo fills refIdText only for whole returns, so the view is hidden in
        // by-serial mode.
        setViewVisible(refIdText, !isBySerial);

        // Reads createdBy from the held item without a null check. Approve and reject are offered
        // only when RankAccess.isLowerRank holds for the return's creator.
        boolean isLowerRank = RankAccess.isLowerRank(
                this, isBySerial ? dalleVik.getCreatedBy() : returnDto.getCreatedBy()
        );

        // Either the whole-return or the by-serial approve permission is enough, whichever mode is
        // active.
        boolean hasApproveAccess = PermissionChecker.hasAnyPermission(
                this,
                isPrimary ? Permission.APPROVE_DISTRIBUTOR_RETURN : Permission.APPROVE_CUSTOMER_RETURN,
                isPrimary ? Permission.APPROVE_DISTRIBUTOR_RETURN_BY_SERIAL : Permission.APPROVE_CUSTOMER_RETURN_BY_SERIAL
        );

        // Only a pending item (isApproved still null) can be decided. Once it is true or false,
        // both buttons hide.
        boolean canApprove = (isBySerial ? dalleVik : returnDto) != null
                && (isBySerial ? dalleVik : returnDto).getIsApproved() == null;

        // Approve and reject share the same three conditions, so they always appear together.
        setViewVisible(approveButton, hasApproveAccess
                && isLowerRank
                && canApprove
        );
        setViewVisible(rejectButton, hasApproveAccess && isLowerRank && canApprove);

        boolean hasRefundAccess = PermissionChecker.hasAnyPermission(
                this,
                isPrimary ? Permission.REFUND_DISTRIBUTOR_RETURN : Permission.REFUND_CUSTOMER_RETURN,
                isPrimary ? Permission.REFUND_DISTRIBUTOR_RETURN_BY_SERIAL : Permission.REFUND_CUSTOMER_RETURN_BY_SERIAL
        );
        // Refund needs isApproved to be true and a status whose text matches OrderStatus.RETURNED.
        // The null check comes first so the Boolean is not unboxed when null; an approved item
        // with any other status hides the button.
        boolean canRefund = (isBySerial ? dalleVik : returnDto) != null
                && (isBySerial ? dalleVik : returnDto).getIsApproved() != null
                && (isBySerial ? dalleVik : returnDto).getIsApproved()
                && CommonUtils.isMatchingText(
                isBySerial ? dalleVik.getStatus() : returnDto.getStatus(),
                OrderStatus.RETURNED.name()
        );
        // Visible only when the user holds a refund permission and the item is refundable.
        setViewVisible(refundButton, hasRefundAccess && canRefund);
        // The condition reads only returnDto. In by-serial mode only dalleVik is ever
        // assigned, so this condition is false there.
        setVisibilityByPermissionAnd(
                replaceButton,
                isPrimary ? Permission.RE_ORDER_DISTRIBUTOR_RETURN : Permission.RE_ORDER_CUSTOMER_RETURN,
                returnDto != null
                        && returnDto.getIsApproved() != null
                        && returnDto.getIsApproved()
                        && CommonUtils.isMatchingText(
                        returnDto.getStatus(),
                        OrderStatus.RETURNED.name()
                )
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handled codes reload only on RESULT_OK. Any other code or result leaves the screen
        // unchanged.
        boolean refresh = false;
        /* Handle return from other activities */
        switch (requestCode) {
            case REFUND_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    refresh = true;
                }
                break;
            case ORDER_SUBMIT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    refresh = true;
                }
                break;
        }
        if (refresh) {
            onRefresh();
        }
    }

    /**
     * Opens the held item's image full screen. A null image or no held item does nothing.
     */
    private void openReturnImage() {
        String heroImage;
        if (isBySerial) {
            heroImage = (dalleVik != null) ? dalleVik.getImage() : null;
        } else {
            heroImage = (returnDto != null) ? returnDto.getImage() : null;
        }
        if (heroImage != null) {
            ImageViewerLauncher.openImageViewer(this, heroImage);
        }
    }

    private void onImageClick(View v) {
        openReturnImage();
    }

    private void onApproveClick(View v) {
        approveReturn();
    }

    private void onRejectClick(View v) {
        rejectReturn();
    }

    private void onRefundClick(View v) {
        openRefundScreen();
    }

    private void onReplaceClick(View v) {
        replaceReturn();
    }

    /**
     * Runs from the stock dialog's OK button. With neither radio checked it shows a validation
     * toast and returns without dismissing, so the user can still choose. Otherwise main stock
     * maps to true and return stock maps to false.
     */
    private void onReturnStockSelected(
            RadioButton mainStockRadio,
            RadioButton returnStockRadio,
            AlertDialog dialog,
            View v
    ) {
        Boolean isReturnToMainStock = null;
        if (mainStockRadio.isChecked()) {
            isReturnToMainStock = true;
        } else if (returnStockRadio.isChecked()) {
            isReturnToMainStock = false;
        }
        if (isReturnToMainStock == null) {
            showToastRes(R.string.return_validation_stock_to);
            return;
        }
        // The first argument true means approve; the dialog closes only after the request has been
        // handed off.
        submitReturn(true, isReturnToMainStock);
        dialog.dismiss();
    }

    /**
     * Four paths: distributor or customer, each either by serial through a presenter that reports
     * to onResult, or whole through a direct Retrofit call.
     */
    private void reloadReturnDetails() {
        if (isPrimary) {
            if (isBySerial) loadDistributorReturnBySerial();
            else fetchDistributorReturn();
        } else {
            if (isBySerial) loadCustomerReturnBySerial();
            else fetchCustomerReturn();
        }
    }

    private void loadCustomerReturnBySerial() {
        // This activity is both context and listener, so the loaded item arrives in onResult under
        // DalleVikDetails.tag. Without a held item, nothing is loaded.
        DalleVikDetails presenter = new DalleVikDetails(this, this);
        if (dalleVik != null)
            presenter.load(dalleVik.getId());
    }

    private void fetchCustomerReturn() {
        // The fetch needs the id of the return already held; without one the screen stays as it
        // is.
        if (returnDto == null || returnDto.getId() == null) {
            return;
        }
        Call<CustomerReturnDetailsResponse> call = ApiFactory.createApi(this).create(CustomerReturnApi.class).getDetails(returnDto.getId());
        // The progress indicator is shown before enqueueing and hidden first thing in both
        // callbacks.
        showProgress();
        call.enqueue(new Callback<CustomerReturnDetailsResponse>() {
            @Override
            public void onFailure(Call<CustomerReturnDetailsResponse> call, Throwable e) {
                hideProgress();
                UiHelper.messageRes(ReturnDetailsActivity.this, R.string.dialog_title_error, R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<CustomerReturnDetailsResponse> call, Response<CustomerReturnDetailsResponse> response) {
                hideProgress();
                try {
                    // A 401 refreshes the token and tells the user; the details are not fetched
                    // again here.
                    if (response.code() == 401) {
                        // Unauthorized: refresh the access token
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else
                        if (response.isSuccessful() || response.body() != null) {
                            showCustomerReturn(response.body());
                        } else {
                            // A missing error body or unparseable JSON throws, and the catch shows
                            // the exception message.
                            String responseBodyText = response.errorBody().string();
                            CustomerReturnDetailsResponse data = new ObjectMapper().readValue(responseBodyText, CustomerReturnDetailsResponse.class);
                            showCustomerReturn(data);
                        }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }

    private void fetchDistributorReturn() {
        if (returnDto == null || returnDto.getId() == null) {
            return;
        }
        // Same flow as fetchCustomerReturn, but against the distributor return API and response
        // types.
        Call<DistributorReturnDetailsResponse> call = ApiFactory.createApi(this).create(DistributorReturnApi.class).getDetails(returnDto.getId());
        showProgress();
        call.enqueue(new Callback<DistributorReturnDetailsResponse>() {
            @Override
            public void onFailure(Call<DistributorReturnDetailsResponse> call, Throwable e) {
                hideProgress();
                UiHelper.messageRes(ReturnDetailsActivity.this, R.string.dialog_title_error, R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<DistributorReturnDetailsResponse> call, Response<DistributorReturnDetailsResponse> response) {
                hideProgress();
                try {
                    // A 401 refreshes the token and informs the user, without fetching again.
                    if (response.code() == 401) {
                        // Unauthorized: refresh the access token
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else
                        if (response.isSuccessful() || response.body() != null) {
                            showDistributorReturn(response.body());
                        } else {
                            // Error bodies are parsed as DistributorReturnDetailsResponse; a parse
                            // failure lands in the catch below.
                            String responseBodyText = response.errorBody().string();
                            DistributorReturnDetailsResponse data = new ObjectMapper().readValue(responseBodyText, DistributorReturnDetailsResponse.class);
                            showDistributorReturn(data);
                        }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }

    private void loadDistributorReturnBySerial() {
        // Its result comes back to onResult under DistributorDalleVikDetailsPresenter.requestTag
        // and shares the branch for DalleVikDetails.
        DistributorDalleVikDetailsPresenter presenter = new DistributorDalleVikDetailsPresenter(this, this);
        if (dalleVik != null)
            presenter.load(dalleVik.getId());
    }

    /**
     * Checks in order: checkResponse, the data, then the nested return. Any failure shows its
     * message in an error dialog and leaves returnDto unchanged. On success the fresh return
     * replaces returnDto and the views are rebound.
     */
    private void showCustomerReturn(CustomerReturnDetailsResponse response) {
        try {
            checkResponse(response);
            CustomerReturnDetailsResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            CustomerReturnDTO customerReturnDto = data.getCustomerReturn();
            if (customerReturnDto == null) throw new MissingFieldException("Customer Return");
            this.returnDto = customerReturnDto;

            onAfterInit();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Mirrors showCustomerReturn for distributor responses; a DistributorReturnDTO replaces
     * returnDto.
     */
    private void showDistributorReturn(DistributorReturnDetailsResponse response) {
        try {
            checkResponse(response);
            DistributorReturnDetailsResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            DistributorReturnDTO distributorReturnDto = data.getDistributorReturn();
            if (distributorReturnDto == null) throw new MissingFieldException("Distributor Return");
            returnDto = distributorReturnDto;

            onAfterInit();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Distributor returns go straight to the server approve endpoint. Customer returns ask where
     * the stock goes only when the cached reason's askForStock is true; null or false approves
     * with no stock choice.
     */
    private void approveReturn() {
        if (isPrimary) {
            submitApproval(true);
        } else {
            if (returnReason != null && returnReason.getAskForStock() != null && returnReason.getAskForStock()) {
                showReturnStockDialog();
            } else
                submitReturn(true, null);
        }
    }

    /**
     * Rejecting never asks about stock and passes null for the stock choice.
     */
    private void rejectReturn() {
        if (isPrimary) {
            submitApproval(false);
        } else {
            submitReturn(false, null);
        }
    }

    private void replaceReturn() {
        createReturnOrder();
    }

    /**
     * Sends the same extra keys this screen reads, carrying whichever item is held. RESULT_OK from
     * the refund screen reloads this one.
     */
    private void openRefundScreen() {
        Intent intent = new Intent(this, ReturnRefundActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("RETURN_DETAILS_KEY", isBySerial ? dalleVik : returnDto);
        startActivityForResult(intent, REFUND_REQUEST_CODE);
    }

    /**
     * Used for customer returns. The decision and stock choice are written onto the held object
     * itself before it is sent.
     */
    private void submitReturn(Boolean isApproved, Boolean isReturnToMainStock) {
        if (isBySerial) {
            if (dalleVik != null) {
                dalleVik.setIsApproved(isApproved);
                dalleVik.setReturnToMainStock(isReturnToMainStock);
                // With this activity as listener, the outcome comes back through onResult under
                // DalleVikApprove.tag.
                new DalleVikApprove(this, this).approve(dalleVik, isApproved);
            }
        } else {
            // A whole return that is not a CustomerReturnDTO is not sent. The presenter gets a
            // null listener, so this path delivers nothing to onResult.
            if (returnDto instanceof CustomerReturnDTO) {
                CustomerReturnDTO customerReturnDto = ((CustomerReturnDTO) returnDto);
                customerReturnDto.setIsApproved(isApproved);
                customerReturnDto.setAddToMainStock(isReturnToMainStock);
                new CustomerReturnApprovePresenter(this, null).approve(customerReturnDto, isApproved);
            }
        }
    }

    /**
     * Distributor-only path. It builds a payload of just the id and the decision, and isBySerial
     * picks the by-serial or the whole-return approve endpoint.
     */
    private void submitApproval(boolean isApprove) {
        Retrofit api = ApiFactory.createApi(this);
        ApproveDisapproveDTO approveDto = new ApproveDisapproveDTO();
        if (isBySerial) {
            if (dalleVik != null)
                approveDto.setId(dalleVik.getId());
        } else {
            if (returnDto != null)
                approveDto.setId(returnDto.getId());
        }
        approveDto.setIsApproved(isApprove);
        Call<BaseApproveResponse> call = isBySerial
                ? api.create(DistributorDalleVikApi.class).approve(approveDto)
                : api.create(DistributorReturnApi.class).approve(approveDto);
        showProgress();
        // The callbacks follow the same 401, success-or-body, and error-body pattern as the detail
        // fetches.
        call.enqueue(new Callback<BaseApproveResponse>() {
            @Override
            public void onFailure(Call<BaseApproveResponse> call, Throwable e) {
                hideProgress();
                UiHelper.messageRes(ReturnDetailsActivity.this, R.string.dialog_title_error, R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<BaseApproveResponse> call, Response<BaseApproveResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        // Unauthorized: refresh the access token
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else
                        if (response.isSuccessful() || response.body() != null) {
                            showApprovalResult(response.body(), isApprove);
                        } else {
                            String responseBodyText = response.errorBody().string();
                            BaseApproveResponse data = new ObjectMapper().readValue(responseBodyText, BaseApproveResponse.class);
                            showApprovalResult(data, isApprove);
                        }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }

    /**
     * Runs checkResponse and the data check, then shows a success or error dialog from
     * data.getSuccess(); for example, rejecting with success true shows "Return Rejected
     * Successfully". After either dialog the return reloads; a check failure shows its message and
     * skips the reload.
     */
    private void showApprovalResult(BaseApproveResponse response, boolean isApprove) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            if (data.getSuccess()) {
                showTitledMessage(R.string.dialog_title_success, String.format("Return %s Successfully", isApprove ? "Approved" : "Rejected"));
            } else {
                showTitledMessage(R.string.dialog_title_error, String.format("Return %s Failed", isApprove ? "Approve" : "Reject"));
            }
            // Load new data
            onRefresh();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Builds a one-line return order for the returned product and quantity. Distributors get a
     * PrimaryOrderDTO with a PrimaryOrderDetailDTO; customers get a SecondaryOrderDTO that also
     * carries the customer, with a SecondaryOrderDetailDTO. Only returnDto is read, matching the
     * replace button's visibility condition.
     */
    private void createReturnOrder() {
        // Create the order
        OrderBaseDTO orderDto = new OrderBaseDTO();
        if (isPrimary) orderDto = new PrimaryOrderDTO();
        else orderDto = new SecondaryOrderDTO();
        orderDto.setDistributor(returnDto.getDistributor());
        if (!isPrimary && orderDto instanceof SecondaryOrderDTO) {
            if ((returnDto) instanceof CustomerReturnDTO) {
                ((SecondaryOrderDTO) orderDto).setCustomer(((CustomerReturnDTO) returnDto).getCustomer());
            }
        }
        // Create order details
        OrderDetailsBaseDTO orderDetailDto = new OrderDetailsBaseDTO();
        if (isPrimary) orderDetailDto = new PrimaryOrderDetailDTO();
        else orderDetailDto = new SecondaryOrderDetailDTO();
        // The order line copies the product and quantity from the return unchanged.
        orderDetailDto.setProduct(returnDto.getProduct());
        orderDetailDto.setQuantity(returnDto.getQuantity());
        /* Set return DTO */
        if (isPrimary) {
            // The detail is linked back to the source return so that the order refers to it; the
            // list always holds exactly this one line.
            if (orderDetailDto instanceof PrimaryOrderDetailDTO) {
                if (returnDto instanceof DistributorReturnDTO) {
                    ((PrimaryOrderDetailDTO) orderDetailDto).setDistributorReturn((DistributorReturnDTO) returnDto);
                }
                if (orderDto instanceof PrimaryOrderDTO) {
                    ((PrimaryOrderDTO) orderDto).setPrimaryOrderDetailList(Collections.singletonList((PrimaryOrderDetailDTO) orderDetailDto));
                }
            }
        } else {
            if (orderDetailDto instanceof SecondaryOrderDetailDTO) {
                if (returnDto instanceof CustomerReturnDTO) {
                    ((SecondaryOrderDetailDTO) orderDetailDto).setCustomerReturn((CustomerReturnDTO) returnDto);
                }
                if (orderDto instanceof SecondaryOrderDTO) {
                    ((SecondaryOrderDTO) orderDto).setSecondaryOrderDetailList(Collections.singletonList((SecondaryOrderDetailDTO) orderDetailDto));
                }
            }
        }
        /* Create orders */
        orderDto.setOrderType(OrderType.RETURN_ORDER.name());
        if (isPrimary) {
            if (orderDto instanceof PrimaryOrderDTO) {
                // The submit presenters get a null listener, so this method itself gets no result
                // back.
                new PrimaryOrderSubmitPresenter(this, null).submitPrimaryOrder((PrimaryOrderDTO) orderDto);
            }
        } else if (orderDto instanceof SecondaryOrderDTO) {
            new SecondaryOrderSubmitPresenter(this, null).submitSecondaryOrder(((SecondaryOrderDTO) orderDto));
        }
    }

    /**
     * The OK listener is attached to the button after show(), because getButton returns a button
     * only once the dialog is shown. Replacing the button's listener this way stops the automatic
     * dismiss, so OK with no choice keeps the dialog open.
     */
    private void showReturnStockDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.return_to);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding values are raw pixels, not dp.
        rootLayout.setPadding(20, 0, 20, 0);
        // Radio Group ##start
        RadioGroup stockRadioGroup = new RadioGroup(this);
        // Main Stock and Return Stock Buttons
        RadioButton mainStockRadio = new RadioButton(this);
        RadioButton returnStockRadio = new RadioButton(this);
        mainStockRadio.setText(R.string.return_main_stock);
        returnStockRadio.setText(R.string.return_return_stock);

        // Buttons in one RadioGroup are mutually exclusive, so at most one is checked when OK is
        // pressed.
        stockRadioGroup.addView(mainStockRadio);
        stockRadioGroup.addView(returnStockRadio);
        // Radio Group ##end
        rootLayout.addView(stockRadioGroup);

        dialogBuilder.setView(rootLayout);
        dialogBuilder.setPositiveButton(R.string.action_dialog_ok, null);
        dialogBuilder.setNegativeButton(R.string.action_dialog_cancel, null);
        final AlertDialog dialog = dialogBuilder.show();
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(v -> onReturnStockSelected(mainStockRadio, returnStockRadio, dialog, v));
    }

    /**
     * By-serial items show no price, and the quantity slot is retitled to hold serials.
     */
    private void bindProductInfo() {
        if (isBySerial) {
            priceTitleText.setVisibility(View.GONE);
            quantityTitleText.setText(R.string.serial);
            priceText.setVisibility(View.GONE);
        }
        // Reads the product from the held item without a null check on the item itself.
        ProductDTO product = null;
        if (isBySerial) {
            product = dalleVik.getProduct();
        } else {
            product = returnDto.getProduct();
        }

        if (product != null) {
            productText.setText(String.format("%s", product.getName()));
            if (!isBySerial) {
                // Distributors see the trade price and customers the retailer price, formatted
                // with US locale to two decimals; for example, 12.5 shows as 12.50.
                Double returnPrice = isPrimary ? product.getTradePrice() : product.getRetailerPrice();
                priceText.setText(String.format(Locale.US, "%.2f", returnPrice));
            }
        }
        if (isBySerial) {
            // The second serial is appended after a comma and a line break only when it is valid
            // text. For example, serials X and Y show as X, then Y on the next line.
            String serials = dalleVik.getSerialOne();
            if (CommonUtils.isValidText(dalleVik.getSerialTwo()))
                serials += ",\n" + dalleVik.getSerialTwo();
            quantityText.setText(serials);
        } else {
            // Quantity is shown without decimals and the formatter rounds half up, so 3.0 shows as
            // 3 and 2.5 shows as 3.
            quantityText.setText(String.format(Locale.US, "%.0f", returnDto.getQuantity()));
        }
    }

    private void bindReturnInfo() {
        // The distributor strings default to empty, so the views are cleared when no distributor
        // is attached.
        DistributorDTO distributor = isBySerial ? dalleVik.getDistributor() : returnDto.getDistributor();
        String distributorName = "";
        String distributorCode = "";
        String distributorAddress = "";
        if (distributor != null) {
            distributorName = distributor.getName();
            distributorCode = String.format(
                    getResources().getString(R.string.distributor_code_tv),
                    distributor.getCode()
            );
            distributorAddress = String.format(
                    getResources().getString(R.string.distributor_address_tv),
                    distributor.getAddress()
            );
        }

        if (!isPrimary) {
            // For customer returns the customer lines are also visible, so each distributor line
            // is prefixed with the distributor label.
            distributorName = getResources().getString(R.string.distributor) + ": " + distributorName;
            distributorCode = getResources().getString(R.string.distributor) + " " + distributorCode;
            distributorAddress = getResources().getString(R.string.distributor) + " " + distributorAddress;


            // Customer Info
            CustomerDTO customer = null;
            // A by-serial item carries the customer directly; a whole return carries one only when
            // it is a CustomerReturnDTO.
            if (isBySerial) customer = dalleVik.getCustomer();
            else {
                if (returnDto instanceof CustomerReturnDTO) {
                    customer = ((CustomerReturnDTO) returnDto).getCustomer();
                }
            }

            // With no customer, the customer views keep whatever text they had before.
            if (customer != null) {
                customerNameText.setText(String.format("%s", customer.getCustomerName()));
                customerCodeText.setText(String.format(getResources().getString(R.string.customer_code_tv),
                        customer.getCustomerCode()));
                customerAddressText.setText(String.format(getResources().getString(R.string.customer_address_tv), customer.getAddress()));
            }
        }

        distributorNameText.setText(distributorName);
        distributorCodeText.setText(distributorCode);
        distributorAddressText.setText(distributorAddress);

        // The ref id appears only for whole returns; nonEmptyOrDummy supplies placeholder text
        // when it is missing.
        if (!isBySerial)
            refIdText.setText(String.format(getResources().getString(R.string.ref_id_tv),
                    UiHelper.nonEmptyOrDummy(this, returnDto.getRefId())));


        // Cached for approveReturn, which decides from it whether to show the stock dialog.
        returnReason = isBySerial ? (dalleVik.getReason()) : (returnDto.getReason());
        if (returnReason != null) {
            reasonText.setText(String.format(getResources().getString(R.string.return_reason_tv),
                    UiHelper.nonEmptyOrDummy(this, returnReason.getReason())));
            reasonText.setVisibility(View.VISIBLE);
        } else {
            reasonText.setVisibility(View.GONE);
        }

        String status = isBySerial ? dalleVik.getStatus() : returnDto.getStatus();
        statusText.setText(String.format("%s", status));

        // Three states: null means pending, true means approved and false means rejected.
        Boolean isApproved = (isBySerial ? dalleVik : returnDto).getIsApproved();
        if (isApproved == null) {
            approvedText.setText(String.format("%s", getResources().getString(R.string.payment_status_pending)));
        } else if (isApproved) {
            approvedText.setText(String.format("%s", getResources().getString(R.string.payment_status_approved)));
        } else {
            approvedText.setText(String.format("%s", getResources().getString(R.string.payment_status_rejected)));
        }
    }

    private void bindImage() {
        // The card is hidden when there is no valid image URL. Picasso loads asynchronously,
        // showing the return icon until the image arrives and the sync-problem icon if loading
        // fails.
        String imageUrl = isBySerial
                ? dalleVik.getImage()
                : returnDto.getImage();
        if (CommonUtils.isValidText(imageUrl)) {
            imageCard.setVisibility(View.VISIBLE);
            Picasso
                    .get()
                    .load(imageUrl)
                    .placeholder(getResources().getDrawable(R.drawable.ic_return))
                    .error(getResources().getDrawable(R.drawable.baseline_sync_problem_black_48))
                    .into(returnImage);
        } else {
            imageCard.setVisibility(View.GONE);
        }
    }

}
