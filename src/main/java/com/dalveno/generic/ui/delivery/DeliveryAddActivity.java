/*
 * Builds a delivery challan from the server's advice and sends it back to be saved. onRefresh asks
 * for advice when an order is present, with the request kind chosen from forGalriMex and
 * isPrimary. The reply is checked and stored in challan, its lines are drawn read-only, and submit
 * is enabled only when there are lines. Submitting asks for confirmation, then saves challan
 * through the call that matches its class. Retailer-to-dealer work goes through
 * DeliveryAdviceLoader and DeliveryChallanSaver and comes back through onResult; the other kinds
 * use direct Retrofit calls whose callbacks land in handleAdvice and the save callback.
 */
package com.dalveno.generic.ui.delivery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.response.CustomerDeliveryAdviceResponse;
import com.dalveno.generic.response.DealerDeliveryAdviceResponse;
import com.dalveno.generic.response.DistributorDeliveryAdviceResponse;
import com.dalveno.linnex.R;

import java.util.List;

import app.api.CustomerDeliveryApi;
import app.api.DealerDeliveryApi;
import app.api.DistributorDeliveryApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.OrderNotificationHelper;
import app.core.ProductHelper;
import app.delivery.DeliveryAdviceLoader;
import app.delivery.DeliveryChallanSaver;
import app.error.MissingFieldException;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Creates a delivery challan for the ORDER that the order or invoice details pass (the order, or
 * the invoice itself), with IS_PRIMARY and FOR_DEALER_ORDER picking the kind and INVOICE_ID_LIST
 * the invoices delivered from (comma separated). The server's advice gives the lines to deliver;
 * saving sends the advised challan back. Success closes the screen with RESULT_OK, so the details
 * reload.
 */
public class DeliveryAddActivity extends ToolbarActivity implements ResultListener {

    /**
     * Both flags stay false without extras, which selects the customer challan.
     */
    private boolean isPrimary;
    private boolean forGalriMex;
    private OrderBaseDTO order;
    /**
     * Parsed from INVOICE_ID_LIST and sent unchanged in every advice request.
     */
    private List<Long> invoiceIdList;
    /**
     * The advised challan of this kind; null until the advice has arrived.
     */
    private Object challan;

    private TextView nameText;
    private TextView dateText;
    private LinearLayout productListLayout;
    private Button submitButton;

    /**
     * Each order class keeps its party in a different place: GalriMexDTO in its dealer, the
     * retailer and secondary orders in a customer, and any other order in its distributor. The
     * result is null when the order or that party is missing.
     */
    private String getPartyName() {
        String name = null;
        if (order instanceof GalriMexDTO) {
            if (((GalriMexDTO) order).getDealer() != null) name = ((GalriMexDTO) order).getDealer().getName();
        } else if (order instanceof RetailerToGalriMexDTO) {
            if (((RetailerToGalriMexDTO) order).getCustomer() != null) name = ((RetailerToGalriMexDTO) order).getCustomer().getCustomerName();
        } else if (order instanceof SecondaryOrderDTO) {
            if (((SecondaryOrderDTO) order).getCustomer() != null) name = ((SecondaryOrderDTO) order).getCustomer().getCustomerName();
        } else if (order != null && order.getDistributor() != null) {
            name = order.getDistributor().getName();
        }
        return name;
    }

    // region advice
    /**
     * Retailer-to-dealer challans go through their loader; the other kinds have no task, so their
     * advice calls are made here.
     */
    private void loadAdvice() {
        // Flags to kinds: forGalriMex without isPrimary is retailer-to-dealer, forGalriMex with
        // isPrimary is dealer, isPrimary alone is distributor, and neither is customer. Every
        // request carries the same order and invoice ids.
        if (forGalriMex && !isPrimary) {
            RetailerToDealerDeliveryChallanDTO request = new RetailerToDealerDeliveryChallanDTO();
            request.setOrder(order);
            request.setInvoiceIdList(invoiceIdList);
            // This path reports back through onResult under DeliveryAdviceLoader.requestId, not
            // through handleAdvice.
            new DeliveryAdviceLoader(this, this).fetchDeliveryAdvice(request);
        } else if (forGalriMex) {
            DealerDeliveryChallanDTO request = new DealerDeliveryChallanDTO();
            request.setOrder(order);
            request.setInvoiceIdList(invoiceIdList);
            Call<DealerDeliveryAdviceResponse> call = ApiFactory.createApi(this).create(DealerDeliveryApi.class).getDealerDeliveryAdvice(request);
            enqueueAdvice(call);
        } else if (isPrimary) {
            DistributorDeliveryChallanDTO request = new DistributorDeliveryChallanDTO();
            request.setOrder(order);
            request.setInvoiceIdList(invoiceIdList);
            Call<DistributorDeliveryAdviceResponse> call = ApiFactory.createApi(this).create(DistributorDeliveryApi.class).getAdvice(request);
            enqueueAdvice(call);
        } else {
            CustomerDeliveryChallanDTO request = new CustomerDeliveryChallanDTO();
            request.setOrder(order);
            request.setInvoiceIdList(invoiceIdList);
            Call<CustomerDeliveryAdviceResponse> call = ApiFactory.createApi(this).create(CustomerDeliveryApi.class).getAdvice(request);
            enqueueAdvice(call);
        }
    }

