/*
 * Reads the incoming VISIT_TYPE, shows one button per engagement kind and, on a tap, starts the
 * list screen with that kind's extras. Each click handler only picks the VisitType and the two
 * flags, and openEngagementList builds the intent. The buttons are looked up in initExtras, wired
 * in setupListeners and shown or hidden in onPostInit, so the last two depend on the lookup having
 * run.
 */
package com.dalveno.generic.ui.engagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.binding.ToolbarActivity;
import app.core.FeatureUtils;
import app.enums.VisitType;
import enums.ModuleType;
import enums.Permission;

import com.dalveno.linnex.R;

/**
 * Chooser of the engagement kind: customer, distributor or project. It forwards its own VISIT_TYPE
 * (VISIT_HISTORY_FROM_REPORT or PENDING_VISIT_LIST) to EngagementListActivity, with the chosen
 * VISIT_FOR and the IS_PRIMARY / IS_FOR_PROJECT flags the list and details screens read.
 */
public class EngagementOptionActivity extends ToolbarActivity {

    /**
     * Copied unchanged into every intent. It stays null when the launching intent had no extras,
     * and the list screen then receives a null VISIT_TYPE.
     */
    private String visitType;

    private Button customerButton;
    private Button distributorButton;
    private Button projectButton;

    private void openEngagementList(VisitType visitFor, boolean isPrimary, boolean isForProject) {
        Intent intent = new Intent(this, EngagementListActivity.class);
        intent.putExtra("VISIT_TYPE", visitType);
        // VISIT_FOR travels as the string from getName(), not as the enum.
        intent.putExtra("VISIT_FOR", visitFor.getName());
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("IS_FOR_PROJECT", isForProject);
        startActivity(intent);
    }

    private void onCustomerClick(View view) {
        openEngagementList(VisitType.VISIT_FOR_CUSTOMER, false, false);
    }

    /**
     * Distributor is the only kind sent with IS_PRIMARY true; customer sends both flags false.
     */
    private void onDistributorClick(View view) {
        openEngagementList(VisitType.VISIT_FOR_DISTRIBUTOR, true, false);
    }

    /**
     * Project is the only kind sent with IS_FOR_PROJECT true.
     */
    private void onProjectClick(View view) {
        openEngagementList(VisitType.VISIT_FOR_PROJECT, false, true);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_engagement_option);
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
        customerButton = findViewById(R.id.btn_customer_engagement);
        distributorButton = findViewById(R.id.btn_distributor_engagement);
        projectButton = findViewById(R.id.btn_project_engagement);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Each handler ignores the clicked view. The buttons must already have been looked up in
        // initExtras, or these calls fail on null.
        customerButton.setOnClickListener(this::onCustomerClick);
        distributorButton.setOnClickListener(this::onDistributorClick);
        projectButton.setOnClickListener(this::onProjectClick);
    }

    /**
     * Each button shows only while its party module is on; project engagements also need the
     * permission the site menu checks for them.
     */
    @Override
    protected void onPostInit() {
        super.onPostInit();
        setViewVisible(customerButton, FeatureUtils.isFeatureEnabled(this, ModuleType.CUSTOMER));
        setViewVisible(distributorButton, FeatureUtils.isFeatureEnabled(this, ModuleType.DISTRIBUTOR));
        setVisibilityByPermissionAnd(projectButton, Permission.VIEW_PROJECT_ENGAGEMENT,
                FeatureUtils.isFeatureEnabled(this, ModuleType.PROJECT));
    }
}
