/*
 * Shows one order in full, reloads it from the server, and offers edit, approve, reject, invoice,
 * delivery and close actions based on the order's state and the user's permissions. onRefresh
 * picks a loader from the two kind flags. Each loader stores the fresh order, then either starts
 * an invoice-list load when invoiceCount is above zero or clears invoiceList. It then calls
 * onAfterInit to render the header, product rows, campaign offers and invoices. renderInvoiceList
 * calls onPostInit, so visibility of views and buttons is recomputed every time the invoice list
 * changes.
 */
package com.dalveno.generic.ui.order;

import app.api.CustomerInvoiceApi;
import app.api.GalriMexApi;
import app.api.DistributorInvoiceApi;
import app.api.PrimaryOrderApi;
import app.api.RetailerToGalriMexApi;
import app.api.SecondaryOrderApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.NumberFormatter;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.FeatureUtils;
import app.core.OrderNotificationHelper;
import app.core.PermissionChecker;
import app.core.ProductHelper;
import app.core.RankAccess;
import app.core.SettingsPrefs;
import app.dashboard2.CampaignItemBinding;
import dealerinvoice.DealerInvoiceListPresenter;
import app.galrimex.GalriMexDetailsPresenter;
import enums.InvoiceStatus;
import enums.ModuleType;
import enums.Permission;
import app.enums.SettingKey;
import app.error.MissingFieldException;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.primaryorder.PrimaryOrderDeletePresenter;
import app.invoice.retailer.RetailerInvoiceListPresenter;
import app.retailer.task.RetailerOrderDeleteTask;
import app.retailer.task.RetailerOrderDetailsTask;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DealerInvoiceDTO;
import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.OrderOfferDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.RetailerToDealerInvoiceDTO;
import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.dto.TransportModeDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.CustomerInvoiceListResponse;
import com.dalveno.generic.response.CustomerInvoiceListResponseData;
import com.dalveno.generic.response.DealerInvoiceListResponseData;
import com.dalveno.generic.response.DistributorInvoiceListResponse;
import com.dalveno.generic.response.DistributorInvoiceListResponseData;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.response.OrderApproveResponseData;
import com.dalveno.generic.response.PrimaryOrderDetailsResponse;
import com.dalveno.generic.response.PrimaryOrderDetailsResponseData;
import com.dalveno.generic.response.RetailerToDealerInvoiceListResponseData;
import com.dalveno.generic.response.SecondaryOrderDetailsResponse;
import com.dalveno.generic.response.SecondaryOrderDetailsResponseData;
import com.dalveno.generic.ui.delivery.DeliveryAddActivity;
import com.dalveno.generic.ui.invoice.InvoiceAddActivity;
import com.dalveno.generic.ui.invoice.InvoiceDetailsActivity;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows one order of four kinds chosen by two flags. Dealer order is forGalriMex and isPrimary;
 * retailer-to-dealer is forGalriMex alone; primary is isPrimary alone; secondary is neither.
 * Every dispatch in this class follows that mapping.
 */
public class OrderDetailsActivity extends ToolbarActivity implements ResultListener {

    private boolean isPrimary;
    private boolean forGalriMex;
    /**
     * Read in restoreState and passed to OrderNotificationHelper.formatOrderQuantity for every
     * product row, so it affects how each quantity is shown.
     */
    private boolean quantityNotFractional;
    /**
     * Read in restoreState from a setting chosen by order kind; onPostInit uses it to show or hide
     * the payment type line.
     */
    private boolean paymentCashCreditOption;
    /**
     * Read from one setting shared by every kind, but onPostInit only applies it to primary orders
     * that are not forGalriMex, where it shows the transport mode line and the transport cost row.
     */
    private boolean transportModeWithPrimary;
    /**
     * Chooses whether each product row's discount column shows the percentage or the amount, and
     * which title updateDiscountTitle puts above that column.
     */
    private boolean discountInPercent;
    /**
     * When false, onPostInit hides the additional discount row and renderProductList writes 0.00
     * instead of the order's total additional discount.
     */
    private boolean applyAdditionalDiscount;
    private boolean applyAdjustment;
    /**
     * Decides which of the two invoice buttons can appear. When true, the delivery and plain
     * invoice buttons stay hidden and only the invoice-and-delivery button can show; when false it
     * is the other way round.
     */
    private boolean automaticDelivery;
    /**
     * Starts as the ORDER extra from the intent and is replaced by the fresh object from each
     * details load. Most loaders, closers and onPostInit dereference it without a null check.
     */
    private OrderBaseDTO order;
    /**
     * Filled by renderProductList from the order's detail list for the current kind. It is not
     * cleared before each render.
     */
    private List<? extends OrderDetailsBaseDTO> orderDetailList;
    /**
     * Holds the invoices of the current order, or null when invoiceCount was null or zero. It
     * drives the invoice table, the delivery button and the invoice ids passed to the delivery
     * screen.
     */
    private List<? extends OrderBaseDTO> invoiceList;
    private TextView statusView;

    // textviews
    private TextView distributorNameView;
    private TextView distributorCodeView;
    private TextView distributorAddressView;
    private TextView customerNameView;
    private TextView customerCodeView;
    private TextView customerAddressView;
    private TextView dealerNameView;
    private TextView dealerCodeView;
    private TextView dealerAddressView;
    private TextView marketView;
    private TextView createdByView;
    private TextView createdAtView;
    private TextView forwardedByView;
    private TextView forwardedAtView;
    private TextView approvedByView;
    private TextView approvedAtView;
    private TextView paymentTypeView;
    private TextView creditOptionView;
    private TextView deliveryDateView;
    private TextView transportModeView;
    private LinearLayout productListLayout;
    private TextView discountTitleView;
    private CardView averagePricePerVolumeCard;
    private ImageView commentTitleIcon;
    private TextView totalPriceView;
    private TextView totalQuantityView;
    private LinearLayout transportCostLayout;
    private TextView transportCostView;
    private LinearLayout additionalDiscountLayout;
    private TextView discountView;
    private TextView discountAmountView;
    private LinearLayout adjustmentLayout;
    private TextView adjustmentView;
    private TextView netPayableView;
    private LinearLayout campaignLayout;
    private LinearLayout campaignProductListLayout;
    private TextView averagePricePerVolumeView;
    private TextView commentView;

    /**
     * Whole invoice section, shown only with the view-invoice permission of the current kind.
     */
    private LinearLayout invoiceLayout;
    /**
     * Shown instead of invoiceTableLayout when invoiceList is null or empty.
     */
    private TextView noInvoiceView;
    private LinearLayout invoiceTableLayout;
    private LinearLayout invoiceListLayout;

    // buttons
    private Button orderEditButton;
    private Button approveButton;
    private Button rejectButton;
    private Button invoiceAddButton;
    private Button deliveryAddButton;
    private Button invoiceAndDeliveryAddButton;
    private Button orderCloseButton;

    /**
     * The result arrives in onResult under RetailerInvoiceListPresenter.requestId. Without an
     * order the presenter gets no order id.
     */
    private void loadRetailerToDealerInvoices() {
        // The presenter reports back to this activity through the second constructor argument,
        // which is this ResultListener.
        RetailerInvoiceListPresenter presenter = new RetailerInvoiceListPresenter(this, this);
        if (order != null) {
            presenter.setOrderId(order.getId());
        }
        presenter.loadInvoices();
    }

    /**
     * The outcome is reported through onResult under RetailerOrderDeleteTask.requestId and
     * handled by handleCloseOrderResponse.
     */
    private void closeRetailerToGalriMex() {
        RetailerOrderDeleteTask task = new RetailerOrderDeleteTask(this, this);
        task.deleteOrder(order.getId());
    }

    /**
     * Reloads a retailer-to-dealer order. The result comes back through onResult under
     * RetailerOrderDetailsTask.requestId, and order must be non-null because getId is called
     * directly.
     */
    private void loadRetailerToGalriMex() {
        RetailerOrderDetailsTask task = new RetailerOrderDetailsTask(this, this);
        task.loadDetails(order.getId());
    }

    /**
     * Asks the server to close a secondary order. The result goes to handleSecondaryCloseResponse,
     * which reloads the screen when the reply carries an id.
     */
    private void closeSecondaryOrder() {
        SecondaryOrderApi api = ApiFactory.createApi(this).create(SecondaryOrderApi.class);
        Call<BaseAddResponse> call = api.closeSecondaryOrder(order.getId());
        // The progress indicator is shown before enqueueing, and every callback path hides it
        // first, whether the request fails, is rejected or succeeds.
        showProgress();
        call.enqueue(new Callback<BaseAddResponse>() {

            @Override
            public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(OrderDetailsActivity.this, R.string.dialog_title_error,
                        R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> apiResponse) {
                hideProgress();
                try {
                    // A 401 reply refreshes the session token and only tells the user. The close
                    // request is not retried, so the user has to press close again.
                    if (apiResponse.code() == 401) {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                        BaseAddResponse response = apiResponse.body();
                        handleSecondaryCloseResponse(response);
                    } else {
                        // The error body is parsed as the same response type, so a server message
                        // reaches the user through the same handler. If the body cannot be parsed,
                        // the stack trace is printed and the error shown.
                        String responseStr = apiResponse.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        BaseAddResponse response = mapper.readValue(responseStr, BaseAddResponse.class);
                        handleSecondaryCloseResponse(response);
                    }
                } catch (Exception e) {
                    // Parsing failures and exceptions thrown outside the handler's own try block
                    // end here and are shown with the exception message.
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }

            }
        });
    }

