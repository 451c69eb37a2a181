/*
 * Collects one payment in a form and sends it to the server in one of three modes chosen from
 * launch extras: submitDrabeNor when forGalriMex is set, submitWelveVio when isPrimaryOrder is
 * set, and submitCustomerPayment otherwise. Lifecycle hooks read the extras and settings, load
 * payment methods, product lines, purposes and categories, and fill spinners whose index 0 holds a
 * null placeholder, so a spinner position is also an index into the matching list. Picker screens
 * for customer, dealer, distributor, bank account and issuer bank report back through
 * onActivityResult by request code, and each update*View method redraws its section from the
 * matching field. A picked or captured image is scaled, JPEG-encoded and kept as Base64 in the
 * payment field. On submit, validateForm checks the inputs against the selected payment method's
 * flags and the invoice balance, then the mode's submit method builds the request and
 * handleAddResponse reports the outcome.
 */
package com.dalveno.generic.ui.payment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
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

import androidx.core.content.FileProvider;

import app.error.MissingFieldException;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.PermissionChecker;
import app.core.PrefsStore;
import app.core.SettingsPrefs;
import app.api.CustomerPaymentApi;
import app.api.WelveVioApi;
import app.api.PaymentMethodApi;
import app.api.PaymentPurposeApi;
import app.drabenor.DrabeNorSaver;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;
import app.sites.dao.CustomerCache;
import app.sites.dao.DistributorRepository;
import androidx.exifinterface.media.ExifInterface;
import lists.ProductLineListPresenter;
import app.paymentcategory.PaymentCategoryPresenter;

import com.dalveno.generic.dto.BankAccountDTO;
import com.dalveno.generic.dto.BankDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DealerInvoiceDTO;
import com.dalveno.generic.dto.DrabeNorDTO;
import com.dalveno.generic.dto.DistributorBankAccountDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.WelveVioDTO;
import com.dalveno.generic.dto.OrganizationBankAccountDTO;
import com.dalveno.generic.dto.PaymentCategoryDTO;
import com.dalveno.generic.dto.PaymentDTO;
import com.dalveno.generic.dto.PaymentMethodDTO;
import com.dalveno.generic.dto.PaymentPurposeDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.PaymentMethodListResponse;
import com.dalveno.generic.response.PaymentMethodListResponseData;
import com.dalveno.generic.response.PaymentPurposeListResponse;
import com.dalveno.generic.response.PaymentPurposeListResponseData;
import com.dalveno.generic.ui.bank.BankListActivity;
import com.dalveno.generic.ui.bankAccount.BankAccountListActivity;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.dealer.DealerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.Response;

