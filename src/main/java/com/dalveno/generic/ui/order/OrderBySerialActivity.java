/*
 * Looks up serial-numbered products for one customer and places a serial-based order for them.
 * bindViews reads the customer and a default distributor from the intent. findSerials sends the
 * entered serials to SerialListTask, and onResult hands the products it returns to showProducts.
 * submit builds a SecondaryOrderDTO from the shared customer, distributor, serials and products
 * fields and requests a preview. When the view model's flag turns true, OrderBySerialTask sends
 * that same stored order, so submit must run before a confirmation can do anything.
 */
package com.dalveno.generic.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.distributor.SerialStockActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.network.Result;
import app.network.ResultListener;
import app.order.OrderBySerialTask;
import app.order.SecondaryOrderDetailsTask;
import app.order2.OrderPreviewViewModel;
import distributor.serial.SerialListTask;

/**
 * Orders and delivers to the customer in CUSTOMER_DETAILS_KEY the serial-numbered products a
 * distributor holds: the serials entered are looked up in the distributor's stock (SerialListTask),
 * Submit shows the server's preview of the order (SecondaryOrderDetailsTask) and Confirm places it
 * (OrderBySerialTask). The distributor is the customer's first one until another is picked.
 */
public class OrderBySerialActivity extends ToolbarActivity implements ResultListener {

    /**
     * Request code that marks the distributor picker's result in onActivityResult.
     */
    private static final int REQUEST_DISTRIBUTOR = 1012;

    private CustomerDTO customer;
    private DistributorDTO distributor;
    /**
     * These are the serials last sent to SerialListTask, not the live field text, so the order
     * carries the serials that were looked up even if the field was edited afterwards.
     */
    private List<String> serials = new ArrayList<>();
    /**
     * submit refuses to build an order while this is empty.
     */
    private List<ProductAndSerialDTO> products = new ArrayList<>();
    /**
     * Built by submit and sent on confirmation; it stays null until the first valid submit.
     */
    private SecondaryOrderDTO order;

    private TextView distributorText;
    private EditText serialsField;
    private TextView productsText;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order_by_serial);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            customer = (CustomerDTO) extras.getSerializable("CUSTOMER_DETAILS_KEY");
        }
        // With no customer or an empty distributor list, distributor stays null and findSerials
        // refuses to search.
        if (customer != null && CommonUtils.isNotEmptyCollection(customer.getDistributorList())) {
            distributor = customer.getDistributorList().get(0);
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        ((TextView) findViewById(R.id.tv_customer)).setText(
                UiHelper.nonEmptyOrDummy(this, customer != null ? customer.getCustomerName() : null));
        distributorText = findViewById(R.id.tv_distributor);
        serialsField = findViewById(R.id.et_serials);
        productsText = findViewById(R.id.tv_products);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The chosen distributor comes back under REQUEST_DISTRIBUTOR and is read in
        // onActivityResult.
        findViewById(R.id.iv_distributor_add).setOnClickListener(view -> {
            Intent intent = new Intent(this, DistributorListActivity.class);
            intent.putExtra("SELECT_ONLY", true);
            startActivityForResult(intent, REQUEST_DISTRIBUTOR);
        });
        findViewById(R.id.btn_find).setOnClickListener(view -> findSerials());
        findViewById(R.id.btn_submit).setOnClickListener(view -> submit());
        // Confirmation is read from the activity-scoped OrderPreviewViewModel flag; a false or
        // null flag, or a flag raised before any submit, places nothing.
        new ViewModelProvider(this).get(OrderPreviewViewModel.class).getVisibleFlag().observe(this, confirmed -> {
            if (CommonUtils.isBooleanTrue(confirmed) && order != null) {
                new OrderBySerialTask(this, this).requestOrderBySerial(order);
            }
        });
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // Fills the distributor name and an empty product area before any search.
        showProducts(new ArrayList<>());
    }

    /**
     * Redraws the distributor name too, because it may have changed since the last call; each
     * product becomes one row built by SerialStockActivity.rows.
     */
    private void showProducts(List<ProductAndSerialDTO> found) {
        products = found;
        distributorText.setText(UiHelper.nonEmptyOrDummy(this, distributor != null ? distributor.getName() : null));
        productsText.setText(TextUtils.join("\n", SerialStockActivity.rows(this, products)));
    }

    private void findSerials() {
        // SerialStockActivity.serials turns the field into a list; if it is empty, the method
        // stops with a toast before the party check.
        List<String> entered = SerialStockActivity.serials(serialsField);
        if (entered.isEmpty()) {
            showToastRes(R.string.serial_validation);
            return;
        }
        if (customer == null || distributor == null) {
            showTitledMessageRes(R.string.dialog_title_error, R.string.order_validation_party);
            return;
        }
        // serials is replaced only after both checks pass, so a rejected search leaves the
        // previous lookup in place.
        serials = entered;
        new SerialListTask(this, this).loadBySerials(distributor, serials);
    }

    private void submit() {
        if (products.isEmpty()) {
            showTitledMessageRes(R.string.dialog_title_error, R.string.order_validation_product);
            return;
        }
        // A fresh order on each submit keeps the preview and the later confirmation in line with
        // the current products.
        order = new SecondaryOrderDTO();
        order.setCustomer(customer);
        order.setDistributor(distributor);
        order.setSerialList(serials);
        order.setProductList(products);
        new SecondaryOrderDetailsTask(this, this).requestDetails(order);
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), SerialListTask.taskId)) {
            // A non-list payload, such as an error, leaves the shown products unchanged.
            if (result.getData() instanceof List) {
                showProducts((List<ProductAndSerialDTO>) result.getData());
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SecondaryOrderDetailsTask.requestKey)) {
            // The preview shows the server's version of the order, but the confirmation observer
            // still sends the locally built order field.
            OrderAddActivity.showPreview(this, false, false, (SecondaryOrderDTO) result.getData());
        } else if (CommonUtils.isIntegerEqual(result.getCode(), OrderBySerialTask.requestKey)) {
            showMessageAndRefresh(R.string.dialog_title_success, R.string.order_submit_successful);
        }
    }

    /** A new distributor holds other serials: what was found is dropped. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result keeps the current distributor and its products.
        if (requestCode == REQUEST_DISTRIBUTOR && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            distributor = (DistributorDTO) data.getExtras().getSerializable("DISTRIBUTOR_DETAILS_KEY");
            showProducts(new ArrayList<>());
        }
    }
}
