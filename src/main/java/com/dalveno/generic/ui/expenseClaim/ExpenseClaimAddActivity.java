/*
 * Screen for creating or editing one expense claim that carries a single detail entry. bindViews
 * reads the launch extras to pick a mode: plain add, edit, from a tour plan, or one row of a
 * multiple add. onRefresh fetches purposes, types and, optionally, billing organizations, and each
 * response rebuilds its spinner with a null placeholder at index 0 so spinner positions line up
 * with list indexes. Choosing a type fetches sub-types through a task whose result arrives in
 * onResult. On submit, validateInput checks the form and buildClaim copies it into the shared
 * expenseClaim and claimDetail objects. The claim is then posted to the server or handed back to
 * the calling screen.
 */
package com.dalveno.generic.ui.expenseClaim;

import app.error.MissingFieldException;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.dto.BillingOrganizationDTO;
import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.dto.ExpenseClaimDetailDTO;
import com.dalveno.generic.dto.ExpensePurposeDTO;
import com.dalveno.generic.dto.ExpenseSubTypeDTO;
import com.dalveno.generic.dto.ExpenseTypeDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourPlanDetailDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.ExpensePurposeListResponse;
import com.dalveno.generic.response.ExpensePurposeListResponseData;
import com.dalveno.generic.response.ExpenseTypeListResponse;
import com.dalveno.generic.response.ExpenseTypeListResponseData;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import app.core.ImageCallback;
import app.core.CameraImagePicker;
import app.core.PermissionChecker;
import app.core.SettingsPrefs;
import app.core.ApiFactory;

import app.api.ExpenseClaimApi;
import app.api.ExpensePurposeApi;
import app.api.ExpenseTypeApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.Message;
import app.network.ResultListener;
import app.network.Result;
import app.network.SessionManager;

import app.billing.BillingOrganizationListTask;
import app.expense.ExpenseSubTypeListTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.enums.SettingKey;
import enums.Permission;

import app.common.UiHelper;
import app.common.CommonUtils;
import app.common.DateUtils;

import app.binding.ToolbarActivity;

/**
 * Implements ResultListener because the billing organization and sub-type tasks are given this
 * activity as their listener and deliver their results to onResult.
 */
public class ExpenseClaimAddActivity extends ToolbarActivity implements ResultListener {

  // views
  private LinearLayout dateLayout;
  private TextView dateText;
  private ImageView dateIcon;
  private Spinner purposeSpinner;
  private Spinner typeSpinner;

  private LinearLayout subTypeLayout;
  private Spinner subTypeSpinner;

  private LinearLayout billingOrgLayout;
  private Spinner billingOrgSpinner;

  private EditText fromEdit;
  private EditText toEdit;
  private EditText amountEdit;
  private EditText descriptionEdit;
  private EditText commentEdit;
  private TextView marketText;
  private ImageView marketAddIcon;
  private ImageView marketRemoveIcon;
  private ImageView browseIcon;
  private ImageView captureIcon;
  private ImageView claimImage;
  private Button submitButton;

  // data
  private List<ExpensePurposeDTO> purposes;
  /**
   * Once its spinner has been refreshed, each of these lists holds a null at index 0, so spinner
   * position N maps to list index N and position 0 means nothing chosen.
   */
  private List<ExpenseTypeDTO> types;

  private List<ExpenseSubTypeDTO> subTypes;
  private List<BillingOrganizationDTO> billingOrgs;
  // arguments
  private String requestType = "";
  /**
   * Set only in tour-plan mode. An absent extra, read as -1, becomes null; a non-null value flags
   * the type query and attaches a tour plan detail to the built claim.
   */
  private Long tourPlanDetailId;

  private CameraImagePicker imagePicker;
  /**
   * Row index passed in by the multiple-add caller and sent back unchanged in the result intent;
   * stays -1 when the extra is absent.
   */
  private int claimPosition = -1;
  // extras
  private Calendar claimDate;
  /**
   * Chosen market: from the claim in edit mode, from the extras in tour-plan mode, or from the
   * market picker result.
   */
  private MarketDTO market;
  /**
   * False only when IS_EDITABLE is true. Then the date and market are kept as loaded, the market
   * icons are hidden, and saveClaim calls the edit endpoint instead of the add endpoint.
   */
  private boolean isNew = true;
  /**
   * Shared between the form and buildClaim: loaded from the extras in edit mode, otherwise created
   * on the first build and reused on later submits.
   */
  private ExpenseClaimDTO expenseClaim;
  /**
   * The one detail entry the form edits. In edit mode it is the first item of the claim's detail
   * list, or a blank detail if that list is empty.
   */
  private ExpenseClaimDetailDTO claimDetail;
  /**
   * Read in restoreState from the sub-type permission; it decides whether the sub-type row is
   * shown and whether choosing a type loads sub-types.
   */
  private boolean subTypeEnabled = false;

