/*
 * Offers a menu of order categories and opens the matching order screen for the one tapped. The
 * ORDER_TYPE extra read in bindViews sets the mode. prepareInit derives saved-order and
 * summary-history flags from it, onAfterInit relabels buttons for approval, invoice or summary
 * use, and onPostInit shows each button according to permissions. Every button leads to
 * openOrderScreen with its own combination of flags.
 */
package com.dalveno.generic.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import com.dalveno.linnex.R;

import app.core.PermissionChecker;

import enums.Permission;

import app.common.CommonUtils;

import app.binding.ToolbarActivity;

public class OrderOptionActivity extends ToolbarActivity {

  private Button distributorOrderButton;
  private Button galriMexButton;
  private Button customerOrderButton;
  private Button retailerToDealerButton;
  private Button mergedRetailerButton;

  /**
   * Passed through unchanged to whichever screen is opened.
   */
  private String orderType;
  private boolean isSavedOrderMode = false;
  private boolean isSummaryHistoryMode= false;

  /**
   * Saved-order mode is checked before summary mode. Summary mode adds IS_PRIMARY,
   * MERGED_RETAILER_ORDER and TYPE 3, and the three extras after the branch go to every target. As
   * a result, isMergedRetailer reaches only the summary screen.
   */
  private void openOrderScreen(boolean isPrimaryOrder, boolean forGalriMex, boolean isMergedRetailer) {
    Intent intent = new Intent();
    if (isSavedOrderMode) {
      intent.setClass(this, SavedOrderListActivity.class);
    } else if(isSummaryHistoryMode) {
      intent.setClass(this, OrderSummaryActivity.class);
      intent.putExtra("IS_PRIMARY", isPrimaryOrder);
      intent.putExtra("MERGED_RETAILER_ORDER", isMergedRetailer);
      intent.putExtra("TYPE", 3);
    } else {
      intent.setClass(this, OrderListActivity.class);
    }

    intent.putExtra("IS_PRIMARY_ORDER", isPrimaryOrder);
    intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
    intent.putExtra("ORDER_TYPE", orderType);
    startActivity(intent);
  }

  /**
   * Flags passed as (isPrimaryOrder, forGalriMex, isMergedRetailer): distributor
   * (true,false,false), dealer (true,true,false), customer (false,false,false), retailer-to-dealer
   * (false,true,false) and merged retailer (false,false,true).
   */
  private void openDistributorOrders() {
    openOrderScreen(true, false, false);
  }

  private void openDealerOrders() {
    openOrderScreen(true, true, false);
  }

  private void openCustomerOrders() {
    openOrderScreen(false, false, false);
  }

  private void openRetailerToDealerOrders() {
    openOrderScreen(false, true, false);
  }

  private void openMergedRetailerOrders() { openOrderScreen(false, false, true);}

  // region handlers
  private void onDistributorOrderClick(View v) {
    openDistributorOrders();
  }

  private void onGalriMexClick(View v) {
    openDealerOrders();
  }

  private void onCustomerOrderClick(View v) {
    openCustomerOrders();
  }