import app.enums.SettingKey;
import enums.Permission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PaymentAddActivity extends ToolbarActivity implements ResultListener {
    /**
     * Tag for the Log calls that record the path of each captured or selected image.
     */
    private static String TAG = "com.dalveno.generic.ui.payment.PaymentAddActivity";
    // GUI
    private LinearLayout dealerAddLayout;
    private ImageView dealerAddButton;
    private LinearLayout dealerLayout;
    private TextView dealerNameText;
    private ImageView dealerRemoveButton;
    private TextView dealerCodeText;
    private TextView dealerAddressText;
    private LinearLayout customerAddLayout;
    private ImageView customerAddButton;
    private LinearLayout customerLayout;
    private TextView customerNameText;
    private ImageView customerRemoveButton;
    private TextView customerCodeText;
    private TextView customerAddressText;
    private LinearLayout distributorAddLayout;
    private ImageView distributorAddButton;
    private LinearLayout distributorLayout;
    private TextView distributorNameText;
    private ImageView distributorRemoveButton;
    private TextView distributorCodeText;
    private TextView distributorAddressText;
    private LinearLayout productLineLayout;
    private Spinner productLineSpinner;
    private Spinner paymentMethodSpinner;
    private LinearLayout bankAccountAddLayout;
    private ImageView bankAccountAddButton;
    private LinearLayout bankAccountLayout;
    private TextView bankNameText;
    private ImageView bankAccountRemoveButton;
    private TextView bankBranchText;
    private TextView bankAccountNumberText;
    private LinearLayout issuerBankAddLayout;
    private ImageView issuerBankAddButton;
    private LinearLayout issuerBankLayout;
    private TextView issuerBankNameText;
    private ImageView issuerBankRemoveButton;
    private TextView issuerBankCodeText;
    private LinearLayout depositedBranchLayout;
    private EditText depositedBranchEdit;
    private LinearLayout referenceNoLayout;
    private EditText referenceNoEdit;
    private EditText amountEdit;
    private LinearLayout paymentPurposeLayout;
    private Spinner paymentPurposeSpinner;
    private LinearLayout receiptNumberLayout;
    private EditText receiptNumberEdit;
    private TextView dateText;
    private ImageView dateButton;
    private ImageView paymentImage;
    private ImageView paymentBrowseButton;
    private ImageView paymentCaptureButton;
    private Button submitButton;
    private LinearLayout paymentCategoryLayout;
    private Spinner paymentCategorySpinner;
    // Data
    private boolean forGalriMex;
    /**
     * Set from IS_PRIMARY_ORDER; without forGalriMex it selects the distributor payment path, and
     * in any mode it hides the customer section.
     */
    private boolean isPrimaryOrder;
    /**
     * Absolute path of the camera's temporary output file, set by createImageFile and read back
     * from PrefsStore when the camera returns; the file is deleted if the capture is cancelled.
     */
    private String imagePath = "";
    private DistributorDTO distributor;
    /**
     * Used only as a holder for the Base64 image and its type; each submit method copies those two
     * values into the request it builds.
     */
    private PaymentDTO payment = new PaymentDTO();
    private CustomerDTO customer;
    /**
     * Null until the user picks a date in showDatePicker; the submit methods convert whatever it
     * holds into an ISO timestamp.
     */
    private Calendar collectionDate;
    /**
     * Each of these lists gets a null placeholder at index 0 from its populate method, so
     * list.get(spinnerPosition) yields the chosen item, or null for the prompt row.
     */
    private List<PaymentCategoryDTO> paymentCategories;
    private List<ProductLineDTO> productLines;
    private List<PaymentMethodDTO> paymentMethods;
    private BankAccountDTO bankAccount; // sent as a DistributorBankAccountDTO or an OrganizationBankAccountDTO
    private List<PaymentPurposeDTO> paymentPurposes;
    private DealerDTO dealer;
    private DistributorInvoiceDTO distributorInvoice;
    private CustomerInvoiceDTO customerInvoice;
    private DealerInvoiceDTO dealerInvoice;
    private BankDTO issuerBank;
    /**
     * True when prepareInit picked the only matching distributor itself; while true, the remove
     * buttons of the customer, dealer and distributor sections stay hidden.
     */
    private boolean autoSelected = false;
    /**
     * Optional UNPAID_AMOUNT extra, used only to prefill the amount field; validateForm works out
     * its own balance from the invoice instead.
     */
    private Double unpaidAmount;
    // Flags
    private boolean hasProductLine = false;
    /**
     * Read per mode in restoreState; it decides whether the purpose section is shown and whether
     * validateForm demands a purpose.
     */
    private boolean hasPaymentPurpose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Inflates the layout whose views initExtras looks up by id.
        setContentView(R.layout.activity_payment_add);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // The extras decide the mode and the preselected party; with no extras both flags stay
        // false and the form runs as a customer payment with nothing preselected.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isPrimaryOrder = bundle.getBoolean("IS_PRIMARY_ORDER", false);
            forGalriMex = bundle.getBoolean("FOR_DEALER_ORDER", false);
            if (forGalriMex) {
                // An absent key gives null here, and the matching update*View then shows the add
                // row so the user can pick one.
                dealer = (DealerDTO) bundle.getSerializable("DEALER_DETAILS_KEY");
                dealerInvoice = (DealerInvoiceDTO) bundle.getSerializable("INVOICE_DETAILS_KEY");
            } else if (isPrimaryOrder) {
                distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                distributorInvoice = (DistributorInvoiceDTO) bundle.getSerializable("INVOICE_DETAILS_KEY");
            } else {
                customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
                customerInvoice = (CustomerInvoiceDTO) bundle.getSerializable("INVOICE_DETAILS_KEY");
            }
            // The key test keeps unpaidAmount null when the extra is absent; the -1 default
            // applies only if the key exists without a double value, and initExtras ignores any
            // negative amount.
            if (bundle.containsKey("UNPAID_AMOUNT")) {
                unpaidAmount = bundle.getDouble("UNPAID_AMOUNT", -1);
            }
        }
    }

    @Override
    protected void setupListeners() {
        // Every view used here is assigned in initExtras, so this hook has to run after it, or the
        // first setOnClickListener call would throw on a null field.
        super.setupListeners();
        dealerAddButton.setOnClickListener(v -> onDealerAddClicked(v));
        dealerRemoveButton.setOnClickListener(v -> onDealerRemoveClicked(v));
        customerAddButton.setOnClickListener(v -> onCustomerAddClicked(v));
        customerRemoveButton.setOnClickListener(v -> onCustomerRemoveClicked(v));
        distributorAddButton.setOnClickListener(v -> onDistributorAddClicked(v));
        distributorRemoveButton.setOnClickListener(v -> onDistributorRemoveClicked(v));
        bankAccountAddButton.setOnClickListener(v -> onBankAccountAddClicked(v));
        issuerBankAddButton.setOnClickListener(v -> onIssuerBankAddClicked(v));
        bankAccountRemoveButton.setOnClickListener(v -> onBankAccountRemoveClicked(v));
        issuerBankRemoveButton.setOnClickListener(v -> onIssuerBankRemoveClicked(v));
        dateButton.setOnClickListener(v -> onDateClicked(v));
        paymentBrowseButton.setOnClickListener(v -> onBrowseImageClicked(v));
        paymentCaptureButton.setOnClickListener(v -> onCaptureImageClicked(v));
        submitButton.setOnClickListener(v -> onSubmitClicked(v));
    }

    @Override
    protected void restoreState() {
        super.restoreState();
        // Relies on bindViews having read both flags first; it picks the dealer, distributor or
        // customer purpose setting in the same precedence as submitPayment.
        hasPaymentPurpose = SettingsPrefs.getBooleanSetting(
                this,
                forGalriMex ? SettingKey.DEALER_PAYMENT_HAS_PAYMENT_PURPOSE : (isPrimaryOrder ? SettingKey.DISTRIBUTOR_PAYMENT_HAS_PAYMENT_PURPOSE : SettingKey.CUSTOMER_PAYMENT_HAS_PAYMENT_PURPOSE)
        );
        // Product lines apply only to distributor payments; in dealer or customer mode
        // hasProductLine keeps its false default.
        if (isPrimaryOrder && !forGalriMex) {
            hasProductLine = SettingsPrefs.getBooleanSetting(this, SettingKey.ASSIGN_PRODUCT_LINE_WITH_DISTRIBUTOR_PAYMENT);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // When product lines are in use, purposes are not loaded here but each time a real product
        // line is chosen in the product-line spinner's listener, because loadPaymentPurposes
        // filters by the selected product line.
        if (hasProductLine) {
            loadProductLines();
        }
        // Payment methods are fetched in every mode.
        loadPaymentMethods();
        if (hasPaymentPurpose && !hasProductLine) {
            loadPaymentPurposes();
        }
        // Categories are fetched only with the VIEW_PAYMENT_CATEGORY permission; without it the
        // list holds just its placeholder and onPostInit hides the section.
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PAYMENT_CATEGORY)) {
            loadPaymentCategories();
        }
    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
        // Reset first so that a pass finding no single distributor leaves no auto-selection from
        // an earlier pass.
        autoSelected = false;
        // pre-select distributor if there is one for the corresponding customer or dealer
        if (!forGalriMex) {
            if (isPrimaryOrder) return;
            if (customer == null || customer.getId() == null) return;
            final CustomerCache cache = new CustomerCache(this);
            final List<DistributorDTO> distributors = cache.getDistributorsByCustomer(customer);
            if (distributors == null || distributors.size() != 1) return;
            distributor = distributors.get(0);
            autoSelected = true;
        } else {
            // In dealer mode a distributor is preselected only for primary orders, and only when
            // the local repository holds exactly one distributor.
            if (!isPrimaryOrder) return;
            final DistributorRepository repository = new DistributorRepository(this);
            final List<DistributorDTO> distributors = repository.findAll();
            if (distributors == null || distributors.size() != 1) return;
            distributor = distributors.get(0);
            autoSelected = true;
        }
    }

    @Override
    protected void initDependencies() {
        super.initDependencies();
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        dealerAddLayout = findViewById(R.id.ll_dealer_add);
        dealerAddButton = findViewById(R.id.iv_dealer_add);
        dealerLayout = findViewById(R.id.ll_dealer);
        dealerNameText = findViewById(R.id.tv_dealer_name);
        dealerRemoveButton = findViewById(R.id.iv_dealer_remove);
        dealerCodeText = findViewById(R.id.tv_dealer_code);
        dealerAddressText = findViewById(R.id.tv_dealer_address);
        customerAddLayout = findViewById(R.id.ll_customer_add);
        customerAddButton = findViewById(R.id.iv_customer_add);
        customerLayout = findViewById(R.id.ll_customer);
        customerNameText = findViewById(R.id.tv_customer_name);
        customerRemoveButton = findViewById(R.id.iv_customer_remove);
        customerCodeText = findViewById(R.id.tv_customer_code);
        customerAddressText = findViewById(R.id.tv_customer_address);
        distributorAddLayout = findViewById(R.id.ll_distributor_add);
        distributorAddButton = findViewById(R.id.iv_distributor_add);
        distributorLayout = findViewById(R.id.ll_distributor);
        distributorNameText = findViewById(R.id.tv_distributor_name);
        distributorRemoveButton = findViewById(R.id.iv_distributor_remove);
        distributorCodeText = findViewById(R.id.tv_distributor_code);
        distributorAddressText = findViewById(R.id.tv_distributor_address);
        productLineLayout = findViewById(R.id.ll_product_line);
        productLineSpinner = findViewById(R.id.spinner_product_line);
        paymentMethodSpinner = findViewById(R.id.spinner_payment_method);
        bankAccountAddLayout = findViewById(R.id.ll_bank_account_add);
        bankAccountAddButton = findViewById(R.id.iv_bank_account_add);
        bankAccountLayout = findViewById(R.id.ll_bank_account);
        bankNameText = findViewById(R.id.tv_bank_name);
        bankAccountRemoveButton = findViewById(R.id.iv_bank_account_remove);
        bankBranchText = findViewById(R.id.tv_bank_branch);
        bankAccountNumberText = findViewById(R.id.tv_bank_account_number);
        issuerBankAddLayout = findViewById(R.id.ll_issuer_bank_add);
        issuerBankAddButton = findViewById(R.id.iv_issuer_bank_add);
        issuerBankLayout = findViewById(R.id.ll_issuer_bank);
        issuerBankNameText = findViewById(R.id.tv_issuer_bank_name);
        issuerBankRemoveButton = findViewById(R.id.iv_issuer_bank_remove);
        issuerBankCodeText = findViewById(R.id.tv_issuer_bank_code);
        depositedBranchLayout = findViewById(R.id.ll_deposited_branch);
        depositedBranchEdit = findViewById(R.id.et_deposited_branch);
        referenceNoLayout = findViewById(R.id.ll_reference_no);
        referenceNoEdit = findViewById(R.id.et_reference_no);
        amountEdit = findViewById(R.id.et_amount);
        paymentPurposeLayout = findViewById(R.id.ll_payment_purpose);
        paymentPurposeSpinner = findViewById(R.id.spinner_payment_purpose);
        receiptNumberLayout = findViewById(R.id.ll_receipt_number);
        receiptNumberEdit = findViewById(R.id.et_receipt_number);
        dateText = findViewById(R.id.tv_date);
        dateButton = findViewById(R.id.iv_date);
        paymentImage = findViewById(R.id.iv_payment);
        paymentBrowseButton = findViewById(R.id.iv_payment_browse);
        paymentCaptureButton = findViewById(R.id.iv_payment_capture);
        submitButton = findViewById(R.id.btn_submit);
        paymentCategoryLayout = findViewById(R.id.ll_payment_category);
        paymentCategorySpinner = findViewById(R.id.spinner_payment_category);
        // Prefills the amount only for a known non-negative balance: an UNPAID_AMOUNT of 250.5
        // becomes the text UiHelper.formatDouble gives for 250.5, while a missing extra or -1
        // leaves the field empty.
        if (unpaidAmount != null && Double.compare(unpaidAmount, 0.0d) >= 0) {
            amountEdit.setText(UiHelper.formatDouble(this, unpaidAmount));
        }
    }

    @Override
    public void onResult(Result result) {
        // Results from the presenters and the dealer saver arrive here and are told apart by the
        // integer tag each one reports as its code.
        if (result == null) return;
        try {
            if (CommonUtils.isIntegerEqual(result.getCode(), ProductLineListPresenter.requestTag)) {
                // The unchecked cast takes the presenter's data as a List<ProductLineDTO>; the
                // spinner is then rebuilt with a placeholder added at index 0.
                productLines = (List<ProductLineDTO>) result.getData();
                populateProductLineSpinner();
            } else if (CommonUtils.isIntegerEqual(result.getCode(), DrabeNorSaver.tag)) {
                // A Message in place of a BaseAddResponse is treated as a failure and goes to the
                // catch below, which prints the stack trace.
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                handleAddResponse((BaseAddResponse) result.getData());
            } else if (CommonUtils.isIntegerEqual(result.getCode(), PaymentCategoryPresenter.requestTag)) {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // Same Message test as the dealer result; a real list replaces paymentCategories
                // and the spinner is rebuilt from it.
                paymentCategories = (List<PaymentCategoryDTO>) result.getData();
                populatePaymentCategorySpinner();
            }
        } catch (Exception ex) {
            // Any exception here, including a ClassCastException from the casts above, is printed
            // to the log and otherwise dropped.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // Draws every section from the current fields, including a distributor prepareInit
        // preselected, and gives each spinner at least its placeholder row so later get(position)
        // calls find a list.
        updateCustomerView();
        updateDealerView();
        updateDistributorView();
        populateProductLineSpinner();
        populatePaymentMethodSpinner();
        updateBankAccountView();
        updateIssuerBankView();
        populatePaymentPurposeSpinner();
        populatePaymentCategorySpinner();
        updateDateView();
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // Section visibility follows the flags read in restoreState and the category permission.
        setViewVisible(productLineLayout, hasProductLine);
        setViewVisible(paymentPurposeLayout, hasPaymentPurpose);
        setViewVisible(paymentCategoryLayout, PermissionChecker.hasPermission(this, Permission.VIEW_PAYMENT_CATEGORY));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the code openDistributorList starts with; only an OK result carrying extras
        // replaces the distributor, so backing out of the list keeps the previous choice.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                        updateDistributorView();
                    }
                }
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
                        updateCustomerView();
                    }
                }
            }
        } else if (requestCode == 106) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        dealer = (DealerDTO) bundle.getSerializable("DEALER_DETAILS_KEY");
                        updateDealerView();
                    }
                }
            }
        } else if (requestCode == 105) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        bankAccount = (BankAccountDTO) bundle.getSerializable("BANK_ACCOUNT_DETAILS_KEY");
                        updateBankAccountView();
                    }
                }
            }
        } else if (requestCode == 107) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    issuerBank = (BankDTO) bundle.getSerializable("BANK_DETAILS_KEY");
                    updateIssuerBankView();
                }
            }
        } else if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                // The path is read from PrefsStore, where createImageFile saved it, because the
                // field would be back to its empty initial value if this activity was recreated
                // while the camera app was open.
                imagePath = PrefsStore.getImagePath(this);
                Log.d(TAG, "Picture captured: " + imagePath);
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // An inSampleSize of 4 decodes at a quarter of each dimension, so a 4000x3000
                // photo loads as 1000x750.
                bitmapOptions.inSampleSize = 4;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bitmapOptions);
                int w = 800;
                // Width is fixed at 800 and height keeps the aspect ratio: 750 * (800 / 1000.0)
                // gives 600, so the bitmap becomes 800x600; the cast to double keeps 800 / 1000
                // from being integer division to 0.
                int h = (int) (bitmap.getHeight() * ((double) w / bitmap.getWidth()));
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                try {
                    ExifInterface exifReader = new ExifInterface(imagePath);
                    // Orientation is read from the file on disk, since the decoded bitmap carries
                    // no EXIF data; 1 is the fallback when the tag is absent.
                    int orientationCode = exifReader.getAttributeInt("Orientation", 1);
                    // Codes 6, 3 and 8 map to rotations of 90, 180 and 270 degrees; after a
                    // 90-degree turn the 800x600 bitmap becomes 600x800, and any other code leaves
                    // it unrotated.
                    switch (orientationCode) {
                        case 6:
                            bitmap = rotateBitmap(bitmap, 90F);
                            break;
                        case 3:
                            bitmap = rotateBitmap(bitmap, 180F);
                            break;
                        case 8:
                            bitmap = rotateBitmap(bitmap, 270F);
                            break;
                        default:
                            break;
                    }
                } catch (IOException e) {
                    // If the EXIF read fails the image simply stays unrotated and processing
                    // continues.
                    e.printStackTrace();
                }
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG at quality 90, Base64-encoded with default flags into payment; a later pick
                // or capture overwrites this image.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                paymentImage.setImageBitmap(bitmap);
                payment.setImage(Base64.encodeToString(baos.toByteArray(), 0));
                payment.setImageType("JPEG");
            } else {
                // On a cancelled capture, the temp file createImageFile already made is removed,
                // and any earlier image in payment is kept.
                try {
                    (new File(imagePath)).delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        final Uri imageUri = data.getData();
                        final String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // A null URI is routed to the catch by this exception, leaving the
                        // previous image in place.
                        if (imageUri == null) throw new Exception();
                        // The DATA column of the media-store row supplies the file path that
                        // BitmapFactory.decodeFile needs.
                        Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                        String filePath = "";
                        if (cursor != null) {
                            // Only the first row is read; without a cursor the path stays empty.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            filePath = cursor.getString(columnIndex);
                            cursor.close();
                        }
                        Log.d(TAG, "Image selected: " + filePath);
                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        bitmapOptions.inSampleSize = 4;
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);
                        // Same quarter-size decode and 800-pixel-wide scaling as the camera
                        // branch.
                        int w = 800;
                        int h = (int) (bitmap.getHeight() * ((double) w / bitmap.getWidth()));
                        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                        paymentImage.setImageBitmap(bitmap);
                        payment.setImage(Base64.encodeToString(baos.toByteArray(), 0));
                        payment.setImageType("JPEG");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks first; only the confirm action reaches onExitConfirmed and finishes,
        // while the null listener gives the other button no action of its own.
        showTitledYesNoDialog(
                R.string.dialog_title_warning,
                this.getResources().getString(R.string.payment_add_exit_confirm),
                (dialog, which) -> onExitConfirmed(dialog, which),
                null
        );
    }

    private Bitmap rotateBitmap(Bitmap source, float angle) {
        // createBitmap with the rotation matrix returns a new bitmap sized to the rotated bounds,
        // leaving the source unchanged.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void updateCustomerView() {
        // Distributor payments have no customer, so both customer rows are hidden whatever the
        // customer field holds.
        if (isPrimaryOrder) {
            customerAddLayout.setVisibility(View.GONE);
            customerLayout.setVisibility(View.GONE);
        } else {
            if (customer != null) {
                customerNameText.setText(String.format(this.getResources().getString(R.string.order_add_customer_name), customer.getCustomerName()));
                customerCodeText.setText(String.format(this.getResources().getString(R.string.order_add_customer_code), customer.getCustomerCode()));
                customerAddressText.setText(String.format(this.getResources().getString(R.string.order_add_customer_address), customer.getAddress()));
                // A chosen customer also hides the dealer add row.
                dealerAddLayout.setVisibility(View.GONE);
                customerAddLayout.setVisibility(View.GONE);
                customerLayout.setVisibility(View.VISIBLE);
                // autoSelected is set by prepareInit only when it picked the distributor from this
                // customer, and the remove button is hidden while it holds.
                if (autoSelected) {
                    customerRemoveButton.setVisibility(View.GONE);
                } else {
                    customerRemoveButton.setVisibility(View.VISIBLE);
                }
            } else {
                customerAddLayout.setVisibility(View.VISIBLE);
                customerLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateDealerView() {
        // Outside dealer mode both dealer rows are hidden.
        if (!forGalriMex) {
            dealerAddLayout.setVisibility(View.GONE);
            dealerLayout.setVisibility(View.GONE);
        } else {
            if (dealer != null) {
                // A chosen dealer hides the customer rows that updateCustomerView may have shown.
                customerAddLayout.setVisibility(View.GONE);
                customerLayout.setVisibility(View.GONE);
                dealerNameText.setText(UiHelper.formatResourceWithString(this, R.string.order_add_dealer_name, dealer.getName()));
                dealerCodeText.setText(String.format(this.getResources().getString(R.string.order_add_dealer_code), dealer.getCode()));
                dealerAddressText.setText(String.format(this.getResources().getString(R.string.order_add_dealer_address), dealer.getAddress()));
                dealerAddLayout.setVisibility(View.GONE);
                dealerLayout.setVisibility(View.VISIBLE);
                if (autoSelected) {
                    dealerRemoveButton.setVisibility(View.GONE);
                } else {
                    dealerRemoveButton.setVisibility(View.VISIBLE);
                }
            } else {
                dealerAddLayout.setVisibility(View.VISIBLE);
                dealerLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateDistributorView() {
        // The distributor section is shown in every mode; its remove button is hidden while the
        // distributor was auto-selected.
        if (distributor != null) {
            distributorNameText.setText(String.format(this.getResources().getString(R.string.order_add_distributor_name), distributor.getName()));
            distributorCodeText.setText(String.format(this.getResources().getString(R.string.order_add_distributor_code), distributor.getCode()));
            distributorAddressText.setText(String.format(this.getResources().getString(R.string.order_add_distributor_address), distributor.getAddress()));
            distributorAddLayout.setVisibility(View.GONE);
            distributorLayout.setVisibility(View.VISIBLE);
            if (autoSelected) {
                distributorRemoveButton.setVisibility(View.GONE);
            } else {
                distributorRemoveButton.setVisibility(View.VISIBLE);
            }
        } else {
            distributorAddLayout.setVisibility(View.VISIBLE);
            distributorLayout.setVisibility(View.GONE);
        }
    }

    private void updateDateView() {
        // While collectionDate is still null, the text is whatever nonEmptyOrDummy returns for
        // DateUtils.formatDate of null.
        String dateString = UiHelper.nonEmptyOrDummy(this, DateUtils.formatDate(collectionDate));
        dateText.setText(dateString);
    }

    private void updateBankAccountView() {
        // Shows either the chosen account or the add row; the payment-method listener may hide the
        // add row again after this call.
        if (bankAccount != null) {
            bankNameText.setText(String.format("%s", bankAccount.getBankName()));
            bankBranchText.setText(String.format(this.getResources().getString(R.string.bank_branch_tv), bankAccount.getBranchName()));
            bankAccountNumberText.setText(String.format(this.getResources().getString(R.string.bank_account_number_tv), bankAccount.getAccountNo()));
            bankAccountAddLayout.setVisibility(View.GONE);
            bankAccountLayout.setVisibility(View.VISIBLE);
        } else {
            bankAccountAddLayout.setVisibility(View.VISIBLE);
            bankAccountLayout.setVisibility(View.GONE);
        }
    }

    private void updateIssuerBankView() {
        if (issuerBank != null) {
            issuerBankNameText.setText(String.format("%s", issuerBank.getName()));
            issuerBankCodeText.setText(String.format(this.getResources().getString(R.string.issuer_bank_code_tv), issuerBank.getCode()));
            issuerBankAddLayout.setVisibility(View.GONE);
            issuerBankLayout.setVisibility(View.VISIBLE);
        } else {
            issuerBankAddLayout.setVisibility(View.VISIBLE);
            issuerBankLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the adapter and resets the selection to the placeholder, so an earlier category
     * choice is lost whenever categories arrive.
     */
    private void populatePaymentCategorySpinner() {
        if (paymentCategories == null) {
            paymentCategories = new ArrayList<>();
        }
        final List<String> categoryNames = new ArrayList<>();
        // A null goes in at index 0 unless one is already there, so repeated calls never stack
        // placeholders: [A, B] becomes [null, A, B] and stays so, and an empty list becomes
        // [null].
        if (paymentCategories.isEmpty() || paymentCategories.get(0) != null) {
            paymentCategories.add(0, null);
        }
        for (PaymentCategoryDTO item : paymentCategories) {
            // The null row shows the select prompt; every other row shows the item's name.
            categoryNames.add(item == null ? this.getResources().getString(R.string.payment_category_select) : item.getName());
        }
        final ArrayAdapter<String> categoryAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, categoryNames);
        paymentCategorySpinner.setAdapter(categoryAdapter);
        paymentCategorySpinner.setSelection(0);
    }

    private void populateProductLineSpinner() {
        if (productLines == null) {
            productLines = new ArrayList<>();
        }
        final List<String> productLineNames = new ArrayList<>();
        // Same placeholder rule as the category list, so spinner position p maps to
        // productLines.get(p).
        if (productLines.isEmpty() || productLines.get(0) != null) {
            productLines.add(0, null);
        }
        for (ProductLineDTO item : productLines) {
            productLineNames.add(item == null ? this.getResources().getString(R.string.payment_product_line_select) : item.getName());
        }
        final ArrayAdapter<String> productLineAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, productLineNames);
        productLineSpinner.setAdapter(productLineAdapter);
        productLineSpinner.setSelection(0);
        // Every selection clears the purpose list down to its placeholder; picking a real product
        // line then reloads purposes filtered by it, while the prompt row leaves only the prompt.
        productLineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // refresh payment purpose
                paymentPurposes = null;
                populatePaymentPurposeSpinner();
                if (position != 0) {
                    loadPaymentPurposes();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void populatePaymentMethodSpinner() {
        if (paymentMethods == null) {
            paymentMethods = new ArrayList<>();
        }
        final List<String> paymentMethodNames = new ArrayList<>();
        // Same placeholder rule, so position 0 is the select prompt and yields a null method.
        if (paymentMethods.isEmpty() || paymentMethods.get(0) != null) {
            paymentMethods.add(0, null);
        }
        for (PaymentMethodDTO item : paymentMethods) {
            paymentMethodNames.add(item == null ? this.getResources().getString(R.string.payment_method_select) : item.getName());
        }
        final ArrayAdapter<String> paymentMethodAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, paymentMethodNames);
        paymentMethodSpinner.setAdapter(paymentMethodAdapter);
        paymentMethodSpinner.setSelection(0);
        // Each selection reads the chosen method's show flags; the placeholder row gives a null
        // method, so every optional section below is hidden and cleared.
        paymentMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The size check keeps a position past the end of the list from throwing and
                    // treats it like the placeholder.
                    final PaymentMethodDTO paymentMethod = CommonUtils.isNotEmptyCollection(paymentMethods) && position < paymentMethods.size() ? paymentMethods.get(position) : null;
                    Boolean showBankAccount = null, showDepositedBranch = null, showReceiptNumber = null, isIssuerBankNeeded = null, showReferenceNo = null;
                    if (paymentMethod != null) {
                        showBankAccount = paymentMethod.getShowBankAccount();
                        showDepositedBranch = paymentMethod.getShowDepositedBranch();
                        showReceiptNumber = paymentMethod.getShowReceiptNumber();
                        isIssuerBankNeeded = paymentMethod.getShowIssuerBank();
                        showReferenceNo = paymentMethod.getShowReferenceNo();
                    }
                    // Bank Account
                    if (CommonUtils.isBooleanTrue(showBankAccount)) {
                        // Showing the bank section sets the add row visible, then lets
                        // updateBankAccountView choose between the add row and the chosen account.
                        bankAccountAddLayout.setVisibility(View.VISIBLE);
                        updateBankAccountView();
                    } else {
                        // The account is cleared first; updateBankAccountView would make the add
                        // row visible again, so the GONE call has to come after it.
                        bankAccount = null;
                        updateBankAccountView();
                        bankAccountAddLayout.setVisibility(View.GONE);
                    }
                    // Issuer Bank
                    if (CommonUtils.isBooleanTrue(isIssuerBankNeeded)) {
                        issuerBankAddLayout.setVisibility(View.VISIBLE);
                        updateIssuerBankView();
                    } else {
                        // Same order as the bank account: clear, redraw, then hide the add row.
                        issuerBank = null;
                        updateIssuerBankView();
                        issuerBankAddLayout.setVisibility(View.GONE);
                    }
                    // Deposited Branch
                    if (CommonUtils.isBooleanTrue(showDepositedBranch)) {
                        depositedBranchLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Hidden text fields are emptied because the submit methods read these
                        // fields regardless of their visibility, so text typed under an earlier
                        // method would otherwise be sent.
                        depositedBranchEdit.setText("");
                        depositedBranchLayout.setVisibility(View.GONE);
                    }
                    // Reference No
                    if (CommonUtils.isBooleanTrue(showReferenceNo)) {
                        referenceNoLayout.setVisibility(View.VISIBLE);
                    } else {
                        referenceNoEdit.setText("");
                        referenceNoLayout.setVisibility(View.GONE);
                    }
                    // Receipt Number
                    if (CommonUtils.isBooleanTrue(showReceiptNumber)) {
                        receiptNumberLayout.setVisibility(View.VISIBLE);
                    } else {
                        receiptNumberEdit.setText("");
                        receiptNumberLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    // Errors while switching sections are only printed.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void populatePaymentPurposeSpinner() {
        if (paymentPurposes == null) {
            paymentPurposes = new ArrayList<>();
        }
        final List<String> paymentPurposeNames = new ArrayList<>();
        // Same placeholder rule; position 0 is the purpose prompt.
        if (paymentPurposes.isEmpty() || paymentPurposes.get(0) != null) {
            paymentPurposes.add(0, null);
        }
        for (PaymentPurposeDTO item : paymentPurposes) {
            paymentPurposeNames.add(item == null ? this.getResources().getString(R.string.payment_purpose_select) : item.getName());
        }
        final ArrayAdapter<String> paymentPurposeAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, paymentPurposeNames);
        paymentPurposeSpinner.setAdapter(paymentPurposeAdapter);
        // Resetting to the prompt means that, with hasPaymentPurpose on, validateForm rejects the
        // form until a purpose is picked again.
        paymentPurposeSpinner.setSelection(0);
    }

    private void loadPaymentCategories() {
        // The presenter reports back to onResult under PaymentCategoryPresenter.requestTag.
        PaymentCategoryPresenter presenter = new PaymentCategoryPresenter(this, this);
        presenter.load();
    }

    private void loadPaymentPurposes() {
        Retrofit api = ApiFactory.createDefaultApi(this);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Criteria per mode: the dealer id for dealer payments, the distributor id plus the
        // selected product line id for distributor payments, the customer id otherwise; a party
        // not yet chosen is simply left out.
        if (forGalriMex) {
            if (dealer != null) {
                criteria.setDealerId(dealer.getId());
            }
        } else if (isPrimaryOrder) {
            if (distributor != null) {
                criteria.setDistributorId(distributor.getId());
            }
            int productLinePosition = productLineSpinner.getSelectedItemPosition();
            // Position 0 is the placeholder, so only positions 1 through size - 1 contribute a
            // product line id.
            if (hasProductLine && productLines != null && productLinePosition > 0 && productLinePosition < productLines.size()) {
                ProductLineDTO productLine = productLines.get(productLinePosition);
                if (productLine != null) {
                    criteria.setProductLineId(productLine.getId());
                }
            }
        } else {
            if (customer != null) {
                criteria.setCustomerId(customer.getId());
            }
        }
        // Only active purposes are requested.
        criteria.setActive(true);
        Call<PaymentPurposeListResponse> call = api.create(PaymentPurposeApi.class).list(criteria);
        // The progress indicator is hidden again in both callbacks below.
        showProgress();
        call.enqueue(new Callback<PaymentPurposeListResponse>() {
            @Override
            public void onFailure(Call<PaymentPurposeListResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(
                        PaymentAddActivity.this,
                        R.string.dialog_title_error,
                        R.string.common_network_error_message
                );
            }

            @Override
            public void onResponse(Call<PaymentPurposeListResponse> call, Response<PaymentPurposeListResponse> response) {
                hideProgress();
                try {
                    // A 401 asks SessionManager to refresh the token and tells the user; this
                    // request is not retried.
                    if (response.code() == 401) {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(
                                R.string.dialog_title_error,
                                R.string.common_refresh_token_updated
                        );
                    } else {
                        // A body is used when the call succeeded or the server sent one; otherwise
                        // the error body is parsed with Jackson into the same response type so it
                        // goes through onPaymentPurposesLoaded like any other reply.
                        if (response.isSuccessful() || response.body() != null) {
                            onPaymentPurposesLoaded(response.body());
                        } else {
                            String body = response.errorBody().string();
                            ObjectMapper mapper = new ObjectMapper();
                            PaymentPurposeListResponse item = mapper.readValue(body, PaymentPurposeListResponse.class);
                            onPaymentPurposesLoaded(item);
                        }
                    }
                } catch (Exception ex) {
                    // Parse and I/O errors here end in an error dialog showing the exception
                    // message.
                    ex.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }

    private void loadPaymentMethods() {
        Retrofit api = ApiFactory.createDefaultApi(this);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // All active methods are requested, with no mode-specific filter.
        criteria.setActive(true);
        Call<PaymentMethodListResponse> call = api.create(PaymentMethodApi.class).list(criteria);
        showProgress();
        call.enqueue(new Callback<PaymentMethodListResponse>() {
            @Override
            public void onFailure(Call<PaymentMethodListResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(
                        PaymentAddActivity.this,
                        R.string.dialog_title_error,
                        R.string.common_network_error_message
                );
            }

            @Override
            public void onResponse(Call<PaymentMethodListResponse> call, Response<PaymentMethodListResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(
                                R.string.dialog_title_error,
                                R.string.common_refresh_token_updated
                        );
                    } else {
                        // Same success-or-error-body handling as the purpose request.
                        if (response.isSuccessful() || response.body() != null) {
                            onPaymentMethodsLoaded(response.body());
                        } else {
                            String body = response.errorBody().string();
                            ObjectMapper mapper = new ObjectMapper();
                            PaymentMethodListResponse item = mapper.readValue(body, PaymentMethodListResponse.class);
                            onPaymentMethodsLoaded(item);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }

    private void showDatePicker() {
        final DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Only year, month and day are set, so the time of day stays that of the moment
                // collectionDate was first created; month is zero-based in both DatePicker and
                // Calendar and passes through unchanged.
                if (collectionDate == null) {
                    collectionDate = Calendar.getInstance();
                }
                collectionDate.set(Calendar.YEAR, year);
                collectionDate.set(Calendar.MONTH, month);
                collectionDate.set(Calendar.DAY_OF_MONTH, day);
                updateDateView();
            }
        };
        // The dialog opens on the chosen date if there is one, else on today.
        final Calendar cal = collectionDate != null ? collectionDate : Calendar.getInstance();
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog dialog = new DatePickerDialog(this, callback, year, month, day);
        // Dates after the current moment cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void pickImageFromGallery() {
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chosen image comes back in onActivityResult under code 103.
        startActivityForResult(intent, 103);
    }

    private void dispatchCameraIntent() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no camera app can handle the intent or when the temp file could not
        // be created.
        if(intent.resolveActivity(this.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(photoFile != null) {
                // From API 24 a file URI may not be handed to another app, so a content URI from
                // the app's FileProvider authority is used; older versions pass the file URI
                // directly.
                Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(this, "com.dalveno.linnex.provider", photoFile)
                        : Uri.fromFile(photoFile);
                // With EXTRA_OUTPUT the camera writes the full image into that file, which
                // onActivityResult reads under code 104.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 104);
            }
        }
    }

    private File createImageFile() throws IOException {
        // createTempFile adds its own random digits before the .jpg suffix, so two captures with
        // the same timestamp still get separate files.
        final String dateString = DateUtils.timestampString();
        final String imageFileName = "DalveNo_" + dateString;
        // The app's own directory on external storage when it is mounted, else its internal files
        // directory.
        final File storageDir = this.isExternalStorageMounted() ? this.getExternalFilesDir(null) : this.getFilesDir();
        final File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        // The path is stored both in the field and in PrefsStore so the camera result handler can
        // find it after a recreate.
        imagePath = image.getAbsolutePath();
        PrefsStore.setImagePath(this, imagePath);
        return image;
    }

    private void openDistributorList() {
        Intent intent = new Intent(this, DistributorListActivity.class);
        // Opened with SELECT_ONLY and the current customer, which may be null; the chosen
        // distributor comes back under code 101.
        intent.putExtra("SELECT_ONLY", true);
        intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        startActivityForResult(intent, 101);
    }

    private void openCustomerList() {
        Intent intent = new Intent(this, CustomerListActivity.class);
        // The chosen customer comes back under code 102.
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, 102);
    }

    private void openDealerList() {
        Intent intent = new Intent(this, DealerListActivity.class);
        // The chosen dealer comes back under code 106.
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, 106);
    }

    private void clearDistributor() {
        distributor = null;
        updateDistributorView();
        // Outside distributor payments the bank account is dropped along with the distributor it
        // was listed for; the issuer bank view is redrawn but its value is kept.
        if (!isPrimaryOrder) {
            bankAccount = null;
            updateBankAccountView();
            updateIssuerBankView();
        }
    }

    private void clearCustomer() {
        customer = null;
        updateCustomerView();
    }

    private void clearDealer() {
        dealer = null;
        updateDealerView();
    }

    private void openDatePicker() {
        showDatePicker();
    }

    private void takePhoto() {
        dispatchCameraIntent();
    }

    /**
     * Both add callbacks end in handleAddResponse, the same method the dealer saver's result
     * reaches through onResult.
     */
    private void onWelveVioAdded(BaseAddResponse response) {
        handleAddResponse(response);
    }

    private void onCustomerPaymentAdded(BaseAddResponse response) {
        handleAddResponse(response);
    }

    private void openBankList() {
        // Issuer banks are listed for a distributor, so one must be chosen first.
        if (distributor == null) {
            showToastRes(R.string.payment_validation_distributor);
            return;
        }
        // Position 0 yields the null placeholder; when product lines are in use a real one is
        // required, otherwise the null is passed on as PRODUCT_LINE_KEY.
        ProductLineDTO productLine = productLines.get(productLineSpinner.getSelectedItemPosition());
        if (hasProductLine && productLine == null) {
            showToastRes(R.string.payment_validation_product_line);
            return;
        }
        Intent intent = new Intent(this, BankListActivity.class);
        // Unlike openBankAccountList, IS_PRIMARY here is isPrimaryOrder alone, even in dealer
        // mode.
        intent.putExtra("IS_PRIMARY", isPrimaryOrder);
        intent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
        intent.putExtra("PRODUCT_LINE_KEY", productLine);
        startActivityForResult(intent, 107);
    }

    private void openBankAccountList() {
        if (distributor == null) {
            showToastRes(R.string.payment_validation_distributor);
            return;
        }
        // Same product-line rule as openBankList.
        ProductLineDTO productLine = productLines.get(productLineSpinner.getSelectedItemPosition());
        if (hasProductLine && productLine == null) {
            showToastRes(R.string.payment_validation_product_line);
            return;
        }
        Intent intent = new Intent(this, BankAccountListActivity.class);
        // IS_PRIMARY is true only for distributor payments outside dealer mode.
        intent.putExtra("IS_PRIMARY", isPrimaryOrder && !forGalriMex);
        intent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
        intent.putExtra("PRODUCT_LINE_KEY", productLine);
        startActivityForResult(intent, 105);
    }

    private void clearBankAccount() {
        bankAccount = null;
        updateBankAccountView();
    }

    private void clearIssuerBank() {
        issuerBank = null;
        updateIssuerBankView();
    }

    private void onPaymentMethodsLoaded(PaymentMethodListResponse response) {
        try {
            // checkResponse runs first; then missing data or a missing list raises
            // MissingFieldException, whose message appears in the error dialog while the old
            // method list stays in place.
            checkResponse(response);
            PaymentMethodListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            List<PaymentMethodDTO> list = data.getContent();
            if (list == null) {
                throw new MissingFieldException("Payment Method List");
            }
            // The new list replaces the old one and gets its placeholder in
            // populatePaymentMethodSpinner.
            paymentMethods = list;
            populatePaymentMethodSpinner();
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void onPaymentPurposesLoaded(PaymentPurposeListResponse response) {
        try {
            checkResponse(response);
            PaymentPurposeListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            List<PaymentPurposeDTO> list = data.getContent();
            if (list == null) {
                throw new MissingFieldException("Payment Purpose List");
            }
            // The new list replaces the old one and gets its placeholder in
            // populatePaymentPurposeSpinner.
            paymentPurposes = list;
            populatePaymentPurposeSpinner();
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private void attemptSubmit() {
        // Nothing is sent unless every check passes; each failed check has already shown its own
        // toast.
        if (!validateForm()) return;
        submitPayment();
    }

    private boolean validateForm() {
        // Checks run in order and stop at the first failure, which shows one toast.
        if (forGalriMex) {
            if (dealer == null || dealer.getId() == null) {
                showToastRes(R.string.order_add_validation_dealer);
                return false;
            }
        }
        // A customer with an id is required only for customer payments.
        if (!isPrimaryOrder && !forGalriMex) {
            if (customer == null || customer.getId() == null) {
                showToastRes(R.string.order_add_validation_customer);
                return false;
            }
        }
        // A distributor with an id is required in every mode.
        if (distributor == null || distributor.getId() == null) {
            showToastRes(R.string.order_add_validation_distributor);
            return false;
        }
        // The placeholder position yields null; only distributor payments with product lines
        // enabled require a real one.
        ProductLineDTO productLine = productLines.get(productLineSpinner.getSelectedItemPosition());
        if (isPrimaryOrder && hasProductLine && productLine == null) {
            showToastRes(R.string.payment_validation_product_line);
            return false;
        }
        // Position 0 yields the null placeholder and fails here, so every later check can use
        // paymentMethod.
        PaymentMethodDTO paymentMethod = paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition());
        if (paymentMethod == null) {
            showToastRes(R.string.payment_validation_payment_method);
            return false;
        }
        // The selected method's required flags decide which optional inputs must be filled.
        if (CommonUtils.isBooleanTrue(paymentMethod.getBankAccountRequired()) && bankAccount == null) {
            showToastRes(R.string.payment_validation_bank_account);
            return false;
        }
        if (CommonUtils.isBooleanTrue(paymentMethod.getDepositedBranchRequired()) && CommonUtils.isEmptyTextFlag(depositedBranchEdit.getText().toString())) {
            showToastRes(R.string.payment_validation_deposited_branch);
            return false;
        }
        if (CommonUtils.isBooleanTrue(paymentMethod.getIssuerBankRequired()) && issuerBank == null) {
            showToastRes(R.string.payment_validation_issuer_bank);
            return false;
        }
        // The reference number is checked against getShowReferenceNo, so it is required whenever
        // the method shows the field.
        if (CommonUtils.isBooleanTrue(paymentMethod.getShowReferenceNo()) && CommonUtils.isEmptyTextFlag(referenceNoEdit.getText().toString())) {
            showToastRes(R.string.payment_validation_reference_no);
            return false;
        }
        if (CommonUtils.isEmptyTextFlag(amountEdit.getText().toString())) {
            showToastRes(R.string.payment_validation_amount);
            return false;
        }
        double doubleValue = CommonUtils.parseDoubleOrZero(amountEdit.getText().toString());
        // A zero amount such as 0 or 0.00 is rejected.
        if (doubleValue == 0) {
            showToastRes(R.string.payment_validation_zero_amount);
            return false;
        }

        // With an invoice from the launch extras, the amount may not exceed that invoice's open
        // balance.
        if (distributorInvoice != null || customerInvoice != null || dealerInvoice != null) {
            Double totalAmount = null, paidAmount = null;
            if (forGalriMex) {
                if (dealerInvoice != null) {
                    totalAmount = dealerInvoice.getTotalAmount();
                    paidAmount = dealerInvoice.getPaidAmount();
                }
            } else if (isPrimaryOrder) {
                if (distributorInvoice != null) {
                    totalAmount = distributorInvoice.getTotalAmount();
                    paidAmount = distributorInvoice.getPaidAmount();
                }
            } else {
                if (customerInvoice != null) {
                    totalAmount = customerInvoice.getTotalAmount();
                    paidAmount = customerInvoice.getPaidAmount();
                }
            }
            // Missing totals count as 0: total 1000 and paid 600 give an unpaid 400, so 450 fails
            // with 400 in the message while 400 itself passes, since only a strictly larger amount
            // is rejected.
            if (totalAmount == null) totalAmount = 0D;
            if (paidAmount == null) paidAmount = 0D;
            // This local unpaidAmount shadows the field and is computed from the invoice alone.
            final double unpaidAmount = totalAmount - paidAmount;
            double amount = 0;
            try {
                // Parsed with Double.valueOf; text it cannot parse counts as 0 for this
                // comparison.
                amount = Double.valueOf(amountEdit.getText().toString());
            } catch (NumberFormatException ex) {
                amount = 0;
            }
            if (Double.compare(amount, unpaidAmount) > 0) {
                showToast(UiHelper.formatResourceWithString(
                        this,
                        R.string.payment_validation_max_amount,
                        UiHelper.formatDouble(this, unpaidAmount)
                ));
                return false;
            }
        }

        int purposePosition = paymentPurposeSpinner.getSelectedItemPosition();
        // Position 0 is the purpose prompt.
        if (hasPaymentPurpose && purposePosition == 0) {
            showToastRes(R.string.payment_validation_purpose);
            return false;
        }
        // The receipt number is the last check and is required only when the method says so.
        if (CommonUtils.isBooleanTrue(paymentMethod.getReceiptNumberRequired()) && CommonUtils.isEmptyTextFlag(receiptNumberEdit.getText().toString())) {
            showToastRes(R.string.payment_validation_receipt);
            return false;
        }
        return true;
    }

    private void submitPayment() {
        // Same precedence as bindViews: dealer first, then distributor, then customer.
        if (forGalriMex) {
            submitDrabeNor();
        } else if (isPrimaryOrder) {
            submitWelveVio();
        } else {
            submitCustomerPayment();
        }
    }

    /**
     * Dealer payments go through DrabeNorSaver. Its result comes back in onResult under the
     * saver's tag, not through a callback here.
     */
    private void submitDrabeNor() {
        try {
            DrabeNorDTO item = new DrabeNorDTO();
            item.setDealer(dealer);
            item.setDistributor(distributor);
            // validateForm has already rejected the placeholder, so this is a real method.
            item.setMethod(paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition()));
            // The shared account is cast to the distributor account type this request takes; a
            // null account passes through the cast.
            item.setBankAccount((DistributorBankAccountDTO) bankAccount);
            item.setDepositedBranch(depositedBranchEdit.getText().toString());
            double amount = 0;
            try {
                // validateForm has already rejected an empty or zero amount; text that still fails
                // to parse is sent as 0.
                amount = Double.valueOf(amountEdit.getText().toString());
            } catch (NumberFormatException ex) {
                amount = 0;
            }
            item.setAmount(amount);
            int purposePosition = paymentPurposeSpinner.getSelectedItemPosition();
            // A purpose is sent only when the setting is on and a real row past the prompt is
            // chosen.
            if (hasPaymentPurpose && paymentPurposes != null && purposePosition > 0 && purposePosition < paymentPurposes.size()) {
                item.setPurpose(paymentPurposes.get(purposePosition));
            }
            item.setReceiptNumber(receiptNumberEdit.getText().toString());
            // The picked date, if any, becomes the ISO collection time.
            item.setCollectionTime(DateUtils.toIsoTimestamp(DateUtils.toDate(collectionDate)));
            // Image and type come from the last pick or capture, if any.
            item.setImage(payment.getImage());
            item.setImageType(payment.getImageType());
            item.setInvoice(dealerInvoice);
            // No progress indicator or callback here; the saver reports through onResult under
            // DrabeNorSaver.tag, where a BaseAddResponse goes on to handleAddResponse.
            DrabeNorSaver saver = new DrabeNorSaver(this, this);
            saver.saveDrabeNor(item);
        } catch (Exception ex) {
            // Errors while building the request are only printed.
            ex.printStackTrace();
        }
    }

    private void submitWelveVio() {
        Retrofit api = ApiFactory.createDefaultApi(this);
        final WelveVioDTO item = new WelveVioDTO();
        item.setDistributor(distributor);
        int productLinePosition = productLineSpinner.getSelectedItemPosition();
        // A product line is sent only for a real row when product lines are enabled.
        if (hasProductLine && productLines != null && productLinePosition > 0 && productLinePosition < productLines.size()) {
            item.setProductLine(productLines.get(productLinePosition));
        }
        item.setMethod(paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition()));
        // Distributor payments cast the shared account to the organization account type.
        item.setBankAccount((OrganizationBankAccountDTO) bankAccount);
        item.setIssuerBank(issuerBank);
        item.setDepositedBranch(depositedBranchEdit.getText().toString());
        // Hidden fields were emptied by the payment-method listener, so these send empty text
        // unless the method showed them.
        item.setReferenceNo(referenceNoEdit.getText().toString());
        // The category placeholder at position 0 sends a null category.
        item.setCategory(paymentCategories.get(paymentCategorySpinner.getSelectedItemPosition()));
        double amount = 0;
        try {
            amount = Double.valueOf(amountEdit.getText().toString());
        } catch (NumberFormatException ex) {
            amount = 0;
        }
        item.setAmount(amount);
        int purposePosition = paymentPurposeSpinner.getSelectedItemPosition();
        if (hasPaymentPurpose && paymentPurposes != null && purposePosition > 0 && purposePosition < paymentPurposes.size()) {
            item.setPurpose(paymentPurposes.get(purposePosition));
        }
        item.setReceiptNumber(receiptNumberEdit.getText().toString());
        item.setCollectionTime(DateUtils.toIsoTimestamp(DateUtils.toDate(collectionDate)));
        item.setImage(payment.getImage());
        item.setImageType(payment.getImageType());
        // The invoice from the launch extras, possibly null, is attached as it stands.
        item.setInvoice(distributorInvoice);
        Call<BaseAddResponse> call = api.create(WelveVioApi.class).add(item);
        showProgress();
        call.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(
                        PaymentAddActivity.this,
                        R.string.dialog_title_error,
                        R.string.common_network_error_message
                );
            }

            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    // 401 handling and the error-body fallback match the list requests; the reply
                    // reaches handleAddResponse through onWelveVioAdded.
                    if (response.code() == 401) {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(
                                R.string.dialog_title_error,
                                R.string.common_refresh_token_updated
                        );
                    } else {
                        if (response.isSuccessful() || response.body() != null) {
                            onWelveVioAdded(response.body());
                        } else {
                            String body = response.errorBody().string();
                            ObjectMapper mapper = new ObjectMapper();
                            BaseAddResponse item = mapper.readValue(body, BaseAddResponse.class);
                            onWelveVioAdded(item);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }

    private void submitCustomerPayment() {
        Retrofit api = ApiFactory.createDefaultApi(this);
        final CustomerPaymentDTO item = new CustomerPaymentDTO();
        item.setCustomer(customer);
        item.setDistributor(distributor);
        item.setMethod(paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition()));
        // Customer payments cast the account to the distributor account type, as dealer payments
        // do.
        item.setBankAccount((DistributorBankAccountDTO) bankAccount);
        // Unlike dealer payments the issuer bank is sent; unlike distributor payments there is no
        // reference number or product line.
        item.setIssuerBank(issuerBank);
        item.setDepositedBranch(depositedBranchEdit.getText().toString());
        double amount = 0;
        try {
            amount = Double.valueOf(amountEdit.getText().toString());
        } catch (NumberFormatException ex) {
            amount = 0;
        }
        item.setAmount(amount);
        int purposePosition = paymentPurposeSpinner.getSelectedItemPosition();
        if (hasPaymentPurpose && paymentPurposes != null && purposePosition > 0 && purposePosition < paymentPurposes.size()) {
            item.setPurpose(paymentPurposes.get(purposePosition));
        }
        // The category placeholder at position 0 sends a null category.
        item.setCategory(paymentCategories.get(paymentCategorySpinner.getSelectedItemPosition()));
        item.setReceiptNumber(receiptNumberEdit.getText().toString());
        item.setCollectionTime(DateUtils.toIsoTimestamp(DateUtils.toDate(collectionDate)));
        item.setImage(payment.getImage());
        item.setImageType(payment.getImageType());
        // The invoice from the launch extras, possibly null, is attached as it stands.
        item.setInvoice(customerInvoice);
        Call<BaseAddResponse> call = api.create(CustomerPaymentApi.class).addCustomerPayment(item);
        showProgress();
        call.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(
                        PaymentAddActivity.this,
                        R.string.dialog_title_error,
                        R.string.common_network_error_message
                );
            }

            @Override
            public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(
                                R.string.dialog_title_error,
                                R.string.common_refresh_token_updated
                        );
                    } else {
                        // Same handling as submitWelveVio, ending in onCustomerPaymentAdded.
                        if (response.isSuccessful() || response.body() != null) {
                            onCustomerPaymentAdded(response.body());
                        } else {
                            String body = response.errorBody().string();
                            ObjectMapper mapper = new ObjectMapper();
                            BaseAddResponse item = mapper.readValue(body, BaseAddResponse.class);
                            onCustomerPaymentAdded(item);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }

    private void handleAddResponse(BaseAddResponse response) {
        try {
            // Success needs checkResponse to pass and the reply to carry data with an id; anything
            // else shows the exception message in an error dialog and leaves the form as it is.
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            if (data.getId() == null) {
                throw new MissingFieldException("Id");
            }
            // showMessageAndRefresh is reached only once the new record's id has come back.
            showMessageAndRefresh(
                    R.string.dialog_title_success,
                    R.string.payment_submit_successful
            );
        } catch (Exception ex) {
            showTitledMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    private boolean isExternalStorageMounted() {
        final String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED is the state in which external storage can be both read and written.
        return (Environment.MEDIA_MOUNTED.equals(state));
    }

    /**
     * Product lines are filtered by the distributor when one is set. The list arrives in onResult
     * under the presenter's request tag.
     */
    private void loadProductLines() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        if (distributor != null) {
            criteria.setDistributorId(distributor.getId());
        }
        // This activity serves as both the context and the listener the presenter reports to.
        final ProductLineListPresenter presenter = new ProductLineListPresenter(this, this);
        presenter.loadProductLines(criteria);
    }

    // on event
    private void onDealerAddClicked(View v) {
        openDealerList();
    }
    private void onCustomerAddClicked(View v) {
        openCustomerList();
    }
    private void onDistributorAddClicked(View v) {
        openDistributorList();
    }
    private void onDateClicked(View v) {
        openDatePicker();
    }
    private void onDealerRemoveClicked(View v) {
        // Clearing a dealer leaves any chosen distributor in place.
        clearDealer();
    }
    private void onCustomerRemoveClicked(View v) {
        clearCustomer();
    }
    private void onDistributorRemoveClicked(View v) {
        // Outside distributor payments this also drops the bank account; see clearDistributor.
        clearDistributor();
    }
    private void onBankAccountAddClicked(View v) {
        openBankAccountList();
    }
    private void onIssuerBankAddClicked(View v) {
        openBankList();
    }
    private void onBankAccountRemoveClicked(View v) {
        clearBankAccount();
    }
    private void onIssuerBankRemoveClicked(View v) {
        clearIssuerBank();
    }
    private void onSubmitClicked(View v) {
        attemptSubmit();
    }
    private void onBrowseImageClicked(View v) {
        pickImageFromGallery();
    }
    private void onCaptureImageClicked(View v) {
        takePhoto();
    }
    private void onExitConfirmed(DialogInterface dialog, int which) {
        // Ends the activity without sending anything, so whatever was entered is discarded.
        finish();
    }
}
