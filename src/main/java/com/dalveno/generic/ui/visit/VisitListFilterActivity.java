/*
 * Edits the approval status and date range for the visit list and hands them back as activity
 * result extras under the same keys it reads at launch. The incoming status picks the spinner row
 * and the incoming dates go to the date-range fragment. The fragment reports changes through
 * onDateRangeSelected, and onDone returns the chosen values with RESULT_OK.
 */
package com.dalveno.generic.ui.visit;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.binding.DoneButtonActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.enums.ApprovalStatus;

import com.dalveno.generic.ui.fragment.filter.FilterDateRangeFragment;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VisitListFilterActivity extends DoneButtonActivity
        implements FilterDateRangeFragment.DateRangeListener {

    /**
     * Built in prepareInit; the spinner, its labels and onDone all rely on this one order, so
     * spinner positions map to entries here.
     */
    private List<ApprovalStatus> statusOptions;

    private Calendar startDate, endDate;
    private String selectedStatus;

    private Spinner statusSpinner;
    private FilterDateRangeFragment dateRangeFragment;

    /**
     * Labels come from getDisplayList, but the preselected row is found by matching names. A
     * status that is null or not in the list selects row 0, which is ALL.
     */
    private void populateStatusSpinner() {
        List<String> items = ApprovalStatus.getDisplayList(statusOptions);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        statusSpinner.setAdapter(adapter);
        List<String> valueList = ApprovalStatus.getNameList(statusOptions);
        int position = UiHelper.indexOfOrZero(valueList, selectedStatus);
        statusSpinner.setSelection(position);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_visit_list_filter);
    }

    @Override
    protected void onDone() {
        Intent intent = new Intent();
        // The status extra is added only for a valid spinner position; otherwise the caller reads
        // it back as null.
        if (statusSpinner != null) {
            int position = statusSpinner.getSelectedItemPosition();
            if (CommonUtils.isNotEmptyCollection(statusOptions)
                    && position >= 0
                    && position < statusOptions.size()) {
                intent.putExtra(
                        "FILTER_APPROVE_STATUS",
                        statusOptions.get(statusSpinner.getSelectedItemPosition()).getName());
            }
        }
        // The dates are returned as held, either the launch values or the last range reported by
        // the fragment.
        intent.putExtra("FILTER_START_DATE", startDate);
        intent.putExtra("FILTER_END_DATE", endDate);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedStatus = extras.getString("FILTER_APPROVE_STATUS");
            startDate = (Calendar) extras.getSerializable("FILTER_START_DATE");
            endDate = (Calendar) extras.getSerializable("FILTER_END_DATE");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The fragment is found in initExtras; if it is missing, the dates are only passed back
        // unchanged.
        if (dateRangeFragment != null) {
            dateRangeFragment.setDateRange(startDate, endDate);
        }
    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
        statusOptions = new ArrayList<>();
        statusOptions.add(ApprovalStatus.ALL);
        statusOptions.add(ApprovalStatus.PENDING);
        statusOptions.add(ApprovalStatus.APPROVED);
        statusOptions.add(ApprovalStatus.REJECTED);
    }

    @Override
    public void onDateRangeSelected(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        statusSpinner = findViewById(R.id.spinner_approve_status);
        dateRangeFragment =
                (FilterDateRangeFragment)
                        getSupportFragmentManager().findFragmentById(R.id.fragment_filter_date_range);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        populateStatusSpinner();
    }
}
