/*
 * Edits an existing payment record in one of three modes chosen by the intent extras: forGalriMex,
 * isPrimary without forGalriMex, or neither. The payment passed in seeds the dealer, distributor,
 * customer, bank account and issuer bank fields. onAfterInit renders them, and the list activities
 * replace them through onActivityResult. Lookup lists (product lines, payment methods, purposes,
 * categories) load asynchronously from Retrofit calls or presenters, and each keeps a null
 * placeholder at index 0 so spinner positions map straight onto list indices. On submit,
 * validateInput checks the form, then submitPayment builds a fresh DTO of the mode's subtype
 * carrying the original id, sends it for update and reports the outcome in a dialog.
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

import app.drabenor.DrabeNorNotifySaver;

import com.dalveno.generic.dto.BankAccountDTO;
import com.dalveno.generic.dto.BankDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DrabeNorDTO;
import com.dalveno.generic.dto.DistributorBankAccountDTO;
import com.dalveno.generic.dto.DistributorDTO;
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
import com.squareup.picasso.Picasso;

import app.api.CustomerPaymentApi;
import app.api.WelveVioApi;
import app.api.PaymentMethodApi;
import app.api.PaymentPurposeApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.NumberFormatter;
import app.common.UiHelper;
import enums.Permission;
import app.enums.SettingKey;
import app.core.ApiFactory;
import app.core.PermissionChecker;
import app.core.PrefsStore;
import app.core.SettingsPrefs;
import app.error.MissingFieldException;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;
import paymentcategory.PaymentCategoryListPresenter;
import lists.ProductLineListPresenter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import androidx.exifinterface.media.ExifInterface;

/**
 * Receives its own asynchronous results through ResultListener.onResult. The product line
 * presenter, the payment category presenter and DrabeNorNotifySaver are all built with this
 * activity as listener, and onResult tells their results apart by result code.
 */
public class PaymentEditActivity extends ToolbarActivity implements ResultListener {

    // CONSTANTS
    private static final int REQUEST_DISTRIBUTOR_ID = 101;
    /**
     * Request codes 101 to 107 are passed to startActivityForResult, and onActivityResult
     * dispatches on them, so each value must stay distinct from the others.
     */
    private static final int REQUEST_CUSTOMER_ID = 102;
    private static final int RESULT_LOAD_IMAGE = 103;
    private static final int REQUEST_IMAGE_CAPTURE = 104;
    private static final int REQUEST_ACCOUNT_ID = 105;
    private static final int REQUEST_DEALER_ID = 106;
    private static final int REQUEST_BANK_ID = 107;

    // RELATED TO PARENT
    private boolean forGalriMex;
    /**
     * Both mode flags come from the IS_PRIMARY and FOR_DEALER_ORDER extras. prepareInit,
     * restoreState and submitPayment test forGalriMex first, so with both flags true the dealer
     * path wins and a DrabeNorDTO is sent.
     */
    private boolean isPrimary;

    // VIEW COMPONENTS
    private LinearLayout customerAddLayout;
    /**
     * Each picker section pairs an add layout, shown while nothing is chosen, with a details
     * layout, shown once a value is set. The update*View methods switch between the two from the
     * matching entity field.
     */
    private ImageView customerAddIcon;
    private LinearLayout customerLayout;
    private TextView customerNameText;
    private ImageView customerRemoveIcon;
    private TextView customerCodeText;
    private TextView customerAddressText;
    private LinearLayout dealerAddLayout;
    private ImageView dealerAddIcon;
    private LinearLayout dealerLayout;
    private TextView dealerNameText;
    private ImageView dealerRemoveIcon;
    private TextView dealerCodeText;
    private TextView dealerAddressText;
    private LinearLayout distributorAddLayout;
    private ImageView distributorAddIcon;
    private LinearLayout distributorLayout;
    private TextView distributorNameText;
    private ImageView distributorRemoveIcon;
    private TextView distributorCodeText;
    private TextView distributorAddressText;
    private LinearLayout productLineLayout;
    private Spinner productLineSpinner;
    private Spinner paymentMethodSpinner;
    private LinearLayout issuerBankAddLayout;
    private ImageView issuerBankAddIcon;
    private LinearLayout issuerBankLayout;
    private TextView issuerBankNameText;
    private ImageView issuerBankRemoveIcon;
    private TextView issuerBankCodeText;
    private LinearLayout referenceNoLayout;
    private EditText referenceNoEdit;
    private LinearLayout bankAccountAddLayout;
    private ImageView bankAccountAddIcon;
    private LinearLayout bankAccountLayout;
    private TextView bankNameText;
    private ImageView bankAccountRemoveIcon;
    private TextView bankBranchText;
    private TextView bankAccountNumberText;
    private LinearLayout depositedBranchLayout;
    private EditText depositedBranchEdit;
    private EditText amountEdit;
    private LinearLayout paymentPurposeLayout;
    private Spinner paymentPurposeSpinner;
    private LinearLayout receiptNumberLayout;
    private EditText receiptNumberEdit;
    private TextView dateText;
    private ImageView dateIcon;
    private ImageView paymentImageView;
    private ImageView paymentBrowseIcon;
    private ImageView paymentCaptureIcon;
    private Button submitButton;
    private LinearLayout paymentCategoryLayout;
    private Spinner paymentCategorySpinner;

    /**
     * Absolute path of the temporary camera file. createImageFile sets it and also saves it
     * through PrefsStore, and the capture result reads that saved copy back before decoding.
     */
    private String imagePath = "";
    private static String logTag = PaymentAddActivity.class.getName();

    // DATA COMPONENTS
    private PaymentDTO payment;
    /**
     * These entity fields start from the payment in prepareInit, change through the pickers and
     * remove icons, and are copied into the outgoing DTO on submit. The payment object itself
     * keeps the id, collection time and image between edits.
     */
    private DealerDTO dealer;
    private DistributorDTO distributor;
    private CustomerDTO customer;
    /**
     * Once its populate method has run, each of the four lookup lists holds a null placeholder at
     * index 0, so list index equals spinner position. Every get(getSelectedItemPosition()) call in
     * this class relies on that.
     */
    private List<ProductLineDTO> productLines;
    private List<PaymentMethodDTO> paymentMethods;
    private BankDTO issuerBank;
    private BankAccountDTO bankAccount;
    private List<PaymentPurposeDTO> paymentPurposes;
    private List<PaymentCategoryDTO> paymentCategories;

    /**
     * Stays null until the user picks a date. While it is null, both the date view and every
     * submit path fall back to the payment's stored collection time string.
     */
    private Calendar collectionCalendar;
    /**
     * False only until the payment method listener handles its first selection. That first event
     * hides sections without clearing their values, so data loaded from the payment survives.
     * Later events clear the value of any section the chosen method hides.
     */
    private boolean spinnerInitialized = false;
    /**
     * restoreState sets both flags from settings. hasProductLine can only become true in the
     * isPrimary mode without forGalriMex and stays false in the other two modes.
     */
    private boolean hasPaymentPurpose = false;
    private boolean hasProductLine = false;

    @Override
    protected void initViews() {
        // initExtras looks every view up in this layout, so its ids must match the ones used
        // there.
        setContentView(R.layout.activity_payment_edit);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // The PAYMENT_DETAILS_KEY extra is cast to PaymentDTO. Its runtime subtype (DrabeNorDTO,
        // WelveVioDTO or CustomerPaymentDTO) is what prepareInit later tests to copy related
        // entities.
        Bundle bundle = getIntent().getExtras();
        // Without extras, both mode flags stay false, which is customer mode, and payment stays
        // null until prepareInit replaces it with a blank one.
        if (bundle != null) {
            isPrimary = bundle.getBoolean("IS_PRIMARY", false);
            forGalriMex = bundle.getBoolean("FOR_DEALER_ORDER", false);
            payment = (PaymentDTO) bundle.get("PAYMENT_DETAILS_KEY");
        }
    }

