/*
 * Reuses the add-order screen to edit a stored order. bindViews unpacks the order by its concrete
 * class into the inherited dealer, customer, distributor and details fields, and onAfterInit fills
 * in the remarks. After the user confirms, startSubmit has buildEditedOrder write the edited lines
 * back into that same object. submitOrder then chooses one of four calls by the inherited
 * forGalriMex and isPrimary flags, not by the order's class, so the flags and the class must match
 * or a cast fails. The GalriMex kinds report through onResult here and the others through the
 * inherited enqueueSubmit; both end in onOrderSubmitted.
 */
package com.dalveno.generic.ui.order;

import android.os.Bundle;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.api.PrimaryOrderApi;
import app.api.SecondaryOrderApi;
import app.common.CommonUtils;
import app.core.ApiFactory;
import app.galrimex.GalriMexCreatePresenter;
import app.network.Message;
import app.network.Result;
import app.retailer.task.RetailerOrderSubmitTask;

/**
 * Edits the lines and remarks of the order OrderDetailsActivity passes as ORDER (with
 * IS_PRIMARY_ORDER and FOR_DEALER_ORDER). The party stays as it is. Removed lines are sent marked
 * deleted. After a confirmation the order goes to its kind's edit call, and the screen closes with
 * RESULT_OK so the details reload.
 */
public class OrderEditActivity extends OrderAddActivity {

    /**
     * This is the received order; buildEditedOrder changes it in place and returns it.
     */
    private OrderBaseDTO order;

    /**
     * The stored order is sent back with its id and other fields; only its lines (deleted ones
     * included) and remarks change.
     */
    private OrderBaseDTO buildEditedOrder() {
        // The GalriMex kinds take the screen's lines as they are, copied into a new list so later
        // changes to details do not reach the sent order.
        if (order instanceof GalriMexDTO) {
            ((GalriMexDTO) order).setGalriMexDetailList(new ArrayList<>(details));
        } else if (order instanceof RetailerToGalriMexDTO) {
            ((RetailerToGalriMexDTO) order).setRetailerToGalriMexDetailList(new ArrayList<>(details));
        } else if (order instanceof PrimaryOrderDTO) {
            // The lines go through the inherited buildOrder with no party, its first flag matching
            // the kind; only the built detail list is kept and the rest of the built order is
            // dropped.
            PrimaryOrderDTO primaryOrder = (PrimaryOrderDTO) order;
            OrderBaseDTO built = buildOrder(true, false, null, null, null, details, null);
            primaryOrder.setPrimaryOrderDetailList(((PrimaryOrderDTO) built).getPrimaryOrderDetailList());
        } else if (order instanceof SecondaryOrderDTO) {
            SecondaryOrderDTO secondaryOrder = (SecondaryOrderDTO) order;
            OrderBaseDTO built = buildOrder(false, false, null, null, null, details, null);
            secondaryOrder.setSecondaryOrderDetailList(((SecondaryOrderDTO) built).getSecondaryOrderDetailList());
        }
        // Remarks are always overwritten with getRemarks(), so clearing the field clears them on
        // the order.
        order.setRemarks(getRemarks());
        return order;
    }

    @Override
    protected void startSubmit() {
        // Failed validation stops before the dialog, and the order is built only on "yes", so
        // cancelling leaves the stored order untouched.
        if (!validateOrder()) return;
        showYesNoDialog(R.string.dialog_title_warning, R.string.order_edit_confirm,
                (dialog, which) -> submitOrder(buildEditedOrder()), null);
    }

    @Override
    protected void submitOrder(OrderBaseDTO editedOrder) {
        if (forGalriMex) {
            if (isPrimary) {
                new GalriMexCreatePresenter(this, this).createGalriMex((GalriMexDTO) editedOrder);
            } else {
                new RetailerOrderSubmitTask(this, this).submitOrder((RetailerToGalriMexDTO) editedOrder);
            }
        } else if (isPrimary) {
            // Primary and secondary edits go through the inherited enqueueSubmit, so their results
            // are not handled in this class's onResult.
            enqueueSubmit(ApiFactory.createApi(this).create(PrimaryOrderApi.class).edit((PrimaryOrderDTO) editedOrder));
        } else {
            enqueueSubmit(ApiFactory.createApi(this).create(SecondaryOrderApi.class).editSecondaryOrder((SecondaryOrderDTO) editedOrder));
        }
    }

    @Override
    protected void onOrderSubmitted() {
        showMessageAndRefresh(R.string.dialog_title_success, R.string.order_edit_successful);
    }

    @Override
    protected boolean canPickParty() {
        // The party comes from the stored order, so picking another one is switched off.
        return false;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // The fields below are set after super.bindViews, so they replace any values it set.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            order = (OrderBaseDTO) args.getSerializable("ORDER");
        }
        List<? extends OrderDetailsBaseDTO> lines = null;
        // Each kind keeps its party and lines in its own fields; a primary order takes only the
        // distributor, which is set below for every kind.
        if (order instanceof GalriMexDTO) {
            dealer = ((GalriMexDTO) order).getDealer();
            lines = ((GalriMexDTO) order).getGalriMexDetailList();
        } else if (order instanceof RetailerToGalriMexDTO) {
            customer = ((RetailerToGalriMexDTO) order).getCustomer();
            dealer = ((RetailerToGalriMexDTO) order).getDealer();
            lines = ((RetailerToGalriMexDTO) order).getRetailerToGalriMexDetailList();
        } else if (order instanceof PrimaryOrderDTO) {
            lines = ((PrimaryOrderDTO) order).getPrimaryOrderDetailList();
        } else if (order instanceof SecondaryOrderDTO) {
            CustomerDTO orderCustomer = ((SecondaryOrderDTO) order).getCustomer();
            customer = orderCustomer;
            lines = ((SecondaryOrderDTO) order).getSecondaryOrderDetailList();
        }
        if (order != null) {
            distributor = order.getDistributor();
        }
        // Null lines are dropped, and a null or unknown order gives an empty detail list rather
        // than null.
        details = new ArrayList<>();
        if (lines != null) {
            for (OrderDetailsBaseDTO line : lines) {
                if (line != null) details.add(line);
            }
        }
    }

    @Override
    protected void onAfterInit() {
        // Blank remarks leave the comment field as the layout set it.
        if (order != null && CommonUtils.isValidText(order.getRemarks())) {
            commentEdit.setText(order.getRemarks());
        }
        super.onAfterInit();
    }

    /**
     * The details screen decides whether the order may be edited, so the edit is always offered
     * here; drafts are only for new orders.
     */
    @Override
    protected void onPostInit() {
        super.onPostInit();
        setViewVisible(saveButton, false);
        setViewVisible(submitButton, true);
        submitButton.setText(R.string.order_edit_submit);
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        // These are the GalriMex kinds' codes. A Message payload is an error and triggers nothing
        // here; any other payload counts as success. Returning keeps these codes from reaching
        // super.onResult.
        if (CommonUtils.isIntegerEqual(result.getCode(), GalriMexCreatePresenter.requestCode)
                || CommonUtils.isIntegerEqual(result.getCode(), RetailerOrderSubmitTask.requestId)) {
            if (!(result.getData() instanceof Message)) {
                onOrderSubmitted();
            }
            return;
        }
        super.onResult(result);
    }
}