  private void onRetailerToDealerClick(View view) {
    openRetailerToDealerOrders();
  }
  private void onMergedRetailerClick(View view) { openMergedRetailerOrders(); }
  // endregion

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_order_option);
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    Bundle args = getIntent().getExtras();
    if (args != null) {
      orderType = args.getString("ORDER_TYPE");
    }
  }

  @Override
  protected void setupListeners() {
    super.setupListeners();
    // The buttons must already have been found in initExtras; a null view here makes these calls
    // throw.
    distributorOrderButton.setOnClickListener(this::onDistributorOrderClick);
    galriMexButton.setOnClickListener(this::onGalriMexClick);
    customerOrderButton.setOnClickListener(this::onCustomerOrderClick);
    retailerToDealerButton.setOnClickListener(this::onRetailerToDealerClick);
    mergedRetailerButton.setOnClickListener(this::onMergedRetailerClick);
  }

  @Override
  protected void prepareInit() {
    super.prepareInit();
    // Needs orderType from bindViews. Both flags then feed openOrderScreen, the summary branch of
    // onAfterInit and onPostInit.
    isSavedOrderMode = CommonUtils.isMatchingName(orderType, "SAVED_ORDER");
    isSummaryHistoryMode = CommonUtils.isMatchingName(orderType, "ORDER_HISTORY_FROM_SUMMARY");
  }

  @Override
  protected void initExtras() {
    super.initExtras();
    distributorOrderButton = findViewById(R.id.btn_distributor_order);
    galriMexButton = findViewById(R.id.btn_dealer_order);
    customerOrderButton = findViewById(R.id.btn_customer_order);
    retailerToDealerButton = findViewById(R.id.btn_retailer_to_dealer_order);
    mergedRetailerButton = findViewById(R.id.btn_merged_retailer_order);
  }

  @Override
  protected void onAfterInit() {
    super.onAfterInit();
    // The three branches are checked in this order and only one applies; any other order type
    // keeps the layout labels. The merged retailer button is never relabelled.
    if (CommonUtils.isMatchingText(orderType, "PENDING_ORDER_HISTORY")) {
      distributorOrderButton.setText(R.string.order_option_distributor_order_approve);
      galriMexButton.setText(R.string.order_option_dealer_order_approve);
      retailerToDealerButton.setText(R.string.order_option_retailer_to_dealer_order_approve);
      customerOrderButton.setText(R.string.order_option_customer_order_approve);
    } else if (CommonUtils.isMatchingText(orderType, "ORDER_WAITING_FOR_INVOICE")) {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) actionBar.setTitle(R.string.title_activity_invoice_option);
      distributorOrderButton.setText(R.string.order_option_distributor_invoice_create);
      galriMexButton.setText(R.string.order_option_dealer_invoice_create);
      retailerToDealerButton.setText(R.string.order_option_retailer_to_dealer_invoice_create);
      customerOrderButton.setText(R.string.order_option_customer_invoice_create);
    }
    else if(isSummaryHistoryMode){
      // Both view permissions are required; with only one of them, the customer button keeps its
      // layout label.
      if(PermissionChecker.hasAllPermissions(this, Permission.VIEW_SECONDARY_ORDER, Permission.VIEW_RETAILER_TO_DEALER_ORDER)) {
        customerOrderButton.setText(R.string.order_retailer_to_distributor);
      }
    }
  }

  @Override
  protected void onPostInit() {
    super.onPostInit();
    // In saved-order mode each button needs the CREATE permission of its category, otherwise the
    // VIEW one. For example, the distributor button needs CREATE_PRIMARY_ORDER to list saved
    // orders but VIEW_PRIMARY_ORDER in the default mode.
    setVisibilityByPermission(distributorOrderButton, isSavedOrderMode?Permission.CREATE_PRIMARY_ORDER:Permission.VIEW_PRIMARY_ORDER);
    setVisibilityByPermission(galriMexButton, isSavedOrderMode?Permission.CREATE_DEALER_ORDER:Permission.VIEW_DEALER_ORDER);
    setVisibilityByPermission(customerOrderButton, isSavedOrderMode?Permission.CREATE_SECONDARY_ORDER:Permission.VIEW_SECONDARY_ORDER);
    setVisibilityByPermission(retailerToDealerButton, isSavedOrderMode?Permission.CREATE_RETAILER_TO_DEALER_ORDER:Permission.VIEW_RETAILER_TO_DEALER_ORDER);

    // The merged button shows only in summary-history mode with both view permissions. This is the
    // same permission test that relabels the customer button, so the two change together.
    boolean isVisible = (PermissionChecker.hasAllPermissions(this, Permission.VIEW_SECONDARY_ORDER, Permission.VIEW_RETAILER_TO_DEALER_ORDER) && isSummaryHistoryMode);
    setViewVisible(mergedRetailerButton, isVisible);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
