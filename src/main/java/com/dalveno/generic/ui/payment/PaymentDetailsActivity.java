/*
 * Shows one payment record and lets the user edit, forward, approve or reject it, depending on the
 * screen mode and the user's permissions. The two mode flags and the starting payment come from
 * the launching Intent. restoreState reads the mode's settings and onRefresh fetches the server's
 * copy of the payment. The copy comes back through a Retrofit callback for customer and
 * distributor payments, or through onResult for dealer payments. Each fetched copy replaces the
 * held payment and is bound again through onAfterInit. A status change first sends the
 * forward/approve flags, then shows a success message, sets refreshRequired and fetches again, so
 * that closing the screen can ask the caller to refresh.
 */
package com.dalveno.generic.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import app.binding.ToolbarActivity;
import app.bank.BankAccountListTask;
import app.common.CommonUtils;
import app.common.NumberFormatter;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.ImageViewerLauncher;
import app.core.PermissionChecker;
import app.core.RankAccess;
import app.core.SettingsPrefs;
import app.core.UserPrefs;
import app.api.CustomerPaymentApi;
import app.api.WelveVioApi;
import app.drabenor.DrabeNorDetailsLoader;
import app.drabenor.DrabeNorNotifySaver;
import app.error.MissingFieldException;
import mapper.OrganizationBankAccountMapper;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;
import app.picker.ItemSelectDialog;
import com.squareup.picasso.Picasso;

import com.dalveno.generic.dto.BankAccountDTO;
import com.dalveno.generic.dto.BankDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DrabeNorDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.WelveVioApproveWithDepositAccountDto;
import com.dalveno.generic.dto.WelveVioDTO;
import com.dalveno.generic.dto.OrganizationBankAccountDTO;
import com.dalveno.generic.dto.PaymentDTO;
import com.dalveno.generic.dto.PaymentMethodDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.generic.response.CustomerPaymentDetailsResponse;
import com.dalveno.generic.response.CustomerPaymentDetailsResponseData;
import com.dalveno.generic.response.DrabeNorDetailsResponseData;
import com.dalveno.generic.response.WelveVioDetailsResponse;
import com.dalveno.generic.response.WelveVioDetailsResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import welvevio.WelveVioApproveTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import menu.AddResult;
import menu.IdentifiedItem;

import enums.Permission;
import app.enums.SettingKey;

import java.util.List;

/**
 * Shows one payment in one of three modes: dealer (forGalriMex), distributor (isPrimary) or
 * customer (neither). forGalriMex is checked before isPrimary wherever both matter. Task and
 * loader results arrive through onResult.
 */
public class PaymentDetailsActivity extends ToolbarActivity implements ResultListener {

    /**
     * Set only after a status change succeeds; onBackPressed then returns RESULT_OK with
     * COMMAND=REFRESH so the caller reloads its list.
     */
    private boolean refreshRequired = false;
    /**
     * Read from the IS_PRIMARY extra; it selects distributor mode, but only when forGalriMex is
     * false.
     */
    private boolean isPrimary;
    /**
     * Read from the FOR_DEALER_ORDER extra; when true it overrides isPrimary in every mode choice
     * except the approve permission check and the deposit-account approval path.
     */
    private boolean forGalriMex;
    /**
     * Starts as the Intent's copy and is replaced by each fetched copy; later casts expect a
     * DrabeNorDTO, WelveVioDTO or CustomerPaymentDTO to match the current mode.
     */
    private PaymentDTO payment;
    /**
     * Mode-specific setting loaded in restoreState; it only toggles the purpose row's visibility.
     */
    private boolean hasPaymentPurpose = false;
    /**
     * Only distributor mode can set this true; the product line text is filled only when it is
     * true and the payment is a WelveVioDTO.
     */
    private boolean canAssignProductLine = false;

