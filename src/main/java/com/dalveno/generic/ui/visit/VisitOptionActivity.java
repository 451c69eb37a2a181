/*
 * Menu that opens the visit list for distributors, customers or projects. Each button launches
 * VisitListActivity with its own VISIT_FOR value and the VISIT_TYPE received at launch. A button
 * is visible only when the user has VIEW_VISIT permission and the matching module is enabled.
 */
package com.dalveno.generic.ui.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.binding.ToolbarActivity;
import enums.ModuleType;
import enums.Permission;
import app.enums.VisitType;
import app.core.FeatureUtils;

import com.dalveno.linnex.R;

public class VisitOptionActivity extends ToolbarActivity {

    /**
     * Read from the launch extras and passed on unchanged, so the list screen decides the status
     * filter; it stays null if no extras arrive.
     */
    private String visitType;

    private Button distributorButton;
    private Button customerButton;
    private Button projectButton;

    private void openCustomerVisits() {
        openVisitList(VisitType.VISIT_FOR_CUSTOMER.getName());
    }

    private void openDistributorVisits() {
        openVisitList(VisitType.VISIT_FOR_DISTRIBUTOR.getName());
    }

    private void openProjectVisits(){
        openVisitList(VisitType.VISIT_FOR_PROJECT.getName());
    }

    /**
     * VisitListActivity matches VISIT_FOR against these VisitType names to decide which detail
     * extra to read.
     */
    private void openVisitList(String visitFor) {
        Intent intent = new Intent(this, VisitListActivity.class);
        intent.putExtra("VISIT_FOR", visitFor);
        intent.putExtra("VISIT_TYPE", visitType);
        startActivity(intent);
    }

    private void onDistributorClick(View view) {
        openDistributorVisits();
    }

    private void onCustomerClick(View view) {
        openCustomerVisits();
    }

    private void onProjectClick(View view){
        openProjectVisits();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_visit_option);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            visitType = extras.getString("VISIT_TYPE");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        distributorButton = findViewById(R.id.btn_distributor_visit);
        customerButton = findViewById(R.id.btn_customer_visit);
        projectButton = findViewById(R.id.btn_project_visit);

    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // Each button's visibility combines the shared permission with the enabled state of its
        // own module, so hidden buttons cannot be tapped.
        Permission permission = Permission.VIEW_VISIT;
        setVisibilityByPermissionAnd(
                distributorButton, permission,
                FeatureUtils.isFeatureEnabled(this, ModuleType.DISTRIBUTOR));
        setVisibilityByPermissionAnd(
                customerButton, permission,
                FeatureUtils.isFeatureEnabled(this, ModuleType.CUSTOMER));
        setVisibilityByPermissionAnd(
                projectButton, permission,
                FeatureUtils.isFeatureEnabled(this, ModuleType.PROJECT));
    }

    /**
     * Setup all the listeners
     */
    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The buttons are found in initExtras, which has to run before these listeners are
        // attached.
        distributorButton.setOnClickListener(view -> onDistributorClick(view));
        customerButton.setOnClickListener(view -> onCustomerClick(view));
        projectButton.setOnClickListener(view ->onProjectClick(view));
    }
}