  /**
   * Read in restoreState from the app setting. When true, organizations are loaded, their row is
   * shown, and an unset organization triggers a confirmation before saving.
   */
  private boolean billingOrgEnabled;

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_expense_claim_add);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    // Without extras every field keeps its default, so the screen opens as a plain new claim with
    // no date.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      requestType = bundle.getString("TYPE");
      // IS_EDITABLE true means an existing claim is being edited, so isNew is its negation; a
      // missing flag defaults to a new claim.
      isNew = !bundle.getBoolean("IS_EDITABLE", false);
      if (!isNew) {
        expenseClaim =
            (ExpenseClaimDTO) bundle.getSerializable("EXPENSE_CLAIM_KEY");
        // A missing claim is replaced by an empty one so the getters that follow can run.
        if (expenseClaim == null) {
          expenseClaim = new ExpenseClaimDTO();
        }
        claimDate = DateUtils.toCalendar(expenseClaim.getExpenseDate());
        market = expenseClaim.getMarket();
        List<ExpenseClaimDetailDTO> expenseClaimDetails = expenseClaim.getDetailList();
        if (CommonUtils.isNotEmptyCollection(expenseClaimDetails)) {
          claimDetail = expenseClaimDetails.get(0);
        }
        if (claimDetail == null) {
          claimDetail = new ExpenseClaimDetailDTO();
        }
      }
      // This runs after the edit branch, so tour-plan mode overwrites the date and market with the
      // ones passed by the tour plan even when editing.
      if (CommonUtils.isMatchingText(requestType, "TYPE_FROM_TOUR_PLAN")) {
        tourPlanDetailId = bundle.getLong("TOUR_PLAN_DETAIL_KEY", -1L);
        // getLong returns the -1 default when the key is absent; that value is turned into null so
        // later null checks mean "no tour plan".
        if (tourPlanDetailId == -1L) {
          tourPlanDetailId = null;
        }
        claimDate = (Calendar) bundle.getSerializable("CALENDAR_KEY");
        market = (MarketDTO) bundle.getSerializable("MARKET_KEY");
      } else if (CommonUtils.isMatchingText(requestType, "TYPE_FROM_EXPENSE_CLAIM_MULTIPLE_ADD")) {
        // In multiple-add mode a date already taken from an edited claim wins; the passed calendar
        // is used only when none was set.
        if (claimDate == null) {
          claimDate = (Calendar) bundle.getSerializable("CALENDAR_KEY");
        }
        claimPosition = bundle.getInt("EXPENSE_CLAIM_POSITION_KEY", -1);
      }
    }
  }

  @Override
  protected void setupListeners() {
    super.setupListeners();
    // The views used here are assigned in initExtras, which must have run before this method.
    dateIcon.setOnClickListener(ExpenseClaimAddActivity.this::onDateClick);
    marketAddIcon.setOnClickListener(ExpenseClaimAddActivity.this::onMarketAddClick);
    marketRemoveIcon.setOnClickListener(ExpenseClaimAddActivity.this::onMarketRemoveClick);
    browseIcon.setOnClickListener(ExpenseClaimAddActivity.this::onBrowseClick);
    captureIcon.setOnClickListener(ExpenseClaimAddActivity.this::onCaptureClick);
    submitButton.setOnClickListener(ExpenseClaimAddActivity.this::onSubmitButtonClick);
  }

  @Override
  protected void restoreState() {
    super.restoreState();
    billingOrgEnabled =
        SettingsPrefs.getBooleanSetting(this, SettingKey.ADD_BILLING_ORGANIZATION_WITH_EXPENSE_CLAIM);
    subTypeEnabled = PermissionChecker.hasPermission(ExpenseClaimAddActivity.this, Permission.VIEW_EXPENSE_SUB_TYPE);
  }

  @Override
  protected void onRefresh() {
    super.onRefresh();
    // The requests run concurrently. Each shows progress when it starts and hides it in its own
    // callback, and the responses may arrive in any order.
    loadPurposes();
    loadTypes();

    if (billingOrgEnabled) {
      loadBillingOrganizations();
    }
  }

  @Override
  protected void prepareInit() {
    super.prepareInit();
    initImagePicker();
  }

  @Override
  protected void initExtras() {
    super.initExtras();
    dateLayout = findViewById(R.id.ll_date);
    dateText = findViewById(R.id.tv_date);
    dateIcon = findViewById(R.id.iv_date);

    purposeSpinner = findViewById(R.id.spinner_purpose);
    typeSpinner = findViewById(R.id.spinner_type);

    subTypeLayout = findViewById(R.id.ll_sub_type);
    subTypeSpinner = findViewById(R.id.spinner_sub_type);

    billingOrgLayout = findViewById(R.id.ll_billing_organization);
    billingOrgSpinner = findViewById(R.id.spinner_billing_organization);

    fromEdit = findViewById(R.id.et_from);
    toEdit = findViewById(R.id.et_to);

    amountEdit = findViewById(R.id.et_amount);
    descriptionEdit = findViewById(R.id.et_description);
    commentEdit = findViewById(R.id.et_comment);

    marketText = findViewById(R.id.tv_market);
    marketAddIcon = findViewById(R.id.iv_market_add);
    marketRemoveIcon = findViewById(R.id.iv_market_remove);

    browseIcon = findViewById(R.id.iv_browse);
    captureIcon = findViewById(R.id.iv_capture);
    claimImage = findViewById(R.id.iv_expense_claim);

    submitButton = findViewById(R.id.btn_submit);
  }

  @Override
  public void onResult(Result result) {
    // Results are routed by the integer code each task reports, matched against that task's tag;
    // any other code is ignored.
    if (result == null) return;
    if (CommonUtils.isIntegerEqual(result.getCode(), BillingOrganizationListTask.tag)) {
      try {
        // An empty or null list still flows on. The error is shown, and refreshBillingOrgSpinner
        // then turns null into a list holding only the placeholder.
        List<BillingOrganizationDTO> billingOrganizationList = (List<BillingOrganizationDTO>) result.getData();
        if (CommonUtils.isEmptyCollectionOrNull(billingOrganizationList)) {
          int titleResource = R.string.dialog_title_error;
          int messageResource = R.string.expense_claim_no_billing_organization;
          showTitledMessageRes(titleResource, messageResource);
        }
        this.billingOrgs = billingOrganizationList;
        refreshBillingOrgSpinner();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (CommonUtils.isIntegerEqual(result.getCode(), ExpenseSubTypeListTask.tag)) {
      try {
        // A Message in place of a list is treated as a failure: throwing here lands in the catch
        // below, so the sub-type spinner keeps its previous contents.
        if (result.getData() instanceof Message){
          throw new Exception();
        }
        this.subTypes = (List<ExpenseSubTypeDTO>) result.getData();
        refreshSubTypeSpinner();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onAfterInit() {
    super.onAfterInit();
    // The spinners are drawn here with whatever lists are present, usually none yet, so each shows
    // only its placeholder until the matching response refreshes it again. The stored claim detail
    // drives the preselection both times.
    updateTitle();
    updateSubmitLabel();
    refreshDateText();
    refreshPurposeSpinner();
    refreshTypeSpinner();
    fillDetailFields();
    refreshMarketText();
    refreshBillingOrgSpinner();
    loadClaimImage();
  }

  @Override
  protected void onPostInit() {
    super.onPostInit();
    // The date row is hidden when adding one row of a multiple claim, because the caller supplies
    // the date. The date picker icon is shown only for new claims.
    setViewVisible(dateLayout, CommonUtils.isBooleanFalse(CommonUtils.isMatchingText(requestType, "TYPE_FROM_EXPENSE_CLAIM_MULTIPLE_ADD")));
    setViewVisible(dateIcon, isNew);
    setViewVisible(billingOrgLayout, billingOrgEnabled);
    setViewVisible(subTypeLayout, subTypeEnabled);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Codes 901 and 902 are handed to the image picker, which reports the file and bitmap through
    // imageListener; 1006 is the market picker started in openMarketPicker.
    if (requestCode == 901) {
      if (resultCode == RESULT_OK) {
        if (imagePicker != null) imagePicker.loadSavedImage();
      }
    } else if (requestCode == 902) {
      if (resultCode == RESULT_OK && data != null) {
        if (imagePicker != null) {
          imagePicker.onGalleryResult(data);
        }
      }
    } else if (requestCode == 1006) {
      if (resultCode == RESULT_OK && data != null) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
          // The picked market arrives under MARKET_DETAILS_KEY and replaces any earlier choice.
          market = (MarketDTO) bundle.getSerializable("MARKET_DETAILS_KEY");
          refreshMarketText();
        }
      }
    }
  }

  /**
   * Any exception from checkResponse or from the data and id checks becomes an error dialog
   * showing its message. Success requires a non-null id.
   */
  private void onSubmitResponse(BaseAddResponse result) {
    try {
      checkResponse(result);
      BaseAddResponseData data = result.getData();
      if (data == null) throw new MissingFieldException("Data");
      if (data.getId() == null) throw new MissingFieldException("Id");
      int titleResource = R.string.dialog_title_success;
      int messageResource = R.string.expense_claim_submit_success;
      showMessageAndRefresh(titleResource, messageResource);
    } catch (Exception ex) {
      int titleResource = R.string.dialog_title_error;
      showTitledMessage(titleResource, ex.getMessage());
    }
  }

  private void onPurposesResponse(ExpensePurposeListResponse result) {
    try {
      checkResponse(result);
      ExpensePurposeListResponseData data = result.getData();
      if (data == null) throw new MissingFieldException("Data");
      List<ExpensePurposeDTO> purposes = data.getContent();
      if (purposes == null) throw new MissingFieldException("Expense Purpose List");
      // Replacing the list drops the old placeholder; refreshPurposeSpinner inserts a new one at
      // index 0.
      this.purposes = purposes;
      refreshPurposeSpinner();
    } catch (Exception ex) {
      int titleResource = R.string.dialog_title_error;
      showTitledMessage(titleResource, ex.getMessage());
    }
  }

  private void onTypesResponse(ExpenseTypeListResponse result) {
    try {
      checkResponse(result);
      ExpenseTypeListResponseData data = result.getData();
      if (data == null) throw new MissingFieldException("Data");
      List<ExpenseTypeDTO> types = data.getContent();
      if (types == null) throw new MissingFieldException("Expense Type List");
      // The new list has no placeholder yet. refreshTypeSpinner adds it and registers a fresh
      // selection listener.
      this.types = types;
      refreshTypeSpinner();
    } catch (Exception ex) {
      int titleResource = R.string.dialog_title_error;
      showTitledMessage(titleResource, ex.getMessage());
    }
  }

  private void refreshDateText() {
    if (claimDate != null) {
      String dateString =
          String.format("%s", DateUtils.toDisplayDate(claimDate));
      dateText.setText(dateString);
    }
  }

  private void openMarketPicker() {
    Intent intent = new Intent(this, MarketActivity.class);
    // The result comes back in onActivityResult under code 1006.
    startActivityForResult(intent, 1006);
  }

  private void refreshMarketText() {
    if (market != null) {
      marketText.setText(UiHelper.nonEmptyOrDummy(this, market.getMarketName()));
    } else {
      marketText.setText(R.string.dummy_string);
    }
    // The add and remove icons are mutually exclusive, and both are hidden when editing, so a
    // loaded claim's market can't be changed here.
    boolean addVisibility = isNew && market == null;
    setViewVisible(marketAddIcon, addVisibility);

    boolean removeVisibility = isNew && market != null;
    setViewVisible(marketRemoveIcon, removeVisibility);
  }

  private void clearMarket() {
    market = null;
    refreshMarketText();
  }

  private void onSubmitClicked() {
    boolean validationResult = validateInput();
    if (validationResult) {
      // In multiple-add mode nothing is sent to the server: the built claim and its row position
      // go back to the caller.
      if (CommonUtils.isMatchingText(requestType, "TYPE_FROM_EXPENSE_CLAIM_MULTIPLE_ADD")) {
        Intent intent = new Intent();
        intent.putExtra("EXPENSE_CLAIM_DETAILS_KEY", buildClaim());
        intent.putExtra("EXPENSE_CLAIM_POSITION_KEY", claimPosition);
        setResult(RESULT_OK, intent);
        finish();
      } else {
        saveClaim();
      }
    }
  }

  private void initImagePicker() {
    imagePicker = new CameraImagePicker(this, imageListener);
  }

  private void onDateClick(View view) {
    openDatePicker();
  }

  private void onMarketAddClick(View view) {
    openMarketPicker();
  }

  private void onMarketRemoveClick(View view) {
    clearMarket();
  }

  private void onBrowseClick(View view) {
    openImageGallery();
  }

  private void onCaptureClick(View view) {
    openCamera();
  }

  private void onSubmitButtonClick(View view) {
    onSubmitClicked();
  }

  /**
   * Runs when the user confirms the missing billing organization warning. All earlier checks have
   * passed by then, since the billing check comes last, and this path calls saveClaim in every
   * mode, including multiple add.
   */
  private void onValidationWarningOk(DialogInterface positiveDialog, int whichButton) {
    saveClaim();
  }

  private void refreshBillingOrgSpinner() {
    if (billingOrgs == null) {
      billingOrgs = new ArrayList<>();
    }
    // The null placeholder is inserted only when index 0 is not already null, so repeated
    // refreshes don't stack it. For example, [A, B] becomes [null, A, B], an empty list becomes
    // [null], and [null, A, B] stays as it is.
    if (billingOrgs.isEmpty() || billingOrgs.get(0) != null) {
      billingOrgs.add(0, null);
    }
    List<String> spinnerList = new ArrayList<>();
    for (BillingOrganizationDTO billingOrganization : billingOrgs) {
      String name;
      // The null entry shows the select prompt. Names are built from the same list in order, so
      // adapter position equals list index.
      if (billingOrganization == null) {
        name = getResources().getString(R.string.expense_claim_billing_organization_select);
      } else {
        name = billingOrganization.getName();
      }
      spinnerList.add(name);
    }
    ArrayAdapter<String> categoryAdapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerList);
    billingOrgSpinner.setAdapter(categoryAdapter);
    int index = 0;
    // Preselection finds the stored organization by its display name in the names list, not by id;
    // position 0 is the placeholder.
    if (expenseClaim != null && expenseClaim.getBillingOrg() != null) {
      index = UiHelper.indexOfOrZero(spinnerList, expenseClaim.getBillingOrg().getName());
    }
    billingOrgSpinner.setSelection(index);
  }

  private void refreshPurposeSpinner() {
    if (this.purposes == null) {
      this.purposes = new ArrayList<>();
    }
    List<String> spinnerList = new ArrayList<>();
    if (purposes.isEmpty() || purposes.get(0) != null) {
      purposes.add(0, null);
    }
    for (ExpensePurposeDTO expensePurpose : purposes) {
      String name;
      if (expensePurpose == null) {
        name = getResources().getString(R.string.expense_purpose_select);
      } else {
        name = expensePurpose.getName();
      }
      spinnerList.add(name);
    }
    ArrayAdapter<String> categoryAdapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerList);
    purposeSpinner.setAdapter(categoryAdapter);
    int index = 0;
    // Uses the claim detail's purpose, so in edit mode the saved purpose is reselected once the
    // purpose list arrives.
    if (claimDetail != null && claimDetail.getExpensePurpose() != null) {
      index = UiHelper.indexOfOrZero(spinnerList, claimDetail.getExpensePurpose().getName());
    }
    purposeSpinner.setSelection(index);
  }

  private void refreshTypeSpinner() {
    if (this.types == null) {
      this.types = new ArrayList<>();
    }
    List<String> spinnerList = new ArrayList<>();
    if (types.isEmpty() || types.get(0) != null) {
      types.add(0, null);
    }
    for (ExpenseTypeDTO expenseType : types) {
      String name;
      if (expenseType == null) {
        name = getResources().getString(R.string.expense_type_select);
      } else {
        name = expenseType.getName();
      }
      spinnerList.add(name);
    }
    ArrayAdapter<String> categoryAdapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerList);
    typeSpinner.setAdapter(categoryAdapter);
    int index = 0;
    if (claimDetail != null && claimDetail.getExpenseType() != null) {
      index = UiHelper.indexOfOrZero(spinnerList, claimDetail.getExpenseType().getName());
    }
    typeSpinner.setSelection(index);
    // The listener is replaced on every refresh. Setting the adapter and selection can itself
    // trigger onItemSelected, which then loads or clears sub-types for the current selection.
    typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Sub-types are fetched only for a real type and only with the permission. Otherwise the
        // sub-type spinner is rebuilt, which empties it when position 0 is selected.
        if (subTypeEnabled && typeSpinner.getSelectedItemPosition() != 0) {
          loadSubTypes();
        } else {
          refreshSubTypeSpinner();
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  private void refreshSubTypeSpinner() {
    if (this.subTypes == null) {
      this.subTypes = new ArrayList<>();
    }
    List<String> spinnerList = new ArrayList<>();
    if (subTypes.isEmpty() || subTypes.get(0) != null) {
      subTypes.add(0, null);
    }
    // With no type chosen, the sub-type list is reset to just the placeholder, so entries fetched
    // for an earlier type are not offered.
    if (typeSpinner.getSelectedItemPosition() == 0) {
      subTypes.clear();
      subTypes.add(0, null);
    }
    for (ExpenseSubTypeDTO expenseSubType : subTypes) {
      String name;
      if (expenseSubType == null) {
        name = getResources().getString(R.string.expense_sub_type_select);
      } else {
        name = expenseSubType.getName();
      }
      spinnerList.add(name);
    }
    ArrayAdapter<String> categoryAdapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerList);
    subTypeSpinner.setAdapter(categoryAdapter);
    int index = 0;
    // In edit mode this reselects the saved sub-type by name once the sub-type list for its type
    // has arrived.
    if (claimDetail != null && claimDetail.getExpenseSubType() != null) {
      index = UiHelper.indexOfOrZero(spinnerList, claimDetail.getExpenseSubType().getName());
    }
    subTypeSpinner.setSelection(index);
  }

  private void updateSubmitLabel() {
    // In multiple-add mode the button reads "done", since submitting only returns the row to the
    // caller.
    if (CommonUtils.isMatchingText(requestType, "TYPE_FROM_EXPENSE_CLAIM_MULTIPLE_ADD")) {
      submitButton.setText(getResources().getString(R.string.common_done));
    } else {
      submitButton.setText(getResources().getString(R.string.common_submit));
    }
  }

  private void updateTitle() {
    if (!isNew) {
      setTitle(R.string.title_activity_expense_claim_edit);
    }
  }

  private void fillDetailFields() {
    // Only edit mode copies the stored detail into the text fields. claimDetail is non-null here
    // because bindViews creates one whenever isNew is false.
    if (!isNew) {
      amountEdit.setText(CommonUtils.normalizeText(CommonUtils.doubleToString(claimDetail.getAmount())));
      fromEdit.setText(CommonUtils.normalizeText(claimDetail.getFrom()));
      toEdit.setText(CommonUtils.normalizeText(claimDetail.getTo()));
      descriptionEdit.setText(CommonUtils.normalizeText(claimDetail.getDescription()));
      commentEdit.setText(CommonUtils.normalizeText(claimDetail.getComment()));
    }
  }

  private void loadClaimImage() {
    // The stored image string is passed straight to Picasso, which shows the placeholder while
    // loading and the error drawable if loading fails. A newly picked image is shown by
    // imageListener instead.
    if (claimDetail != null && CommonUtils.isNotBlankString(claimDetail.getImage())) {
      Picasso.get()
          .load(claimDetail.getImage())
          .placeholder(getResources().getDrawable(R.drawable.ic_expense_claim))
          .error(getResources().getDrawable(R.drawable.baseline_sync_problem_black_48))
          .into(claimImage);
    }
  }

  private void loadBillingOrganizations() {
    // The task reports back to onResult under BillingOrganizationListTask.tag.
    BillingOrganizationListTask billingOrganizationListTask = new BillingOrganizationListTask(this, this);
    billingOrganizationListTask.fetchBillingOrganizations();
  }

  private void saveClaim() {
    Retrofit api = ApiFactory.createApi(this);
    // buildClaim runs before the call is created, so the request carries the form as it stands at
    // submission.
    ExpenseClaimDTO expenseClaim = buildClaim();

    ExpenseClaimApi expenseClaimApi = api.create(ExpenseClaimApi.class);
    Call<BaseAddResponse> call =
        this.isNew ? expenseClaimApi.addExpenseClaim(expenseClaim)
            : expenseClaimApi.editExpenseClaim(expenseClaim);

    showProgress();
    call.enqueue(new Callback<BaseAddResponse>() {
      @Override
      public void onFailure(Call<BaseAddResponse> call, Throwable error) {
        hideProgress();
        int titleResource = R.string.dialog_title_error;
        showTitledMessage(titleResource, error.getMessage());
      }

      @Override
      public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
        hideProgress();
        // On 401 the token is refreshed and the refresh message is shown; the request is not
        // repeated.
        if (response.code() == 401) {
          try {
            SessionManager.refreshToken(context);
            int titleResource = R.string.dialog_title_error;
            int messageResource = R.string.common_refresh_token_updated;
            showTitledMessageRes(titleResource, messageResource);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else if (!response.isSuccessful() && response.body() == null) {
          try {
            String json = response.errorBody().string();
            BaseAddResponse baseAddResponse = new ObjectMapper().readValue(json, BaseAddResponse.class);
            onSubmitResponse(baseAddResponse);
          } catch (Exception ex) {
            ex.printStackTrace();
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
          }
        } else {
          // A successful reply, or an unsuccessful one that still has a body, ends up here.
          BaseAddResponse r = response.body();
          onSubmitResponse(r);
        }
      }
    });
  }

  private void loadPurposes() {
    Retrofit api = ApiFactory.createApi(this);
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    // Only active purposes are requested.
    searchCriteria.setActive(true);

    ExpensePurposeApi expensePurposeApi = api.create(ExpensePurposeApi.class);
    Call<ExpensePurposeListResponse> call = expensePurposeApi.listExpensePurposes(searchCriteria);
    showProgress();
    call.enqueue(new Callback<ExpensePurposeListResponse>() {
      @Override
      public void onFailure(Call<ExpensePurposeListResponse> call, Throwable error) {
        hideProgress();
        int titleResource = R.string.dialog_title_error;
        showTitledMessage(titleResource, error.getMessage());
      }

      @Override
      public void onResponse(Call<ExpensePurposeListResponse> call,
                    Response<ExpensePurposeListResponse> response) {
        hideProgress();
        // Same 401, error-body and body handling as in saveClaim, ending in onPurposesResponse.
        if (response.code() == 401) {
          try {
            SessionManager.refreshToken(context);
            int titleResource = R.string.dialog_title_error;
            int messageResource = R.string.common_refresh_token_updated;
            showTitledMessageRes(titleResource, messageResource);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else if (!response.isSuccessful() && response.body() == null) {
          try {
            String json = response.errorBody().string();
            ExpensePurposeListResponse expensePurposeListResponse =
                new ObjectMapper().readValue(json, ExpensePurposeListResponse.class);
            onPurposesResponse(expensePurposeListResponse);
          } catch (Exception ex) {
            ex.printStackTrace();
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
          }
        } else {
          ExpensePurposeListResponse r = response.body();
          onPurposesResponse(r);
        }
      }
    });
  }

  private void loadSubTypes() {
    ExpenseSubTypeListTask expenseSubTypeListTask = new ExpenseSubTypeListTask(this, this);
    // From the type listener the position is nonzero, so the chosen type's id is set on the task,
    // which reports to onResult under ExpenseSubTypeListTask.tag.
    if (types.get(typeSpinner.getSelectedItemPosition()) != null) {
      expenseSubTypeListTask.setExpenseTypeId(types.get(typeSpinner.getSelectedItemPosition()).getId());
    }
    expenseSubTypeListTask.fetchExpenseSubTypes();
  }

  private void loadTypes() {
    Retrofit api = ApiFactory.createApi(this);
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    searchCriteria.setActive(true);
    // Tells the type query whether this claim comes from a tour plan, which is true whenever a
    // tour plan detail id was passed.
    searchCriteria.setClaimFromTourPlan(this.tourPlanDetailId != null);

    ExpenseTypeApi expenseTypeApi = api.create(ExpenseTypeApi.class);
    Call<ExpenseTypeListResponse> call = expenseTypeApi.listExpenseTypes(searchCriteria);
    showProgress();
    call.enqueue(new Callback<ExpenseTypeListResponse>() {
      @Override
      public void onFailure(Call<ExpenseTypeListResponse> call, Throwable error) {
        hideProgress();
        int titleResource = R.string.dialog_title_error;
        showTitledMessage(titleResource, error.getMessage());
      }

      @Override
      public void onResponse(Call<ExpenseTypeListResponse> call,
                    Response<ExpenseTypeListResponse> response) {
        hideProgress();
        // Same 401, error-body and body handling as in saveClaim, ending in onTypesResponse.
        if (response.code() == 401) {
          try {
            SessionManager.refreshToken(context);
            int titleResource = R.string.dialog_title_error;
            int messageResource = R.string.common_refresh_token_updated;
            showTitledMessageRes(titleResource, messageResource);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else if (!response.isSuccessful() && response.body() == null) {
          try {
            String json = response.errorBody().string();
            ExpenseTypeListResponse expenseTypeListResponse =
                new ObjectMapper().readValue(json, ExpenseTypeListResponse.class);
            onTypesResponse(expenseTypeListResponse);
          } catch (Exception ex) {
            ex.printStackTrace();
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
          }
        } else {
          ExpenseTypeListResponse r = response.body();
          onTypesResponse(r);
        }
      }
    });
  }

  private void showDatePicker() {
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Calendar and DatePicker both use zero-based months, so picking 5 March gives monthOfYear
        // 2 and sets MONTH to 2 with no conversion. Time fields keep the values they had from
        // creation or from the loaded date.
        if (claimDate == null) {
          claimDate = Calendar.getInstance();
        }
        claimDate.set(Calendar.YEAR, year);
        claimDate.set(Calendar.MONTH, monthOfYear);
        claimDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        refreshDateText();
      }
    };
    // The dialog opens on the current claim date, or on today when none is set.
    Calendar cal = claimDate;
    if (cal == null) {
      cal = Calendar.getInstance();
    }
    DatePickerDialog dialog =
        new DatePickerDialog(this, dateSetListener, cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    dialog.show();
  }

  private boolean validateInput() {
    // Checks run in order and stop at the first failure, showing one message. The spinner checks
    // rely on position 0 being the placeholder.
    if (claimDate == null) {
      showMessageAndExit(R.string.dialog_title_error, R.string.expense_claim_validation_date);
      return false;
    }
    if (purposeSpinner.getSelectedItemPosition() == 0) {
      showMessageAndExit(R.string.dialog_title_error, R.string.expense_validation_purpose);
      return false;
    }
    if (typeSpinner.getSelectedItemPosition() == 0) {
      showMessageAndExit(R.string.dialog_title_error, R.string.expense_validation_type);
      return false;
    }
    // Only emptiness is checked here; text that doesn't parse as a number becomes 0 in buildClaim.
    if (CommonUtils.isEmptyTextFlag(amountEdit.getText().toString())) {
      showMessageAndExit(R.string.dialog_title_error, R.string.expense_validation_amount);
      return false;
    }
    if (billingOrgEnabled) {
      // A missing billing organization gives a warning, not an error. The dialog's yes button
      // saves through onValidationWarningOk, and this method still returns false so
      // onSubmitClicked does nothing more.
      if (billingOrgSpinner.getSelectedItemPosition() == 0) {
        int titleResource = R.string.dialog_title_warning;
        showYesNoDialog(titleResource, R.string.expense_validation_billing_organization,
            (dialog, whichButton) -> onValidationWarningOk(dialog, whichButton), null);
        return false;
      }
    }
    return true;
  }

  private ExpenseClaimDTO buildClaim() {
    if (expenseClaim == null) {
      expenseClaim = new ExpenseClaimDTO();
    }
    // The date and market are written only for new claims, so an edited claim keeps the values it
    // was loaded with.
    if (isNew) {
      expenseClaim.setExpenseDate(DateUtils.toServerDate(claimDate));
      expenseClaim.setMarket(market);
    }
    if (claimDetail == null) {
      claimDetail = new ExpenseClaimDetailDTO();
    }
    // Spinner positions index straight into the lists because of the placeholder at 0. Selecting
    // position 0 stores null; this can happen for the sub-type and billing organization, which are
    // not validated as required.
    claimDetail.setExpensePurpose(purposes.get(purposeSpinner.getSelectedItemPosition()));
    claimDetail.setExpenseType(types.get(typeSpinner.getSelectedItemPosition()));
    claimDetail.setExpenseSubType(subTypes.get(subTypeSpinner.getSelectedItemPosition()));
    if (tourPlanDetailId != null) {
      TourPlanDetailDTO tourPlanDetail = new TourPlanDetailDTO();
      tourPlanDetail.setId(tourPlanDetailId);
      claimDetail.setTourPlanDetail(tourPlanDetail);
    }
    expenseClaim.setBillingOrg(billingOrgs.get(billingOrgSpinner.getSelectedItemPosition()));
    claimDetail.setFrom(fromEdit.getText().toString());
    claimDetail.setTo(toEdit.getText().toString());
    double amount;
    try {
      // Parses the amount text, so "12.50" gives 12.5. Text that isn't a number, such as a lone
      // ".", falls back to 0.
      amount = Double.valueOf(amountEdit.getText().toString());
    } catch (NumberFormatException e) {
      amount = 0;
    }
    claimDetail.setAmount(amount);
    claimDetail.setDescription(descriptionEdit.getText().toString());
    claimDetail.setComment(commentEdit.getText().toString());
    // The claim carries exactly one detail, replacing any list it was loaded with. In edit mode
    // claimDetail is the first item of that list, so any other items are dropped.
    expenseClaim.setDetailList(Collections.singletonList(claimDetail));
    return expenseClaim;
  }

  private void openImageGallery() {
    // The picker is created in prepareInit and rebuilt here if it is absent, so these taps never
    // reach a null picker.
    if (imagePicker == null) {
      initImagePicker();
    }
    imagePicker.openGallery();
  }

  private void openCamera() {
    if (imagePicker == null) {
      initImagePicker();
    }
    imagePicker.openCamera();
  }

  private void openDatePicker() {
    showDatePicker();
  }

  /**
   * Callback for the image picker: the file details are stored on the claim detail so buildClaim
   * sends them, and the bitmap is shown right away.
   */
  ImageCallback imageListener = new ImageCallback() {
    @Override
    public void onFileDetails(String fileName, String type, String filePath) {
      // Creates the detail if a picture arrives before one exists, for example on a new claim
      // before the first submit.
      if (claimDetail == null) {
        claimDetail = new ExpenseClaimDetailDTO();
      }
      claimDetail.setImage(fileName);
      claimDetail.setImageType(type);
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
      claimImage.setImageBitmap(bitmap);
    }
  };
}
