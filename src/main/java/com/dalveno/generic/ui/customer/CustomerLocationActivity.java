/*
 * Shows one customer's name and stored coordinates, and lets the user replace those coordinates
 * with the device's last known location. bindViews reads the customer from the intent and
 * initExtras displays it, so initExtras shows real data only when the base class calls bindViews
 * first. The button calls updateLocation, which sends a small update through CustomerSubmitTask;
 * the task reports back to onResult, which alone decides whether the save succeeded.
 */
package com.dalveno.generic.ui.customer;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.ui.visit.VisitCheckIn;
import com.dalveno.linnex.R;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.customer.CustomerSubmitTask;
import app.network.Result;
import app.network.ResultListener;
import databinding.ActivityViewCustomerLocationBinding;

/**
 * Where the customer in CUSTOMER_DETAILS_KEY is, and setting it to where the device is now
 * (customer/updateLocation through CustomerSubmitTask). Once set the screen closes with a REFRESH
 * result.
 */
public class CustomerLocationActivity extends ToolbarActivity implements ResultListener {

    /**
     * Stays null when the intent has no extras or no CustomerDTO under the key; display then falls
     * back to blanks and updates are refused.
     */
    private CustomerDTO customer;

    @Override
    protected void initViews() {
        ActivityViewCustomerLocationBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.activity_view_customer_location, null, false);
        setContentView(binding.getRoot());
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            customer = (CustomerDTO) extras.getSerializable("CUSTOMER_DETAILS_KEY");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // A blank CustomerDTO lets the display lines run without null checks; its null coordinates
        // select the not-set text.
        CustomerDTO item = customer != null ? customer : new CustomerDTO();
        ((TextView) findViewById(R.id.tv_name)).setText(UiHelper.nonEmptyOrDummy(this, item.getCustomerName()));
        ((TextView) findViewById(R.id.tv_location)).setText(item.getLatitude() == null || item.getLongitude() == null
                ? getString(R.string.customer_location_not_set)
                : getString(R.string.customer_location_tv, item.getLatitude(), item.getLongitude()));
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        findViewById(R.id.btn_update_location).setOnClickListener(view -> updateLocation());
    }

    private void updateLocation() {
        // May be null when the device has no known fix; either a missing location or a missing
        // customer shows the validation toast and sends nothing.
        Location location = VisitCheckIn.lastKnownLocation(this);
        if (location == null || customer == null) {
            showToastRes(R.string.user_attendance_location_validation);
            return;
        }
        // A fresh DTO carries only the id and the two coordinates, so none of the loaded
        // customer's other fields are sent back.
        CustomerDTO dto = new CustomerDTO();
        dto.setId(customer.getId());
        dto.setLatitude(location.getLatitude());
        dto.setLongitude(location.getLongitude());
        new CustomerSubmitTask(this, this).updateLocation(dto);
    }

    @Override
    public void onResult(Result result) {
        // Success needs a non-null result with this task's request code and Long data; any other
        // result is ignored here and the screen stays open.
        if (result != null && CommonUtils.isIntegerEqual(result.getCode(), CustomerSubmitTask.requestCode)
                && result.getData() instanceof Long) {
            showMessageAndRefresh(R.string.dialog_title_success, R.string.customer_location_updated);
        }
    }
}