    @Override
    protected void setupListeners() {
        // Attaches handlers to views that initExtras assigns, so initExtras must have run first or
        // these calls hit null fields. Dealer and customer handlers are attached in every mode;
        // only visibility decides whether the user can reach them.
        super.setupListeners();
        // Customer
        customerAddIcon.setOnClickListener(this::onCustomerAddClick);
        customerRemoveIcon.setOnClickListener(this::onCustomerRemoveClick);
        // Dealer
        dealerAddIcon.setOnClickListener(this::onDealerAddClick);
        dealerRemoveIcon.setOnClickListener(this::onDealerRemoveClick);
        // Distributor
        distributorAddIcon.setOnClickListener(this::onDistributorAddClick);
        distributorRemoveIcon.setOnClickListener(this::onDistributorRemoveClick);
        // Bank Account
        bankAccountAddIcon.setOnClickListener(this::onBankAccountAddClick);
        bankAccountRemoveIcon.setOnClickListener(this::onBankAccountRemoveClick);
        // Date
        dateIcon.setOnClickListener(this::onDateClick);
        // Payment Image
        paymentBrowseIcon.setOnClickListener(this::onPaymentBrowseClick);
        paymentCaptureIcon.setOnClickListener(this::onPaymentCaptureClick);
        // Issuer Bank
        issuerBankAddIcon.setOnClickListener(this::onIssuerBankAddClick);
        issuerBankRemoveIcon.setOnClickListener(this::onIssuerBankRemoveClick);
        // Submit
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    protected void restoreState() {
        super.restoreState();
        // Picks the purpose setting by mode: forGalriMex reads the DEALER key, otherwise isPrimary
        // reads the DISTRIBUTOR key, and the remaining case reads the CUSTOMER key. Both flags
        // must already be set by bindViews for the right key to be used.
        hasPaymentPurpose = SettingsPrefs.getBooleanSetting(this,forGalriMex ? SettingKey.DEALER_PAYMENT_HAS_PAYMENT_PURPOSE:isPrimary ? SettingKey.DISTRIBUTOR_PAYMENT_HAS_PAYMENT_PURPOSE:SettingKey.CUSTOMER_PAYMENT_HAS_PAYMENT_PURPOSE);
        if(isPrimary && !forGalriMex) hasProductLine = SettingsPrefs.getBooleanSetting(this, SettingKey.ASSIGN_PRODUCT_LINE_WITH_DISTRIBUTOR_PAYMENT);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Product lines are requested only when the setting enables them. Their result arrives
        // later in onResult under ProductLineListPresenter.requestTag.
        if(hasProductLine) fetchProductLines();
        fetchPaymentMethods();
        // With product lines on, purposes are not fetched here. The product line spinner's
        // listener resets and refetches them for each product line chosen, so that
        // fetchPaymentPurposes can send that product line's id.
        if(hasPaymentPurpose && !hasProductLine) fetchPaymentPurposes();
        // Without VIEW_PAYMENT_CATEGORY, nothing is fetched and onPostInit hides the section. The
        // placeholder-only list from populatePaymentCategorySpinner still lets submit read
        // position 0 as a null category.
        if(PermissionChecker.hasPermission(this, Permission.VIEW_PAYMENT_CATEGORY)) fetchPaymentCategories();
    }

    @Override
    protected void prepareInit() {
        super.prepareInit();
        // A missing extra yields a blank PaymentDTO so later getters can be called without null
        // checks. That blank object matches no subtype, so no related entity is copied and every
        // picker starts empty.
        if(payment==null) payment = new PaymentDTO();
        // Copies related entities only from the subtype that matches the mode. forGalriMex takes
        // dealer, distributor and bank account; isPrimary takes distributor, bank account and
        // issuer bank; customer mode takes distributor, customer and bank account. A payment of
        // the wrong subtype leaves them all null.
        if(forGalriMex){
            if(!(payment instanceof DrabeNorDTO)) return;
            dealer = ((DrabeNorDTO) payment).getDealer();
            distributor = ((DrabeNorDTO) payment).getDistributor();
            bankAccount = ((DrabeNorDTO) payment).getBankAccount();
            return;
        }
        if(isPrimary){
            if(payment instanceof WelveVioDTO) {
                distributor = ((WelveVioDTO)payment).getDistributor();
                bankAccount = ((WelveVioDTO)payment).getBankAccount();
                issuerBank = ((WelveVioDTO)payment).getIssuerBank();
            }
            return;
        }
        if(!(payment instanceof CustomerPaymentDTO)) return;
        distributor = ((CustomerPaymentDTO)payment).getDistributor();
        customer = ((CustomerPaymentDTO)payment).getCustomer();
        bankAccount = ((CustomerPaymentDTO)payment).getBankAccount();
    }

    @Override
    protected void initExtras() {
        // Assigns every view field used by the listeners and update methods. findViewById returns
        // null for an id absent from the layout, and any later call on that field would then
        // throw.
        super.initExtras();
        // Customer
        customerAddLayout = findViewById(R.id.ll_customer_add);
        customerAddIcon = findViewById(R.id.iv_customer_add);
        customerLayout = findViewById(R.id.ll_customer);
        customerNameText = findViewById(R.id.tv_customer_name);
        customerRemoveIcon = findViewById(R.id.iv_customer_remove);
        customerCodeText = findViewById(R.id.tv_customer_code);
        customerAddressText = findViewById(R.id.tv_customer_address);
        // Dealer
        dealerAddLayout = findViewById(R.id.ll_dealer_add);
        dealerAddIcon = findViewById(R.id.iv_dealer_add);
        dealerLayout = findViewById(R.id.ll_dealer);
        dealerNameText = findViewById(R.id.tv_dealer_name);
        dealerRemoveIcon = findViewById(R.id.iv_dealer_remove);
        dealerCodeText = findViewById(R.id.tv_dealer_code);
        dealerAddressText = findViewById(R.id.tv_dealer_address);
        // Distributor
        distributorAddLayout = findViewById(R.id.ll_distributor_add);
        distributorAddIcon = findViewById(R.id.iv_distributor_add);
        distributorLayout = findViewById(R.id.ll_distributor);
        distributorNameText = findViewById(R.id.tv_distributor_name);
        distributorRemoveIcon = findViewById(R.id.iv_distributor_remove);
        distributorCodeText = findViewById(R.id.tv_distributor_code);
        distributorAddressText = findViewById(R.id.tv_distributor_address);
        // Product Line
        productLineLayout = findViewById(R.id.ll_product_line);
        productLineSpinner = findViewById(R.id.spinner_product_line);
        // Payment Method
        paymentMethodSpinner = findViewById(R.id.spinner_payment_method);
        // Issuer Bank
        issuerBankAddLayout = findViewById(R.id.ll_issuer_bank_add);
        issuerBankAddIcon = findViewById(R.id.iv_issuer_bank_add);
        issuerBankLayout = findViewById(R.id.ll_issuer_bank);
        issuerBankNameText = findViewById(R.id.tv_issuer_bank_name);
        issuerBankRemoveIcon = findViewById(R.id.iv_issuer_bank_remove);
        issuerBankCodeText = findViewById(R.id.tv_issuer_bank_code);
        // Reference No
        referenceNoLayout = findViewById(R.id.ll_reference_no);
        referenceNoEdit = findViewById(R.id.et_reference_no);
        // Bank Account
        bankAccountAddLayout = findViewById(R.id.ll_bank_account_add);
        bankAccountAddIcon = findViewById(R.id.iv_bank_account_add);
        bankAccountLayout = findViewById(R.id.ll_bank_account);
        bankNameText = findViewById(R.id.tv_bank_name);
        bankAccountRemoveIcon = findViewById(R.id.iv_bank_account_remove);
        bankBranchText = findViewById(R.id.tv_bank_branch);
        bankAccountNumberText = findViewById(R.id.tv_bank_account_number);
        // Deposited Branch
        depositedBranchLayout = findViewById(R.id.ll_deposited_branch);
        depositedBranchEdit = findViewById(R.id.et_deposited_branch);
        // Amount
        amountEdit = findViewById(R.id.et_amount);
        // Payment Purpose
        paymentPurposeLayout = findViewById(R.id.ll_payment_purpose);
        paymentPurposeSpinner = findViewById(R.id.spinner_payment_purpose);
        // Receipt Number
        receiptNumberLayout = findViewById(R.id.ll_receipt_number);
        receiptNumberEdit = findViewById(R.id.et_receipt_number);
        // Date
        dateText = findViewById(R.id.tv_date);
        dateIcon = findViewById(R.id.iv_date);
        // Payment Image
        paymentImageView = findViewById(R.id.iv_payment);
        paymentBrowseIcon = findViewById(R.id.iv_payment_browse);
        paymentCaptureIcon = findViewById(R.id.iv_payment_capture);
        //payment Category
        paymentCategoryLayout = findViewById(R.id.ll_payment_category);
        paymentCategorySpinner = findViewById(R.id.spinner_payment_category);
        // Submit Button
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void onAfterInit() {
        // Renders the state prepareInit built: entity sections, spinners, text fields, date and
        // image. Each spinner is first filled with whatever list has loaded, often only the
        // placeholder, and is filled again when its fetch completes.
        super.onAfterInit();
        updateCustomerView();
        updateDealerView();
        updateDistributorView();
        populateProductLineSpinner();
        populatePaymentMethodSpinner();
        updateIssuerBankView();
        updateBankAccountView();
        updateDepositedBranchView();
        updateAmountView();
        populatePaymentPurposeSpinner();
        updateReceiptNumberView();
        updateReferenceNoView();
        updateDateView();
        populatePaymentCategorySpinner();
        updatePaymentImage();
    }

    @Override
    protected void onPostInit() {
        // Shows or hides the optional sections from the settings read in restoreState and from the
        // category permission. This leaves the spinners populated even when their section is
        // hidden.
        super.onPostInit();
        setViewVisible(productLineLayout,hasProductLine);
        setViewVisible(paymentPurposeLayout,hasPaymentPurpose);
        setViewVisible(paymentCategoryLayout,PermissionChecker.hasPermission(this, Permission.VIEW_PAYMENT_CATEGORY));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picker branch replaces its field only on RESULT_OK with non-null extras, so
        // cancelling a list keeps the previous choice. The chosen object is read with
        // getSerializable under that branch's details key and cast to the field's type.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEALER_ID) {
            if(resultCode == RESULT_OK && data!=null){
                Bundle bundle = data.getExtras();
                if(bundle!=null){
                    dealer = (DealerDTO) bundle.getSerializable("DEALER_DETAILS_KEY");
                    updateDealerView();
                }
            }
        }
        else if (requestCode == REQUEST_DISTRIBUTOR_ID) {
            if(resultCode == RESULT_OK && data!=null){
                Bundle bundle = data.getExtras();
                if(bundle!=null){
                    distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                    updateDistributorView();
                }
            }
        }
        else if (requestCode == REQUEST_CUSTOMER_ID) {
            if(resultCode == RESULT_OK && data!=null){
                Bundle bundle = data.getExtras();
                if(bundle!=null){
                    customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
                    updateCustomerView();
                }
            }
        }
        else if (requestCode == REQUEST_BANK_ID) {
            if(resultCode == RESULT_OK && data!=null){
                Bundle bundle = data.getExtras();
                if(bundle!=null){
                    issuerBank = (BankDTO) bundle.getSerializable("BANK_DETAILS_KEY");
                    updateIssuerBankView();
                }
            }
        }
        else if (requestCode == REQUEST_ACCOUNT_ID) {
            if(resultCode == RESULT_OK && data!=null){
                Bundle bundle = data.getExtras();
                if(bundle!=null){
                    bankAccount = (BankAccountDTO) bundle.getSerializable("BANK_ACCOUNT_DETAILS_KEY");
                    updateBankAccountView();
                }
            }
        }
        else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                // Reads the path back from PrefsStore, where createImageFile saved it before the
                // camera was launched, instead of relying only on the field.
                imagePath = PrefsStore.getImagePath(this);
                Log.d(logTag, "Picture captured: " + imagePath);

                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Decoding with inSampleSize 4 keeps one pixel in four along each axis, which cuts
                // memory use by about sixteen before any scaling.
                bmOptions.inSampleSize = 4;
                Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
                final int IMAGE_WIDTH = 800;
                // Scales to a width of 800 and keeps the aspect ratio. For example, a 4000x3000
                // photo decodes to 1000x750, scaleRatio is 800/1000 = 0.8, and the result is
                // 800x600.
                double scaleRatio = IMAGE_WIDTH / (double)imageBitmap.getWidth();
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, IMAGE_WIDTH, (int)(imageBitmap.getHeight() * scaleRatio), true);
                try {
                    ExifInterface exifReader = new ExifInterface(this.imagePath);
                    // The EXIF Orientation tag defaults to 1, meaning no rotation, when absent.
                    // Codes 3, 6 and 8 are the standard rotate-180, rotate-90 and rotate-270
                    // values, and any other code, such as a mirrored one, leaves the bitmap as
                    // decoded.
                    int orientation = exifReader.getAttributeInt("Orientation", 1);
                    switch (orientation) {
                        case 3: {
                            imageBitmap = rotateBitmap(imageBitmap, 180);
                            break;
                        }
                        case 6: {
                            imageBitmap = rotateBitmap(imageBitmap, 90);
                            break;
                        }
                        case 8: {
                            imageBitmap = rotateBitmap(imageBitmap, 270);
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Compresses at JPEG quality 90 and stores the Base64 text on payment, replacing
                // any earlier image. Base64.DEFAULT inserts line breaks into the text. Every
                // submit path copies the image and image type from payment, so this is what gets
                // uploaded.
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                paymentImageView.setImageBitmap(imageBitmap);
                payment.setImage(Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
                payment.setImageType("JPEG");
            } else {
                // cancel image clicking
                try {
                    // A cancelled capture deletes the temporary file created for it. The image
                    // already on payment stays unchanged.
                    File temp = new File(this.imagePath);
                    temp.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == RESULT_LOAD_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    // Resolves the picked Uri to a file path through the MediaStore DATA column. A
                    // null Uri is thrown straight into the catch. If the cursor is null,
                    // picturePath stays empty, decodeFile yields null, and the getWidth call
                    // throws into that same catch.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    String picturePath = "";
                    if (selectedImage != null) {
                        Cursor imageSelectCursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (imageSelectCursor != null) {
                            imageSelectCursor.moveToFirst();
                            int columnIndex = imageSelectCursor.getColumnIndex(filePathColumn[0]);
                            picturePath = imageSelectCursor.getString(columnIndex);
                            imageSelectCursor.close();
                        }
                    } else {
                        throw new Exception();
                    }
                    Log.d(logTag, "Image selected: " + picturePath);

                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bmOptions.inSampleSize = 4;
                    // Same 800-wide sizing as the camera branch, worked the same way, but this
                    // path reads no EXIF orientation.
                    Bitmap imageBitmap = BitmapFactory.decodeFile(picturePath, bmOptions);
                    final int IMAGE_WIDTH = 800;
                    double scaleRatio = IMAGE_WIDTH / (double)imageBitmap.getWidth();
                    imageBitmap = Bitmap.createScaledBitmap(imageBitmap, IMAGE_WIDTH, (int)(imageBitmap.getHeight() * scaleRatio), true);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    paymentImageView.setImageBitmap(imageBitmap);
                    payment.setImage(Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
                    payment.setImageType("JPEG");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResult(Result result) {
        // Dispatches on the result code. The product line test is a separate if, apart from the
        // else-if chain below, so every result is checked against all three tags.
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), ProductLineListPresenter.requestTag)) {
            try {

                // Storing the list and repopulating inserts the placeholder and installs a new
                // selection listener. That new listener's initial event resets the purpose list.
                productLines = (List<ProductLineDTO>) result.getData();
                populateProductLineSpinner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (CommonUtils.isIntegerEqual(result.getCode(), DrabeNorNotifySaver.tag)) {
            try {
                // A Message as data marks a failed save. Throwing sends it to the catch, which
                // only logs, so the success dialog is skipped and no error is shown.
                if (result.getData() instanceof Message) throw new Exception();
                showMessageAndRefresh(R.string.dialog_title_success, R.string.payment_edit_successful);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (CommonUtils.isIntegerEqual(result.getCode(), PaymentCategoryListPresenter.requestTag)) {
            try {
                // A Message result leaves the previous category list and spinner untouched.
                if (result.getData() instanceof Message) throw new Exception();
                paymentCategories = (List<PaymentCategoryDTO>) result.getData();
                populatePaymentCategorySpinner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. Only the positive choice runs onExitConfirmed, and no
        // handler is given for the negative choice.
        showYesNoDialog(R.string.dialog_title_warning, R.string.payment_edit_exit_confirm, (dialogInterface, i) -> onExitConfirmed(dialogInterface,i), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // region Event Listeners
    // Customer
    private void onCustomerAddClick(View v) {
        openCustomerList();
    }

    private void onCustomerRemoveClick(View view) {
        clearCustomer();
    }

    // Dealer
    private void onDealerAddClick(View v) {
        openDealerList();
    }

    private void onDealerRemoveClick(View view) {
        clearDealer();
    }

    // Distributor
    private void onDistributorAddClick(View v) {
        openDistributorList();
    }

    private void onDistributorRemoveClick(View view) {
        clearDistributor();
    }

    // Bank Account
    private void onBankAccountAddClick(View v) {
        openBankAccountList();
    }

    private void onBankAccountRemoveClick(View view) {
        clearBankAccount();
    }
    // Date
    private void onDateClick(View view) {
        onDateRequested();
    }

    // Payment Image
    private void onPaymentBrowseClick(View view) {
        pickImageFromGallery();
    }

    private void onPaymentCaptureClick(View view) {
        takePicture();
    }

    /**
     * The issuer bank picker requires a distributor, and also a product line when product lines
     * are enabled; openBankList checks both before opening the list.
     */
    private void onIssuerBankAddClick(View v) {
        openBankList();
    }

    private void onIssuerBankRemoveClick(View view) {
        clearIssuerBank();
    }
    // Submit Button
    private void onSubmitClick(View v) {
        submit();
    }

    /**
     * Finishes without sending anything, so all unsaved edits are discarded.
     */
    private void onExitConfirmed(DialogInterface dialogInterface, int i) {
        finish();
    }
    // endregion

    private void updateAmountView(){
        // Shows the stored amount as plain decimals, the form the submit reads back; a null amount leaves the field empty.
        if(payment.getAmount()!=null) amountEdit.setText(UiHelper.formatDouble(this, payment.getAmount()));
    }

    /**
     * Shows the details when an account is set, and the add row otherwise. The payment method
     * listener may hide the add row again afterwards when the chosen method does not show bank
     * accounts.
     */
    private void updateBankAccountView(){
        if(bankAccount!=null){
            bankNameText.setText(String.format("%s",bankAccount.getBankName()));
            bankBranchText.setText(String.format(getResources().getString(R.string.bank_branch_tv),bankAccount.getBranchName()));
            bankAccountNumberText.setText(String.format(getResources().getString(R.string.bank_account_number_tv),bankAccount.getAccountNo()));
            bankAccountAddLayout.setVisibility(View.GONE);
            bankAccountLayout.setVisibility(View.VISIBLE);
        } else {
            bankAccountAddLayout.setVisibility(View.VISIBLE);
            bankAccountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * In isPrimary mode both rows end hidden by falling through to the final line. Otherwise a set
     * customer shows the details and returns before that line, and a null customer shows only the
     * add row.
     */
    private void updateCustomerView(){
        if(isPrimary){
            customerAddLayout.setVisibility(View.GONE);
        }else {
            if (customer != null) {
                customerNameText.setText(String.format(getResources().getString(R.string.order_add_customer_name), customer.getCustomerName()));
                customerCodeText.setText(String.format(getResources().getString(R.string.order_add_customer_code), customer.getCustomerCode()));
                customerAddressText.setText(String.format(getResources().getString(R.string.order_add_customer_address), customer.getAddress()));
                customerAddLayout.setVisibility(View.GONE);
                customerLayout.setVisibility(View.VISIBLE);
                return;
            }
            customerAddLayout.setVisibility(View.VISIBLE);
        }
        customerLayout.setVisibility(View.GONE);
    }

    private void updateDateView(){
        // A date picked in this session wins over the stored collection time string. Both pass
        // through UiHelper.nonEmptyOrDummy before display.
        if(collectionCalendar!=null) dateText.setText(UiHelper.nonEmptyOrDummy(this,DateUtils.formatCalendar(collectionCalendar)));
        else dateText.setText(UiHelper.nonEmptyOrDummy(this,payment.getCollectionTime()));
    }

    /**
     * Same pattern as updateCustomerView, keyed on forGalriMex instead: outside that mode both
     * dealer rows end hidden.
     */
    private void updateDealerView(){
        if(!forGalriMex) dealerAddLayout.setVisibility(View.GONE);
        else{
            if(dealer!=null) {
                dealerNameText.setText(String.format(getResources().getString(R.string.order_add_dealer_name),dealer.getName()));
                dealerCodeText.setText(String.format(getResources().getString(R.string.order_add_dealer_code),dealer.getCode()));
                dealerAddressText.setText(String.format(getResources().getString(R.string.order_add_dealer_address),dealer.getAddress()));
                dealerAddLayout.setVisibility(View.GONE);
                dealerLayout.setVisibility(View.VISIBLE);
                return;
            }
            dealerAddLayout.setVisibility(View.VISIBLE);
        }
        dealerLayout.setVisibility(View.GONE);
    }

    private void updateDepositedBranchView(){
        // Fills the field only for a non-blank stored value; otherwise the field keeps whatever
        // text it already has.
        if(CommonUtils.isNotBlankString(payment.getDepositedBranch())) depositedBranchEdit.setText(String.format("%s",payment.getDepositedBranch()));
    }

    private void updateDistributorView(){
        if(distributor!=null){
            distributorNameText.setText(String.format(getResources().getString(R.string.order_add_distributor_name),distributor.getName()));
            distributorCodeText.setText(String.format(getResources().getString(R.string.order_add_distributor_code),distributor.getCode()));
            distributorAddressText.setText(String.format(getResources().getString(R.string.order_add_distributor_address),distributor.getAddress()));
            distributorAddLayout.setVisibility(View.GONE);
            distributorLayout.setVisibility(View.VISIBLE);
        } else {
            distributorAddLayout.setVisibility(View.VISIBLE);
            distributorLayout.setVisibility(View.GONE);
        }
    }

    private void updatePaymentImage(){
        // Only for a non-blank image string, which Picasso loads as a path or URI. ic_payment
        // shows while loading, and the sync-problem drawable shows if loading fails.
        if(CommonUtils.isNotBlankString(payment.getImage())){
            Picasso.get().load(payment.getImage())
                    .placeholder(getResources().getDrawable(R.drawable.ic_payment))
                    .error(getResources().getDrawable(R.drawable.baseline_sync_problem_black_48))
                    .into(paymentImageView);
        }
    }

    /**
     * Same add-or-details switch as the other pickers. When the method hides issuer banks, the
     * method listener hides the add row after this call.
     */
    private void updateIssuerBankView(){
        if(issuerBank!=null){
            issuerBankNameText.setText(String.format("%s",issuerBank.getName()));
            issuerBankCodeText.setText(String.format(getResources().getString(R.string.issuer_bank_code_tv), issuerBank.getCode()));
            issuerBankAddLayout.setVisibility(View.GONE);
            issuerBankLayout.setVisibility(View.VISIBLE);
        } else {
            issuerBankAddLayout.setVisibility(View.VISIBLE);
            issuerBankLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the null placeholder only when the list is empty or does not already start with one, so
     * repeated calls insert it once. For example, a fetched [A, B] becomes [null, A, B] with
     * entries [select, A, B]. The saved category is then selected by name through
     * UiHelper.indexOfOrZero.
     */
    private void populatePaymentCategorySpinner(){
        if(paymentCategories == null) paymentCategories = new ArrayList<>();
        List<String> spinnerEntries = new ArrayList<>();
        if (paymentCategories.isEmpty() || paymentCategories.get(0) != null) paymentCategories.add(0, null);
        int spinnerIndex = 0;
        for (PaymentCategoryDTO category : paymentCategories) {
            String name = category == null ? getResources().getString(R.string.payment_category_select) : category.getName();
            spinnerEntries.add(name);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerEntries);
        this.paymentCategorySpinner.setAdapter(dataAdapter);
        if (payment.getCategory() != null) {
            spinnerIndex = UiHelper.indexOfOrZero(spinnerEntries, payment.getCategory().getName());
        }
        this.paymentCategorySpinner.setSelection(spinnerIndex);

    }

    private void populatePaymentMethodSpinner(){
        // Same placeholder rule as the category spinner. A method list that has not loaded yet
        // yields a spinner holding only the select entry.
        if(paymentMethods == null) paymentMethods = new ArrayList<>();
        List<String> spinnerEntries = new ArrayList<>();
        if (paymentMethods.isEmpty() || paymentMethods.get(0) != null) paymentMethods.add(0, null);
        int spinnerIndex = 0;
        for (PaymentMethodDTO method : paymentMethods) {
            String name = method == null ? getResources().getString(R.string.payment_method_select) : method.getName();
            spinnerEntries.add(name);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerEntries);
        paymentMethodSpinner.setAdapter(dataAdapter);
        if(payment.getMethod()!=null){
            String name = payment.getMethod().getName();
            spinnerIndex = UiHelper.indexOfOrZero(spinnerEntries,name);
        }
        paymentMethodSpinner.setSelection(spinnerIndex);
        // A new listener is installed on every populate, so the second populate, after the fetch,
        // replaces the one from onAfterInit. spinnerInitialized is a field, not local state, so
        // the replacement does not reset it.
        paymentMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try{
                    PaymentMethodDTO paymentMethod = null;
                    // Position 0 is the placeholder, so the method stays null, every flag stays
                    // null, and every optional section is hidden. The bounds check guards against
                    // a list shorter than the spinner.
                    if(CommonUtils.isNotEmptyCollection(paymentMethods) && position < paymentMethods.size()) paymentMethod = paymentMethods.get(position);
                    Boolean bankAccountRequired = null;
                    Boolean depositedBranchRequired = null;
                    Boolean receiptNumberRequired = null;
                    Boolean issuerBankRequired = null;
                    Boolean showReferenceNo = null;
                    if(paymentMethod!=null){
                        // Visibility follows the getShow* flags. validateInput instead checks the
                        // separate get*Required flags for issuer bank, bank account, deposited
                        // branch and receipt number, and getShowReferenceNo for the reference
                        // number.
                        bankAccountRequired = paymentMethod.getShowBankAccount();
                        depositedBranchRequired = paymentMethod.getShowDepositedBranch();
                        receiptNumberRequired = paymentMethod.getShowReceiptNumber();
                        issuerBankRequired = paymentMethod.getShowIssuerBank();
                        showReferenceNo = paymentMethod.getShowReferenceNo();
                    }

                    // When the section is hidden, the value is cleared only after the first event,
                    // and the add row is hidden after updateIssuerBankView runs. That update makes
                    // the add row visible when no bank is set, so reversing the two steps would
                    // leave it showing.
                    if(CommonUtils.isBooleanTrue(issuerBankRequired)){
                        issuerBankAddLayout.setVisibility(View.VISIBLE);
                        updateIssuerBankView();
                    }else {
                        if(spinnerInitialized) issuerBank = null;
                        updateIssuerBankView();
                        issuerBankAddLayout.setVisibility(View.GONE);
                    }
                    // Text sections are only shown or hidden here. Their text is emptied on hide
                    // only after the first event, so values loaded from the payment survive the
                    // initial selection.
                    if(CommonUtils.isBooleanTrue(showReferenceNo)){
                        referenceNoLayout.setVisibility(View.VISIBLE);
                    } else {
                        if(spinnerInitialized) referenceNoEdit.setText("");
                        referenceNoLayout.setVisibility(View.GONE);
                    }
                    // Same order as the issuer bank block above: clear, refresh the view, then
                    // hide the add row.
                    if(CommonUtils.isBooleanTrue(bankAccountRequired)){
                        bankAccountAddLayout.setVisibility(View.VISIBLE);
                        updateBankAccountView();
                    }else {
                        if(spinnerInitialized) bankAccount = null;
                        updateBankAccountView();
                        bankAccountAddLayout.setVisibility(View.GONE);
                    }
                    if(CommonUtils.isBooleanTrue(depositedBranchRequired)){
                        depositedBranchLayout.setVisibility(View.VISIBLE);
                    } else {
                        if(spinnerInitialized) depositedBranchEdit.setText("");
                        depositedBranchLayout.setVisibility(View.GONE);
                    }
                    if(CommonUtils.isBooleanTrue(receiptNumberRequired)){
                        receiptNumberLayout.setVisibility(View.VISIBLE);
                    } else {
                        if(spinnerInitialized) receiptNumberEdit.setText("");
                        receiptNumberLayout.setVisibility(View.GONE);
                    }
                    // Set only after the whole body has run, so only the first event in the
                    // activity's life spares hidden values. An exception before this point leaves
                    // the flag false for the next event.
                    spinnerInitialized = true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Same placeholder rule. Position 0 means no purpose, which validateInput rejects when
     * hasPaymentPurpose is on. There is no listener here, because the selection is read only on
     * submit.
     */
    private void populatePaymentPurposeSpinner(){
        if(paymentPurposes == null) paymentPurposes = new ArrayList<>();
        List<String> spinnerEntries = new ArrayList<>();
        if (paymentPurposes.isEmpty() || paymentPurposes.get(0) != null) paymentPurposes.add(0, null);
        int spinnerIndex = 0;
        for (PaymentPurposeDTO purpose : paymentPurposes) {
            String name = purpose == null ? getResources().getString(R.string.payment_purpose_select) : purpose.getName();
            spinnerEntries.add(name);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerEntries);
        paymentPurposeSpinner.setAdapter(dataAdapter);
        if(payment.getPurpose()!=null){
            String name = payment.getPurpose().getName();
            spinnerIndex = UiHelper.indexOfOrZero(spinnerEntries,name);
        }
        paymentPurposeSpinner.setSelection(spinnerIndex);
    }

    private void populateProductLineSpinner(){
        if(this.productLines == null) this.productLines = new ArrayList<>();
        List<String> spinnerEntries = new ArrayList<>();
        if (this.productLines.isEmpty() || this.productLines.get(0) != null) this.productLines.add(0, null);
        int spinnerIndex = 0;
        for (ProductLineDTO productLine : this.productLines) {
            String name = productLine == null ? getResources().getString(R.string.payment_product_line_select) : productLine.getName();
            spinnerEntries.add(name);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerEntries);
        productLineSpinner.setAdapter(dataAdapter);
        // A saved product line is restored only in isPrimary mode and only from a WelveVioDTO, the
        // one subtype here that carries a product line.
        if(isPrimary){
            if(payment instanceof WelveVioDTO){
                ProductLineDTO productLine = ((WelveVioDTO)payment).getProductLine();
                if(productLine != null){
                    spinnerIndex = UiHelper.indexOfOrZero(spinnerEntries,productLine.getName());
                }
            }
        }
        this.productLineSpinner.setSelection(spinnerIndex);
        productLineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Every selection, including the initial one, resets purposes to the
                // placeholder-only list so a purpose belonging to another product line cannot stay
                // selected. A real product line (position above 0) then triggers
                // fetchPaymentPurposes, which reads this spinner's current position to send the
                // product line id.
                paymentPurposes = null;
                populatePaymentPurposeSpinner();
                if(position!=0)fetchPaymentPurposes();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void updateReceiptNumberView(){
        if(CommonUtils.isNotBlankString(payment.getReceiptNumber())) receiptNumberEdit.setText(String.format("%s", payment.getReceiptNumber()));
    }

    private void updateReferenceNoView(){
        String referenceNo = null;
        // Only WelveVioDTO carries a reference number, so in the other two modes the field is left
        // as it is.
        if(payment instanceof WelveVioDTO){
            referenceNo = ((WelveVioDTO)payment).getReferenceNo();
        }
        if(CommonUtils.isNotBlankString(referenceNo)) referenceNoEdit.setText(String.format("%s", referenceNo));
    }

    // region HELPERS
    private boolean isExternalStorageMounted() {
        // Compares against MEDIA_MOUNTED, meaning storage that is both readable and writable.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    private File createImageFile() throws IOException {
        // File.createTempFile places random digits between the prefix and the .jpg suffix, so
        // repeated captures get distinct files. The app-specific external files directory is used
        // when mounted, and the internal files directory otherwise.
        String imageFileName = "DalveNo_" + DateUtils.timestamp();
        String fileExtension = ".jpg";

        File publicStorageDirectory = this.isExternalStorageMounted() ? this.getExternalFilesDir(null) : getFilesDir();
        File temporaryImageFile = File.createTempFile(imageFileName, fileExtension, publicStorageDirectory);
        this.imagePath = temporaryImageFile.getAbsolutePath();

        // The path is saved here, before the camera is launched, because the capture result is
        // read back from PrefsStore rather than from the field.
        PrefsStore.setImagePath(this, this.imagePath);
        return temporaryImageFile;
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app able to handle image capture, or when the file cannot be created, nothing is
        // launched and the user gets no message.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photoFile != null) {
                Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.dalveno.linnex.provider", photoFile) : Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    private void clearBankAccount() {
        bankAccount = null;
        updateBankAccountView();
    }

    private void clearCustomer() {
        this.customer = null;
        updateCustomerView();
    }

    private void clearDealer() {
        this.dealer = null;
        updateDealerView();
    }

    /**
     * Outside isPrimary mode the bank account list is opened for the chosen distributor, so
     * removing the distributor also drops the account. The issuer bank view is refreshed, but
     * issuerBank itself is kept.
     */
    private void clearDistributor() {
        this.distributor = null;
        updateDistributorView();
        if(!isPrimary){
            bankAccount = null;
            updateBankAccountView();
            updateIssuerBankView();
        }
    }

    private void clearIssuerBank() {
        this.issuerBank = null;
        updateIssuerBankView();
    }

    private void fetchPaymentMethods() {
        // Requests active methods only. The progress indicator stays up until one of the callbacks
        // runs.
        final Retrofit apiClient = ApiFactory.createDefaultApi(this);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        dto.setActive(true);
        Call<PaymentMethodListResponse> apiCall = apiClient.create(PaymentMethodApi.class).list(dto);
        showProgress();
        apiCall.enqueue(new Callback<PaymentMethodListResponse>() {
            @Override
            public void onFailure(Call<PaymentMethodListResponse> apiCall, Throwable t) {
                hideProgress();
                showTitledMessage(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(Call<PaymentMethodListResponse> apiCall, Response<PaymentMethodListResponse> apiResponse) {
                hideProgress();
                try {
                    // On 401 the session token is refreshed and the user is told to retry; the
                    // request itself is not repeated here.
                    if (apiResponse.code() == 401) {
                        SessionManager.refreshToken(PaymentEditActivity.this.context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    // A successful response, or any response with a non-null body, goes to the
                    // handler. Otherwise the error body is parsed with Jackson into the same
                    // response type and goes through the same handler. A parse failure lands in
                    // the catch and shows its message.
                    if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                        handlePaymentMethodList(apiResponse.body());
                        return;
                    }
                    String errorJson = apiResponse.errorBody().string();

                    ObjectMapper objMapper = new ObjectMapper();
                    PaymentMethodListResponse errorResponse = objMapper.readValue(errorJson, PaymentMethodListResponse.class);
                    handlePaymentMethodList(errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    private void fetchPaymentPurposes() {
        final Retrofit apiClient = ApiFactory.createDefaultApi(this);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // Filters purposes by mode: forGalriMex sends the dealer id, isPrimary sends the
        // distributor id plus the selected product line id, and customer mode sends the customer
        // id. Any id whose entity is not yet chosen is left out.
        if(forGalriMex){
            if(dealer!=null) dto.setDealerId(dealer.getId());
        }
        else if(isPrimary){
            if(distributor!=null) dto.setDistributorId(distributor.getId());
            int position = productLineSpinner.getSelectedItemPosition();
            if(hasProductLine){
                // Position 0 is the placeholder and sends no product line id. The size check
                // guards a list shorter than the spinner.
                if(productLines!=null && position>0 && position < productLines.size()){
                    ProductLineDTO productLine = productLines.get(position);
                    if(productLine!=null){
                        dto.setProductLineId(productLine.getId());
                    }
                }
            }
        }
        else{
            if(customer!=null) dto.setCustomerId(customer.getId());
        }
        dto.setActive(true);
        Call<PaymentPurposeListResponse> apiCall = apiClient.create(PaymentPurposeApi.class).list(dto);
        showProgress();
        apiCall.enqueue(new Callback<PaymentPurposeListResponse>() {
            @Override
            public void onFailure(Call<PaymentPurposeListResponse> apiCall, Throwable t) {
                hideProgress();
                showTitledMessage(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(Call<PaymentPurposeListResponse> apiCall, Response<PaymentPurposeListResponse> apiResponse) {
                hideProgress();
                try {
                    // Same response handling as fetchPaymentMethods: 401 refreshes the token, a
                    // body goes to the handler, and otherwise the parsed error body goes to it.
                    if (apiResponse.code() == 401) {
                        SessionManager.refreshToken(PaymentEditActivity.this.context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                        handlePaymentPurposeList(apiResponse.body());
                        return;
                    }
                    String errorJson = apiResponse.errorBody().string();

                    ObjectMapper objMapper = new ObjectMapper();
                    PaymentPurposeListResponse errorResponse = objMapper.readValue(errorJson, PaymentPurposeListResponse.class);
                    handlePaymentPurposeList(errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    private void fetchProductLines(){
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        dto.setActive(true);
        // Filters by the current distributor when one is set. The presenter reports back through
        // onResult under ProductLineListPresenter.requestTag.
        if(distributor!=null) dto.setDistributorId(distributor.getId());
        new ProductLineListPresenter(this, this).loadProductLines(dto);
    }

    private void fetchPaymentCategories() {
        // The result returns through onResult under PaymentCategoryListPresenter.requestTag.
        new PaymentCategoryListPresenter(this, this).load();
    }

    private void pickImageFromGallery() {
        // The picked image returns to onActivityResult under RESULT_LOAD_IMAGE.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
    }

    private void onCustomerPaymentSaved(BaseAddResponse baseAddResponse) {
        // The customer and WelveVio save paths share showSaveResult, so both report success or
        // failure in the same way.
        showSaveResult(baseAddResponse);
    }

    private void onWelveVioSaved(BaseAddResponse baseAddResponse) {
        showSaveResult(baseAddResponse);
    }

    private Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Returns a new bitmap. The filter flag smooths the rotated pixels, and a 90 or 270 degree
        // turn swaps the dimensions, for example 800x600 to 600x800.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void onDateRequested() {
        showDatePicker();
    }

    private void openBankList(){
        if(distributor == null){
            showToastRes(R.string.payment_validation_distributor);
            return;
        }
        // Indexing with the spinner position relies on the placeholder at 0. With product lines
        // off, the spinner stays at 0, the null passes the check below, and a null
        // PRODUCT_LINE_KEY extra is sent.
        ProductLineDTO productLine = this.productLines.get(productLineSpinner.getSelectedItemPosition());
        if(hasProductLine && productLine == null){
            showToastRes(R.string.payment_validation_product_line);
            return;
        }
        Intent intent = new Intent(this, BankListActivity.class);
        // The bank list gets the raw isPrimary flag, while the account list receives isPrimary &&
        // !forGalriMex, so in forGalriMex mode the two lists can get different values.
        intent.putExtra("IS_PRIMARY",isPrimary);
        intent.putExtra("DISTRIBUTOR_DETAILS_KEY",distributor);
        intent.putExtra("PRODUCT_LINE_KEY",productLine);
        startActivityForResult(intent, REQUEST_BANK_ID);
    }

    private void openBankAccountList(){
        if(distributor == null){
            showToastRes(R.string.payment_validation_distributor);
            return;
        }
        ProductLineDTO productLine = this.productLines.get(productLineSpinner.getSelectedItemPosition());
        if(hasProductLine && productLine == null){
            showToastRes(R.string.payment_validation_product_line);
            return;
        }
        Intent intent = new Intent(this, BankAccountListActivity.class);
        intent.putExtra("IS_PRIMARY",isPrimary && !forGalriMex);
        intent.putExtra("DISTRIBUTOR_DETAILS_KEY",distributor);
        intent.putExtra("PRODUCT_LINE_KEY",productLine);
        startActivityForResult(intent, REQUEST_ACCOUNT_ID);
    }

    private void openCustomerList() {
        Intent intent = new Intent(this, CustomerListActivity.class);
        // SELECT_ONLY is set for each of the customer, dealer and distributor lists opened from
        // this screen.
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, REQUEST_CUSTOMER_ID);
    }

    private void openDealerList() {
        Intent intent = new Intent(this, DealerListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        startActivityForResult(intent, REQUEST_DEALER_ID);
    }

    private void openDistributorList() {
        Intent intent = new Intent(this, DistributorListActivity.class);
        intent.putExtra("SELECT_ONLY", true);
        // Passes the currently chosen customer, which is null until one is picked.
        intent.putExtra("CUSTOMER_DETAILS_KEY",customer);
        startActivityForResult(intent, REQUEST_DISTRIBUTOR_ID);
    }

    private void handlePaymentPurposeList(PaymentPurposeListResponse response) {
        try {
            // Any failure, from checkResponse or a missing data or content field, shows the
            // exception's message and keeps the previous purpose list.
            checkResponse(response);
            PaymentPurposeListResponseData responseData = response.getData();
            if (responseData == null) throw new MissingFieldException("Data");
            List<PaymentPurposeDTO> purposeList = responseData.getContent();
            if (purposeList == null) throw new MissingFieldException("Payment Purpose List");
            this.paymentPurposes = purposeList;
            populatePaymentPurposeSpinner();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void handlePaymentMethodList(PaymentMethodListResponse response) {
        try {
            // Same checks as handlePaymentPurposeList. A successful list replaces paymentMethods
            // and rebuilds the spinner and its listener.
            checkResponse(response);
            PaymentMethodListResponseData responseData = response.getData();
            if (responseData == null) throw new MissingFieldException("Data");
            List<PaymentMethodDTO> paymentMethodList = responseData.getContent();
            if (paymentMethodList == null) throw new MissingFieldException("Payment Method List");
            this.paymentMethods = paymentMethodList;
            populatePaymentMethodSpinner();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // The calendar is created from the current moment on the first pick, so its time
                // of day comes from then. Only year, month and day are overwritten, and DatePicker
                // supplies the zero-based month that Calendar.MONTH expects.
                if(collectionCalendar==null){
                    collectionCalendar = Calendar.getInstance();
                }
                collectionCalendar.set(Calendar.YEAR, year);
                collectionCalendar.set(Calendar.MONTH, monthOfYear);
                collectionCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateView();
            }
        };
        Calendar useCalendar = collectionCalendar;
        // The dialog opens on the date already picked, or on today.
        if(useCalendar== null) useCalendar = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(this, dateListener,
                useCalendar.get(Calendar.YEAR),
                useCalendar.get(Calendar.MONTH),
                useCalendar.get(Calendar.DAY_OF_MONTH));
        // Capping the picker at the current time makes future dates unselectable.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        dpd.show();
    }
    /**
     * Validate inputs
     *
     * @return {@code true} if input values are proper {@code false} otherwise
     */
    private boolean validateInput() {
        // Checks run in a fixed order, and the first failure shows its toast and stops. The user
        // therefore sees one message at a time, for the earliest missing field.
        if(forGalriMex){
            if (dealer == null || dealer.getId() == null) {
                showToastRes(R.string.order_add_validation_dealer);
                return false;
            }
        }
        // The customer is required whenever isPrimary is false, which includes forGalriMex mode.
        if(!isPrimary){
            if (customer == null || customer.getId() == null) {
                showToastRes(R.string.order_add_validation_customer);
                return false;
            }
        }
        if (this.distributor == null || this.distributor.getId() == null) {
            showToastRes(R.string.order_add_validation_distributor);
            return false;
        }
        // With product lines off, the spinner stays at 0 and yields the placeholder null, and the
        // check is skipped because hasProductLine is false.
        ProductLineDTO productLine = this.productLines.get(this.productLineSpinner.getSelectedItemPosition());
        if(hasProductLine && productLine == null){
            showToastRes(R.string.payment_validation_product_line);
            return false;
        }
        // The placeholder at position 0 is null, so leaving the select entry chosen fails here.
        PaymentMethodDTO paymentMethod = this.paymentMethods.get(this.paymentMethodSpinner.getSelectedItemPosition());
        if(paymentMethod == null){
            showToastRes(R.string.payment_validation_payment_method);
            return false;
        }
        if(CommonUtils.isBooleanTrue(paymentMethod.getIssuerBankRequired()) && issuerBank == null){
            showToastRes(R.string.payment_validation_issuer_bank);
            return false;
        }
        if(CommonUtils.isBooleanTrue(paymentMethod.getShowReferenceNo()) && CommonUtils.isEmptyTextFlag(this.referenceNoEdit.getText().toString())){
            showToastRes(R.string.payment_validation_reference_no);
            return false;
        }
        if(CommonUtils.isBooleanTrue(paymentMethod.getBankAccountRequired()) && bankAccount == null){
            showToastRes(R.string.payment_validation_bank_account);
            return false;
        }
        if(CommonUtils.isBooleanTrue(paymentMethod.getDepositedBranchRequired()) && CommonUtils.isEmptyTextFlag(this.depositedBranchEdit.getText().toString())){
            showToastRes(R.string.payment_validation_deposited_branch);
            return false;
        }
        // Checks only that the field is non-empty. Whether the text parses as a number is decided
        // in each submit method.
        if(CommonUtils.isEmptyTextFlag(this.amountEdit.getText().toString())){
            showToastRes(R.string.payment_validation_amount);
            return false;
        }
        // Position 0 is the purpose placeholder, so a required purpose must be an actual entry.
        if(hasPaymentPurpose && this.paymentPurposeSpinner.getSelectedItemPosition() == 0){
            showToastRes(R.string.payment_validation_purpose);
            return false;
        }
        if(CommonUtils.isBooleanTrue(paymentMethod.getReceiptNumberRequired()) && CommonUtils.isEmptyTextFlag(this.receiptNumberEdit.getText().toString())){
            showToastRes(R.string.payment_validation_receipt);
            return false;
        }
        return true;
    }

    private void showSaveResult(BaseAddResponse baseAddResponse) {
        try {
            // Success needs a data object with a non-null id. Any failed check shows the
            // exception's message instead of the success dialog.
            checkResponse(baseAddResponse);
            BaseAddResponseData responseData = baseAddResponse.getData();
            if (responseData == null) throw new MissingFieldException("Data");
            if (responseData.getId() == null) throw new MissingFieldException("Id");
            showMessageAndRefresh(R.string.dialog_title_success, R.string.payment_edit_successful);
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void submit() {
        if (validateInput()) {
            submitPayment();
        }
    }

    private void submitCustomerPayment() {
        if(payment == null) return;
        Retrofit apiClient = ApiFactory.createDefaultApi(this);
        // A new DTO carrying the original payment's id, so the call updates that record with the
        // current form values. The picked account is cast to DistributorBankAccountDTO, the type
        // this DTO's setter takes.
        CustomerPaymentDTO customerPayment = new CustomerPaymentDTO();
        customerPayment.setId(payment.getId());
        customerPayment.setCustomer(customer);
        customerPayment.setDistributor(this.distributor);
        customerPayment.setMethod(this.paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition()));
        customerPayment.setBankAccount((DistributorBankAccountDTO) this.bankAccount);
        customerPayment.setDepositedBranch(this.depositedBranchEdit.getText().toString());
        // Position 0 is the category placeholder, so choosing no category sends a null category.
        customerPayment.setCategory(paymentCategories.get(paymentCategorySpinner.getSelectedItemPosition()));
        double amount = 0.0;
        try{
            // Text that Double.valueOf cannot parse stops the submit with the amount message.
            // validateInput only checks that the field is not empty.
            amount = Double.valueOf(this.amountEdit.getText().toString());
        }catch (NumberFormatException ignored){
            showToastRes(R.string.payment_validation_amount);
            return;
        }
        customerPayment.setAmount(amount);
        int position = this.paymentPurposeSpinner.getSelectedItemPosition();
        // A purpose is attached only when enabled and past the placeholder; otherwise the DTO's
        // purpose stays unset.
        if(hasPaymentPurpose && paymentPurposes != null && position>0&& position < paymentPurposes.size()) customerPayment.setPurpose(paymentPurposes.get(position));

        customerPayment.setReceiptNumber(this.receiptNumberEdit.getText().toString());
        // A date picked this session is converted through DateUtils to the server format.
        // Otherwise the original collection time string is sent back unchanged.
        customerPayment.setCollectionTime(this.collectionCalendar != null ? DateUtils.formatServerDate(DateUtils.calendarToDate(this.collectionCalendar)) : payment.getCollectionTime());
        // Sends whatever image text payment holds: new Base64 from the camera or gallery, or the
        // value it was loaded with.
        customerPayment.setImage(payment.getImage());
        customerPayment.setImageType(payment.getImageType());
        Call<BaseAddResponse> apiCall = apiClient.create(CustomerPaymentApi.class).update(customerPayment);
        showProgress();
        apiCall.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onFailure(Call<BaseAddResponse> apiCall, Throwable t) {
                hideProgress();
                showTitledMessage(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(Call<BaseAddResponse> apiCall, Response<BaseAddResponse> apiResponse) {
                hideProgress();
                try {
                    // Same response handling as the fetch calls, with onCustomerPaymentSaved
                    // taking both the body and a parsed error body.
                    if (apiResponse.code() == 401) {
                        SessionManager.refreshToken(PaymentEditActivity.this.context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                        onCustomerPaymentSaved(apiResponse.body());
                        return;
                    }
                    String errorJson = apiResponse.errorBody().string();

                    ObjectMapper objMapper = new ObjectMapper();
                    BaseAddResponse errorResponse = objMapper.readValue(errorJson, BaseAddResponse.class);
                    onCustomerPaymentSaved(errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    private void submitPayment(){
        // Routes by mode. The forGalriMex test runs before the customer fallback, so it takes over
        // whenever isPrimary is false or the first test fails.
        if(isPrimary && !forGalriMex) submitWelveVio();
        else if(forGalriMex) submitDrabeNor();
        else submitCustomerPayment();
    }

    private void submitWelveVio() {
        if(payment == null) return;
        Retrofit apiClient = ApiFactory.createDefaultApi(this);
        WelveVioDTO welveVio = new WelveVioDTO();
        // Keeps the original id so the update targets the same record. Only this mode sends a
        // product line, issuer bank and reference number, and its account is cast to
        // OrganizationBankAccountDTO.
        welveVio.setId(payment.getId());
        welveVio.setDistributor(this.distributor);
        int position = this.productLineSpinner.getSelectedItemPosition();
        if(hasProductLine && productLines != null && position > 0 && position < productLines.size()) welveVio.setProductLine(productLines.get(position));
        welveVio.setMethod(this.paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition()));
        welveVio.setIssuerBank(issuerBank);
        welveVio.setReferenceNo(this.referenceNoEdit.getText().toString());
        welveVio.setBankAccount((OrganizationBankAccountDTO) this.bankAccount);
        welveVio.setDepositedBranch(this.depositedBranchEdit.getText().toString());
        welveVio.setCategory(paymentCategories.get(paymentCategorySpinner.getSelectedItemPosition()));
        double amount = 0.0;
        try{
            // Same parse rule as the customer path: text Double.valueOf rejects shows the amount
            // toast and nothing is sent.
            amount = Double.valueOf(this.amountEdit.getText().toString());
        }catch (NumberFormatException ignored){
            showToastRes(R.string.payment_validation_amount);
            return;
        }
        welveVio.setAmount(amount);
        position = this.paymentPurposeSpinner.getSelectedItemPosition();
        if(hasPaymentPurpose && this.paymentPurposes != null && position>0 && position < paymentPurposes.size()) welveVio.setPurpose(paymentPurposes.get(position));
        welveVio.setReceiptNumber(this.receiptNumberEdit.getText().toString());
        // Same collection time rule as the customer path: a date picked this session is formatted
        // for the server, otherwise the stored string is resent.
        welveVio.setCollectionTime(this.collectionCalendar != null ? DateUtils.formatServerDate(DateUtils.calendarToDate(this.collectionCalendar)) : payment.getCollectionTime());
        welveVio.setImage(payment.getImage());
        welveVio.setImageType(payment.getImageType());
        Call<BaseAddResponse> apiCall = apiClient.create(WelveVioApi.class).update(welveVio);
        showProgress();
        apiCall.enqueue(new Callback<BaseAddResponse>() {
            @Override
            public void onFailure(Call<BaseAddResponse> apiCall, Throwable t) {
                hideProgress();
                showTitledMessage(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(Call<BaseAddResponse> apiCall, Response<BaseAddResponse> apiResponse) {
                hideProgress();
                try {
                    if (apiResponse.code() == 401) {
                        SessionManager.refreshToken(PaymentEditActivity.this.context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    if (apiResponse.isSuccessful() || apiResponse.body() != null) {
                        onWelveVioSaved(apiResponse.body());
                        return;
                    }
                    String errorJson = apiResponse.errorBody().string();

                    ObjectMapper objMapper = new ObjectMapper();
                    BaseAddResponse errorResponse = objMapper.readValue(errorJson, BaseAddResponse.class);
                    onWelveVioSaved(errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    private void submitDrabeNor(){
        if(payment == null) return;
        DrabeNorDTO drabeNor = new DrabeNorDTO();
        // Carries the dealer and distributor but no customer, issuer bank or reference number. Its
        // account is cast to DistributorBankAccountDTO.
        drabeNor.setId(payment.getId());
        drabeNor.setDealer(dealer);
        drabeNor.setDistributor(this.distributor);
        drabeNor.setMethod(this.paymentMethods.get(paymentMethodSpinner.getSelectedItemPosition()));
        drabeNor.setBankAccount((DistributorBankAccountDTO) this.bankAccount);
        drabeNor.setDepositedBranch(this.depositedBranchEdit.getText().toString());
        drabeNor.setCategory(paymentCategories.get(paymentCategorySpinner.getSelectedItemPosition()));
        double amount = 0.0;
        try{
            // Text that Double.valueOf rejects shows the amount toast and returns before the saver
            // is called.
            amount = Double.valueOf(this.amountEdit.getText().toString());
        }catch (NumberFormatException ignored){
            showToastRes(R.string.payment_validation_amount);
            return;
        }
        drabeNor.setAmount(amount);
        int position = this.paymentPurposeSpinner.getSelectedItemPosition();
        if(hasPaymentPurpose && this.paymentPurposes != null && position>0 && position < paymentPurposes.size()) drabeNor.setPurpose(paymentPurposes.get(position));
        drabeNor.setReceiptNumber(this.receiptNumberEdit.getText().toString());
        drabeNor.setCollectionTime(this.collectionCalendar != null ? DateUtils.formatServerDate(DateUtils.calendarToDate(this.collectionCalendar)) : payment.getCollectionTime());
        drabeNor.setImage(payment.getImage());
        drabeNor.setImageType(payment.getImageType());
        // Dealer payments go through DrabeNorNotifySaver. Its outcome comes back in onResult
        // under DrabeNorNotifySaver.tag.
        new DrabeNorNotifySaver(this,this).saveDrabeNor(drabeNor);
    }

    private void takePicture() {
        // The capture result returns to onActivityResult under REQUEST_IMAGE_CAPTURE, which reads
        // the file path createImageFile saved.
        PaymentEditActivity.this.dispatchTakePictureIntent();
    }
    // endregion
}
