/*
 * Edits the filter set for an order list and returns it to the caller. Incoming filters arrive as
 * intent extras read in bindViews, and the views are looked up in initExtras. onAfterInit then
 * fills the spinners and the market, distributor, customer and dealer rows from that state. Each
 * row's add button starts a picker activity under its own request code, and onActivityResult
 * stores the picked DTO and refreshes the row; the remove buttons null the field. onDone reads the
 * spinners, packs every filter both as single extras and as one ReportCriteria, and finishes with
 * RESULT_OK.
 */
package com.dalveno.generic.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.dealer.DealerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.fragment.filter.FilterDateRangeFragment;
import com.dalveno.generic.ui.fragment.filter.FilterDateRangeFragment.DateRangeListener;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.enums.ApprovalStatus;
import enums.OrderType;
import enums.PaymentType;

import app.report.filter.ReportCriteria;

import app.binding.DoneButtonActivity;

import app.common.UiHelper;
import app.common.CommonUtils;

public class OrderListFilterActivity extends DoneButtonActivity implements DateRangeListener {

  private Spinner approveStatusSpinner;
  private Spinner orderTypeSpinner;
  private FilterDateRangeFragment dateRangeFragment;
  private TextView marketText;
  private ImageView marketAddButton;
  private ImageView marketRemoveButton;
  private Spinner paymentTypeSpinner;
  private LinearLayout distributorLayout;
  private ImageView distributorAddButton;
  private TextView distributorText;
  private ImageView distributorRemoveButton;
  private LinearLayout customerLayout;
  private TextView customerText;
  private ImageView customerAddButton;
  private ImageView customerRemoveButton;
  private LinearLayout dealerLayout;
  private TextView dealerText;
  private ImageView dealerAddButton;
  private ImageView dealerRemoveButton;
  private String approveStatusFilter;
  private String orderTypeFilter;
  private Calendar startDate;
  private Calendar endDate;
  private MarketDTO market;
  private String paymentTypeFilter;
  private DistributorDTO distributor;
  private DealerDTO dealer;
  private CustomerDTO customer;
  /**
   * Read from the TYPE extra; a value of 3 switches the screen title to the order summary filter
   * title.
   */
  int type;
  /**
   * These option lists supply the spinner contents. onDone turns a selected position back into an
   * entry by indexing these same lists, so their order must match what the spinners show.
   */
  private List<ApprovalStatus> approveStatusOptions;
  private List<OrderType> orderTypeOptions;
  private List<PaymentType> paymentTypeOptions;
  /**
   * These defaults apply when the keys are absent. The customer row then starts hidden, the
   * distributor row shown and the dealer row hidden.
   */
  private boolean isPrimary = true;
  private boolean forGalriMex = false;
  // region handle click
  private void handleDoneClick(View view) {
    openMarketList();
  }
  // endregion

  private void openCustomerList() {
    Intent intent = new Intent(this, CustomerListActivity.class);
    // SELECT_ONLY is passed to the customer, dealer and distributor pickers, but not to the market
    // picker.
    intent.putExtra("SELECT_ONLY", true);
    // Request code 1016 is matched in onActivityResult, which reads CUSTOMER_DETAILS_KEY.
    startActivityForResult(intent, 1016);
  }

  private void clearCustomer() {
    // Nulling the field and refreshing the row swaps the remove button back to the add button.
    customer = null;
    updateCustomerText();
  }

  private void openDealerList() {
    Intent intent = new Intent(this, DealerListActivity.class);
    intent.putExtra("SELECT_ONLY", true);
    // Request code 1018 is matched in onActivityResult, which reads DEALER_DETAILS_KEY.
    startActivityForResult(intent, 1018);
  }

  private void clearDealer() {
    dealer = null;
    updateDealerText();
  }

  private void openDistributorList() {
    Intent intent = new Intent(this, DistributorListActivity.class);
    intent.putExtra("SELECT_ONLY", true);
    // Request code 1012 is matched in onActivityResult, which reads DISTRIBUTOR_DETAILS_KEY.
    startActivityForResult(intent, 1012);
  }

