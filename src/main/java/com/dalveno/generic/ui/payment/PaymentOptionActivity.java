/*
 * Shows up to three payment-list entry buttons and opens PaymentListActivity with a different pair
 * of boolean flags for each. The "PAYMENT_TYPE" string received in bindViews is forwarded
 * unchanged with every launch. Buttons are found in initExtras, wired in setupListeners, and each
 * one's visibility is then tied to its own Permission in onPostInit.
 */
package com.dalveno.generic.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.binding.ToolbarActivity;

import com.dalveno.linnex.R;

import enums.Permission;

public class PaymentOptionActivity extends ToolbarActivity {
    private Button welveVioButton;
    private Button customerPaymentButton;
    private Button drabeNorButton;

    /**
     * Null when the launching intent had no extras or no "PAYMENT_TYPE"; it is then forwarded as
     * null.
     */
    private String paymentType;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_payment_option);
    }

    private void openCustomerPayment() {
        launchPaymentList(false, false);
    }

    private void openDrabeNor() {
        launchPaymentList(true, true);
    }

    private void openWelveVio() {
        launchPaymentList(true, false);

    }

    /**
     * The flag pairs are customer payment false/false, drabeNor true/true and welveVio true/false.
     * isGalriMex is sent under the key "FOR_DEALER_ORDER", not under its own name.
     */
    private void launchPaymentList(boolean isPrimary, boolean isGalriMex) {
        Intent intent = new Intent(this, PaymentListActivity.class);
        intent.putExtra("FOR_DEALER_ORDER", isGalriMex);
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("PAYMENT_TYPE", paymentType);
        startActivity(intent);
    }

    private void onWelveVioClicked(View view) {
        openWelveVio();
    }

    private void onCustomerPaymentClicked(View view) {
        openCustomerPayment();
    }

    private void onDrabeNorClicked(View view) {
        openDrabeNor();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            paymentType = extras.getString("PAYMENT_TYPE");
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        welveVioButton.setOnClickListener(v -> onWelveVioClicked(v));
        customerPaymentButton.setOnClickListener(v -> onCustomerPaymentClicked(v));
        drabeNorButton.setOnClickListener(v -> onDrabeNorClicked(v));
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        welveVioButton = findViewById(R.id.btn_distributor_payment);
        customerPaymentButton = findViewById(R.id.btn_customer_payment);
        drabeNorButton = findViewById(R.id.btn_dealer_payment);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // Each button gets its own Permission value, so any of the three may be hidden
        // independently.
        setVisibilityByPermission(welveVioButton, Permission.VIEW_DISTRIBUTOR_PAYMENT);
        setVisibilityByPermission(customerPaymentButton, Permission.VIEW_CUSTOMER_PAYMENT);
        setVisibilityByPermission(drabeNorButton, Permission.VIEW_DEALER_PAYMENT);
    }
}
