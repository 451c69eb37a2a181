/*
 * Shows one approved return and sends its refund. bindViews reads the return and the distributor
 * flag from the intent, initExtras finds the views, and onAfterInit draws them through
 * renderReturn, so both earlier hooks must have run first. The refund button goes through a yes/no
 * dialog to submitRefund. That method picks one of four refund calls from the kind of return and,
 * on success, leaves through showMessageAndRefresh. dalleVik and returnDto are never both set;
 * when neither is, every row shows a placeholder and the button does nothing.
 */
package com.dalveno.generic.ui.productReturn;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerReturnDTO;
import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorReturnDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ReturnDTO;
import com.dalveno.generic.dto.ReturnReasonDTO;
import com.dalveno.generic.response.BaseMultipleAddResponse;
import com.dalveno.linnex.R;

import java.io.Serializable;

import app.api.CustomerDalleVikApi;
import app.api.CustomerReturnApi;
import app.api.DistributorDalleVikApi;
import app.api.DistributorReturnApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.ProductHelper;
import app.network.ErrorHandlingCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Refunds the approved return that ReturnDetailsActivity passes as RETURN_DETAILS_KEY: a returned
 * product by serial (DalleVikDTO) or a whole return (ReturnDTO), of a distributor when IS_PRIMARY
 * is set and of a customer otherwise. The return is shown and, once confirmed, sent to its refund
 * call. Success closes the screen with RESULT_OK, so the details reload.
 */
public class ReturnRefundActivity extends ToolbarActivity {

    /**
     * Only chooses between the distributor and the customer refund call for a returned product; a
     * whole return is routed by its own subtype instead.
     */
    private boolean isPrimary;
    /**
     * Set when the extra is a returned product; it then takes precedence over returnDto in both
     * rendering and refund.
     */
    private DalleVikDTO dalleVik;
    private ReturnDTO returnDto;

    private TextView customerText;
    private TextView distributorText;
    private TextView productText;
    private TextView quantityText;
    private TextView reasonText;
    private TextView statusText;
    private Button refundButton;

    private void renderReturn() {
        // Every value starts null, so a part the return lacks shows the placeholder from
        // nonEmptyOrDummy, and a missing return leaves all rows as placeholders.
        CustomerDTO customer = null;
        DistributorDTO distributor = null;
        ProductDTO product = null;
        ReturnReasonDTO reason = null;
        String status = null;
        String quantity = null;
        // A returned product wins when present. Its quantity row lists serials: serials A1 and B2
        // give "A1, B2", and a blank second serial gives just A1.
        if (dalleVik != null) {
            customer = dalleVik.getCustomer();
            distributor = dalleVik.getDistributor();
            product = dalleVik.getProduct();
            reason = dalleVik.getReason();
            status = dalleVik.getStatus();
            // A returned product is one item, known by its serials.
            quantity = CommonUtils.isValidText(dalleVik.getSerialTwo())
                    ? String.format("%s, %s", dalleVik.getSerialOne(), dalleVik.getSerialTwo())
                    : dalleVik.getSerialOne();
        } else if (returnDto != null) {
            // Only a customer return carries a customer; for a distributor return customer stays
            // null and the customer row is hidden below.
            if (returnDto instanceof CustomerReturnDTO) customer = ((CustomerReturnDTO) returnDto).getCustomer();
            distributor = returnDto.getDistributor();
            product = returnDto.getProduct();
            reason = returnDto.getReason();
            status = returnDto.getStatus();
            // A whole return has a numeric quantity, which is formatted for display rather than
            // listed by serial.
            quantity = UiHelper.formatDouble(this, returnDto.getQuantity());
        }
        // The hidden row is still filled, so its text is the placeholder when there is no
        // customer.
        setViewVisible(customerText, customer != null);
        customerText.setText(UiHelper.nonEmptyOrDummy(this, customer != null ? customer.getCustomerName() : null));
        distributorText.setText(UiHelper.nonEmptyOrDummy(this, distributor != null ? distributor.getName() : null));
        productText.setText(ProductHelper.getNameAndCode(this, product));
        quantityText.setText(UiHelper.nonEmptyOrDummy(this, quantity));
        // The reason, or the placeholder, is inserted into the return_reason_tv format string.
        reasonText.setText(String.format(getResources().getString(R.string.return_reason_tv),
                UiHelper.nonEmptyOrDummy(this, reason != null ? reason.getReason() : null)));
        statusText.setText(UiHelper.coloredText(this, status));
    }

    private void onRefundClick(View view) {
        // Without a return from the intent there is nothing to refund, so no dialog opens.
        if (dalleVik == null && returnDto == null) return;
        // Only the positive choice submits; no listener is passed for the other choice.
        showYesNoDialog(R.string.dialog_title_warning, R.string.return_refund_confirm,
                (dialog, which) -> submitRefund(), null);
    }

    /**
     * The refund calls take the return itself; none has a task, so they are made here.
     */
    private void submitRefund() {
        Call<BaseMultipleAddResponse> call;
        // A returned product goes to the distributor or the customer endpoint by isPrimary; a
        // whole return is matched on its subtype.
        if (dalleVik != null) {
            call = isPrimary
                    ? ApiFactory.createApi(this).create(DistributorDalleVikApi.class).refund(dalleVik)
                    : ApiFactory.createApi(this).create(CustomerDalleVikApi.class).refundDalleVik(dalleVik);
        } else if (returnDto instanceof DistributorReturnDTO) {
            call = ApiFactory.createApi(this).create(DistributorReturnApi.class).refund((DistributorReturnDTO) returnDto);
        } else if (returnDto instanceof CustomerReturnDTO) {
            call = ApiFactory.createApi(this).create(CustomerReturnApi.class).refundCustomerReturn((CustomerReturnDTO) returnDto);
        } else {
            // A ReturnDTO that is neither a distributor nor a customer return has no refund call,
            // so nothing is sent and no progress appears.
            return;
        }
        // Progress starts only after a call is chosen, and both callbacks below hide it again.
        showProgress();
        call.enqueue(new ErrorHandlingCallback<BaseMultipleAddResponse>(this) {
            @Override
            public void onError(Throwable error) {
                hideProgress();
            }

            @Override
            public void onSuccess(Response<BaseMultipleAddResponse> response) {
                hideProgress();
                try {
                    // Any exception from checkResponse is caught below and its message is shown as
                    // an error, and the screen stays open.
                    checkResponse(response.body());
                    showMessageAndRefresh(R.string.dialog_title_success, R.string.return_refund_successful);
                } catch (Exception e) {
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_return_refund);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing flag means a customer return.
            isPrimary = bundle.getBoolean("IS_PRIMARY", false);
            Serializable details = bundle.getSerializable("RETURN_DETAILS_KEY");
            // Any other extra type leaves both fields null, which renderReturn and the refund
            // click treat as no return.
            if (details instanceof DalleVikDTO) {
                dalleVik = (DalleVikDTO) details;
            } else if (details instanceof ReturnDTO) {
                returnDto = (ReturnDTO) details;
            }
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        customerText = findViewById(R.id.tv_customer);
        distributorText = findViewById(R.id.tv_distributor);
        productText = findViewById(R.id.tv_product);
        quantityText = findViewById(R.id.tv_quantity);
        reasonText = findViewById(R.id.tv_reason);
        statusText = findViewById(R.id.tv_status);
        refundButton = findViewById(R.id.btn_refund);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        refundButton.setOnClickListener(this::onRefundClick);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        renderReturn();
    }
}
