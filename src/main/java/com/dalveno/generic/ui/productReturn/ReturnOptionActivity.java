/*
 * Lists the returns of the last seven days for the kind the user picks, customer or distributor,
 * and opens their details or a new return. openReturns sets isPrimary, which loadReturns needs
 * before it does anything. Depending on the by-serial permission, loadReturns either starts a list
 * loader, whose reply comes back through onResult, or calls the return list API directly and
 * handles the reply in its callback. Both paths end in showReturns, which builds a
 * ReturnListAdapter from whichever list arrived. Leaving the details screen runs loadReturns again
 * for the same kind.
 */
package com.dalveno.generic.ui.productReturn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.ReturnDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerReturnListResponse;
import com.dalveno.generic.response.CustomerReturnListResponseData;
import com.dalveno.generic.response.DistributorReturnListResponse;
import com.dalveno.generic.response.DistributorReturnListResponseData;
import com.dalveno.linnex.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import app.api.CustomerReturnApi;
import app.api.DistributorReturnApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.core.ApiFactory;
import app.core.PermissionChecker;
import app.dallevik.DalleVikList;
import app.enums.ApprovalStatus;
import app.error.MissingFieldException;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.presenter.returns.DalleVikListPresenter;
import app.report.filter.CustomerDistributorFilter;
import app.returns.ReturnListAdapter;
import enums.Permission;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Return history by kind: customer or distributor returns. The chosen kind's returns of the last
 * seven days are listed below the buttons; a tap opens ReturnDetailsActivity. Returns are listed
 * per returned product (by serial) when the user holds that kind's by-serial view permission, and
 * per whole return otherwise, as ReturnListAdapter and ReturnDetailsActivity decide. TYPE
 * PENDING_RETURN_LIST lists only the pending ones. "Add return" records one of the kind on show.
 */
public class ReturnOptionActivity extends ToolbarActivity implements ResultListener {

    /**
     * Request code for the details screen, after which onActivityResult reloads. REQUEST_ADD
     * results are left to onRefresh.
     */
    private static final int REQUEST_DETAILS = 2003;
    private static final int REQUEST_ADD = 2004;

    private Button customerReturnButton;
    private Button distributorReturnButton;
    private Button addReturnButton;
    private TextView countText;
    private ListView returnListView;

    /**
     * Comes from the TYPE extra, is read only by getApproveFilter, and is null when absent.
     */
    private String type;
    /**
     * The kind on show; null until a button is pressed.
     */
    private Boolean isPrimary;
    private ReturnListAdapter adapter;

    /**
     * PENDING_RETURN_LIST gives the pending status name. Any other or missing type gives ALL.
     */
    private String getApproveFilter() {
        return CommonUtils.isMatchingText(type, "PENDING_RETURN_LIST")
                ? ApprovalStatus.PENDING.getName() : ApprovalStatus.ALL.getName();
    }

    /**
     * Unboxes isPrimary, so it may only be called once a kind is chosen; loadReturns checks that
     * first.
     */
    private boolean isBySerial() {
        return PermissionChecker.hasPermission(this, isPrimary
                ? Permission.VIEW_DISTRIBUTOR_RETURN_BY_SERIAL : Permission.VIEW_CUSTOMER_RETURN_BY_SERIAL);
    }

    private void openReturns(boolean primary) {
        isPrimary = primary;
        // The add button is shown only once a kind is set, because openReturnAdd passes isPrimary.
        setViewVisible(addReturnButton, true);
        loadReturns();
    }

    /** A return of the kind on show; a recorded one comes back as COMMAND=REFRESH, which reloads. */
    private void openReturnAdd() {
        Intent intent = new Intent(this, ReturnAddActivity.class);
        // ReturnAddActivity reads IS_PRIMARY to choose customer or distributor mode.
        intent.putExtra("IS_PRIMARY", isPrimary);
        startActivityForResult(intent, REQUEST_ADD);
    }

