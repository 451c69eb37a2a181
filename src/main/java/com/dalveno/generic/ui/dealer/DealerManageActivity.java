/*
 * Shows a dealer form, fills it from the passed dealer when editing, loads the dealer types into a
 * spinner, and on save sends a new DealerDTO built from the fields. Whether dealer is null decides
 * the title, the prefilled fields and which task save uses. dealer is read from the intent, so it
 * must be set before initExtras runs. All three tasks answer through onResult, which tells them
 * apart by result code.
 */
package com.dalveno.generic.ui.dealer;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DealerTypeDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.dealer.task.DealerCreateTask;
import app.dealer.task.DealerSaveTask;
import app.dealer.task.DealerTypeListTask;
import app.network.Result;
import app.network.ResultListener;

/**
 * Adds a dealer (dealer/add through DealerSaveTask) or, opened with DEALER_DETAILS_KEY, edits that
 * dealer (dealer/edit through DealerCreateTask): name, code, address and dealer type
 * (DealerTypeListTask). Once saved the screen closes with a REFRESH result.
 */
public class DealerManageActivity extends ToolbarActivity implements ResultListener {

    private DealerDTO dealer;
    /**
     * Starts empty, so a save before the types arrive simply sends no type.
     */
    private List<DealerTypeDTO> dealerTypes = new ArrayList<>();

    private EditText nameField;
    private EditText codeField;
    private EditText addressField;
    private Spinner typeSpinner;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_dealer_manage);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dealer = (DealerDTO) extras.getSerializable("DEALER_DETAILS_KEY");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        setTitle(dealer == null ? R.string.dealer_add : R.string.dealer_edit);
        nameField = findViewById(R.id.et_name);
        codeField = findViewById(R.id.et_code);
        addressField = findViewById(R.id.et_address);
        typeSpinner = findViewById(R.id.spinner_dealer_type);
        if (dealer != null) {
            nameField.setText(dealer.getName());
            codeField.setText(dealer.getCode());
            addressField.setText(dealer.getAddress());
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
        new DealerTypeListTask(this, this).fetchDealerTypeList();
    }

    /** Fills the type choice; an edited dealer's own type comes preselected. */
    private void showDealerTypes(List<DealerTypeDTO> types) {
        // The list is kept so save can map the spinner position back to a type; positions line up
        // because the names are added in the same order.
        dealerTypes = types;
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (DealerTypeDTO type : types) {
            if (dealer != null && dealer.getDealerType() != null
                    && CommonUtils.isLongEqual(dealer.getDealerType().getId(), type.getId())) {
                // The index is taken before the name is added, so it is this type's position. For
                // example, types with ids 4, 7 and 9 and a dealer of type 7 give selected 1. With
                // no match the first entry stays selected, and if two matched the later one would
                // win.
                selected = names.size();
            }
            names.add(type.getName());
        }
        typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        typeSpinner.setSelection(selected);
    }

    /** Sends what the form holds; a dealer needs a name. */
    private void save() {
        String name = nameField.getText().toString().trim();
        // The name is trimmed first, so a name made only of spaces is rejected too.
        if (name.isEmpty()) {
            showToastRes(R.string.dealer_validation_name);
            return;
        }
        // A fresh DTO is sent rather than the passed dealer, so only the form fields, the chosen
        // type and, when editing, the id are carried.
        DealerDTO dto = new DealerDTO();
        dto.setName(name);
        dto.setCode(codeField.getText().toString().trim());
        dto.setAddress(addressField.getText().toString().trim());
        int position = typeSpinner.getSelectedItemPosition();
        // The position is -1 when nothing is selected, and the spinner is empty until the types
        // load; either way no type is set.
        if (position >= 0 && position < dealerTypes.size()) {
            dto.setDealerType(dealerTypes.get(position));
        }
        if (dealer == null) {
            new DealerSaveTask(this, this).saveDealer(dto);
        } else {
            // When editing, the original id is copied onto the new DTO; when adding, the id is
            // left unset.
            dto.setId(dealer.getId());
            new DealerCreateTask(this, this).createDealer(dto);
        }
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        if (CommonUtils.isIntegerEqual(result.getCode(), DealerTypeListTask.taskId)) {
            // Any non-List result, such as a Message, leaves the spinner as it was.
            if (result.getData() instanceof List) {
                showDealerTypes((List<DealerTypeDTO>) result.getData());
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), DealerSaveTask.taskId)) {
            if (result.getData() instanceof BaseAddResponse) {
                // An add counts as done only with a BaseAddResponse, and an edit only with a Long.
                // Any other data shows no success message and leaves the screen open.
                showMessageAndRefresh(R.string.dialog_title_success, R.string.dealer_add_successful);
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), DealerCreateTask.taskId)) {
            if (result.getData() instanceof Long) {
                showMessageAndRefresh(R.string.dialog_title_success, R.string.dealer_edit_successful);
            }
        }
    }
}