  private void clearDistributor() {
    distributor = null;
    updateDistributorText();
  }

  private void openMarketList() {
    Intent intent = new Intent(this, MarketActivity.class);
    // Request code 1006 is matched in onActivityResult, which reads MARKET_DETAILS_KEY.
    startActivityForResult(intent, 1006);
  }

  private void clearMarket() {
    market = null;
    updateMarketText();
  }

  // region handle click
  private void onMarketRemoveClick(View view) {
    clearMarket();
  }

  private void onDistributorAddClick(View view) {
    openDistributorList();
  }

  private void onDistributorRemoveClick(View view) {
    clearDistributor();
  }

  private void onCustomerAddClick(View view) {
    openCustomerList();
  }

  private void onCustomerRemoveClick(View view) {
    clearCustomer();
  }

  private void onDealerAddClick(View view) {
    openDealerList();
  }

  private void onDealerRemoveClick(View view) {
    clearDealer();
  }
  // endregion

  // region helper methods
  private void updateCustomerText() {
    // A null customer passes null to UiHelper.nonEmptyOrDummy, which supplies the row's text.
    String text = (customer == null ? null : customer.getCustomerName());
    customerText.setText(UiHelper.nonEmptyOrDummy(this, text));

    // The customer row depends only on isPrimary: it is hidden for primary orders and shown
    // otherwise.
    boolean isCustomerViewVisible = !isPrimary;
    setViewVisible(customerLayout, isCustomerViewVisible);
    // Exactly one of the add and remove buttons is shown: add while nothing is picked, remove once
    // something is.
    setViewVisible(customerAddButton, customer == null);
    setViewVisible(customerRemoveButton, customer != null);
  }

  private void updateDealerText() {
    String text = (dealer == null ? null : dealer.getName());
    dealerText.setText(UiHelper.nonEmptyOrDummy(this, text));

    // The dealer row is shown only when forGalriMex is set.
    boolean isVisible = forGalriMex;
    setViewVisible(dealerLayout, isVisible);
    setViewVisible(dealerAddButton, dealer == null);
    setViewVisible(dealerRemoveButton, dealer != null);
  }

  private void updateDistributorText() {
    String text = (distributor == null ? null : distributor.getName());
    distributorText.setText(UiHelper.nonEmptyOrDummy(this, text));

    // These three flags reduce to isPrimary || !forGalriMex. With isPrimary=false and
    // forGalriMex=true the row is hidden. With isPrimary=true and forGalriMex=true it is
    // shown.
    boolean isPrimaryAndDealer = forGalriMex && isPrimary;
    boolean isPrimaryAndNotDealer = !forGalriMex && isPrimary;
    boolean isNotPrimary = !forGalriMex;
    boolean isVisible = isPrimaryAndDealer || isPrimaryAndNotDealer || isNotPrimary;
    setViewVisible(distributorLayout, isVisible);
    setViewVisible(distributorAddButton, distributor == null);
    setViewVisible(distributorRemoveButton, distributor != null);
  }

  /**
   * The market row has no visibility rule of its own, unlike the other three rows; only its two
   * buttons toggle.
   */
  private void updateMarketText() {
    String text = (market == null ? null : market.getMarketName());
    marketText.setText(UiHelper.nonEmptyOrDummy(this, text));

    setViewVisible(marketAddButton, market == null);
    setViewVisible(marketRemoveButton, market != null);
  }

  private void setupOrderTypeSpinner() {
    List<String> options = OrderType.getDisplayList(this.orderTypeOptions);
    ArrayAdapter<String> adapter =
            new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options);
    orderTypeSpinner.setAdapter(adapter);