    // region Components
    private TextView customerNameView;
    private TextView customerCodeView;
    private TextView customerAddressView;
    private TextView dealerNameView;
    private TextView dealerAddressView;
    private TextView dealerCodeView;
    private TextView distributorNameView;
    private TextView distributorCodeView;
    private TextView distributorAddressView;
    private TextView createdByView;
    private TextView createdAtView;
    private TextView forwardedByView;
    private TextView forwardedAtView;
    private TextView approvedByView;
    private TextView approvedAtView;
    private TextView statusView;
    private TextView productLineView;
    private TextView paymentMethodView;
    private TextView bankAccountView;
    private TextView depositedBranchView;
    private TextView purposeView;
    private TextView receiptNumberView;
    private TextView totalView;
    private TextView issuerBankView;
    private TextView referenceNoView;
    private TextView mrNoView;
    private CardView paymentImageCard;
    private ImageView paymentImageView;
    private Button editButton;
    private Button forwardButton;
    private Button approveButton;
    private Button rejectButton;
    private TextView categoryView;
    // endregion

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_payment_details);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, both flags stay false (customer mode) and payment stays null, so every
        // fetch returns early and nothing gets bound.
        if (bundle != null) {
            isPrimary = bundle.getBoolean("IS_PRIMARY", false);
            forGalriMex = bundle.getBoolean("FOR_DEALER_ORDER", false);
            payment = (PaymentDTO) bundle.getSerializable("PAYMENT_DETAILS_KEY");
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // These listeners use views found in initExtras, so that method must run before this one.
        paymentImageView.setOnClickListener(this::onImageClick);
        editButton.setOnClickListener(this::onEditClick);
        forwardButton.setOnClickListener(this::onForwardClick);
        approveButton.setOnClickListener(this::onApproveClick);
        rejectButton.setOnClickListener(this::onRejectClick);
    }

    @Override
    protected void restoreState() {
        super.restoreState();

        // Example: forGalriMex=true picks the dealer key whatever isPrimary is; forGalriMex=false
        // with isPrimary=true picks the distributor key.
        SettingKey paymentPurposeKey;
        if (forGalriMex) {
            paymentPurposeKey = SettingKey.DEALER_PAYMENT_HAS_PAYMENT_PURPOSE;
        } else {
            boolean isDistributor = isPrimary;
            paymentPurposeKey = isDistributor ? SettingKey.DISTRIBUTOR_PAYMENT_HAS_PAYMENT_PURPOSE : SettingKey.CUSTOMER_PAYMENT_HAS_PAYMENT_PURPOSE;
        }
        hasPaymentPurpose = SettingsPrefs.getBooleanSetting(this, paymentPurposeKey);

        // Left false in dealer and customer mode, which also hides the product line row in
        // onPostInit.
        if (isPrimary && !forGalriMex) {
            canAssignProductLine = SettingsPrefs.getBooleanSetting(this, SettingKey.ASSIGN_PRODUCT_LINE_WITH_DISTRIBUTOR_PAYMENT);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Picks the same mode as elsewhere: dealer goes through DrabeNorDetailsLoader and its
        // onResult callback, while distributor and customer use direct Retrofit calls.
        if (forGalriMex) {
            fetchDrabeNor();
        } else {
            if (isPrimary) {
                fetchWelveVio();
            } else {
                fetchCustomerPayment();
            }
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // Some views here, such as the issuer bank, reference number, category and MR number rows,
        // get shown only by bindPaymentDetails when their data exists.
        customerNameView = findViewById(R.id.tv_customer_name);
        customerCodeView = findViewById(R.id.tv_customer_code);
        customerAddressView = findViewById(R.id.tv_customer_address);
        dealerNameView = findViewById(R.id.tv_dealer_name);
        dealerCodeView = findViewById(R.id.tv_dealer_code);
        dealerAddressView = findViewById(R.id.tv_dealer_address);
        distributorNameView = findViewById(R.id.tv_distributor_name);
        distributorCodeView = findViewById(R.id.tv_distributor_code);
        distributorAddressView = findViewById(R.id.tv_distributor_address);
        createdByView = findViewById(R.id.tv_created_by);
        createdAtView = findViewById(R.id.tv_created_at);
        forwardedByView = findViewById(R.id.tv_forwarded_by);
        forwardedAtView = findViewById(R.id.tv_forwarded_at);
        approvedByView = findViewById(R.id.tv_approved_by);
        approvedAtView = findViewById(R.id.tv_approved_at);
        statusView = findViewById(R.id.tv_status);
        productLineView = findViewById(R.id.tv_product_line);
        paymentMethodView = findViewById(R.id.tv_payment_method);
        bankAccountView = findViewById(R.id.tv_bank_account);
        depositedBranchView = findViewById(R.id.tv_deposited_branch);
        purposeView = findViewById(R.id.tv_purpose);
        receiptNumberView = findViewById(R.id.tv_receipt_number);
        totalView = findViewById(R.id.tv_total);
        paymentImageCard = findViewById(R.id.cv_payment_image);
        paymentImageView = findViewById(R.id.iv_payment);
        editButton = findViewById(R.id.btn_edit);
        forwardButton = findViewById(R.id.btn_forward);
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
        categoryView = findViewById(R.id.tv_category);
        issuerBankView = findViewById(R.id.tv_issuer_bank);
        referenceNoView = findViewById(R.id.tv_reference_no);
        mrNoView= findViewById(R.id.tv_mr_no);
    }

    @Override
    public void onResult(Result result) {
        // Results are told apart by comparing result codes with each task's static tag or id; any
        // code that matches none of them is ignored.
        if (result == null) return;
        try {
            if (CommonUtils.isIntegerEqual(result.getCode(), DrabeNorDetailsLoader.tag)) {
                // A Message payload marks a failed load; the thrown exception lands in the catch
                // below, where it is only printed, so no dialog appears.
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                DrabeNorDetailsResponseData data = (DrabeNorDetailsResponseData) result.getData();
                if (data == null) throw new MissingFieldException("Data");
                DrabeNorDTO drabeNorDTO = data.getDrabeNorDTO();
                if (drabeNorDTO == null) throw new MissingFieldException("Dealer Payment");
                this.payment = drabeNorDTO;
                onAfterInit();
            } else if (CommonUtils.isIntegerEqual(result.getCode(), DrabeNorNotifySaver.tag)) {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // The saver returns an AddResult that carries both the server response and the
                // approval decision it sent.
                if (result.getData() instanceof AddResult) {
                    AddResult paymentResult = (AddResult) result.getData();
                    if(paymentResult != null) {
                        // The decision the saver sent is passed as isApproved with no forward flag.
                        // The message therefore reads "Approved" when it is true and "Rejected"
                        // when it is false.
                        handleStatusResponse(paymentResult.getResponse(), null, paymentResult.isApproved());
                    }
                }
            } else if (CommonUtils.isIntegerEqual(result.getCode(), BankAccountListTask.requestId)) {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // Unchecked cast; this branch assumes the list task always delivers a List of
                // OrganizationBankAccountDTO when it does not send a Message.
                List<OrganizationBankAccountDTO> bankAccountDTOS = (List<OrganizationBankAccountDTO>) result.getData();
                showBankAccountPicker(bankAccountDTOS);
            }else if (CommonUtils.isIntegerEqual(result.getCode(), WelveVioApproveTask.taskId)) {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // Deposit-account approval always means approval, so the message is fixed as
                // "Approved" and does not pass through handleStatusResponse.
                showTitledMessage(R.string.dialog_title_success, String.format("Payment %s Successfully", "Approved"));
                refreshRequired = true;
                // The refetch brings in the new approved state and an MR number, if any, for
                // display.
                onRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAfterInit() {
        // Runs after each successful fetch, so both bind methods must tolerate being called again
        // on the same views.
        super.onAfterInit();
        bindPaymentDetails();
        bindPaymentImage();
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // Customer rows depend only on isPrimary, so in dealer mode with isPrimary=false both the
        // customer rows and the dealer rows stay visible.
        setViewVisible(customerNameView, !isPrimary);
        setViewVisible(customerCodeView, !isPrimary);
        setViewVisible(customerAddressView, !isPrimary);
        setViewVisible(dealerNameView, forGalriMex);
        setViewVisible(dealerAddressView, forGalriMex);
        setViewVisible(dealerCodeView, forGalriMex);
        setViewVisible(productLineView, canAssignProductLine);
        setViewVisible(purposeView, hasPaymentPurpose);

        Permission editPermission;
        boolean allowEdit = false;

        // Edit rules per mode: dealer needs an undecided payment, distributor trusts the server's
        // canEdit flag, customer needs neither a forward nor an approval decision.
        if (forGalriMex) {
            editPermission = Permission.EDIT_DEALER_PAYMENT;
            allowEdit = payment != null && payment.getIsApproved() == null;
        } else {
            if (isPrimary) {
                editPermission = Permission.EDIT_DISTRIBUTOR_PAYMENT;
                // The cast assumes distributor mode holds a WelveVioDTO; getCanEdit's Boolean is
                // unboxed here.
                allowEdit = payment != null && ((WelveVioDTO) payment).getCanEdit();
            } else {
                editPermission = Permission.EDIT_CUSTOMER_PAYMENT;
                allowEdit = payment != null && payment.getForwarded() == null && payment.getIsApproved() == null;
            }
        }
        setVisibilityByPermissionAnd(editButton, editPermission, allowEdit);

        // Either distributor approval permission is enough; it only counts when isPrimary is true,
        // because the customer permission replaces it otherwise, dealer mode included.
        boolean approvePermissionForDistributor = PermissionChecker.hasPermission(this, Permission.APPROVE_DISTRIBUTOR_PAYMENT)
                || PermissionChecker.hasPermission(this, Permission.APPROVE_DISTRIBUTOR_PAYMENT_WITH_DEPOSIT_ACCOUNT);
        boolean canApprove = approvePermissionForDistributor;
        if (!isPrimary) {
            canApprove = PermissionChecker.hasPermission(this, Permission.APPROVE_CUSTOMER_PAYMENT);
        }

        // Dealer mode has no forward step, so canForward is always false there.
        boolean canForward = !forGalriMex && PermissionChecker.hasPermission(this, isPrimary ? Permission.FORWARD_DISTRIBUTOR_PAYMENT : Permission.FORWARD_CUSTOMER_PAYMENT);

        // Every action button below needs the creator to rank lower than the current user, so all
        // of them stay hidden for the user's own payments.
        boolean isLowerRank = payment != null && RankAccess.isLowerRank(this, payment.getCreatedBy());

        // Button visibility depends on the creator's rank, the permissions and the forward/approve state
        boolean canForwardAndApprove = canForward && canApprove && payment != null && payment.getIsApproved() == null
                && (payment.getForwarded() == null || payment.getForwarded());
        // True once a payment has been forwarded but not yet decided, whether or not the user can
        // forward.
        boolean forwardedAndPending = canApprove && payment != null && payment.getForwarded() != null && payment.getForwarded()
                && payment.getIsApproved() == null;
        // Untouched means no forward decision and no approval decision yet.
        boolean untouched = payment != null && payment.getForwarded() == null && payment.getIsApproved() == null;

        // Example: canApprove=true, canForward=false, forwarded=true, isApproved=null gives
        // forwardedAndPending=true, so approve is shown.
        boolean approveVisibility = isLowerRank && (canForwardAndApprove || forwardedAndPending);
        // Forward is offered only to users who can forward but not approve; users who can do both
        // approve directly.
        boolean forwardVisibility = !canApprove && canForward && isLowerRank && untouched;
        // Example: canForward=true, canApprove=false, untouched gives reject visible next to
        // forward, so a forwarder can also turn the payment back.
        boolean rejectVisibility = isLowerRank && (canForwardAndApprove || forwardedAndPending || canForward && untouched);
        // Dealer payments skip forwarding, so approve and reject share one rule: approve
        // permission and no decision yet.
        boolean dealerApproveVisibility = isLowerRank && canApprove && payment != null && payment.getIsApproved() == null;
        boolean dealerRejectVisibility = isLowerRank && canApprove && payment != null && payment.getIsApproved() == null;

        // forGalriMex picks between the dealer rules and the forward/approve rules; the forward
        // button uses one rule in all modes, and canForward is false in dealer mode.
        setViewVisible(approveButton, forGalriMex ? dealerApproveVisibility : approveVisibility);
        setViewVisible(forwardButton, forwardVisibility);
        setViewVisible(rejectButton, forGalriMex ? dealerRejectVisibility : rejectVisibility);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // will not receive it.
        if (refreshRequired) {
            Intent data = new Intent();
            data.putExtra("COMMAND", "REFRESH");
            setResult(Activity.RESULT_OK, data);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // region Image
    private void openPaymentImage() {
        if (payment != null) {
            // Opens whatever image URL the current payment holds, even when it is empty.
            ImageViewerLauncher.openImageViewer(this, payment.getImage());
        }
    }
    // endregion

    // region Image View
    private void onImageClick(View v) {
        openPaymentImage();
    }

    // endregion

    // region Edit
    private void onEditClick(View v) {
        openEditScreen();
    }

    private void openEditScreen() {
        // Passes the same mode extras and the current payment, so the edit screen gets the same
        // mode this screen was opened in.
        Intent intent = new Intent(this, PaymentEditActivity.class);
        intent.putExtra("FOR_DEALER_ORDER", this.forGalriMex);
        intent.putExtra("IS_PRIMARY", this.isPrimary);
        intent.putExtra("PAYMENT_DETAILS_KEY", this.payment);
        // Request code 1004; onActivityResult here only forwards to the superclass.
        startActivityForResult(intent, 1004);
    }
    // endregion

    // region Forward
    private void onForwardClick(View v) {
        forwardPayment();
    }

    private void forwardPayment() {
        // Forwarding sets isForwarded=true and leaves isApproved null; handleStatusResponse then
        // reports "Forwarded".
        submitPaymentStatus(true, null);
    }

    // endregion

    // region Approve

    private void onApproveClick(View v) {
        approvePayment();
    }

    private void approvePayment() {
        // With the deposit-account permission, distributor approval goes through a bank account
        // picker and WelveVioApproveTask instead of the plain update call.
        if (isPrimary && PermissionChecker.hasPermission(this, Permission.APPROVE_DISTRIBUTOR_PAYMENT_WITH_DEPOSIT_ACCOUNT)) {
            loadBankAccounts();
        } else {
            submitPaymentStatus(null, true);
        }
    }
    // endregion

    // region Reject
    private void onRejectClick(View v) {
        rejectPayment();

    }

    private void rejectPayment() {
        // Dealer: only an undecided payment is rejected, with isApproved=false. Customer, not yet
        // forwarded: sent as isForwarded=false with no approval. Customer, forwarded: rejected
        // only while still undecided.
        if (forGalriMex) {
            if (payment.getIsApproved() != null) return;
        } else if (!isPrimary) {
            // Example: forwarded=null gives submitPaymentStatus(false, null), which
            // handleStatusResponse reports as "Rejected" because neither flag is true.
            if (payment.getForwarded() == null) {
                submitPaymentStatus(false, null);
                return;
            }
            if (!payment.getForwarded() || payment.getIsApproved() != null) return;
        }
        // Distributor mode skips every state check above and always sends isApproved=false.
        submitPaymentStatus(null, false);
    }
    // endregion

    // region Bank account
    private void loadBankAccounts() {
        // The task reports back through onResult under BankAccountListTask.requestId, which opens
        // the picker.
        BankAccountListTask task = new BankAccountListTask(this, this);
        task.load();
    }

    private void showBankAccountPicker(List<OrganizationBankAccountDTO> list) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The picker lists the organization's accounts as IdentifiedItems; it reports the chosen
        // items to onBankAccountSelected.
        ItemSelectDialog dialog = ItemSelectDialog.newInstance(OrganizationBankAccountMapper.toIdentifiedItems(list), null, true);
        dialog.show(transaction, "serial");
        dialog.setListener(this::onBankAccountSelected);
    }

    private void onBankAccountSelected(List<IdentifiedItem> selectedList, int what) {
        OrganizationBankAccountDTO bankAccountDTO = null;
        try {
            // Only the first selected item is used; its label becomes the bank name and its local
            // id becomes the account id.
            if (CommonUtils.isNotEmptyCollection(selectedList)) {
                bankAccountDTO = new OrganizationBankAccountDTO();
                bankAccountDTO.setBankName(selectedList.get(0).getLabel());
                bankAccountDTO.setId(selectedList.get(0).getLocalId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or failed selection still approves the payment, only without a bank account
        // attached.
        WelveVioApproveWithDepositAccountDto welveVio = new WelveVioApproveWithDepositAccountDto();
        welveVio.setIsApproved(true);
        welveVio.setId(payment.getId());
        if (bankAccountDTO != null) {
            welveVio.setBankAccount(bankAccountDTO);
        }

        approveWithDepositAccount(welveVio);
    }
    // endregion

    private void bindPaymentImage() {
        // The image card shows only for a valid image URL; Picasso shows the payment icon while
        // loading and the sync-problem icon if loading fails.
        if (payment != null && CommonUtils.isValidText(payment.getImage())) {
            paymentImageCard.setVisibility(View.VISIBLE);
            Picasso.get().
                    load(payment.getImage())
                    .placeholder(getResources().getDrawable(R.drawable.ic_payment))
                    .error(getResources().getDrawable(R.drawable.baseline_sync_problem_black_48))
                    .into(paymentImageView);
        } else {
            paymentImageCard.setVisibility(View.GONE);
        }
    }

    private void bindPaymentDetails() {
        // Binds text only; row visibility for mode and settings is set in onPostInit, apart from
        // the optional rows shown below.
        if (payment == null) return;

        String name = null;
        String code = null;
        String address = null;
        String name2 = "";
        String code2 = "";
        String address2 = "";
        String issuerBankName = null;
        String referenceNo= null;
        String mrNo = null;

        DistributorDTO distributor = null;
        CustomerDTO customer = null;
        DealerDTO dealer = null;
        BankDTO issuerBank = null;
        // The instanceof checks leave distributor null, not failing, when the payment type does
        // not match the mode.
        if (forGalriMex) {
            distributor = (payment instanceof DrabeNorDTO) ? ((DrabeNorDTO) payment).getDistributor() : null;
        } else {
            if (isPrimary) {
                distributor = (payment instanceof WelveVioDTO) ? ((WelveVioDTO) payment).getDistributor() : null;
                issuerBank = (payment instanceof WelveVioDTO) ? ((WelveVioDTO) payment).getIssuerBank() : null;
                referenceNo = (payment instanceof WelveVioDTO) ? ((WelveVioDTO) payment).getReferenceNo() : null;
                mrNo = (payment instanceof WelveVioDTO) ? ((WelveVioDTO) payment).getMrNo() : null;
                // Issuer bank and reference number rows are shown only in distributor mode and
                // only when present; they are never hidden again here.
                if(issuerBank != null) {
                    issuerBankName = issuerBank.getName();
                    issuerBankView.setVisibility(View.VISIBLE);
                    issuerBankView.setText(UiHelper.formatResourceWithString(this, R.string.payment_issuer_bank_tv, issuerBankName));
                }
                if(CommonUtils.isNotBlankString(referenceNo)) {
                    referenceNoView.setVisibility(View.VISIBLE);
                    referenceNoView.setText(UiHelper.formatResourceWithString(this, R.string.payment_reference_no_tv, referenceNo));
                }
            } else {
                distributor = (payment instanceof CustomerPaymentDTO) ? ((CustomerPaymentDTO) payment).getDistributor() : null;
            }
        }
        // Without a distributor the name, code and address stay as empty strings, so the prefixes
        // below are still added.
        if (distributor != null) {
            name2 = distributor.getName();
            code2 = String.format(getResources().getString(R.string.distributor_code_tv), distributor.getCode());
            address2 = String.format(getResources().getString(R.string.distributor_address_tv), distributor.getAddress());
        }
        // Example: in dealer mode with distributor name N, the name row reads "<distributor
        // label>: N".
        if (forGalriMex) {
            name2 = getResources().getString(R.string.distributor) + ": " + name2;
            code2 = getResources().getString(R.string.distributor) + ": " + code2;
            address2 = getResources().getString(R.string.distributor) + ": " + address2;
            dealer = (payment instanceof DrabeNorDTO) ? ((DrabeNorDTO) payment).getDealer() : null;
            if (dealer != null) {
                name = String.format("%s", dealer.getName());
                code = String.format(getResources().getString(R.string.dealer_code_tv), dealer.getCode());
                address = String.format(getResources().getString(R.string.dealer_address_tv), dealer.getAddress());
                dealerNameView.setText(name);
                dealerCodeView.setText(code);
                dealerAddressView.setText(address);
            }
        } else {
            if (!isPrimary) {
                name2 = getResources().getString(R.string.distributor) + ": " + name2;
                // Customer mode puts ": " only after the name prefix, and a single space before
                // the code and address.
                code2 = getResources().getString(R.string.distributor) + " " + code2;
                address2 = getResources().getString(R.string.distributor) + " " + address2;
                customer = (payment instanceof CustomerPaymentDTO) ? ((CustomerPaymentDTO) payment).getCustomer() : null;
                if (customer != null) {
                    name = String.format("%s", customer.getCustomerName());
                    code = String.format(getResources().getString(R.string.customer_code_tv), customer.getCustomerCode());
                    address = String.format(getResources().getString(R.string.customer_address_tv), customer.getAddress());
                    customerNameView.setText(name);
                    customerCodeView.setText(code);
                    customerAddressView.setText(address);
                }
            }
        }
        // Distributor mode adds no prefix, so these rows show the distributor values as they are.
        distributorNameView.setText(name2);
        distributorCodeView.setText(code2);
        distributorAddressView.setText(address2);
        if (payment.getCreatedBy() != null) {
            createdByView.setText(UiHelper.formatResourceWithString(this, R.string.payment_created_by, UserPrefs.formatUserLabel(this, payment.getCreatedBy())));
        }
        if (CommonUtils.isValidText(payment.getCollectionTime())) {
            createdAtView.setText(String.format(getResources().getString(R.string.payment_collection_time_tv), payment.getCollectionTime()));
        }
        // Forward rows are hidden only in dealer mode; customer mode shows them but fills them in
        // only when isPrimary is true.
        setViewVisible(forwardedAtView, !forGalriMex);
        setViewVisible(forwardedByView, !forGalriMex);
        // The forwarded-by and forwarded-at text comes only from distributor payments.
        if (isPrimary && payment.getForwardedBy() != null) {
            forwardedByView.setText(UiHelper.formatResourceWithString(this, R.string.common_forwarded_by, payment.getForwardedBy().getUserName()));
            forwardedAtView.setText(UiHelper.formatResourceWithString(this, R.string.common_forwarded_at, payment.getForwardedAt()));
        }
        if (payment.getApprovedBy() != null) {
            approvedByView.setText(UiHelper.formatResourceWithString(this, R.string.common_approved_by, payment.getApprovedBy().getUserName()));
            approvedAtView.setText(UiHelper.formatResourceWithString(this, R.string.common_approved_at, payment.getApprovedAt()));
        }
        // Dealer payments derive the status from isApproved (null gives pending, true approved,
        // false rejected, in upper case); other types show the server's status string.
        String paymentStatusText = null;
        if (payment instanceof DrabeNorDTO) {
            String statusValue = payment.getIsApproved() == null ? getResources().getString(R.string.common_pending) : payment.getIsApproved() ? getResources().getString(R.string.common_approved) : getResources().getString(R.string.common_rejected);
            paymentStatusText = statusValue.toUpperCase();
        } else {
            paymentStatusText = payment.getStatus();
        }
        statusView.setText(UiHelper.statusSpannable(this, paymentStatusText), TextView.BufferType.SPANNABLE);
        // In any other case nonEmptyOrDummy receives null for the product line name.
        productLineView.setText(UiHelper.formatResourceWithString(this, R.string.payment_product_line_tv, UiHelper.nonEmptyOrDummy(this, canAssignProductLine && payment instanceof WelveVioDTO && ((WelveVioDTO) payment).getProductLine() != null ? ((WelveVioDTO) payment).getProductLine().getName() : null)));
        String paymentMethodName = getResources().getString(R.string.dummy_string);
        PaymentMethodDTO paymentMethod = payment.getMethod();
        // With no method, the name stays the dummy string and the three optional rows keep
        // whatever visibility they already had.
        if (paymentMethod != null) {
            paymentMethodName = paymentMethod.getName();
            setViewVisible(bankAccountView, CommonUtils.isBooleanTrue(paymentMethod.getShowBankAccount()));
            setViewVisible(depositedBranchView, CommonUtils.isBooleanTrue(paymentMethod.getShowDepositedBranch()));
            setViewVisible(receiptNumberView, CommonUtils.isBooleanTrue(paymentMethod.getShowReceiptNumber()));
        }
        paymentMethodView.setText(String.format(getResources().getString(R.string.payment_payment_method), paymentMethodName));
        // Dealer payments never show a bank account here, so the bank account text falls to the
        // no-account string for them.
        BankAccountDTO bankAccount = null;
        if (payment instanceof WelveVioDTO) {
            bankAccount = ((WelveVioDTO) payment).getBankAccount();
        } else if (payment instanceof CustomerPaymentDTO) {
            bankAccount = ((CustomerPaymentDTO) payment).getBankAccount();
        }
        // A null branch name is passed as "" so the formatted text never contains the word null
        // for it.
        if (bankAccount != null) {
            bankAccountView.setText(String.format(getResources().getString(R.string.payment_bank_account_tv), bankAccount.getBankName(), (bankAccount.getBranchName() == null ? "" : bankAccount.getBranchName()), bankAccount.getAccountNo()));
        } else {
            bankAccountView.setText(R.string.payment_bank_account_no_tv);
        }
        // The deposited branch is formatted even when it is null; only the row's visibility
        // depends on the payment method.
        depositedBranchView.setText(UiHelper.formatResourceWithString(this, R.string.payment_deposited_branch_tv, payment.getDepositedBranch()));
        // Purpose falls back to the dummy string when the purpose or its name is missing.
        String purposeLabel = getResources().getString(R.string.dummy_string);
        if (payment.getPurpose() != null && CommonUtils.isValidText(payment.getPurpose().getName())) {
            purposeLabel = payment.getPurpose().getName();
        }
        purposeView.setText(String.format(getResources().getString(R.string.payment_purpose_tv), purposeLabel));
        String receiptNumberLabel = getResources().getString(R.string.dummy_string);
        if (CommonUtils.isNotBlankString(payment.getReceiptNumber())) {
            receiptNumberLabel = payment.getReceiptNumber();
        }
        receiptNumberView.setText(String.format(getResources().getString(R.string.payment_receipt_number_tv), receiptNumberLabel));
        // Without an amount, the total text keeps whatever it showed before.
        if (payment.getAmount() != null) {
            totalView.setText(String.format(getResources().getString(R.string.payment_amount_tv), NumberFormatter.formatIndianCurrency(payment.getAmount())));
        }

        // Shown only when a category name exists; this method never hides the row again.
        if(payment.getCategory() != null && payment.getCategory().getName() != null) {
            categoryView.setVisibility(View.VISIBLE);
           categoryView.setText(UiHelper.formatResourceWithString(this, R.string.payment_category_tv, payment.getCategory().getName()));

        }
        // mrNo is set only in distributor mode, so the MR number appears only for approved
        // distributor payments.
        if(CommonUtils.isBooleanTrue(payment.getIsApproved()) && CommonUtils.isNotBlankString(mrNo)) {
            mrNoView.setVisibility(View.VISIBLE);
            mrNoView.setText(UiHelper.formatResourceWithString(this, R.string.payment_mr_no, mrNo));
        }
    }

    // region Fetch
    private void fetchCustomerPayment() {
        // Needs the id of the payment from the Intent; without it nothing is fetched and nothing
        // is shown.
        if (payment == null || payment.getId() == null) return;
        Retrofit api = ApiFactory.createApi(this);
        Long paymentId = payment.getId();
        Call<CustomerPaymentDetailsResponse> apiCall = api.create(CustomerPaymentApi.class).getPaymentDetails(paymentId);
        showProgress();
        apiCall.enqueue(new Callback<CustomerPaymentDetailsResponse>() {
            @Override
            public void onFailure(Call<CustomerPaymentDetailsResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(PaymentDetailsActivity.this, R.string.dialog_title_error, R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<CustomerPaymentDetailsResponse> call, Response<CustomerPaymentDetailsResponse> response) {
                hideProgress();
                try {
                    // A 401 refreshes the session token and tells the user, but the fetch is not
                    // retried here.
                    if (response.code() == 401) {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful() || response.body() != null) {
                        handleCustomerPaymentResponse(response.body());
                    } else {
                        // Error bodies are parsed with Jackson into the same response type so the
                        // handler can show the server's message; a parse failure shows the
                        // exception message instead.
                        String errorBody = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        CustomerPaymentDetailsResponse paymentDetailsResponse = objectMapper.readValue(errorBody, CustomerPaymentDetailsResponse.class);
                        handleCustomerPaymentResponse(paymentDetailsResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    private void fetchWelveVio() {
        // Same flow as the customer fetch, but for the distributor payment endpoint and the
        // WelveVio response types.
        if (payment == null || payment.getId() == null) return;
        Retrofit api = ApiFactory.createApi(this);
        Long paymentId = payment.getId();
        Call<WelveVioDetailsResponse> apiCall = api.create(WelveVioApi.class).getPaymentDetails(paymentId);
        showProgress();
        apiCall.enqueue(new Callback<WelveVioDetailsResponse>() {
            @Override
            public void onFailure(Call<WelveVioDetailsResponse> call, Throwable t) {
                hideProgress();
                UiHelper.messageRes(PaymentDetailsActivity.this, R.string.dialog_title_error, R.string.common_network_error_message);
            }

            @Override
            public void onResponse(Call<WelveVioDetailsResponse> call, Response<WelveVioDetailsResponse> response) {
                hideProgress();
                try {
                    if (response.code() == 401) {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (response.isSuccessful() || response.body() != null) {
                        handleWelveVioResponse(response.body());
                    } else {
                        String errorBody = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        WelveVioDetailsResponse paymentDetailsResponse = objectMapper.readValue(errorBody, WelveVioDetailsResponse.class);
                        handleWelveVioResponse(paymentDetailsResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    private void approveWithDepositAccount(WelveVioApproveWithDepositAccountDto welveVio) {
        // The task reports back through onResult under WelveVioApproveTask.taskId.
        WelveVioApproveTask task = new WelveVioApproveTask(this, this);
        task.approveWelveVio(welveVio);
    }

    private void fetchDrabeNor() {
        // The loader reports back through onResult under DrabeNorDetailsLoader.tag, where the
        // loaded payment replaces the held one.
        if (payment == null || payment.getId() == null) return;
        Long paymentId = payment.getId();
        DrabeNorDetailsLoader detailsLoader = new DrabeNorDetailsLoader(this, this);
        detailsLoader.fetchDetails(paymentId);
    }
    // endregion

    private void submitPaymentStatus(Boolean isForwarded, Boolean isApproved) {
        // Flag meanings: isForwarded=true forwards; isApproved=true or false approves or rejects;
        // isForwarded=false with isApproved null is the customer rejection before forwarding.
        if (payment == null) return;
        Retrofit api = ApiFactory.createApi(this);
        // The flags go out with the request; the held payment keeps them only once the server's
        // copy is fetched again after success.
        Boolean previousForwarded = payment.getForwarded();
        Boolean previousApproved = payment.getIsApproved();
        // Both flags are always overwritten, so passing null clears a value the payment already
        // had.
        payment.setForwarded(isForwarded);
        payment.setIsApproved(isApproved);
        if (forGalriMex) {
            DrabeNorNotifySaver drabeNorNotifySaver = new DrabeNorNotifySaver(this, this);
            // Dealer payments go through the notify saver, whose result comes back in onResult
            // under DrabeNorNotifySaver.tag.
            drabeNorNotifySaver.saveWithNotification((DrabeNorDTO) payment, isApproved);
        } else {
            // The cast must match the mode: distributor mode expects a WelveVioDTO and
            // customer mode a CustomerPaymentDTO, or a ClassCastException is thrown here.
            Call<BaseAddResponse> apiCall = isPrimary ? api.create(WelveVioApi.class).update((WelveVioDTO) payment) :
                    api.create(CustomerPaymentApi.class).update(((CustomerPaymentDTO) payment));
            // The progress indicator is shown only for the Retrofit path; dealer saves run inside
            // DrabeNorNotifySaver.
            showProgress();
            apiCall.enqueue(new Callback<BaseAddResponse>() {
                @Override
                public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                    hideProgress();
                    UiHelper.messageRes(PaymentDetailsActivity.this, R.string.dialog_title_error, R.string.common_network_error_message);
                }

                @Override
                public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                    hideProgress();
                    try {
                        // Same 401 handling as the fetches: refresh the token and tell the user,
                        // with no retry.
                        if (response.code() == 401) {
                            SessionManager.refreshToken(context);
                            showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        } else if (response.isSuccessful() || response.body() != null) {
                            // The flags captured by this callback, not the payment's fields,
                            // decide the success message.
                            handleStatusResponse(response.body(), isForwarded, isApproved);
                        } else {
                            String errorBody = response.errorBody().string();
                            ObjectMapper objectMapper = new ObjectMapper();
                            BaseAddResponse addResponse = objectMapper.readValue(errorBody, BaseAddResponse.class);
                            handleStatusResponse(addResponse, isForwarded, isApproved);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTitledMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            });
        }
        // These restores run right after the call is queued, not when its response arrives.
        payment.setForwarded(previousForwarded);
        payment.setIsApproved(previousApproved);
    }

    private void handleCustomerPaymentResponse(CustomerPaymentDetailsResponse response) {
        // checkResponse is expected to throw on a failed response; its message then appears in the
        // error dialog, as the missing-field errors do.
        try {
            checkResponse(response);
            CustomerPaymentDetailsResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            CustomerPaymentDTO paymentDTO = data.getCustomerPayment();
            if (paymentDTO == null) throw new MissingFieldException("Customer Payment");
            this.payment = paymentDTO;
            onAfterInit();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void handleWelveVioResponse(WelveVioDetailsResponse response) {
        // A distributor payment missing from the data is reported as a MissingFieldException named
        // Distributor Payment.
        try {
            checkResponse(response);
            WelveVioDetailsResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            WelveVioDTO paymentDTO = data.getWelveVio();
            if (paymentDTO == null) throw new MissingFieldException("Distributor Payment");
            this.payment = paymentDTO;
            onAfterInit();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    private void handleStatusResponse(BaseAddResponse response, Boolean isForwarded, Boolean isApproved) {
        try {
            // Success needs both a data object and an id; either one missing shows an error, and
            // no refresh follows.
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            if (data.getId() == null) throw new MissingFieldException("Id");
            // Approved takes precedence over Forwarded; any other combination reads "Rejected",
            // for example (false, null) or (null, false).
            String statusMessage = "Rejected";
            if (isApproved != null && isApproved) {
                statusMessage = "Approved";
            } else if (isForwarded != null && isForwarded) {
                statusMessage = "Forwarded";
            }
            showTitledMessage(R.string.dialog_title_success, String.format("Payment %s Successfully", statusMessage));
            // Setting the flag before the refetch means the caller is asked to refresh even if the
            // refetch later fails.
            refreshRequired = true;
            onRefresh();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

}
