package com.dalveno.generic.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.dalveno.generic.dto.DrabeNorDTO;
import com.dalveno.generic.dto.PaymentDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.WelveVioDTO;
import com.dalveno.generic.response.CustomerPaymentListResponse;
import com.dalveno.generic.response.CustomerPaymentListResponseData;
import com.dalveno.generic.response.DrabeNorListResponseData;
import com.dalveno.generic.response.WelveVioListResponse;
import com.dalveno.generic.response.WelveVioListResponseData;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.api.CustomerPaymentApi;
import app.api.WelveVioApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.NumberFormatter;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.PermissionChecker;
import app.drabenor.DrabeNorListLoader;
import app.enums.ApprovalStatus;
import app.error.MissingFieldException;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.CustomerDealerFilter;
import enums.Permission;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the payments of one kind: dealer payments (IS_PRIMARY and FOR_DEALER_ORDER), distributor
 * payments (IS_PRIMARY alone) or customer payments (neither), over a period and the filter of
 * PaymentListFilterActivity. PAYMENT_TYPE PENDING_PAYMENT_HISTORY starts on the pending ones.
 */
public class PaymentListActivity extends ToolbarActivity implements ResultListener {

    private static final int REQUEST_FILTER = 1001;
    private static final int REQUEST_DETAILS = 2003;

    private boolean isPrimary;
    private boolean forGalriMex;
    private String paymentType;
    private CustomerDealerFilter filter;
    private List<PaymentDTO> payments = new ArrayList<>();

    private ListView paymentListView;
    private TextView countText;
    private ImageView filterButton;
    private Button addPaymentButton;