    /**
     * Reloads a secondary order by id. The reply is routed to handleSecondaryOrderDetails, which
     * in turn may start loadCustomerInvoices and always re-renders through onAfterInit.
     */
    private void loadSecondaryOrder() {
        SecondaryOrderApi api = ApiFactory.createApi(this).create(SecondaryOrderApi.class);
        Call<SecondaryOrderDetailsResponse> call = api.getSecondaryOrder(order.getId());
        showProgress();
        call.enqueue(new Callback<SecondaryOrderDetailsResponse>() {

            @Override
            public void onFailure(Call<SecondaryOrderDetailsResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(OrderDetailsActivity.this, R.string.dialog_title_error,
                        R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<SecondaryOrderDetailsResponse> call,
                                   Response<SecondaryOrderDetailsResponse> apiResponse) {
                hideProgress();
                try {
                    // A 401 leaves the screen showing the last rendered order; only the token is
                    // refreshed and a message shown.
                    if (apiResponse.code() == 401) {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                        SecondaryOrderDetailsResponse response = apiResponse.body();
                        handleSecondaryOrderDetails(response);
                    } else {
                        // errorBody() can be read only once, so it is captured as a string before
                        // Jackson maps it onto the details response type.
                        String responseStr = apiResponse.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        SecondaryOrderDetailsResponse response = mapper.readValue(responseStr, SecondaryOrderDetailsResponse.class);
                        handleSecondaryOrderDetails(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }

            }
        });
    }

    /**
     * Gray marks a row without remarks and the primary dark color marks one with non-blank
     * remarks. A null detail counts as having no remarks.
     */
    private void tintCommentIcon(ImageView icon, OrderDetailsBaseDTO order) {
        int color = (order != null && CommonUtils.isNotBlankString(order.getRemarks())) ?
                R.color.colorPrimaryDark : R.color.colorGray;
        icon.setColorFilter(ContextCompat.getColor(this, color));
    }

    /**
     * Creates a TextView cell with default layout params (weight=1, center) in black.
     */
    private TextView createTextCell(String text) {
        // Width 0 with weight 1 makes cells share the row width by weight. A product row of five
        // such cells gives each cell a fifth of the width left after any unweighted views.
        TextView cell = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        cell.setPadding(10, 10, 10, 10);
        cell.setLayoutParams(params);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        return cell;
    }

    /**
     * Creates a TextView cell with custom weight and gravity in black.
     */
    private TextView createAlignedTextCell(String text, float weight, int gravity) {
        // Same as createTextCell but with caller-chosen weight and gravity. renderInvoiceList uses
        // it to right-align the amount column with Gravity.END.
        TextView cell = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        cell.setPadding(10, 10, 10, 10);
        cell.setLayoutParams(params);
        cell.setGravity(gravity);
        cell.setText(text);
        cell.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack));
        return cell;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Same request as rejectOrder except for the approve flag sent to the server.
     */
    private void approveOrder() {
        submitApproval(true);
    }

    /**
     * Validates the customer invoice reply, stores it in invoiceList and repaints the invoice
     * table, which also reruns onPostInit.
     */
    private void handleCustomerInvoiceList(CustomerInvoiceListResponse response) {
        try {
            // Each missing piece throws MissingFieldException. The catch below shows that
            // exception's message in an error dialog, and invoiceList keeps its previous value.
            checkResponse(response);
            CustomerInvoiceListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            List<CustomerInvoiceDTO> details = data.getContent();
            if (details == null) {
                throw new MissingFieldException("Customer Invoice List");
            }
            // An empty list still shows a success-titled no-data message, yet is stored and
            // rendered, which shows the no-invoice view.
            if (details.size() == 0) {
                showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
            }
            invoiceList = details;
            renderInvoiceList();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Opens the delivery form with request code 103. On RESULT_OK, onActivityResult reloads the
     * order.
     */
    private void openDeliveryAdd() {
        Intent intent = new Intent(this, DeliveryAddActivity.class);
        // This screen uses the key IS_PRIMARY here, while the invoice and edit screens receive
        // IS_PRIMARY_ORDER.
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
        intent.putExtra("ORDER", order);
        // Null entries are skipped, so only real invoice ids are joined by
        // CommonUtils.joinCommaSeparated. A null invoiceList passes an empty id list to that
        // helper.
        List<Long> invoiceIdList = new ArrayList<>();
        if (invoiceList != null) {
            for (OrderBaseDTO invoice : invoiceList) {
                if (invoice != null) {
                    invoiceIdList.add(invoice.getId());
                }
            }
        }
        intent.putExtra("INVOICE_ID_LIST", CommonUtils.joinCommaSeparated(invoiceIdList));
        startActivityForResult(intent, 103);
    }

    /**
     * Same validation and rendering as handleCustomerInvoiceList, but for distributor invoices of
     * a primary order.
     */
    private void handleDistributorInvoiceList(DistributorInvoiceListResponse response) {
        try {
            checkResponse(response);
            DistributorInvoiceListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            List<DistributorInvoiceDTO> details = data.getContent();
            if (details == null) {
                throw new MissingFieldException("Distributor Invoice List");
            }
            if (details.size() == 0) {
                showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
            }
            invoiceList = details;
            renderInvoiceList();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Request code 102 makes onActivityResult reload the order when the invoice screen returns
     * RESULT_OK.
     */
    private void openInvoiceAdd() {
        Intent intent = new Intent(this, InvoiceAddActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
        intent.putExtra("ORDER", order);
        startActivityForResult(intent, 102);
    }

    /**
     * The approve flag only picks the message wording. For example, approved true with success
     * true shows "Order Approved Successfully", and approved false with success false shows "Order
     * Reject Failed".
     */
    private void handleApprovalResponse(OrderApproveResponse response, boolean approved) {
        try {
            checkResponse(response);
            OrderApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            boolean success = data.getSuccess();
            if (success) {
                // Dismissing the success dialog runs finishWithAction, which closes this screen
                // with RESULT_OK instead of reloading it.
                showTitledMessageWithAction(R.string.dialog_title_success,
                        String.format("Order %s Successfully", approved ? "Approved" : "Rejected"),
                        this::finishWithAction);
            } else {
                showTitledMessage(R.string.dialog_title_error,
                        String.format("Order %s Failed", approved ? "Approve" : "Reject"));
            }
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Picks the close routine for the current kind and asks for confirmation first. The negative
     * action is null, so answering no closes the dialog with nothing sent.
     */
    private void confirmOrderClose() {
        DialogInterface.OnClickListener listener;
        if (forGalriMex) {
            if (isPrimary) {
                listener = this::onCloseDealerConfirmed;
            } else {
                listener = this::onCloseRetailerToDealerConfirmed;
            }
        } else {
            if (isPrimary) {
                listener = this::onClosePrimaryConfirmed;
            } else {
                listener = this::onCloseSecondaryConfirmed;
            }
        }
        UiHelper.showYesNoDialogRes(this, R.string.dialog_title_warning, R.string.order_close_warning, listener,
                null);
    }

    /**
     * Handles close replies for dealer and retailer-to-dealer orders. A reply with data and a
     * non-null id counts as success, shows a message and reloads through onRefresh.
     */
    private void handleCloseOrderResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            Long id = data.getId();
            if (id == null) {
                throw new MissingFieldException("Id");
            }
            showTitledMessageRes(R.string.dialog_title_success, R.string.order_close_submit_successful);
            onRefresh();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Request code 101 makes onActivityResult reload the order after a successful edit.
     */
    private void openOrderEdit() {
        Intent intent = new Intent(this, OrderEditActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
        intent.putExtra("ORDER", order);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order_details);
    }

    /**
     * Stores the fresh primary order and either starts the distributor invoice load or clears
     * invoiceList, then renders at once.
     */
    private void handlePrimaryOrderDetails(PrimaryOrderDetailsResponse response) {
        try {
            checkResponse(response);
            PrimaryOrderDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            OrderBaseDTO order = data.getPrimaryOrder();
            if (order == null) {
                throw new MissingFieldException("Primary Order");
            }
            this.order = order;
            // invoiceCount is a boxed value. A null count is treated like zero and clears
            // invoiceList, so no table from an earlier load survives.
            if (this.order.getInvoiceCount() != null && this.order.getInvoiceCount() > 0) {
                loadDistributorInvoices();
            } else {
                invoiceList = null;
            }
            // Rendering does not wait for the invoice request. Until it returns, invoiceList keeps
            // any list from the previous load, and handleDistributorInvoiceList repaints when the
            // new one arrives.
            onAfterInit();

        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Sends the same request type as approveOrder with the flag false. The server's reply is
     * handled by handleApprovalResponse.
     */
    private void rejectOrder() {
        submitApproval(false);
    }

    /**
     * Secondary close replies count as successful only when data and its id are present. Success
     * shows a message and reloads the order.
     */
    private void handleSecondaryCloseResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            if (data.getId() == null) {
                throw new MissingFieldException("Id");
            }
            showTitledMessageRes(R.string.dialog_title_success, R.string.order_close_submit_successful);
            onRefresh();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Mirrors handlePrimaryOrderDetails for secondary orders, using customer invoices as the
     * follow-up load.
     */
    private void handleSecondaryOrderDetails(SecondaryOrderDetailsResponse response) {
        try {
            checkResponse(response);
            SecondaryOrderDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            OrderBaseDTO order = data.getSecondaryOrder();
            if (order == null) {
                throw new MissingFieldException("Secondary Order");
            }
            this.order = order;
            if (this.order.getInvoiceCount() != null && this.order.getInvoiceCount() > 0) {
                loadCustomerInvoices();
            } else {
                invoiceList = null;
            }
            onAfterInit();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Missing extras leave both flags false, which selects the secondary-order path. The ORDER
        // extra is required by the loaders that call order.getId() directly; only loadGalriMex
        // checks for null.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            this.isPrimary = args.getBoolean("IS_PRIMARY_ORDER", false);
            this.forGalriMex = args.getBoolean("FOR_DEALER_ORDER", false);
            // The ORDER extra must be an OrderBaseDTO or a subclass of it, otherwise this cast
            // throws.
            this.order = (OrderBaseDTO) args.getSerializable("ORDER");
        }
    }

    /**
     * Each button is dereferenced here, so initExtras must have looked them up before this runs.
     */
    @Override
    protected void setupListeners() {
        super.setupListeners();
        orderEditButton.setOnClickListener(this::onEditClick);
        approveButton.setOnClickListener(this::onApproveClick);
        rejectButton.setOnClickListener(this::onRejectClick);
        invoiceAddButton.setOnClickListener(this::onInvoiceAddClick);
        deliveryAddButton.setOnClickListener(this::onDeliveryAddClick);
        invoiceAndDeliveryAddButton.setOnClickListener(this::onInvoiceAndDeliveryAddClick);
        orderCloseButton.setOnClickListener(this::onOrderCloseClick);
    }

    /**
     * The settings chosen here depend on isPrimary and forGalriMex, so the extras must already
     * have been read.
     */
    @Override
    protected void restoreState() {
        super.restoreState();
        // This setting is kind-independent and only affects how product quantities are formatted
        // in renderProductList.
        quantityNotFractional = SettingsPrefs.getBooleanSetting(this,
                SettingKey.ORDER_QUANTITY_CAN_NOT_BE_FRACTIONAL);

        // Retailer-to-dealer and secondary orders both read the customer discount setting, so they
        // always share the same discount column mode.
        SettingKey key;
        if (forGalriMex) {
            if (isPrimary) {
                key = SettingKey.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE;
            } else {
                key = SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
            }
        } else {
            if (isPrimary) {
                key = SettingKey.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE;
            } else {
                key = SettingKey.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
            }
        }
        discountInPercent = SettingsPrefs.getBooleanSetting(this, key);

        // Retailer-to-dealer orders reuse the secondary-order payment setting. Only dealer and
        // primary orders have their own.
        if (forGalriMex) {
            if (isPrimary) {
                key = SettingKey.DEALER_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION;
            } else {
                key = SettingKey.SECONDARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION;
            }
        } else {
            if (isPrimary) {
                key = SettingKey.PRIMARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION;
            } else {
                key = SettingKey.SECONDARY_ORDER_VIEW_PAYMENT_CASH_CREDIT_OPTION;
            }
        }
        paymentCashCreditOption = SettingsPrefs.getBooleanSetting(this, key);

        // One setting for every kind; onPostInit narrows its effect to primary orders that are not
        // forGalriMex.
        key = SettingKey.TAG_TRANSPORT_MODE_WITH_PRIMARY_ORDER;
        transportModeWithPrimary = SettingsPrefs.getBooleanSetting(this, key);

        if (forGalriMex) {
            if (isPrimary) {
                key = SettingKey.FOR_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL;
            } else {
                key = SettingKey.FOR_RETAILER_TO_DEALER_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL;
            }
        } else {
            if (isPrimary) {
                key = SettingKey.FOR_PRIMARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL;
            } else {
                key = SettingKey.FOR_SECONDARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL;
            }
        }
        SettingsPrefs.getBooleanSetting(this, key);

        // Each of the four kinds has its own additional-discount setting, read into
        // applyAdditionalDiscount.
        if (forGalriMex) {
            if (isPrimary) {
                key = SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_DEALER_ORDER;
            } else {
                key = SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_RETAILER_TO_DEALER_ORDER;
            }
        } else {
            if (isPrimary) {
                key = SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER;
            } else {
                key = SettingKey.APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER;
            }
        }
        applyAdditionalDiscount = SettingsPrefs.getBooleanSetting(this, key);

        // Each kind has its own adjustment setting. It only controls whether the adjustment row is
        // visible; the value shown comes from the order.
        if (forGalriMex) {
            if (isPrimary) {
                key = SettingKey.APPLY_ADJUSTMENT_ON_DEALER_ORDER;
            } else {
                key = SettingKey.APPLY_ADJUSTMENT_ON_RETAILER_TO_DEALER_ORDER;
            }
        } else {
            if (isPrimary) {
                key = SettingKey.APPLY_ADJUSTMENT_ON_PRIMARY_ORDER;
            } else {
                key = SettingKey.APPLY_ADJUSTMENT_ON_SECONDARY_ORDER;
            }
        }
        applyAdjustment = SettingsPrefs.getBooleanSetting(this, key);

        // Primary orders have no automatic-delivery key in this mapping.
        if (forGalriMex) {
            if (isPrimary) {
                key = SettingKey.AUTOMATIC_DELIVERY_ON_DEALER_INVOICE;
            } else {
                key = SettingKey.AUTOMATIC_DELIVERY_ON_RETAILER_TO_DEALER_INVOICE;
            }
        } else {
            if (isPrimary) {
                key = null;
            } else {
                key = SettingKey.AUTOMATIC_DELIVERY_ON_CUSTOMER_INVOICE;
            }
        }
        automaticDelivery = SettingsPrefs.getBooleanSetting(this, key);
    }

    /**
     * Reloads the order by kind. Dealer and retailer-to-dealer loads report through onResult;
     * primary and secondary go through direct API calls below.
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        if (forGalriMex) {
            if (isPrimary) {
                loadGalriMex();
            } else {
                loadRetailerToGalriMex();
            }
        } else {
            if (isPrimary) {
                loadPrimaryOrder();
            } else {
                loadSecondaryOrder();
            }
        }
    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
    }

    /**
     * Looks up every view and button field from the layout set in initViews. All render and
     * visibility methods dereference these fields.
     */
    @Override
    protected void initExtras() {
        super.initExtras();
        customerNameView = findViewById(R.id.tv_customer_name);
        customerCodeView = findViewById(R.id.tv_customer_code);
        customerAddressView = findViewById(R.id.tv_customer_address);
        distributorNameView = findViewById(R.id.tv_distributor_name);
        distributorCodeView = findViewById(R.id.tv_distributor_code);
        distributorAddressView = findViewById(R.id.tv_distributor_address);
        dealerNameView = findViewById(R.id.tv_dealer_name);
        dealerCodeView = findViewById(R.id.tv_dealer_code);
        dealerAddressView = findViewById(R.id.tv_dealer_address);
        marketView = findViewById(R.id.tv_market);
        createdByView = findViewById(R.id.tv_created_by);
        createdAtView = findViewById(R.id.tv_created_at);
        forwardedByView = findViewById(R.id.tv_forwarded_by);
        forwardedAtView = findViewById(R.id.tv_forwarded_at);
        approvedByView = findViewById(R.id.tv_approved_by);
        approvedAtView = findViewById(R.id.tv_approved_at);
        paymentTypeView = findViewById(R.id.tv_payment_type);
        creditOptionView = findViewById(R.id.tv_credit_option);
        deliveryDateView = findViewById(R.id.tv_delivery_date);
        transportModeView = findViewById(R.id.tv_transport_mode);
        productListLayout = findViewById(R.id.ll_product_list);
        discountTitleView = findViewById(R.id.tv_discount_title);
        averagePricePerVolumeCard = findViewById(R.id.cv_average_price_per_volume);
        commentTitleIcon = findViewById(R.id.iv_comment_title);
        totalPriceView = findViewById(R.id.tv_total_price);
        totalQuantityView = findViewById(R.id.tv_total_quantity);
        transportCostLayout = findViewById(R.id.ll_transport_cost);
        transportCostView = findViewById(R.id.tv_transport_cost);
        additionalDiscountLayout = findViewById(R.id.ll_additional_discount);
        discountView = findViewById(R.id.tv_discount);
        discountAmountView = findViewById(R.id.tv_discount_amount);
        adjustmentLayout = findViewById(R.id.ll_adjustment);
        adjustmentView = findViewById(R.id.tv_adjustment);
        netPayableView = findViewById(R.id.tv_net_payable);
        campaignLayout = findViewById(R.id.ll_campaign);
        campaignProductListLayout = findViewById(R.id.ll_campaign_product_list);
        averagePricePerVolumeView = findViewById(R.id.tv_average_price_per_volume);
        commentView = findViewById(R.id.tv_comment);

        invoiceLayout = findViewById(R.id.ll_invoice);
        noInvoiceView = findViewById(R.id.tv_no_invoice);
        invoiceTableLayout = findViewById(R.id.ll_invoice_table);
        invoiceListLayout = findViewById(R.id.ll_invoice_list);

        orderEditButton = findViewById(R.id.btn_order_edit);
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
        invoiceAddButton = findViewById(R.id.btn_invoice_add);
        deliveryAddButton = findViewById(R.id.btn_delivery_add);
        invoiceAndDeliveryAddButton = findViewById(R.id.btn_invoice_and_delivery_add);
        orderCloseButton = findViewById(R.id.btn_order_close);

        statusView = findViewById(R.id.tv_status);

    }

    /**
     * Receives results from the presenter and task helpers and dispatches them by request code.
     * The first matching block handles the result and returns. A Message payload is turned into an
     * exception; most blocks only print it, and only the retailer-to-dealer close block shows an
     * error dialog.
     */
    @Override
    public void onResult(Result result) {
        // A null result is ignored, leaving the screen as it was.
        if (result == null) {
            return;
        }
        if (CommonUtils.isIntegerEqual(result.getCode(), GalriMexDetailsPresenter.requestCode)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // A payload of another class throws ClassCastException here, which the catch below
                // prints in the same way as the Message case.
                GalriMexDTO order = (GalriMexDTO) result.getData();
                if (order == null) {
                    throw new MissingFieldException("Dealer Order");
                }
                // Same follow-up as the direct loaders: store the order, load dealer invoices if
                // invoiceCount is above zero, then render.
                this.order = order;
                if (this.order.getInvoiceCount() != null && this.order.getInvoiceCount() > 0) {
                    loadDealerInvoices();
                } else {
                    invoiceList = null;
                }
                onAfterInit();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Dealer invoice list. An empty list shows the no-data message and still replaces
        // invoiceList, so the table switches to the no-invoice view.
        if (CommonUtils.isIntegerEqual(result.getCode(), DealerInvoiceListPresenter.requestId)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                DealerInvoiceListResponseData data = (DealerInvoiceListResponseData) result.getData();
                if (data == null) {
                    throw new MissingFieldException("Data");
                }
                List<DealerInvoiceDTO> details = data.getContent();
                if (details == null) {
                    throw new MissingFieldException("Dealer Invoice List");
                }
                if (details.size() == 0) {
                    showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
                }
                invoiceList = details;
                renderInvoiceList();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Retailer-to-dealer details reply. It stores the order and chains to
        // loadRetailerToDealerInvoices the same way.
        if (CommonUtils.isIntegerEqual(result.getCode(), RetailerOrderDetailsTask.requestId)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                RetailerToGalriMexDTO order = (RetailerToGalriMexDTO) result.getData();
                if (order == null) {
                    throw new MissingFieldException("Retailer to Dealer Order");
                }
                this.order = order;
                if (this.order.getInvoiceCount() != null && this.order.getInvoiceCount() > 0) {
                    loadRetailerToDealerInvoices();
                } else {
                    this.invoiceList = null;
                }
                onAfterInit();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Retailer-to-dealer invoice list, validated and rendered like the dealer invoice list
        // above.
        if (CommonUtils.isIntegerEqual(result.getCode(), RetailerInvoiceListPresenter.requestId)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                RetailerToDealerInvoiceListResponseData data = (RetailerToDealerInvoiceListResponseData) result.getData();
                if (data == null) {
                    throw new MissingFieldException("Data");
                }
                List<RetailerToDealerInvoiceDTO> details = data.getContent();
                if (details == null) {
                    throw new MissingFieldException("Retailer To Dealer Invoice List");
                }
                if (details.size() == 0) {
                    showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
                }
                invoiceList = details;
                renderInvoiceList();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Retailer-to-dealer close reply. Success and reload are decided by
        // handleCloseOrderResponse from the id in its data.
        if (CommonUtils.isIntegerEqual(result.getCode(), RetailerOrderDeleteTask.requestId)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                BaseAddResponse response = (BaseAddResponse) result.getData();
                handleCloseOrderResponse(response);
                return;
            } catch (Exception e) {
                showTitledMessage(R.string.dialog_title_error, e.getMessage());
                return;
            }
        }
        // Primary close reply. Any payload that is not a Message counts as success, and its
        // contents are not inspected before the reload.
        if (CommonUtils.isIntegerEqual(result.getCode(), PrimaryOrderDeletePresenter.requestCode)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                showTitledMessageRes(R.string.dialog_title_success, R.string.order_close_submit_successful);
                onRefresh();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Paints the whole screen from the current order: header, discount title, product rows,
     * campaign offers, remarks, then invoices. The last step also reruns onPostInit.
     */
    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        bindOrderHeader();
        updateDiscountTitle();
        renderProductList();
        renderCampaignList();

        // When remarks are not valid text, commentView keeps whatever it showed before. order must
        // be non-null here.
        if (CommonUtils.isValidText(order.getRemarks())) {
            commentView.setText(order.getRemarks());
        }
        renderInvoiceList();
    }

    /**
     * Recomputes every view and button visibility from the kind flags, settings, permissions, the
     * order's approval state and the current invoiceList. It runs from renderInvoiceList, so the
     * delivery button updates once invoices arrive.
     */
    @Override
    protected void onPostInit() {
        super.onPostInit();
        // This reduces to isPrimary || !forGalriMex, so distributor details are hidden only for
        // retailer-to-dealer orders.
        setViewVisible(distributorNameView, (isPrimary && forGalriMex) || isPrimary || !forGalriMex);
        setViewVisible(distributorCodeView, (isPrimary && forGalriMex) || isPrimary || !forGalriMex);
        setViewVisible(distributorAddressView, (isPrimary && forGalriMex) || isPrimary || !forGalriMex);
        setViewVisible(dealerNameView, forGalriMex);
        setViewVisible(dealerAddressView, forGalriMex);
        setViewVisible(dealerCodeView, forGalriMex);
        // This condition reduces to !isPrimary, so customer details show for secondary and
        // retailer-to-dealer orders only.
        setViewVisible(customerNameView, (!isPrimary && !forGalriMex) || (forGalriMex && !isPrimary));
        setViewVisible(customerAddressView, (!isPrimary && !forGalriMex) || (forGalriMex && !isPrimary));
        setViewVisible(customerCodeView, (!isPrimary && !forGalriMex) || (forGalriMex && !isPrimary));

        // The comment title icon shows only for primary orders, matching the per-row comment icons
        // that renderProductList adds for that kind.
        setViewVisible(commentTitleIcon, !forGalriMex && isPrimary);

        setViewVisible(paymentTypeView, paymentCashCreditOption);

        setViewVisible(transportModeView, !forGalriMex && isPrimary && transportModeWithPrimary);

        // The average price card is hidden for both forGalriMex kinds, whatever isPrimary is.
        setViewVisible(averagePricePerVolumeCard, !forGalriMex);
        setViewVisible(forwardedByView, !forGalriMex && isPrimary);
        setViewVisible(forwardedAtView, !forGalriMex && isPrimary);
        setViewVisible(deliveryDateView, !forGalriMex && isPrimary);

        setViewVisible(transportCostLayout, !forGalriMex && isPrimary && transportModeWithPrimary);
        setViewVisible(additionalDiscountLayout, applyAdditionalDiscount);
        setViewVisible(adjustmentLayout, applyAdjustment);
        // The campaign section depends only on the campaign module feature, not on whether the
        // order has any offers.
        setViewVisible(campaignLayout, FeatureUtils.isFeatureEnabled(this, ModuleType.CAMPAIGN));

        // For every kind except primary, an order can be edited only while isApproved is still
        // null, meaning neither approved nor rejected.
        boolean eligible = false;
        Permission permission;
        if (forGalriMex) {
            permission =
                    isPrimary ? Permission.EDIT_DEALER_ORDER : Permission.EDIT_RETAILER_TO_DEALER_ORDER;
            if (order != null && order.getIsApproved() == null) {
                eligible = true;
            }
        } else {
            if (isPrimary) {
                permission = Permission.EDIT_PRIMARY_ORDER;
                // A primary order's edit right comes from the server's canEdit flag. This cast
                // requires the order to be a PrimaryOrderDTO in this branch.
                PrimaryOrderDTO primaryOrder = (PrimaryOrderDTO) this.order;
                if (primaryOrder.getCanEdit()) {
                    eligible = true;
                }
            } else {
                permission = Permission.EDIT_SECONDARY_ORDER;
                if (order != null && order.getIsApproved() == null) {
                    eligible = true;
                }
            }
        }
        setVisibilityByPermissionAnd(orderEditButton, permission, eligible);

        // approve, reject button
        boolean canApprove = false;
        // Computed once and reused for both approve and reject. order must be non-null here
        // because getCreatedBy is called on it directly.
        boolean rank = RankAccess.isLowerRank(this, order.getCreatedBy());
        if (forGalriMex) {
            if (isPrimary) {
                if (PermissionChecker.hasPermission(this,
                        Permission.APPROVE_DEALER_ORDER) && rank) {
                    if (order != null && order.getIsApproved() == null) {
                        canApprove = true;
                    }
                }
            } else {
                if (PermissionChecker.hasPermission(this,
                        Permission.APPROVE_RETAILER_TO_DEALER_ORDER) && rank) {
                    if (order != null && order.getIsApproved() == null) {
                        canApprove = true;
                    }
                }
            }
        } else {
            // For primary orders the server's canApprove flag replaces the local permission and
            // rank test.
            if (isPrimary) {
                PrimaryOrderDTO primaryOrder = (PrimaryOrderDTO) this.order;
                if (primaryOrder.getCanApprove()) {
                    canApprove = true;
                }
            } else {
                if (PermissionChecker.hasPermission(this, Permission.APPROVE_SECONDARY_ORDER) && rank) {
                    if (order != null && order.getIsApproved() == null) {
                        canApprove = true;
                    }
                }
            }
        }
        setViewVisible(approveButton, canApprove);
        // reject button can be visible if approve available
        boolean canReject = false;
        if (forGalriMex) {
            if (isPrimary) {
                if (PermissionChecker.hasPermission(this,
                        Permission.APPROVE_DEALER_ORDER) && rank) {
                    if (order != null && order.getIsApproved() == null) {
                        canReject = true;
                    }
                }
            } else {
                if (PermissionChecker.hasPermission(this,
                        Permission.APPROVE_RETAILER_TO_DEALER_ORDER) && rank) {
                    if (order != null && order.getIsApproved() == null) {
                        canReject = true;
                    }
                }
            }
        } else {
            if (isPrimary) {
                PrimaryOrderDTO primaryOrder = (PrimaryOrderDTO) this.order;
                if (primaryOrder.getCanApprove()) {
                    canReject = true;
                }
            } else {
                if (PermissionChecker.hasPermission(this, Permission.APPROVE_SECONDARY_ORDER) && rank) {
                    if (order != null && order.getIsApproved() == null) {
                        canReject = true;
                    }
                }
            }
        }
        setViewVisible(rejectButton, canReject);
        // invoice button
        if (forGalriMex) {
            if (isPrimary) {
                permission = Permission.CREATE_DEALER_INVOICE;
            } else {
                permission =
                        Permission.CREATE_RETAILER_TO_DEALER_INVOICE;
            }
        } else {
            if (isPrimary) {
                permission = Permission.CREATE_DISTRIBUTOR_INVOICE;
            } else {
                permission =
                        Permission.CREATE_CUSTOMER_RETAILER_INVOICE;
            }
        }
        // The invoice button needs the order approved, not complete and automaticDelivery off. For
        // example, isApproved true with isComplete null shows it; isApproved true with isComplete
        // true hides it.
        setVisibilityByPermissionAnd(invoiceAddButton, permission,
                order != null && order.getIsApproved() != null && order.getIsApproved() &&
                        (order.getIsComplete() == null || !order.getIsComplete()) && !automaticDelivery);
        // view invoice
        if (forGalriMex) {
            if (isPrimary) {
                permission = Permission.VIEW_DEALER_INVOICE;
            } else {
                permission =
                        Permission.VIEW_CUSTOMER_RETAILER_INVOICE;
            }
        } else {
            if (isPrimary) {
                permission = Permission.VIEW_DISTRIBUTOR_INVOICE;
            } else {
                permission =
                        Permission.VIEW_CUSTOMER_RETAILER_INVOICE;
            }
        }
        // Retailer-to-dealer orders share the customer retailer invoice view permission with
        // secondary orders.
        setVisibilityByPermission(invoiceLayout, permission);
        // delivery
        boolean created;
        // created ends up true when at least one invoice of the class expected for this kind has
        // status CREATED or PARTIALLY_DELIVERED. An invoice of another class leaves its status
        // null.
        if (invoiceList != null) {
            created = false;
            for (OrderBaseDTO invoice : invoiceList) {
                if (invoice == null) {
                    continue;
                }
                String currentInvoiceStatus = null;
                if (forGalriMex) {
                    if (isPrimary) {
                        if (invoice instanceof DealerInvoiceDTO) {
                            DealerInvoiceDTO dealerInvoice = (DealerInvoiceDTO) invoice;
                            currentInvoiceStatus = dealerInvoice.getStatus();
                        }
                    } else {
                        if (invoice instanceof RetailerToDealerInvoiceDTO) {
                            RetailerToDealerInvoiceDTO retailerToDealerInvoice = (RetailerToDealerInvoiceDTO) invoice;
                            currentInvoiceStatus = retailerToDealerInvoice.getStatus();
                        }
                    }
                } else {
                    if (isPrimary) {
                        if (invoice instanceof DistributorInvoiceDTO) {
                            DistributorInvoiceDTO distributorInvoice = (DistributorInvoiceDTO) invoice;
                            currentInvoiceStatus = distributorInvoice.getStatus();
                        }
                    } else {
                        if (invoice instanceof CustomerInvoiceDTO) {
                            CustomerInvoiceDTO customerInvoice = (CustomerInvoiceDTO) invoice;
                            currentInvoiceStatus = customerInvoice.getStatus();
                        }
                    }
                }
                // For example, invoices with statuses DELIVERED and PARTIALLY_DELIVERED make
                // created true, while a single DELIVERED invoice leaves it false.
                if (CommonUtils.isMatchingText(currentInvoiceStatus, InvoiceStatus.CREATED.name()) ||
                        CommonUtils.isMatchingText(currentInvoiceStatus, InvoiceStatus.PARTIALLY_DELIVERED.name())) {
                    created = true;
                }
            }
        } else {
            created = false;
        }
        if (forGalriMex) {
            if (isPrimary) {
                permission = Permission.CREATE_DEALER_DELIVERY;
            } else {
                permission =
                        Permission.CREATE_RETAILER_TO_DEALER_DELIVERY;
            }
        } else {
            if (isPrimary) {
                permission = Permission.CREATE_DISTRIBUTOR_DELIVERY;
            } else {
                permission =
                        Permission.CREATE_CUSTOMER_DELIVERY;
            }
        }
        // Delivery can be added only while some invoice still awaits delivery, and only when
        // deliveries are not created automatically.
        setVisibilityByPermissionAnd(deliveryAddButton, permission, created && !automaticDelivery);
        // invoice and delivery button
        if (forGalriMex) {
            if (isPrimary) {
                permission = Permission.CREATE_DEALER_INVOICE;
            } else {
                permission =
                        Permission.CREATE_RETAILER_TO_DEALER_INVOICE;
            }
        } else {
            if (isPrimary) {
                permission = Permission.CREATE_DISTRIBUTOR_INVOICE;
            } else {
                permission =
                        Permission.CREATE_CUSTOMER_RETAILER_INVOICE;
            }
        }
        // This condition differs from the plain invoice button only in requiring
        // automaticDelivery, and the permission is the same, so at most one of the two buttons is
        // visible.
        setVisibilityByPermissionAnd(invoiceAndDeliveryAddButton, permission,
                order != null && order.getIsApproved() != null && order.getIsApproved() &&
                        (order.getIsComplete() == null || !order.getIsComplete()) && automaticDelivery);

        if (forGalriMex) {
            if (isPrimary) {
                permission = Permission.CLOSE_DEALER_ORDER;
            } else {
                permission =
                        Permission.CLOSE_RETAILER_TO_DEALER_ORDER;
            }
        } else {
            if (isPrimary) {
                permission = Permission.CLOSE_PRIMARY_ORDER;
            } else {
                permission =
                        Permission.CLOSE_SECONDARY_ORDER;
            }
        }
        // Closing requires an approved order that is not yet complete, with the close permission
        // of its kind.
        setVisibilityByPermissionAnd(orderCloseButton, permission, order != null
                && order.getIsApproved() != null && order.getIsApproved()
                && (order.getIsComplete() == null || !order.getIsComplete()));
    }

    /**
     * Reloads the order when the edit (101), invoice (102) or delivery (103) screen returns
     * RESULT_OK. Other codes, including 1005 from invoice details, cause no reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean refresh = false;
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                refresh = true;
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                refresh = true;
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                refresh = true;
            }
        }
        if (refresh) {
            onRefresh();
        }
    }

    /**
     * Used after a successful approve or reject. It returns RESULT_OK with ACTION_OCCURRED set so
     * the calling screen can see that the order changed.
     */
    private void finishWithAction(DialogInterface action, int which) {
        Intent data = new Intent();
        data.putExtra("ACTION_OCCURRED", true);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Dialog callback. The dialog and button arguments are ignored and the retailer-to-dealer
     * close request is sent.
     */
    private void onCloseRetailerToDealerConfirmed(DialogInterface action, int which) {
        closeRetailerToGalriMex();
    }

    /**
     * Dialog callback for primary orders; the close outcome returns through onResult.
     */
    private void onClosePrimaryConfirmed(DialogInterface action, int which) {
        closePrimaryOrder();
    }

    /**
     * Dialog callback for secondary orders; the close goes through a direct API call.
     */
    private void onCloseSecondaryConfirmed(DialogInterface action, int which) {
        closeSecondaryOrder();
    }

    /**
     * Dialog callback for dealer orders; the close goes through a direct API call.
     */
    private void onCloseDealerConfirmed(DialogInterface action, int which) {
        closeGalriMex();
    }


    private void onEditClick(View view) {
        openOrderEdit();
    }

    private void onApproveClick(View view) {
        approveOrder();
    }

    private void onRejectClick(View view) {
        rejectOrder();
    }

    private void onInvoiceAddClick(View view) {
        openInvoiceAdd();
    }

    private void onDeliveryAddClick(View view) {
        openDeliveryAdd();
    }

    /**
     * Opens the same invoice form as the plain invoice button. The two buttons are never visible
     * together, because onPostInit gates them on opposite automaticDelivery values.
     */
    private void onInvoiceAndDeliveryAddClick(View view) {
        openInvoiceAdd();
    }

    private void onOrderCloseClick(View view) {
        confirmOrderClose();
    }

    /**
     * Passes the invoice object and kind flags to the details screen. Its request code 1005 is not
     * handled in onActivityResult, so returning does not reload this screen.
     */
    private void openInvoiceDetails(OrderBaseDTO invoice, View view) {
        Intent intent = new Intent(this, InvoiceDetailsActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
        intent.putExtra("INVOICE_DETAILS_KEY", invoice);
        startActivityForResult(intent, 1005);
    }

    /**
     * Shows a dialog only for non-blank remarks; tapping the icon of a row without remarks does
     * nothing.
     */
    private void showRemarks(OrderDetailsBaseDTO order, View view) {
        String message = order.getRemarks();
        if (CommonUtils.isNotBlankString(message)) {
            UiHelper.showMessageDialog(this, R.string.common_comment, message);
        }
    }

    /**
     * Clears the campaign list first so a reload does not duplicate rows. It then shows
     * order-level offers followed by item-level offers, each inflated through data binding.
     */
    private void renderCampaignList() {
        campaignProductListLayout.removeAllViews();
        List<OrderOfferDTO> offerList = new ArrayList<>();
        if (order != null && CommonUtils.isNotEmptyCollection(order.getOrderOfferList())) {
            offerList.addAll(order.getOrderOfferList());
        }
        if (order != null && CommonUtils.isNotEmptyCollection(order.getItemOfferList())) {
            offerList.addAll(order.getItemOfferList());
        }
        if (CommonUtils.isNotEmptyCollection(offerList)) {
            for (OrderOfferDTO offer : offerList) {
                if (offer == null) {
                    continue;
                }
                CampaignItemBinding binding = DataBindingUtil.inflate(
                        LayoutInflater.from(this),
                        R.layout.order_details_campaign_list_item,
                        null,
                        false);
                binding.setItem(offer);
                campaignProductListLayout.addView(binding.getRoot());
            }
        }
    }

    /**
     * Fills the party, market, user, payment, transport, status and average price lines from the
     * current order; a null order leaves them untouched. Which party strings get kind prefixes
     * depends on the two flags, and the visibility of each line is decided separately in
     * onPostInit.
     */
    private void bindOrderHeader() {
        if (order == null) {
            return;
        }
        String distributorName = "";
        String distributorCode = "";
        String distributorAddress = "";
        DistributorDTO distributor = order.getDistributor();
        if (distributor != null) {
            distributorName = distributor.getName();
            distributorCode = distributor.getCode();
            // The raw code and address are wrapped by their resource templates before any kind
            // prefix is added below.
            distributorCode = String.format(getResources().getString(R.string.distributor_code_tv), distributorCode);
            distributorAddress = distributor.getAddress();
            distributorAddress = String.format(getResources().getString(R.string.distributor_address_tv), distributorAddress);
        }
        if (forGalriMex) {
            if (isPrimary) {
                DealerDTO dealer = null;
                if (this.order instanceof GalriMexDTO) {
                    GalriMexDTO galriMex = (GalriMexDTO) this.order;
                    dealer = galriMex.getDealer();
                }
                if (dealer != null) {
                    String name = dealer.getName();
                    String code = dealer.getCode();
                    code = String.format(getResources().getString(R.string.dealer_code_tv), code);
                    String address = dealer.getAddress();
                    address = String.format(getResources().getString(R.string.dealer_address_tv), address);
                    dealerNameView.setText(name);
                    dealerCodeView.setText(code);
                    dealerAddressView.setText(address);
                }
                // For a dealer order, a distributor name X becomes the distributor label, a colon,
                // a space and X. The code and address lines get the label and a space in front of
                // their formatted text.
                distributorName =
                        getResources().getString(R.string.distributor) + ": " + distributorName;
                distributorCode =
                        getResources().getString(R.string.distributor) + " " + distributorCode;
                distributorAddress = getResources().getString(R.string.distributor)
                        + " " + distributorAddress;
            } else {
                DealerDTO dealer = null;
                CustomerDTO customer = null;
                if (order instanceof RetailerToGalriMexDTO) {
                    RetailerToGalriMexDTO retailerOrder = (RetailerToGalriMexDTO) order;
                    dealer = retailerOrder.getDealer();
                    customer = retailerOrder.getCustomer();
                }
                String dealerName = "";
                String dealerCode = "";
                String dealerAddress = "";
                if (dealer != null) {
                    dealerName = dealer.getName();
                    dealerCode = dealer.getCode();
                    dealerCode = String.format(getResources().getString(R.string.dealer_code_tv), dealerCode);
                    dealerAddress = dealer.getAddress();
                    dealerAddress = String.format(getResources().getString(R.string.dealer_address_tv), dealerAddress);
                }
                if (customer != null) {
                    customerNameView.setText(String.format("%s", customer.getCustomerName()));
                    customerCodeView.setText(String.format(getResources().getString(R.string.customer_code_tv), customer.getCustomerCode()));
                    customerAddressView.setText(String.format(getResources().getString(R.string.customer_address_tv), customer.getAddress()));
                }
                // The retailer-to-dealer dealer name gets a literal "Dealer: " prefix, while code
                // and address use resource templates.
                dealerNameView.setText("Dealer: " + dealerName);
                dealerCodeView.setText(dealerCode);
                dealerAddressView.setText(dealerAddress);
            }
        } else {
            // Secondary orders prefix the distributor lines like dealer orders. Primary orders
            // show them unprefixed, and retailer-to-dealer orders keep them unprefixed but hidden.
            if (!isPrimary) {
                distributorName =
                        getResources().getString(R.string.distributor) + ": " + distributorName;
                distributorCode =
                        getResources().getString(R.string.distributor) + " " + distributorCode;
                distributorAddress = getResources().getString(R.string.distributor)
                        + " " + distributorAddress;
                CustomerDTO customer = null;
                if (order instanceof SecondaryOrderDTO) {
                    SecondaryOrderDTO secondaryOrder = (SecondaryOrderDTO) order;
                    customer = secondaryOrder.getCustomer();
                }
                if (customer != null) {
                    customerNameView.setText(String.format("%s", customer.getCustomerName()));
                    customerCodeView.setText(String.format(getResources().getString(R.string.customer_code_tv), customer.getCustomerCode()));
                    customerAddressView.setText(String.format(getResources().getString(R.string.customer_address_tv), customer.getAddress()));
                }
            }
        }

        distributorNameView.setText(distributorName);
        distributorCodeView.setText(distributorCode);
        distributorAddressView.setText(distributorAddress);

        if (order.getMarket() != null) {
            marketView.setText(UiHelper.formatResourceWithString(this, R.string.common_market_tv,
                    order.getMarket().getMarketName()));
        }

        if (order.getCreatedBy() != null) {
            createdByView.setText(String.format(getResources().getString(R.string.order_created_by), order.getCreatedBy().getUserName()));
        }
        createdAtView.setText(String.format(getResources().getString(R.string.order_created_at), order.getCreatedAt()));

        // Forwarding details are filled only for primary orders that are not forGalriMex, matching
        // the views onPostInit makes visible.
        if (isPrimary) {
            if (!forGalriMex) {
                if (order.getForwardedBy() != null) {
                    forwardedByView.setText(UiHelper.formatResourceWithString(this,
                            R.string.common_forwarded_by,
                            order.getForwardedBy().getUserName()));
                    forwardedAtView.setText(UiHelper.formatResourceWithString(this, R.string.common_forwarded_at,
                            order.getForwardedAt()));
                }
            }
        }

        if (order.getApprovedBy() != null) {
            approvedByView.setText(String.format(getResources().getString(R.string.order_approved_by),
                    order.getApprovedBy().getUserName()));
            // The approval time shown is the order's lastTimestamp, not a dedicated approval
            // field.
            approvedAtView.setText(String.format(getResources().getString(R.string.order_approved_at),
                    order.getLastTimestamp()));
        }

        paymentTypeView.setText(UiHelper.formatResourceWithString(this, R.string.payment_type_tv,
                order.getPaymentTypeDisplayName()));
        String creditOption = null;
        // Only a PrimaryOrderDTO carries a credit option; for other kinds creditOption stays null.
        if (order instanceof PrimaryOrderDTO) {
            PrimaryOrderDTO primaryOrder = (PrimaryOrderDTO) order;
            CreditOptionDTO creditOptionDTO = primaryOrder.getCreditOption();
            if (creditOptionDTO != null) {
                creditOption = creditOptionDTO.getName();
            }
        }
        creditOptionView.setText(UiHelper.formatResourceWithString(this, R.string.credit_option_tv,
                creditOption));
        // The credit option line is shown or hidden here by its own value, independently of
        // paymentCashCreditOption.
        setViewVisible(creditOptionView, CommonUtils.isNotBlankString(creditOption));

        String transportMode = null;
        if (order instanceof PrimaryOrderDTO) {
            PrimaryOrderDTO primaryOrder = (PrimaryOrderDTO) order;
            TransportModeDTO transportModeDTO = primaryOrder.getTransportMode();
            if (transportModeDTO != null) {
                transportMode = transportModeDTO.getName();
            }
        }
        // The text is set for every kind, but onPostInit keeps this view visible only for primary
        // orders that are not forGalriMex, and only with the transport setting on.
        transportModeView.setText(UiHelper.formatResourceWithString(this, R.string.transport_mode_tv,
                transportMode));
        String deliveryDate = null;
        if (order instanceof PrimaryOrderDTO) {
            PrimaryOrderDTO primaryOrder = (PrimaryOrderDTO) order;
            deliveryDate = DateUtils.formatDate(primaryOrder.getDeliveryDate());
        }
        deliveryDateView.setText(UiHelper.formatResourceWithString(this, R.string.delivery_date_tv,
                deliveryDate));

        // Primary orders show the server's status text. Other kinds derive it from isApproved:
        // null gives pending, true gives approved, false gives rejected.
        if (order instanceof PrimaryOrderDTO) {
            statusView.setText(String.format("%s", order.getStatus()));
        } else if (order.getIsApproved() == null) {
            statusView.setText(String.format("%s", getString(R.string.order_status_pending)));
        } else if (order.getIsApproved()) {
            statusView.setText(String.format("%s", getString(R.string.order_status_approved)));
        } else {
            statusView.setText(String.format("%s", getString(R.string.order_status_rejected)));
        }

        averagePricePerVolumeView.setText(UiHelper.formatResourceWithString(this,
                R.string.average_price_per_volume_tv,
                CommonUtils.doubleToString(order.getAveragePricePerVolume())));
    }


    /**
     * Calls onPostInit first so the buttons reflect the current invoiceList, then shows either the
     * no-invoice view or one row per invoice with id, date and total amount.
     */
    private void renderInvoiceList() {
        onPostInit();
        // When the list is empty or null, old rows are not removed from invoiceListLayout; they
        // are only hidden with the table.
        if (CommonUtils.isEmptyCollectionOrNull(invoiceList)) {
            noInvoiceView.setVisibility(View.VISIBLE);
            invoiceTableLayout.setVisibility(View.GONE);
        } else {
            noInvoiceView.setVisibility(View.GONE);
            invoiceTableLayout.setVisibility(View.VISIBLE);
            // clean layout
            invoiceListLayout.removeAllViews();
            for (OrderBaseDTO invoice : invoiceList) {
                if (invoice == null) {
                    continue;
                }
                // table row view
                LinearLayout rowView = new LinearLayout(this);
                rowView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                rowView.setOrientation(LinearLayout.HORIZONTAL);
                rowView.setGravity(Gravity.CENTER);

                // UiHelper.nonEmptyOrDummy supplies the id text, so a missing id still yields a
                // cell and keeps the columns aligned.
                rowView.addView(createTextCell(UiHelper.nonEmptyOrDummy(this, invoice.getId())));
                String createdDate = null;
                // Distributor invoices show their invoicedAt time, while the other three invoice
                // classes show createdAt.
                if (invoice instanceof DealerInvoiceDTO) {
                    DealerInvoiceDTO dealerInvoice = (DealerInvoiceDTO) invoice;
                    createdDate = dealerInvoice.getCreatedAt();
                } else if (invoice instanceof RetailerToDealerInvoiceDTO) {
                    RetailerToDealerInvoiceDTO retailerToDealerInvoice =
                            (RetailerToDealerInvoiceDTO) invoice;
                    createdDate = retailerToDealerInvoice.getCreatedAt();
                } else if (invoice instanceof DistributorInvoiceDTO) {
                    DistributorInvoiceDTO distributorInvoice = (DistributorInvoiceDTO) invoice;
                    createdDate = distributorInvoice.getInvoicedAt();
                } else if (invoice instanceof CustomerInvoiceDTO) {
                    CustomerInvoiceDTO customerInvoice = (CustomerInvoiceDTO) invoice;
                    createdDate = customerInvoice.getCreatedAt();
                }
                rowView.addView(
                        createAlignedTextCell(UiHelper.nonEmptyOrDummy(this, createdDate), 1f, Gravity.CENTER));
                // The amount column uses weight 1 and end gravity, so totals line up on the right.
                rowView.addView(createAlignedTextCell(
                        String.format(NumberFormatter.formatIndianCurrency(invoice.getTotalAmount()))
                        , 1f, Gravity.END));
                // set listener
                rowView.setOnClickListener(v -> {
                    // Each row captures its own invoice, so tapping it opens that invoice's
                    // details.
                    openInvoiceDetails(invoice, v);
                });
                // add row view
                invoiceListLayout.addView(rowView);
            }
        }
    }

    /**
     * Rebuilds the product table and the totals block from the current order. Any exception is
     * printed, which can leave totals from an earlier render on screen.
     */
    private void renderProductList() {
        if (order == null)
            return;
        // initiate product list
        if (forGalriMex) {
            if (isPrimary) {
                if (order instanceof GalriMexDTO) {
                    GalriMexDTO galriMex = (GalriMexDTO) order;
                    // If the order is not the class expected for the kind, orderDetailList keeps
                    // whatever it held before.
                    this.orderDetailList = galriMex.getGalriMexDetailList();
                }
            } else {
                if (order instanceof RetailerToGalriMexDTO) {
                    RetailerToGalriMexDTO retailerOrder = (RetailerToGalriMexDTO) order;
                    this.orderDetailList = retailerOrder.getRetailerToGalriMexDetailList();
                }
            }
        } else {
            if (isPrimary) {
                if (order instanceof PrimaryOrderDTO) {
                    PrimaryOrderDTO primaryOrder = (PrimaryOrderDTO) order;
                    this.orderDetailList = primaryOrder.getPrimaryOrderDetailList();
                }
            } else {
                if (order instanceof SecondaryOrderDTO) {
                    SecondaryOrderDTO secondaryOrder = (SecondaryOrderDTO) order;
                    this.orderDetailList = secondaryOrder.getSecondaryOrderDetailList();
                }
            }
        }
        if (orderDetailList == null)
            return;
        // clean list
        productListLayout.removeAllViews();
        // The total quantity stays invisible unless every row turns out to use the same quantity
        // label.
        totalQuantityView.setVisibility(View.INVISIBLE);
        try {
            // get first product quantity type
            String quantityType = null;
            // An empty detail list throws here. The catch below then prints it, leaving the table
            // cleared and the totals from the last successful render unchanged.
            OrderDetailsBaseDTO firstOrderDetail = orderDetailList.get(0);
            if (firstOrderDetail != null) {
                quantityType =
                        OrderNotificationHelper.getOrderQuantityLabel(firstOrderDetail,
                                isPrimary, forGalriMex, true);
            }

            // Running sums for the totals block; rows with a null detail or null product add
            // nothing.
            double calculatedTotalAmount = 0;
            double calculatedTotalQuantity = 0;
            boolean maintainQuantityType = true;
            for (OrderDetailsBaseDTO orderDetails : orderDetailList) {
                if (orderDetails == null) {
                    continue;
                }
                ProductDTO product = orderDetails.getProduct();
                if (product == null) {
                    continue;
                }
                LinearLayout rowView = new LinearLayout(this);
                rowView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                rowView.setOrientation(LinearLayout.HORIZONTAL);
                rowView.setGravity(Gravity.CENTER);
                // product name code
                rowView.addView(
                        createTextCell(String.format("%s", ProductHelper.getNameAndCode(this, product))));
                rowView.addView(createTextCell(String.format(Locale.US, "%.2f", orderDetails.getPrice())));
                rowView.addView(createTextCell(
                        OrderNotificationHelper.formatOrderQuantity(this, orderDetails, quantityNotFractional)));

                // One column shows either the percent discount or the discount amount, matching
                // the title set by updateDiscountTitle.
                Double discountOrAmount =
                        discountInPercent ? orderDetails.getDiscount() : orderDetails.getDiscountAmount();
                rowView.addView(
                        createTextCell(String.format(Locale.US, "%.2f", discountOrAmount)));
                rowView.addView(
                        createTextCell(String.format(Locale.US, "%.2f", orderDetails.getTotalAmount())));
                // Only primary orders that are not forGalriMex get a per-row comment icon, which
                // opens that row's remarks.
                if (isPrimary && !forGalriMex) {
                    ImageView commentIcon = new ImageView(this);
                    commentIcon.setImageResource(R.drawable.outline_comment_24);
                    tintCommentIcon(commentIcon, orderDetails);
                    rowView.addView(commentIcon);
                    commentIcon.setOnClickListener(v -> {
                        showRemarks(orderDetails, v);
                    });
                }

                orderDetails.getSubTotal().doubleValue();
                // The total price shown is the sum of the line totals computed here, while net
                // payable further down comes straight from the order.
                calculatedTotalAmount += orderDetails.getTotalAmount();
                String currentQuantityType = OrderNotificationHelper.getOrderQuantityLabel(orderDetails,
                        isPrimary, forGalriMex, true);
                // The first row's label is the reference. For example, labels Bag, Bag, Carton
                // turn this false and keep the total quantity hidden.
                if (!CommonUtils.isMatchingName(currentQuantityType, quantityType)) {
                    maintainQuantityType = false;
                }
                calculatedTotalQuantity += OrderNotificationHelper.getOrderQuantity(orderDetails);
                productListLayout.addView(rowView);
            }

            if (maintainQuantityType) {
                totalQuantityView.setVisibility(View.VISIBLE);
                // For example, quantities 2 and 3.5 with the same label show "5.5"; String.valueOf
                // on a double always includes a decimal part, so 2 and 3 show "5.0".
                totalQuantityView.setText(String.valueOf(calculatedTotalQuantity));
            }

            totalPriceView.setText(NumberFormatter.formatIndianCurrency(calculatedTotalAmount));

            // A missing additional discount is shown as 0.
            Double additionalDiscount = order.getAdditionalDiscount();
            if (additionalDiscount == null) {
                additionalDiscount = 0d;
            }
            // Only a PrimaryOrderDTO supplies a transport cost; every other kind shows 0.00.
            Double transportCost = 0d;
            if (order instanceof PrimaryOrderDTO) {
                PrimaryOrderDTO primaryOrder = (PrimaryOrderDTO) order;
                transportCost = primaryOrder.getTransportCost();
            }
            transportCostView.setText(String.format(Locale.US, "%.2f", transportCost));
            discountView.setText(String.format(Locale.US,
                    getResources().getString(R.string.order_additional_discount_tv),
                    additionalDiscount));

            double totalDiscount = 0D;
            // The discount amount is taken from the order only when additional discount applies to
            // this kind; otherwise 0.00 is shown.
            if (applyAdditionalDiscount) {
                totalDiscount = order.getTotalAdditionalDiscount();
            }
            discountAmountView.setText(String.format(Locale.US, "%.2f", totalDiscount));

            adjustmentView.setText(String.format(Locale.US, "%.2f", order.getAdjustment()));

            // Net payable is the order's own total from the server and is not recomputed from the
            // rows, the discount or the adjustment.
            netPayableView.setText(String.format(NumberFormatter.formatIndianCurrency(order.getTotalAmount())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the discount column heading consistent with the value chosen per row in
     * renderProductList.
     */
    private void updateDiscountTitle() {
        String title;
        if (discountInPercent) {
            title = getResources().getString(R.string.discount_percent);
        } else {
            title = getResources().getString(R.string.discount);
        }
        discountTitleView.setText(title);
    }

    /**
     * Requests the customer invoices of this secondary order, filtered only by order id. The reply
     * goes to handleCustomerInvoiceList.
     */
    private void loadCustomerInvoices() {
        Retrofit apiClient = ApiFactory.createApi(this);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setOrderId(order.getId());
        CustomerInvoiceApi api = apiClient.create(CustomerInvoiceApi.class);
        Call<CustomerInvoiceListResponse> call = api.listCustomerInvoices(criteria);
        showProgress();
        call.enqueue(new Callback<CustomerInvoiceListResponse>() {
            @Override
            public void onFailure(Call<CustomerInvoiceListResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(OrderDetailsActivity.this, R.string.dialog_title_error,
                        R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<CustomerInvoiceListResponse> call,
                                   Response<CustomerInvoiceListResponse> apiResponse) {
                hideProgress();
                try {
                    // A 401 refreshes the token without retrying, so invoiceList keeps its
                    // previous value until the next reload.
                    if (apiResponse.code() == 401) {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                        CustomerInvoiceListResponse response = apiResponse.body();
                        handleCustomerInvoiceList(response);
                    } else {
                        String responseStr = apiResponse.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        CustomerInvoiceListResponse response = mapper.readValue(responseStr, CustomerInvoiceListResponse.class);
                        handleCustomerInvoiceList(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }

            }
        });
    }

    /**
     * The result arrives in onResult under DealerInvoiceListPresenter.requestId.
     */
    private void loadDealerInvoices() {
        DealerInvoiceListPresenter presenter = new DealerInvoiceListPresenter(this, this);
        if (order != null) {
            presenter.setOrderId(order.getId());
        }
        presenter.loadInvoices();
    }

    /**
     * Asks the server to close a dealer order. The reply is handled by handleCloseOrderResponse,
     * which reloads on success.
     */
    private void closeGalriMex() {
        GalriMexApi api = ApiFactory.createApi(this).create(GalriMexApi.class);
        Call<BaseAddResponse> call = api.closeGalriMex(order.getId());
        showProgress();
        call.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(OrderDetailsActivity.this, R.string.dialog_title_error,
                        R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> apiResponse) {
                hideProgress();
                // Unlike the other callbacks, only the token refresh and the error-body parsing
                // are wrapped. The handler below catches its own exceptions.
                if (apiResponse.code() == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                    BaseAddResponse response = apiResponse.body();
                    handleCloseOrderResponse(response);
                } else {
                    // Jackson's parse errors are IOException subclasses, so a malformed error body
                    // is also caught here and shown to the user.
                    try {
                        String responseStr = apiResponse.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        BaseAddResponse response = mapper.readValue(responseStr, BaseAddResponse.class);
                        handleCloseOrderResponse(response);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showTitledMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }

            }
        });
    }

    /**
     * Nothing is requested when there is no order. Otherwise the result arrives in onResult under
     * GalriMexDetailsPresenter.requestCode.
     */
    private void loadGalriMex() {
        GalriMexDetailsPresenter presenter = new GalriMexDetailsPresenter(this, this);
        if (order != null) {
            presenter.loadDetails(order.getId());
        }
    }

    /**
     * Requests distributor invoices for this primary order by id. The reply is validated and
     * rendered by handleDistributorInvoiceList.
     */
    private void loadDistributorInvoices() {
        Retrofit apiClient = ApiFactory.createApi(this);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setOrderId(order.getId());
        DistributorInvoiceApi api = apiClient.create(DistributorInvoiceApi.class);
        Call<DistributorInvoiceListResponse> call = api.list(criteria);
        showProgress();
        call.enqueue(new Callback<DistributorInvoiceListResponse>() {
            @Override
            public void onFailure(Call<DistributorInvoiceListResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(OrderDetailsActivity.this, R.string.dialog_title_error,
                        R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<DistributorInvoiceListResponse> call,
                                   Response<DistributorInvoiceListResponse> apiResponse) {
                hideProgress();
                try {
                    // A 401 leaves the invoice table as it was and only refreshes the token.
                    if (apiResponse.code() == 401) {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                        DistributorInvoiceListResponse response = apiResponse.body();
                        handleDistributorInvoiceList(response);
                    } else {
                        String responseStr = apiResponse.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        DistributorInvoiceListResponse response = mapper.readValue(responseStr, DistributorInvoiceListResponse.class);
                        handleDistributorInvoiceList(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    /**
     * Builds one approve-or-reject request and sends it to the API for the current kind. On a
     * successful reply, handleApprovalResponse either finishes the screen or reports the failure.
     */
    private void submitApproval(boolean approve) {
        Retrofit apiClient = ApiFactory.createApi(this);
        ApproveDisapproveDTO request = new ApproveDisapproveDTO();
        // With a null order the request is sent without an id.
        if (order != null) {
            request.setId(order.getId());
        }
        request.setIsApproved(approve);
        // Every kind sets the call in one of the four branches below, so it is non-null when it is
        // enqueued.
        Call<OrderApproveResponse> call = null;
        if (forGalriMex) {
            if (isPrimary) {
                GalriMexApi api = apiClient.create(GalriMexApi.class);
                call = api.approveGalriMex(request);
            } else {
                RetailerToGalriMexApi api = apiClient.create(RetailerToGalriMexApi.class);
                call = api.approveRetailerToGalriMex(request);
            }
        } else {
            if (isPrimary) {
                PrimaryOrderApi api = apiClient.create(PrimaryOrderApi.class);
                call = api.approve(request);
            } else {
                SecondaryOrderApi api = apiClient.create(SecondaryOrderApi.class);
                call = api.approveSecondaryOrder(request);
            }
        }
        showProgress();
        call.enqueue(new Callback<OrderApproveResponse>() {
            @Override
            public void onFailure(Call<OrderApproveResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(OrderDetailsActivity.this, R.string.dialog_title_error,
                        R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<OrderApproveResponse> call,
                                   Response<OrderApproveResponse> apiResponse) {
                hideProgress();
                try {
                    // A 401 refreshes the token and asks nothing more, so the user must press
                    // approve or reject again.
                    if (apiResponse.code() == 401) {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                        OrderApproveResponse response = apiResponse.body();
                        handleApprovalResponse(response, approve);
                    } else {
                        String responseStr = apiResponse.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        OrderApproveResponse response = mapper.readValue(responseStr, OrderApproveResponse.class);
                        handleApprovalResponse(response, approve);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    /**
     * Completion is reported through onResult under PrimaryOrderDeletePresenter.requestCode.
     */
    private void closePrimaryOrder() {
        PrimaryOrderDeletePresenter presenter = new PrimaryOrderDeletePresenter(this,
                this);
        // order must be non-null, since its id is read directly for the close request.
        presenter.deletePrimaryOrder(order.getId());
    }

    /**
     * Reloads a primary order by id. The reply goes to handlePrimaryOrderDetails, which chains to
     * the distributor invoice load when the order has invoices.
     */
    private void loadPrimaryOrder() {
        PrimaryOrderApi api = ApiFactory.createApi(this).create(PrimaryOrderApi.class);
        Call<PrimaryOrderDetailsResponse> call = api.getDetails(order.getId());
        showProgress();
        call.enqueue(new Callback<PrimaryOrderDetailsResponse>() {

            @Override
            public void onFailure(Call<PrimaryOrderDetailsResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(OrderDetailsActivity.this, R.string.dialog_title_error,
                        R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<PrimaryOrderDetailsResponse> call,
                                   Response<PrimaryOrderDetailsResponse> apiResponse) {
                hideProgress();
                try {
                    // A 401 keeps the previously rendered primary order on screen and only
                    // refreshes the token.
                    if (apiResponse.code() == 401) {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                        PrimaryOrderDetailsResponse response = apiResponse.body();
                        handlePrimaryOrderDetails(response);
                    } else {
                        String responseStr = apiResponse.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        PrimaryOrderDetailsResponse response = mapper.readValue(responseStr, PrimaryOrderDetailsResponse.class);
                        handlePrimaryOrderDetails(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }


}