    private <T extends BaseResponse> void enqueueAdvice(Call<T> call) {
        // Progress is hidden on both outcomes, so a failed call does not leave it showing.
        showProgress();
        call.enqueue(new ErrorHandlingCallback<T>(this) {
            @Override
            public void onError(Throwable error) {
                hideProgress();
            }

            @Override
            public void onSuccess(Response<T> response) {
                hideProgress();
                // Every kind goes through the same checks, and handleAdvice tells the kinds apart
                // by response class.
                handleAdvice(response.body());
            }
        });
    }

    private void handleAdvice(BaseResponse response) {
        try {
            // Any exception thrown by checkResponse or by the checks below ends in an error dialog
            // showing its message, and challan is left unchanged.
            checkResponse(response);
            Object advised = null;
            if (response instanceof DealerDeliveryAdviceResponse) {
                DealerDeliveryAdviceResponse advice = (DealerDeliveryAdviceResponse) response;
                // A missing data block or a missing challan raises MissingFieldException, whose
                // message names the absent part.
                if (advice.getData() == null) throw new MissingFieldException("Data");
                advised = advice.getData().getDealerDeliveryChallan();
            } else if (response instanceof DistributorDeliveryAdviceResponse) {
                DistributorDeliveryAdviceResponse advice = (DistributorDeliveryAdviceResponse) response;
                if (advice.getData() == null) throw new MissingFieldException("Data");
                advised = advice.getData().getDistributorDeliveryChallan();
            } else if (response instanceof CustomerDeliveryAdviceResponse) {
                CustomerDeliveryAdviceResponse advice = (CustomerDeliveryAdviceResponse) response;
                if (advice.getData() == null) throw new MissingFieldException("Data");
                advised = advice.getData().getCustomerDeliveryChallan();
            }
            // Also reached when the response is none of the three classes, since advised then
            // stays null.
            if (advised == null) throw new MissingFieldException("Delivery Challan");
            onAdviceLoaded(advised);
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void onAdviceLoaded(Object advised) {
        // From here on, challan's runtime class decides which lines are read and which save call
        // is made.
        challan = advised;
        renderLines();
        updateSubmitButton();
    }

    /**
     * Returns null when no advice has arrived or challan is of an unknown class; callers treat
     * that like an empty list.
     */
    private List<OrderDetailsBaseDTO> getChallanLines() {
        if (challan instanceof RetailerToDealerDeliveryChallanDTO) {
            return ((RetailerToDealerDeliveryChallanDTO) challan).getRetailerToDealerDeliveryChallanDetailList();
        } else if (challan instanceof DealerDeliveryChallanDTO) {
            return ((DealerDeliveryChallanDTO) challan).getDealerDeliveryChallanDetailList();
        } else if (challan instanceof DistributorDeliveryChallanDTO) {
            return ((DistributorDeliveryChallanDTO) challan).getDistributorDeliveryChallanDetailList();
        } else if (challan instanceof CustomerDeliveryChallanDTO) {
            return ((CustomerDeliveryChallanDTO) challan).getCustomerDeliveryChallanDetailList();
        }
        return null;
    }

    private void renderLines() {
        // Old rows are cleared first, so a refresh redraws the list instead of appending to it.
        productListLayout.removeAllViews();
        List<OrderDetailsBaseDTO> lines = getChallanLines();
        // With no lines, an informational message appears under the success title and the list
        // stays empty. updateSubmitButton sees the same empty list and keeps submit disabled.
        if (!CommonUtils.isNotEmptyCollection(lines)) {
            showTitledMessageRes(R.string.dialog_title_success, R.string.delivery_nothing_to_deliver);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (OrderDetailsBaseDTO line : lines) {
            // Null lines are skipped rather than drawn.
            if (line == null) continue;
            View row = inflater.inflate(R.layout.listitem_order_product, productListLayout, false);
            TextView productText = row.findViewById(R.id.tv_product);
            TextView quantityText = row.findViewById(R.id.tv_quantity);
            // The shared row layout's remove control is hidden, because advised lines are not
            // edited here.
            setViewVisible(row.findViewById(R.id.iv_remove), false);
            productText.setText(ProductHelper.getNameAndCode(this, line.getProduct()));
            quantityText.setText(OrderNotificationHelper.formatOrderQuantity(this, line, false));
            productListLayout.addView(row);
        }
    }

    private void updateSubmitButton() {
        // Enabled only when the advice has at least one line; before it arrives challan is null
        // and the button is disabled.
        submitButton.setEnabled(CommonUtils.isNotEmptyCollection(getChallanLines()));
    }
    // endregion

    // region save
    private void onSubmitClick(View view) {
        // Ignores a tap that comes before the advice.
        if (challan == null) return;
        showYesNoDialog(R.string.dialog_title_warning, R.string.delivery_create_confirm,
                (dialog, which) -> saveChallan(), null);
    }

    /**
     * Dispatches on the advised class. Retailer-to-dealer goes through DeliveryChallanSaver and
     * reports via onResult, dealer and distributor go through their own APIs, and any other class
     * is sent as a customer challan.
     */
    private void saveChallan() {
        if (challan instanceof RetailerToDealerDeliveryChallanDTO) {
            new DeliveryChallanSaver(this, this).saveDeliveryChallan((RetailerToDealerDeliveryChallanDTO) challan);
            return;
        }
        Call<BaseAddResponse> call;
        if (challan instanceof DealerDeliveryChallanDTO) {
            call = ApiFactory.createApi(this).create(DealerDeliveryApi.class).addDealerDelivery((DealerDeliveryChallanDTO) challan);
        } else if (challan instanceof DistributorDeliveryChallanDTO) {
            call = ApiFactory.createApi(this).create(DistributorDeliveryApi.class).add((DistributorDeliveryChallanDTO) challan);
        } else {
            call = ApiFactory.createApi(this).create(CustomerDeliveryApi.class).add((CustomerDeliveryChallanDTO) challan);
        }
        showProgress();
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(this) {
            @Override
            public void onError(Throwable error) {
                hideProgress();
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    // A save counts only if the reply passes checkResponse and carries data with
                    // an id; otherwise the error message is shown and the screen stays open.
                    checkResponse(response.body());
                    if (response.body().getData() == null) throw new MissingFieldException("Data");
                    if (response.body().getData().getId() == null) throw new MissingFieldException("Id");
                    onChallanSaved();
                } catch (Exception e) {
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    private void onChallanSaved() {
        // Both save paths end here.
        showMessageAndRefresh(R.string.dialog_title_success, R.string.delivery_create_successful);
    }
    // endregion

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_delivery_add);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            isPrimary = args.getBoolean("IS_PRIMARY", false);
            forGalriMex = args.getBoolean("FOR_DEALER_ORDER", false);
            order = (OrderBaseDTO) args.getSerializable("ORDER");
            // The comma separated ids are parsed into longs here; a missing or empty string is
            // handled by CommonUtils.parseLongList.
            invoiceIdList = CommonUtils.parseLongList(args.getString("INVOICE_ID_LIST"));
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        nameText = findViewById(R.id.tv_name);
        dateText = findViewById(R.id.tv_date);
        productListLayout = findViewById(R.id.ll_product_list);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        nameText.setText(UiHelper.nonEmptyOrDummy(this, getPartyName()));
        dateText.setText(UiHelper.nonEmptyOrDummy(this, order != null ? order.getCreatedAt() : null));
        // Runs before any advice has arrived, so submit starts disabled.
        updateSubmitButton();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Without an order there is nothing to ask advice for, so the list stays empty and submit
        // stays disabled.
        if (order != null) loadAdvice();
    }

    @Override
    public void onResult(Result result) {
        // A Message in place of data from the loader or the saver is dropped here, so neither
        // advice nor success is shown.
        if (result == null || result.getData() instanceof Message) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), DeliveryAdviceLoader.requestId)) {
            // The loader's data is stored as it is, and getChallanLines then reads it as a
            // retailer-to-dealer challan.
            onAdviceLoaded(result.getData());
        } else if (CommonUtils.isIntegerEqual(result.getCode(), DeliveryChallanSaver.requestId)) {
            onChallanSaved();
        }
    }
}
