/*
 * Edits a customer's name, type, mobile and address, or creates a new customer when none was
 * passed. loadData fetches the active customer types asynchronously, and showCustomerTypes fills
 * the spinner from them. save builds a DTO from the form and chooses add or edit by whether a
 * customer was passed in. The two tasks report to onResult, which tells them apart by request
 * code. customerTypes and the spinner share positions, so spinner index i always means
 * customerTypes.get(i).
 */
package com.dalveno.generic.ui.customer;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerTypeListResponse;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.api.CustomerTypeApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.customer.CustomerAddTask;
import app.customer.CustomerSubmitTask;
import app.error.MissingFieldException;
import app.network.ErrorHandlingCallback;
import app.network.Result;
import app.network.ResultListener;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds a customer (customer/add through CustomerAddTask) or, opened with CUSTOMER_DETAILS_KEY,
 * edits that customer (customer/edit through CustomerSubmitTask): name, type (customerType/list), mobile and address. Once
 * saved the screen closes with a REFRESH result.
 */
public class CustomerManageActivity extends ToolbarActivity implements ResultListener {

    /**
     * Null means add mode. Non-null selects the edit title, prefills the form, supplies the id on
     * save, and picks the preselected type.
     */
    private CustomerDTO customer;
    /**
     * Starts empty, so a save before the types arrive, or after they fail to load, sends no type.
     */
    private List<CustomerTypeDTO> customerTypes = new ArrayList<>();

    private EditText nameField;
    private EditText mobileField;
    private EditText addressField;
    private Spinner typeSpinner;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_customer_manage);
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
        // The same null test that chooses add or edit in save also chooses the title, so the two
        // always agree.
        setTitle(customer == null ? R.string.customer_add : R.string.customer_edit);
        nameField = findViewById(R.id.et_name);
        mobileField = findViewById(R.id.et_mobile);
        addressField = findViewById(R.id.et_address);
        typeSpinner = findViewById(R.id.spinner_customer_type);
        if (customer != null) {
            nameField.setText(customer.getCustomerName());
            mobileField.setText(customer.getMobile());
            addressField.setText(customer.getAddress());
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        findViewById(R.id.btn_save).setOnClickListener(view -> save());
    }

    @Override
    protected void loadData() {
        super.loadData();
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Only active types are offered, so an edited customer whose type is inactive falls back
        // to the first entry.
        criteria.setActive(true);
        Call<CustomerTypeListResponse> call =
                ApiFactory.createApi(this).create(CustomerTypeApi.class).listCustomerTypes(criteria);
        // The progress indicator stays up until either callback hides it.
        showProgress();
        call.enqueue(new ErrorHandlingCallback<CustomerTypeListResponse>(this) {
            @Override
            public void onSuccess(Response<CustomerTypeListResponse> response) {
                hideProgress();
                showCustomerTypes(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }
        });
    }

    /** Fills the type choice; an edited customer's own type comes preselected. */
    private void showCustomerTypes(CustomerTypeListResponse response) {
        try {
            // Any exception from the check or the missing-data test lands in the catch below.
            // There it shows an error dialog, leaves customerTypes as it was, and leaves the
            // spinner unfilled.
            checkResponse(response);
            if (response.getData() == null || response.getData().getContent() == null) {
                throw new MissingFieldException("Data");
            }
            customerTypes = response.getData().getContent();
        } catch (Exception e) {
            UiHelper.showMessageDialog(this, R.string.dialog_title_error, e.getMessage());
            return;
        }
        List<String> names = new ArrayList<>();
        // Defaults to the first type when there is no customer, the customer has no type, or its
        // type id is not in the list.
        int selected = 0;
        for (CustomerTypeDTO type : customerTypes) {
            if (customer != null && customer.getCustomerType() != null
                    && CommonUtils.isLongEqual(customer.getCustomerType().getId(), type.getId())) {
                // names.size() before the add is this type's index. For types with ids 5 and 7 and
                // a customer of type 7, the match comes when names holds one entry, so selected
                // becomes 1.
                selected = names.size();
            }
            names.add(type.getCustomerTypeName());
        }
        typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        typeSpinner.setSelection(selected);
    }

    /** Sends only what the form holds; a customer needs a name. */
    private void save() {
        // Trimmed, so a name of only spaces counts as empty and is rejected.
        String name = nameField.getText().toString().trim();
        if (name.isEmpty()) {
            showToastRes(R.string.customer_validation_name);
            return;
        }
        CustomerDTO dto = new CustomerDTO();
        dto.setCustomerName(name);
        dto.setMobile(mobileField.getText().toString().trim());
        dto.setAddress(addressField.getText().toString().trim());
        // Returns -1 when nothing is selected. The range check then sends no type instead of
        // throwing.
        int position = typeSpinner.getSelectedItemPosition();
        if (position >= 0 && position < customerTypes.size()) {
            dto.setCustomerType(customerTypes.get(position));
        }
        // In add mode the task sends the DTO without an id and returns early, so the edit path
        // below never runs.
        if (customer == null) {
            CustomerAddTask task = new CustomerAddTask(this, this);
            task.setCustomer(dto);
            task.add();
            return;
        }
        dto.setId(customer.getId());
        new CustomerSubmitTask(this, this).edit(dto);
    }

    @Override
    public void onResult(Result result) {
        // Both tasks signal success with Long data; a null result or any other data is ignored.
        if (result == null || !(result.getData() instanceof Long)) {
            return;
        }
        // The request code picks which success message is shown before the screen closes.
        if (CommonUtils.isIntegerEqual(result.getCode(), CustomerAddTask.requestCode)) {
            showMessageAndRefresh(R.string.dialog_title_success, R.string.customer_add_successful);
        } else if (CommonUtils.isIntegerEqual(result.getCode(), CustomerSubmitTask.requestCode)) {
            showMessageAndRefresh(R.string.dialog_title_success, R.string.customer_edit_successful);
        }
    }
}