    /**
     * The by-serial loaders read the approval filter from the filter's code. The whole-return
     * lists have no loader, so they are requested here.
     */
    private void loadReturns() {
        // Calls from onRefresh or from a returning screen before a button has set the kind do
        // nothing.
        if (isPrimary == null) return;
        Calendar startDate = Calendar.getInstance();
        // Both ends start at the current time, and the start is then moved back seven days.
        startDate.add(Calendar.DAY_OF_MONTH, -7);
        Calendar endDate = Calendar.getInstance();
        // The by-serial path returns straight away; its reply reaches showReturns through
        // onResult.
        if (isBySerial()) {
            CustomerDistributorFilter filter = new CustomerDistributorFilter();
            filter.setCode(getApproveFilter());
            filter.setStartDate(startDate);
            filter.setEndDate(endDate);
            if (isPrimary) {
                DalleVikListPresenter presenter = new DalleVikListPresenter(this, this);
                presenter.setFilter(filter);
                presenter.fetchDalleVikList();
            } else {
                DalleVikList loader = new DalleVikList(this, this);
                loader.setFilter(filter);
                loader.load();
            }
            return;
        }
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Only active returns of the chosen approval status within the window are requested. The
        // dates are sent as text from DateUtils.formatDate.
        criteria.setActive(Boolean.TRUE);
        criteria.setApproveFilter(getApproveFilter());
        criteria.setFromDate(DateUtils.formatDate(startDate));
        criteria.setToDate(DateUtils.formatDate(endDate));
        // Every outcome of the call hides the progress again, either in onError or at the start of
        // onSuccess.
        showProgress();
        if (isPrimary) {
            Call<DistributorReturnListResponse> call = ApiFactory.createApi(this).create(DistributorReturnApi.class).list(criteria);
            call.enqueue(new ErrorHandlingCallback<DistributorReturnListResponse>(this) {
                @Override
                public void onError(Throwable error) {
                    hideProgress();
                }

                @Override
                public void onSuccess(Response<DistributorReturnListResponse> response) {
                    hideProgress();
                    try {
                        // checkResponse and the two null checks throw, and any exception is shown
                        // as an error dialog with its message. A failed reply therefore leaves the
                        // previous list in place.
                        checkResponse(response.body());
                        DistributorReturnListResponseData data = response.body().getData();
                        if (data == null) throw new MissingFieldException("Data");
                        if (data.getContent() == null) throw new MissingFieldException("Return List");
                        // A whole-return list has no returned products, so that argument is null.
                        showReturns(data.getContent(), null);
                    } catch (Exception e) {
                        showTitledMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            });
        } else {
            Call<CustomerReturnListResponse> call = ApiFactory.createApi(this).create(CustomerReturnApi.class).listCustomerReturns(criteria);
            call.enqueue(new ErrorHandlingCallback<CustomerReturnListResponse>(this) {
                @Override
                public void onError(Throwable error) {
                    hideProgress();
                }

                @Override
                public void onSuccess(Response<CustomerReturnListResponse> response) {
                    hideProgress();
                    try {
                        // Handled the same way as the distributor call, using the customer return
                        // types.
                        checkResponse(response.body());
                        CustomerReturnListResponseData data = response.body().getData();
                        if (data == null) throw new MissingFieldException("Data");
                        if (data.getContent() == null) throw new MissingFieldException("Return List");
                        showReturns(data.getContent(), null);
                    } catch (Exception e) {
                        showTitledMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            });
        }
    }

    private void showReturns(List<? extends ReturnDTO> returns, List<DalleVikDTO> returnedProducts) {
        // A new adapter is built per load. One of the two lists is always null, and the adapter is
        // also given the kind.
        adapter = new ReturnListAdapter(this, isPrimary, returns, returnedProducts);
        returnListView.setAdapter(adapter);
        int count = adapter.getCount();
        // An empty result still replaces the list and sets the count to 0, then tells the user
        // there is no data.
        if (count == 0) {
            showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
        }
        countText.setText(String.valueOf(count));
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows exist only once an adapter is set, so taps before any load are ignored.
        if (adapter == null) return;
        Intent intent = new Intent(this, ReturnDetailsActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        // The adapter's item for the position goes along with the kind under RETURN_DETAILS_KEY.
        // The cast requires that item to be Serializable.
        intent.putExtra("RETURN_DETAILS_KEY", (Serializable) adapter.getItem(position));
        startActivityForResult(intent, REQUEST_DETAILS);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_return_option);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // Without extras, type stays null, which lists all approval statuses.
            type = args.getString("TYPE");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        customerReturnButton = findViewById(R.id.btn_customer_return);
        distributorReturnButton = findViewById(R.id.btn_distributor_return);
        addReturnButton = findViewById(R.id.btn_add_return);
        countText = findViewById(R.id.tv_count);
        returnListView = findViewById(R.id.list);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Customer returns are kind false and distributor returns kind true. Each press reloads
        // the list.
        customerReturnButton.setOnClickListener(v -> openReturns(false));
        distributorReturnButton.setOnClickListener(v -> openReturns(true));
        addReturnButton.setOnClickListener(v -> openReturnAdd());
        returnListView.setOnItemClickListener(this::onItemClick);
    }

    /**
     * A decision or refund on the details screen comes back as COMMAND=REFRESH, which reloads.
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Reloads only if a kind is set, as loadReturns checks.
        loadReturns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen approves and rejects without closing, so the list reloads whenever it
        // is left; a REFRESH result has already reloaded through onRefresh.
        boolean refreshed = resultCode == RESULT_OK && data != null && data.getExtras() != null
                && CommonUtils.isEqualText(data.getExtras().getString("COMMAND"), "REFRESH");
        // Results from the add screen are not handled here; they reload only through onRefresh.
        if (requestCode == REQUEST_DETAILS && !refreshed) {
            loadReturns();
        }
    }

    @Override
    public void onResult(Result result) {
        // Message replies are dropped, leaving the current list unchanged.
        if (result == null || result.getData() instanceof Message) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), DalleVikList.tag)
                || CommonUtils.isIntegerEqual(result.getCode(), DalleVikListPresenter.requestTag)) {
            // By-serial replies carry returned products only, so the return list argument is null.
            showReturns(null, (List<DalleVikDTO>) result.getData());
        }
    }
}
