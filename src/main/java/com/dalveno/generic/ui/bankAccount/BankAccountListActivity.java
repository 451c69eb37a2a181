/*
 * Lets the caller pick the account a payment goes into and returns it. bindViews reads the extras,
 * then loadData takes one of two paths. On the primary path, BankAccountListTask answers through
 * onResult. On the other path, a Retrofit call answers through handleDistributorAccounts. Both
 * paths end in showAccounts, which builds the adapter that the search watcher and tap handler wait
 * for.
 */
package com.dalveno.generic.ui.bankAccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalveno.generic.dto.BankAccountDTO;
import com.dalveno.generic.dto.DistributorBankAccountDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorBankAccountListResponse;
import com.dalveno.generic.response.DistributorBankAccountListResponseData;
import com.dalveno.linnex.R;

import app.api.DistributorBankAccountApi;
import app.bank.BankAccountListTask;
import app.bank.adapter.BankAccountAdapter;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Deposit account picker. A distributor payment (IS_PRIMARY) goes into one of the organisation's
 * accounts (BankAccountListTask); a customer or dealer payment goes into one of the distributor's
 * own accounts (distributorBankAccount/list). Both lists are narrowed to the distributor
 * (DISTRIBUTOR_DETAILS_KEY) and the product line (PRODUCT_LINE_KEY) when given. A tap returns the
 * account under BANK_ACCOUNT_DETAILS_KEY with RESULT_OK.
 */
public class BankAccountListActivity extends ToolbarActivity implements ResultListener {

    private EditText searchField;
    private ListView accountListView;

    /**
     * Defaults to false, so a caller that sends no extras gets the distributor's accounts.
     */
    private boolean isPrimary = false;
    private DistributorDTO distributor;
    private ProductLineDTO productLine;
    private BankAccountAdapter adapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_bank_account_list);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Without extras all three fields keep their defaults: the distributor path with no
        // narrowing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isPrimary = extras.getBoolean("IS_PRIMARY", false);
            distributor = (DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY");
            productLine = (ProductLineDTO) extras.getSerializable("PRODUCT_LINE_KEY");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        searchField = findViewById(R.id.et_search);
        accountListView = findViewById(R.id.list_bank_account);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        accountListView.setOnItemClickListener(
                (AdapterView<?> parent, View view, int position, long id) -> onItemClick(position));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A null id leaves that criterion out, so the list is not narrowed on it.
        Long distributorId = distributor != null ? distributor.getId() : null;
        Long productLineId = productLine != null ? productLine.getId() : null;
        if (isPrimary) {
            // The task reads its ids from these fields, so they must be set before load is called.
            BankAccountListTask task = new BankAccountListTask(this, this);
            task.distributorId = distributorId;
            task.productLineId = productLineId;
            task.load();
        } else {
            loadDistributorAccounts(distributorId, productLineId);
        }
    }

    /**
     * The distributor's own accounts; no task exists for distributorBankAccount/list.
     */
    private void loadDistributorAccounts(Long distributorId, Long productLineId) {
        DistributorBankAccountApi api = ApiFactory.createApi(this).create(DistributorBankAccountApi.class);
        // The criteria always ask for active accounts only; the distributor and product line are
        // added only when known.
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        if (distributorId != null) {
            searchCriteria.setDistributorId(distributorId);
        }
        if (productLineId != null) {
            searchCriteria.setProductLineId(productLineId);
        }
        searchCriteria.setActive(true);
        Call<DistributorBankAccountListResponse> call = api.list(searchCriteria);
        // Progress is shown before the call is queued, and both callbacks hide it.
        showProgress();
        call.enqueue(new ErrorHandlingCallback<DistributorBankAccountListResponse>(this) {
            @Override
            public void onSuccess(Response<DistributorBankAccountListResponse> response) {
                hideProgress();
                handleDistributorAccounts(response.body());
            }

            @Override
            public void onError(Throwable t) {
                // Only hides progress. No adapter is built, so search and taps stay inert until
                // the screen is reopened.
                hideProgress();
            }
        });
    }

    private void handleDistributorAccounts(DistributorBankAccountListResponse response) {
        try {
            // Any exception from these checks lands in the catch and is shown as an error dialog
            // with its message.
            checkResponse(response);
            DistributorBankAccountListResponseData data = response.getData();
            if (data == null) throw new MissingFieldException("Data");
            List<DistributorBankAccountDTO> content = data.getContent();
            if (content == null) throw new MissingFieldException("List");
            // An empty list shows a notice but still reaches showAccounts, so an empty adapter is
            // built.
            if (content.size() == 0) {
                showTitledMessageRes(R.string.dialog_title_success, R.string.payment_no_bank_account);
            }
            showAccounts(content);
        } catch (Exception ex) {
            UiHelper.showMessageDialog(this, R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * The wildcard lets both the task's account list and the distributor account list feed the
     * same adapter. Each call replaces the adapter.
     */
    private void showAccounts(List<? extends BankAccountDTO> accounts) {
        adapter = new BankAccountAdapter(this, accounts);
        accountListView.setAdapter(adapter);
        // Re-applies any query typed while the list was loading.
        String query = searchField.getText().toString();
        if (query.length() > 0) {
            adapter.getFilter().filter(query);
        }
    }

    private void onItemClick(int position) {
        if (adapter == null) {
            return;
        }
        BankAccountDTO account = adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("BANK_ACCOUNT_DETAILS_KEY", account);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        // A Message under this code means the task failed, and the list stays empty.
        if (CommonUtils.isIntegerEqual(result.getCode(), BankAccountListTask.requestId)) {
            if (result.getData() instanceof Message) {
                return;
            }
            showAccounts((List<? extends BankAccountDTO>) result.getData());
        }
    }
}