    // getNameList gives the names that match the display strings, so the filter name received in
    // bindViews is looked up here with UiHelper.indexOfOrZero to preselect a spinner position.
    List<String> optionValues = OrderType.getNameList(this.orderTypeOptions);
    int defaultIndex = UiHelper.indexOfOrZero(optionValues, this.orderTypeFilter);
    orderTypeSpinner.setSelection(defaultIndex);
  }

  private void setupPaymentTypeSpinner() {
    List<String> options = PaymentType.getDisplayList(this.paymentTypeOptions);
    ArrayAdapter<String> adapter =
            new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options);
    paymentTypeSpinner.setAdapter(adapter);

    List<String> optionValues = PaymentType.getNameList(this.paymentTypeOptions);
    // This uses the same preselection as the order type spinner, keyed on the incoming payment
    // type name.
    int defaultIndex = UiHelper.indexOfOrZero(optionValues, this.paymentTypeFilter);
    paymentTypeSpinner.setSelection(defaultIndex);
  }

  private void setupApproveStatusSpinner() {
    List<String> options = ApprovalStatus.getDisplayList(this.approveStatusOptions);
    ArrayAdapter<String> adapter =
            new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options);
    approveStatusSpinner.setAdapter(adapter);

    List<String> optionValues = ApprovalStatus.getNameList(this.approveStatusOptions);
    // This uses the same preselection again, keyed on the incoming approval status name.
    int defaultIndex = UiHelper.indexOfOrZero(optionValues, this.approveStatusFilter);
    approveStatusSpinner.setSelection(defaultIndex);
  }

  private void updateTitle() {
    // Any other type keeps the title the activity already has.
    if (this.type == 3) {
      setTitle(R.string.title_order_summary_filter);
    }
  }

  // endregion

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_order_list_filter);
  }

  @Override
  protected void onDone() {
    Intent intent = new Intent();
    String selectedApproveStatus = null;
    String selectedOrderType = null;
    if (approveStatusSpinner != null) {
      // getSelectedItemPosition returns -1 when nothing is selected. The range check stops that
      // value, or a position past the list, from indexing the option list.
      int position = approveStatusSpinner.getSelectedItemPosition();
      if (CommonUtils.isNotEmptyCollection(this.approveStatusOptions)
          && position >= 0
          && position < this.approveStatusOptions.size()) {
        ApprovalStatus currentItem = approveStatusOptions.get(position);
        selectedApproveStatus = currentItem.getName();
        // The extra is put only for a valid selection; the criteria below still receives null in
        // that case.
        intent.putExtra("FILTER_APPROVE_STATUS", selectedApproveStatus);
      }
    }
    if (orderTypeSpinner != null) {
      int position = orderTypeSpinner.getSelectedItemPosition();
      if (CommonUtils.isNotEmptyCollection(this.orderTypeOptions)
          && position >= 0
          && position < this.orderTypeOptions.size()) {
        OrderType currentItem = orderTypeOptions.get(position);
        selectedOrderType = currentItem.getName();
        intent.putExtra("FILTER_ORDER_TYPE", selectedOrderType);
      }
    }
    // Dates and DTOs are put unconditionally, so an unset filter is returned as an explicit null
    // extra.
    intent.putExtra("FILTER_START_DATE", startDate);
    intent.putExtra("FILTER_END_DATE", endDate);
    intent.putExtra("FILTER_MARKET", market);

    String selectedPaymentType = null;
    if (this.paymentTypeSpinner != null) {
      int position = this.paymentTypeSpinner.getSelectedItemPosition();
      if (CommonUtils.isNotEmptyCollection(this.paymentTypeOptions)
          && position >= 0
          && position < this.paymentTypeOptions.size()) {
        PaymentType paymentType = this.paymentTypeOptions.get(position);
        selectedPaymentType = paymentType.getName();
        intent.putExtra("FILTER_PAYMENT_TYPE", selectedPaymentType);
      }
    }
    intent.putExtra("FILTER_DISTRIBUTOR", distributor);
    intent.putExtra("FILTER_DEALER", dealer);
    intent.putExtra("FILTER_CUSTOMER", customer);

    // The criteria repeats the same values under generic setters: approval status goes to name,
    // order type to code and payment type to remark. Anyone reading FILTER_ORDER_LIST has to use
    // that mapping.
    ReportCriteria criteria = new ReportCriteria();
    criteria.setName(selectedApproveStatus);
    criteria.setCode(selectedOrderType);
    criteria.setStartDate(startDate);
    criteria.setEndDate(endDate);
    criteria.setMarket(market);
    criteria.setRemark(selectedPaymentType);
    criteria.setDistributor(distributor);
    criteria.setDealer(dealer);
    criteria.setCustomer(customer);
    intent.putExtra("FILTER_ORDER_LIST", criteria);

    // Only onDone sets a result here, so leaving the screen any other way returns no filters.
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    // With no extras every field keeps its default: type 0, isPrimary true, forGalriMex false,
    // and all filters null.
    Bundle args = getIntent().getExtras();
    if (args != null) {
      // getInt falls back to 0 when TYPE is absent, which leaves the default title.
      type = args.getInt("TYPE", 0);
      approveStatusFilter = args.getString("FILTER_APPROVE_STATUS");
      orderTypeFilter = args.getString("FILTER_ORDER_TYPE");
      // getSerializable returns null for an absent key, so an unset date or DTO filter stays null.
      startDate = (Calendar) args.getSerializable("FILTER_START_DATE");
      endDate = (Calendar) args.getSerializable("FILTER_END_DATE");
      market = (MarketDTO) args.getSerializable("FILTER_MARKET");
      paymentTypeFilter = args.getString("FILTER_PAYMENT_TYPE");
      distributor = (DistributorDTO) args.getSerializable("FILTER_DISTRIBUTOR");
      dealer = (DealerDTO) args.getSerializable("FILTER_DEALER");
      // When extras exist but these keys are missing, the same defaults as the field initialisers
      // apply.
      isPrimary = args.getBoolean("IS_PRIMARY", true);
      forGalriMex = args.getBoolean("FOR_DEALER_ORDER", false);
      customer = (CustomerDTO) args.getSerializable("FILTER_CUSTOMER");
    }
  }

  @Override
  protected void loadData() {
    super.loadData();
    // The date fragment may be absent. When present, it is seeded with the incoming range, and its
    // later edits come back through onDateRangeChanged.
    if (this.dateRangeFragment != null) {
      this.dateRangeFragment.setDateRange(startDate, endDate);
    }
  }

  @Override
  protected void setupListeners() {
    super.setupListeners();
    // The buttons must already have been found in initExtras, or these calls throw on a null view.
    marketAddButton.setOnClickListener(this::handleDoneClick);
    marketRemoveButton.setOnClickListener(this::onMarketRemoveClick);
    distributorAddButton.setOnClickListener(this::onDistributorAddClick);
    distributorRemoveButton.setOnClickListener(this::onDistributorRemoveClick);
    customerAddButton.setOnClickListener(this::onCustomerAddClick);
    customerRemoveButton.setOnClickListener(this::onCustomerRemoveClick);
    dealerAddButton.setOnClickListener(this::onDealerAddClick);
    dealerRemoveButton.setOnClickListener(this::onDealerRemoveClick);
  }

  @Override
  protected void prepareInit() {
    super.prepareInit();
    this.approveStatusOptions = new ArrayList<>();
    // ALL is the first entry in each list, so position 0 in each spinner is the ALL entry.
    this.approveStatusOptions.add(ApprovalStatus.ALL);
    this.approveStatusOptions.add(ApprovalStatus.PENDING);
    this.approveStatusOptions.add(ApprovalStatus.APPROVED);
    this.approveStatusOptions.add(ApprovalStatus.REJECTED);
    this.approveStatusOptions.add(ApprovalStatus.APPROVED_AND_REJECTED);
    this.approveStatusOptions.add(ApprovalStatus.FORWARDED);

    this.orderTypeOptions = new ArrayList<>();
    this.orderTypeOptions.add(OrderType.ALL);
    this.orderTypeOptions.add(OrderType.ORDER);
    this.orderTypeOptions.add(OrderType.RETURN_ORDER);

    this.paymentTypeOptions = new ArrayList<>();
    this.paymentTypeOptions.add(PaymentType.ALL);
    this.paymentTypeOptions.add(PaymentType.CASH);
    this.paymentTypeOptions.add(PaymentType.CREDIT);
  }

  @Override
  public void onDateRangeChanged(Calendar startDate, Calendar endDate) {
    // Called by the date range fragment. The values are only stored here and are read again in
    // onDone.
    this.startDate = startDate;
    this.endDate = endDate;
  }

  @Override
  protected void initExtras() {
    super.initExtras();
    approveStatusSpinner = findViewById(R.id.spinner_approve_status);
    orderTypeSpinner = findViewById(R.id.spinner_order_type);
    FragmentManager fragmentManager = getSupportFragmentManager();
    // findFragmentById returns null when the layout holds no such fragment, and loadData guards
    // against that.
    dateRangeFragment =
            (FilterDateRangeFragment)
                    fragmentManager.findFragmentById(R.id.fragment_filter_date_range);
    marketText = findViewById(R.id.tv_market);
    marketAddButton = findViewById(R.id.iv_market_add);
    marketRemoveButton = findViewById(R.id.iv_market_remove);
    paymentTypeSpinner = findViewById(R.id.spinner_payment_type);
    distributorLayout = findViewById(R.id.ll_distributor);
    distributorText = findViewById(R.id.tv_distributor);
    distributorAddButton = findViewById(R.id.iv_distributor_add);
    distributorRemoveButton = findViewById(R.id.iv_distributor_remove);
    customerLayout = findViewById(R.id.ll_customer);
    customerText = findViewById(R.id.tv_customer);
    customerAddButton = findViewById(R.id.iv_customer_add);
    customerRemoveButton = findViewById(R.id.iv_customer_remove);
    dealerLayout = findViewById(R.id.ll_dealer);
    dealerText = findViewById(R.id.tv_dealer);
    dealerAddButton = findViewById(R.id.iv_dealer_add);
    dealerRemoveButton = findViewById(R.id.iv_dealer_remove);
  }

  @Override
  protected void onAfterInit() {
    super.onAfterInit();
    // Relies on the option lists from prepareInit, the views from initExtras and the flags read in
    // bindViews. The update calls also set row visibility from isPrimary and forGalriMex.
    updateTitle();
    setupApproveStatusSpinner();
    setupOrderTypeSpinner();
    updateMarketText();
    setupPaymentTypeSpinner();
    updateDistributorText();
    updateCustomerText();
    updateDealerText();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Each case matches the request code of one open method. A result is applied only for
    // RESULT_OK with extras, so a cancelled picker keeps the earlier selection. Other codes are
    // ignored.
    switch (requestCode) {
      case 1006:
        if (resultCode == RESULT_OK && data != null) {
          Bundle bundle = data.getExtras();
          if (bundle != null) {
            // If the result lacks the key, getSerializable yields null and the market filter is
            // cleared.
            market = (MarketDTO) bundle.getSerializable("MARKET_DETAILS_KEY");
            updateMarketText();
          }
        }
        break;
      case 1012:
        if (resultCode == RESULT_OK && data != null) {
          Bundle bundle = data.getExtras();
          if (bundle != null) {
            distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
            updateDistributorText();
          }
        }
        break;
      case 1016:
        if (resultCode == RESULT_OK && data != null) {
          Bundle bundle = data.getExtras();
          if (bundle != null) {
            customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
            updateCustomerText();
          }
        }
        break;
      case 1018:
        if (resultCode == RESULT_OK && data != null) {
          Bundle bundle = data.getExtras();
          if (bundle != null) {
            dealer = (DealerDTO) bundle.getSerializable("DEALER_DETAILS_KEY");
            updateDealerText();
          }
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
