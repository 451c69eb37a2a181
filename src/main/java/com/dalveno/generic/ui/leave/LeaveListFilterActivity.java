/*
 * Lets the user pick one of four fixed approval statuses from a spinner and, when done, returns
 * its name to the caller under FILTER_APPROVE_STATUS.
 */
package com.dalveno.generic.ui.leave;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.DoneButtonActivity;
import app.enums.ApprovalStatus;

public class LeaveListFilterActivity extends DoneButtonActivity {

    private Spinner statusSpinner;
    /**
     * Kept in the same order as the spinner entries, so the selected position indexes straight
     * into this list.
     */
    private List<ApprovalStatus> statusOptions;

    private void populateStatusSpinner() {
        statusOptions = new ArrayList<>();
        statusOptions.add(ApprovalStatus.ALL);
        statusOptions.add(ApprovalStatus.PENDING);
        statusOptions.add(ApprovalStatus.APPROVED);
        statusOptions.add(ApprovalStatus.REJECTED);

        ArrayAdapter<?> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, ApprovalStatus.getDisplayList(statusOptions));
        statusSpinner.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        this.setContentView(R.layout.activity_leave_list_filter);
    }

    @Override
    protected void onDone() {
        Intent intent = new Intent();
        if (statusSpinner != null) {
            int pos = statusSpinner.getSelectedItemPosition();
            // An out-of-range or missing selection still returns RESULT_OK, only without the
            // status extra, which the list screen reads as a null filter.
            if (statusOptions != null && pos >= 0 && pos < statusOptions.size()) {
                intent.putExtra("FILTER_APPROVE_STATUS", statusOptions.get(pos).getName());
            }
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        statusSpinner = findViewById(R.id.spinner_approve_status);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        populateStatusSpinner();
    }
}
