/*
 * Shows three buttons, and each opens SampleRequisitionListActivity for one kind of requisition
 * with exactly one of FOR_DISTRIBUTOR, FOR_CUSTOMER and IS_FOR_PROJECT set true. bindViews reads
 * the incoming pending flag into fromPending, and every list intent carries a copy of it.
 * initExtras looks up the buttons, setupListeners gives them listeners and onPostInit shows or
 * hides them, so both later steps depend on the lookup having run first.
 */
package com.dalveno.generic.ui.requisition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.binding.ToolbarActivity;
import app.core.FeatureUtils;
import enums.ModuleType;
import enums.Permission;

import com.dalveno.linnex.R;

/**
 * Chooser of the requisition list: distributor, retailer or project requisitions. The pending menu
 * sends REQUISITION_HISTORY_FROM_PENDING, which is passed on so the list starts on the pending ones.
 */
public class RequisitionOptionActivity extends ToolbarActivity {

    /**
     * Stays false unless the starting intent carried the pending flag; a missing extras bundle
     * also leaves it false.
     */
    private boolean fromPending;

    private Button distributorButton;
    private Button customerButton;
    private Button projectButton;

    /**
     * All three kind flags are always written, with the two unused ones set to false.
     */
    private void openRequisitionList(boolean forDistributor, boolean forCustomer, boolean forProject) {
        Intent intent = new Intent(this, SampleRequisitionListActivity.class);
        intent.putExtra("FOR_DISTRIBUTOR", forDistributor);
        intent.putExtra("FOR_CUSTOMER", forCustomer);
        intent.putExtra("IS_FOR_PROJECT", forProject);
        intent.putExtra("REQUISITION_HISTORY_FROM_PENDING", fromPending);
        startActivity(intent);
    }

    private void onDistributorClick(View view) {
        openRequisitionList(true, false, false);
    }

    private void onCustomerClick(View view) {
        openRequisitionList(false, true, false);
    }

    private void onProjectClick(View view) {
        openRequisitionList(false, false, true);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_requisition_option);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The default keeps the normal, non-pending list when the extra is absent.
            fromPending = extras.getBoolean("REQUISITION_HISTORY_FROM_PENDING", false);
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        distributorButton = findViewById(R.id.btn_distributor_requisition);
        customerButton = findViewById(R.id.btn_customer_requisition);
        projectButton = findViewById(R.id.btn_project_requisition);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Method references send each button to its own fixed combination of kind flags through
        // openRequisitionList.
        distributorButton.setOnClickListener(this::onDistributorClick);
        customerButton.setOnClickListener(this::onCustomerClick);
        projectButton.setOnClickListener(this::onProjectClick);
    }

    /**
     * Each button shows only while its party module is on; project requisitions also need the
     * permission the site menu checks for them.
     */
    @Override
    protected void onPostInit() {
        super.onPostInit();
        setViewVisible(distributorButton, FeatureUtils.isFeatureEnabled(this, ModuleType.DISTRIBUTOR));
        setViewVisible(customerButton, FeatureUtils.isFeatureEnabled(this, ModuleType.CUSTOMER));
        setVisibilityByPermissionAnd(projectButton, Permission.VIEW_SAMPLE_REQUISITIONS_FOR_PROJECT,
                FeatureUtils.isFeatureEnabled(this, ModuleType.PROJECT));
    }
}