    /**
     * The filter's fields go into the search the same way DrabeNorListLoader sends them.
     */
    private SearchCriteriaDTO buildCriteria() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(Boolean.TRUE);
        if (filter.getDistributor() != null) {
            criteria.setDistributorId(filter.getDistributor().getId());
        }
        if (filter.getCustomer() != null) {
            criteria.setCustomerId(filter.getCustomer().getId());
        }
        criteria.setApproveFilter(filter.getApproveStatus());
        criteria.setFromDate(DateUtils.formatDate(filter.getFromDate()));
        criteria.setToDate(DateUtils.formatDate(filter.getToDate()));
        if (filter.getMarket() != null) {
            criteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
        }
        return criteria;
    }

    private void loadPayments() {
        if (isPrimary && forGalriMex) {
            DrabeNorListLoader loader = new DrabeNorListLoader(this, this);
            loader.setFilter(filter);
            loader.fetchList();
        } else if (isPrimary) {
            loadDistributorPayments();
        } else {
            loadCustomerPayments();
        }
    }

    private void loadDistributorPayments() {
        Call<WelveVioListResponse> call = ApiFactory.createApi(this).create(WelveVioApi.class).list(buildCriteria());
        showProgress();
        call.enqueue(new ErrorHandlingCallback<WelveVioListResponse>(this) {
            @Override
            public void onError(Throwable error) {
                hideProgress();
            }

            @Override
            public void onSuccess(Response<WelveVioListResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    WelveVioListResponseData data = response.body().getData();
                    if (data == null) throw new MissingFieldException("Data");
                    List<WelveVioDTO> list = data.getContent();
                    if (list == null) throw new MissingFieldException("Payment List");
                    showPayments(list);
                } catch (Exception e) {
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    private void loadCustomerPayments() {
        Call<CustomerPaymentListResponse> call = ApiFactory.createApi(this).create(CustomerPaymentApi.class).listCustomerPayments(buildCriteria());
        showProgress();
        call.enqueue(new ErrorHandlingCallback<CustomerPaymentListResponse>(this) {
            @Override
            public void onError(Throwable error) {
                hideProgress();
            }

            @Override
            public void onSuccess(Response<CustomerPaymentListResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    CustomerPaymentListResponseData data = response.body().getData();
                    if (data == null) throw new MissingFieldException("Data");
                    List<CustomerPaymentDTO> list = data.getContent();
                    if (list == null) throw new MissingFieldException("Payment List");
                    showPayments(list);
                } catch (Exception e) {
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    private void showPayments(List<? extends PaymentDTO> list) {
        payments = new ArrayList<>();
        if (list != null) {
            for (PaymentDTO payment : list) {
                if (payment != null) payments.add(payment);
            }
        }
        if (payments.isEmpty()) {
            showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
        }
        paymentListView.setAdapter(new PaymentAdapter(this, payments));
        countText.setText(String.valueOf(payments.size()));
    }

    private void openFilter() {
        Intent intent = new Intent(this, PaymentListFilterActivity.class);
        intent.putExtra("FILTER_DETAILS", filter);
        startActivityForResult(intent, REQUEST_FILTER);
    }

    private void openDetails(int position) {
        if (position < 0 || position >= payments.size()) return;
        Intent intent = new Intent(this, PaymentDetailsActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
        intent.putExtra("PAYMENT_DETAILS_KEY", payments.get(position));
        startActivityForResult(intent, REQUEST_DETAILS);
    }

    /**
     * The add screen reads the kind under IS_PRIMARY_ORDER; a new payment comes back as
     * COMMAND=REFRESH, which reloads the list.
     */
    private void openPaymentAdd() {
        Intent intent = new Intent(this, PaymentAddActivity.class);
        intent.putExtra("IS_PRIMARY_ORDER", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forGalriMex);
        startActivityForResult(intent, REQUEST_DETAILS);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openDetails(position);
    }

    private void onFilterClick(View view) {
        openFilter();
    }

    private void onAddPaymentClick(View view) {
        openPaymentAdd();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_payment_list);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isPrimary = extras.getBoolean("IS_PRIMARY", false);
            forGalriMex = extras.getBoolean("FOR_DEALER_ORDER", false);
            paymentType = extras.getString("PAYMENT_TYPE");
        }
    }

    /**
     * The filter screen shows the customer row in customer mode (customer payments) and the
     * dealer row in dealer mode (dealer payments). The period is the last seven days.
     */
    @Override
    protected void prepareInit() {
        super.prepareInit();
        filter = new CustomerDealerFilter();
        filter.setVisible(!isPrimary);
        filter.setActive(forGalriMex);
        filter.setApproveStatus(CommonUtils.isMatchingText(paymentType, "PENDING_PAYMENT_HISTORY")
                ? ApprovalStatus.PENDING.getName() : ApprovalStatus.ALL.getName());
        Calendar fromDate = Calendar.getInstance();
        fromDate.add(Calendar.DAY_OF_MONTH, -7);
        filter.setFromDate(fromDate);
        filter.setToDate(Calendar.getInstance());
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        paymentListView = findViewById(R.id.list);
        countText = findViewById(R.id.tv_count);
        filterButton = findViewById(R.id.iv_filter);
        addPaymentButton = findViewById(R.id.btn_add_payment);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        paymentListView.setOnItemClickListener(this::onItemClick);
        filterButton.setOnClickListener(this::onFilterClick);
        addPaymentButton.setOnClickListener(this::onAddPaymentClick);
    }

    /**
     * As on the invoice screen: distributor or customer payments may be added with the matching
     * permission; dealer payments are not added from here.
     */
    @Override
    protected void onPostInit() {
        super.onPostInit();
        Permission addPermission = isPrimary ? Permission.ADD_DISTRIBUTOR_PAYMENT : Permission.ADD_CUSTOMER_PAYMENT;
        setViewVisible(addPaymentButton, !forGalriMex && PermissionChecker.hasPermission(this, addPermission));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadPayments();
    }

    @Override
    public void onResult(Result result) {
        if (result == null) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), DrabeNorListLoader.tag)) {
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List<DrabeNorDTO> list = ((DrabeNorListResponseData) result.getData()).getContent();
                showPayments(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A filter result replaces the filter and reloads. The details and add screens ask for a
     * reload with COMMAND=REFRESH, which the base class turns into onRefresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            CustomerDealerFilter result = (CustomerDealerFilter) data.getExtras().getSerializable("FILTER_DETAILS");
            if (result != null) {
                filter = result;
                loadPayments();
            }
        }
    }

    /**
     * One row per payment: the party paying, the date, the amount and the status.
     */
    private class PaymentAdapter extends ArrayAdapter<PaymentDTO> {

        PaymentAdapter(Context context, List<PaymentDTO> items) {
            super(context, R.layout.listitem_payment, items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_payment, parent, false);
            }
            PaymentDTO payment = getItem(position);
            TextView nameText = view.findViewById(R.id.tv_name);
            TextView dateText = view.findViewById(R.id.tv_date);
            TextView amountText = view.findViewById(R.id.tv_amount);
            TextView statusText = view.findViewById(R.id.tv_status);
            if (payment == null) return view;

            String name = null;
            if (payment instanceof CustomerPaymentDTO) {
                if (((CustomerPaymentDTO) payment).getCustomer() != null) name = ((CustomerPaymentDTO) payment).getCustomer().getCustomerName();
            } else if (payment instanceof DrabeNorDTO) {
                if (((DrabeNorDTO) payment).getDealer() != null) name = ((DrabeNorDTO) payment).getDealer().getName();
            } else if (payment instanceof WelveVioDTO) {
                if (((WelveVioDTO) payment).getDistributor() != null) name = ((WelveVioDTO) payment).getDistributor().getName();
            }
            nameText.setText(UiHelper.nonEmptyOrDummy(getContext(), name));
            String date = payment.getCollectionTime() != null ? payment.getCollectionTime() : payment.getCreatedAt();
            dateText.setText(UiHelper.nonEmptyOrDummy(getContext(), date));
            amountText.setText(NumberFormatter.formatIndianCurrency(payment.getAmount()));
            statusText.setText(UiHelper.coloredText(getContext(), payment.getStatus()));
            return view;
        }
    }
}
