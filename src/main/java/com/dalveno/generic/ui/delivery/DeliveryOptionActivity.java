/*
 * Lists delivery challans of one kind at a time and lets pending ones be received or cancelled. A
 * kind button stores the kind in kind, and loadDeliveries picks a loader: RetailerDeliveryListTask
 * for retailer-to-dealer challans, whose result comes back through onResult, or a Retrofit call
 * for the other three kinds, whose callback passes the page content to showDeliveries.
 * showDeliveries replaces challans and the adapter together, so onItemClick's positions always
 * index the rows on screen. Receiving and cancelling take the same two paths, and both end in
 * onStatusChanged, which reloads the stored kind. isPendingList is read once from the intent and
 * decides both the status filter and which buttons the challan dialog offers.
 */
package com.dalveno.generic.ui.delivery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.dto.BaseDTO;
import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.CustomerDeliveryListResponse;
import com.dalveno.generic.response.DealerDeliveryListResponse;
import com.dalveno.generic.response.DistributorDeliveryListResponse;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.api.CustomerDeliveryApi;
import app.api.DealerDeliveryApi;
import app.api.DistributorDeliveryApi;
import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.core.OrderNotificationHelper;
import app.core.ProductHelper;
import app.error.MissingFieldException;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.MarketPeriodFilter;
import app.retailer.task.DeliveryChallanApproveTask;
import app.retailer.task.DeliveryChallanCancelTask;
import app.retailer.task.RetailerDeliveryListTask;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Delivery challans by kind: customer, distributor, dealer or retailer-to-dealer deliveries. The
 * chosen kind's challans of the last seven days are listed below the buttons; a tap shows the
 * challan's lines. TYPE DELIVERY_LIST_FROM_PENDING_MENU lists the pending challans instead, and a
 * tap there offers to receive (approve) or cancel the challan.
 */
public class DeliveryOptionActivity extends ToolbarActivity implements ResultListener {

    /**
     * The kind buttons pass these values to openDeliveries. Only KIND_RETAILER_TO_DEALER has its
     * own loader, and any kind that loadDeliveries does not match falls through to the customer
     * API.
     */
    private static final int KIND_CUSTOMER = 0;
    private static final int KIND_DISTRIBUTOR = 1;
    private static final int KIND_DEALER = 2;
    private static final int KIND_RETAILER_TO_DEALER = 3;
    /**
     * Sent as the status filter only in the pending list. The normal list sends null, so no status
     * is set in the criteria or filter.
     */
    private static final String STATUS_PENDING = "PENDING";

    private Button customerDeliveryButton;
    private Button distributorDeliveryButton;
    private Button dealerDeliveryButton;
    private Button retailerToDealerDeliveryButton;
    private TextView countText;
    private ListView deliveryListView;

    /**
     * Stays false when the activity is opened without extras or with another TYPE.
     */
    private boolean isPendingList;
    /**
     * The kind on show; -1 until a button is pressed.
     */
    private int kind = -1;
    /**
     * Backs both the adapter and onItemClick. It never holds nulls, because showDeliveries drops
     * them, and a fresh list replaces it on each load.
     */
    private List<BaseDTO> challans = new ArrayList<>();

    /**
     * Each challan class has its own status getter, so the row reads the status by testing the
     * concrete class. Any other object gives null.
     */
    private static String getStatus(Object challan) {
        if (challan instanceof CustomerDeliveryChallanDTO) return ((CustomerDeliveryChallanDTO) challan).getStatus();
        if (challan instanceof DistributorDeliveryChallanDTO) return ((DistributorDeliveryChallanDTO) challan).getStatus();
        if (challan instanceof DealerDeliveryChallanDTO) return ((DealerDeliveryChallanDTO) challan).getStatus();
        if (challan instanceof RetailerToDealerDeliveryChallanDTO) return ((RetailerToDealerDeliveryChallanDTO) challan).getStatus();
        return null;
    }

    /**
     * Returns the detail list of whichever challan class is given. A null list or an unknown type
     * gives a new empty list, so callers can iterate and count without a null check; a challan
     * with no detail list shows a count of 0 in its row.
     */
    private static List<OrderDetailsBaseDTO> getLines(Object challan) {
        List<OrderDetailsBaseDTO> lines = null;
        if (challan instanceof CustomerDeliveryChallanDTO) lines = ((CustomerDeliveryChallanDTO) challan).getCustomerDeliveryChallanDetailList();
        else if (challan instanceof DistributorDeliveryChallanDTO) lines = ((DistributorDeliveryChallanDTO) challan).getDistributorDeliveryChallanDetailList();
        else if (challan instanceof DealerDeliveryChallanDTO) lines = ((DealerDeliveryChallanDTO) challan).getDealerDeliveryChallanDetailList();
        else if (challan instanceof RetailerToDealerDeliveryChallanDTO) lines = ((RetailerToDealerDeliveryChallanDTO) challan).getRetailerToDealerDeliveryChallanDetailList();
        return lines != null ? lines : new ArrayList<>();
    }

    /**
     * The stored kind is reused later by onStatusChanged to reload the same list after a receive
     * or cancel.
     */
    private void openDeliveries(int selectedKind) {
        kind = selectedKind;
        loadDeliveries();
    }

    /**
     * Retailer-to-dealer challans have a loader; the other kinds are requested here with the same
     * criteria.
     */
    private void loadDeliveries() {
        // kind is -1 until a button is pressed, so there is nothing to reload yet.
        if (kind < 0) return;
        // The window runs from seven days ago to now. Calendar carries the subtraction across
        // months, so in a non-leap year 3 March gives a start of 24 February.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DAY_OF_MONTH, -7);
        Calendar endDate = Calendar.getInstance();
        String status = isPendingList ? STATUS_PENDING : null;
        // This path returns before showProgress, and its list arrives later through onResult under
        // RetailerDeliveryListTask.requestId.
        if (kind == KIND_RETAILER_TO_DEALER) {
            MarketPeriodFilter filter = new MarketPeriodFilter();
            // The filter's name field carries the status, which is PENDING or null.
            filter.setName(status);
            filter.setStartDate(startDate);
            filter.setEndDate(endDate);
            RetailerDeliveryListTask task = new RetailerDeliveryListTask(this, this);
            task.setFilter(filter);
            task.load();
            return;
        }
        // The dealer, distributor and customer requests all use these same criteria; only the API
        // differs.
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        criteria.setDeliveryStatus(status);
        criteria.setFromDate(DateUtils.formatDate(startDate));
        criteria.setToDate(DateUtils.formatDate(endDate));
        // Every callback below calls hideProgress in both onError and onSuccess, so the indicator
        // is cleared whichever way the call ends.
        showProgress();
        if (kind == KIND_DEALER) {
            Call<DealerDeliveryListResponse> call = ApiFactory.createApi(this).create(DealerDeliveryApi.class).listDealerDeliveries(criteria);
            call.enqueue(new ErrorHandlingCallback<DealerDeliveryListResponse>(this) {
                @Override
                public void onError(Throwable error) {
                    hideProgress();
                }

                @Override
                public void onSuccess(Response<DealerDeliveryListResponse> response) {
                    hideProgress();
                    // Anything thrown by checkResponse, by the missing-data check or by
                    // showDeliveries ends in an error dialog with the exception's message, and the
                    // earlier list stays on screen unless showDeliveries had already replaced it.
                    try {
                        checkResponse(response.body());
                        // A response with no data raises MissingFieldException named "Data", which
                        // the catch below turns into the error dialog.
                        if (response.body().getData() == null) throw new MissingFieldException("Data");
                        showDeliveries(response.body().getData().getContent());
                    } catch (Exception e) {
                        showTitledMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            });
        } else if (kind == KIND_DISTRIBUTOR) {
            // Same handling as the dealer branch, through the distributor API's list call.
            Call<DistributorDeliveryListResponse> call = ApiFactory.createApi(this).create(DistributorDeliveryApi.class).list(criteria);
            call.enqueue(new ErrorHandlingCallback<DistributorDeliveryListResponse>(this) {
                @Override
                public void onError(Throwable error) {
                    hideProgress();
                }

                @Override
                public void onSuccess(Response<DistributorDeliveryListResponse> response) {
                    hideProgress();
                    try {
                        checkResponse(response.body());
                        if (response.body().getData() == null) throw new MissingFieldException("Data");
                        showDeliveries(response.body().getData().getContent());
                    } catch (Exception e) {
                        showTitledMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            });
        } else {
            // The buttons only pass kinds 0 to 3, and 3 has already returned, so this branch
            // serves KIND_CUSTOMER.
            Call<CustomerDeliveryListResponse> call = ApiFactory.createApi(this).create(CustomerDeliveryApi.class).list(criteria);
            call.enqueue(new ErrorHandlingCallback<CustomerDeliveryListResponse>(this) {
                @Override
                public void onError(Throwable error) {
                    hideProgress();
                }

                @Override
                public void onSuccess(Response<CustomerDeliveryListResponse> response) {
                    hideProgress();
                    try {
                        checkResponse(response.body());
                        if (response.body().getData() == null) throw new MissingFieldException("Data");
                        showDeliveries(response.body().getData().getContent());
                    } catch (Exception e) {
                        showTitledMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Copies the page into a new list and skips null entries; a null page gives an empty list. For
     * example, [a, null, b] shows two rows and a count of "2".
     */
    private void showDeliveries(List<? extends BaseDTO> list) {
        challans = new ArrayList<>();
        if (list != null) {
            for (BaseDTO challan : list) {
                if (challan != null) challans.add(challan);
            }
        }
        // An empty result still goes on to set an empty adapter and a count of 0, so the previous
        // kind's rows are cleared behind the dialog.
        if (challans.isEmpty()) {
            showTitledMessageRes(R.string.dialog_title_success, R.string.common_no_data);
        }
        // A new adapter is built on the new list, which keeps the rows and challans aligned for
        // onItemClick.
        deliveryListView.setAdapter(new DeliveryAdapter(this, challans));
        countText.setText(String.valueOf(challans.size()));
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores any position outside the current list.
        if (position < 0 || position >= challans.size()) return;
        BaseDTO challan = challans.get(position);
        // Builds one line per non-null detail as "name and code: quantity", with newlines only
        // between entries.
        StringBuilder lines = new StringBuilder();
        for (OrderDetailsBaseDTO line : getLines(challan)) {
            if (line == null) continue;
            if (lines.length() > 0) lines.append('\n');
            lines.append(ProductHelper.getNameAndCode(this, line.getProduct()))
                    .append(": ")
                    .append(OrderNotificationHelper.formatOrderQuantity(this, line, false));
        }
        // A challan without readable lines shows the no-data text instead of an empty message.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.delivery_challan_title)
                .setMessage(lines.length() > 0 ? lines.toString() : getString(R.string.common_no_data));
        // In the pending list, receive approves the challan, the negative button cancels it, and
        // the neutral button only closes the dialog. The normal list offers only OK.
        if (isPendingList) {
            builder.setPositiveButton(R.string.delivery_receive, (dialog, which) -> approveChallan(challan))
                    .setNegativeButton(R.string.delivery_cancel, (dialog, which) -> cancelChallan(challan))
                    .setNeutralButton(R.string.action_dialog_cancel, null);
        } else {
            builder.setPositiveButton(R.string.action_dialog_ok, null);
        }
        builder.show();
    }

    // region approve and cancel
    private void approveChallan(BaseDTO challan) {
        // Retailer-to-dealer challans are approved through the task, whose result reaches onResult
        // under DeliveryChallanApproveTask.requestId. The other kinds call their API and then
        // share enqueueStatusChange.
        if (challan instanceof RetailerToDealerDeliveryChallanDTO) {
            new DeliveryChallanApproveTask(this, this).approve((RetailerToDealerDeliveryChallanDTO) challan);
            return;
        }
        Call<BaseApproveResponse> call;
        if (challan instanceof DealerDeliveryChallanDTO) {
            call = ApiFactory.createApi(this).create(DealerDeliveryApi.class).approveDealerDelivery((DealerDeliveryChallanDTO) challan);
        } else if (challan instanceof DistributorDeliveryChallanDTO) {
            call = ApiFactory.createApi(this).create(DistributorDeliveryApi.class).approve((DistributorDeliveryChallanDTO) challan);
        } else {
            // Any challan that is neither dealer nor distributor is sent as a customer challan.
            call = ApiFactory.createApi(this).create(CustomerDeliveryApi.class).approve((CustomerDeliveryChallanDTO) challan);
        }
        enqueueStatusChange(call);
    }

    /**
     * Cancelling sends only the challan id. Retailer-to-dealer challans go through the task, and
     * the rest go through their API as in approveChallan.
     */
    private void cancelChallan(BaseDTO challan) {
        if (challan instanceof RetailerToDealerDeliveryChallanDTO) {
            new DeliveryChallanCancelTask(this, this).cancel(challan.getId());
            return;
        }
        Call<BaseApproveResponse> call;
        if (challan instanceof DealerDeliveryChallanDTO) {
            call = ApiFactory.createApi(this).create(DealerDeliveryApi.class).cancelDealerDelivery(challan.getId());
        } else if (challan instanceof DistributorDeliveryChallanDTO) {
            call = ApiFactory.createApi(this).create(DistributorDeliveryApi.class).cancel(challan.getId());
        } else {
            call = ApiFactory.createApi(this).create(CustomerDeliveryApi.class).cancel(challan.getId());
        }
        enqueueStatusChange(call);
    }

    /**
     * The change counts as done only when the body passes checkResponse, has data, and
     * CommonUtils.isBooleanTrue accepts its success flag. Otherwise a MissingFieldException
     * ("Data" or "Success") or another error is shown in the error dialog and nothing is reloaded.
     */
    private void enqueueStatusChange(Call<BaseApproveResponse> call) {
        showProgress();
        call.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(this) {
            @Override
            public void onError(Throwable error) {
                hideProgress();
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    if (response.body().getData() == null) throw new MissingFieldException("Data");
                    if (!CommonUtils.isBooleanTrue(response.body().getData().getSuccess())) {
                        throw new MissingFieldException("Success");
                    }
                    onStatusChanged();
                } catch (Exception e) {
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    /**
     * Shared by the API path and the task path in onResult. After the success dialog, the current
     * kind is reloaded with the same window and status, so the list shows the server's state after
     * the change.
     */
    private void onStatusChanged() {
        showTitledMessageRes(R.string.dialog_title_success, R.string.operation_successful);
        loadDeliveries();
    }
    // endregion

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_delivery_option);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // The TYPE extra is compared by CommonUtils.isMatchingText; a missing bundle leaves the
        // normal list.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            isPendingList = CommonUtils.isMatchingText(args.getString("TYPE"), "DELIVERY_LIST_FROM_PENDING_MENU");
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // These views must be found before setupListeners attaches the click handlers to them.
        customerDeliveryButton = findViewById(R.id.btn_customer_delivery);
        distributorDeliveryButton = findViewById(R.id.btn_distributor_delivery);
        dealerDeliveryButton = findViewById(R.id.btn_dealer_delivery);
        retailerToDealerDeliveryButton = findViewById(R.id.btn_retailer_to_dealer_delivery);
        countText = findViewById(R.id.tv_count);
        deliveryListView = findViewById(R.id.list);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customerDeliveryButton.setOnClickListener(v -> openDeliveries(KIND_CUSTOMER));
        distributorDeliveryButton.setOnClickListener(v -> openDeliveries(KIND_DISTRIBUTOR));
        dealerDeliveryButton.setOnClickListener(v -> openDeliveries(KIND_DEALER));
        retailerToDealerDeliveryButton.setOnClickListener(v -> openDeliveries(KIND_RETAILER_TO_DEALER));
        deliveryListView.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void onResult(Result result) {
        // Null results and results whose data is a Message are ignored here. The rest are
        // dispatched by request code to the three tasks.
        if (result == null || result.getData() instanceof Message) return;
        if (CommonUtils.isIntegerEqual(result.getCode(), RetailerDeliveryListTask.requestId)) {
            // The list task's data is treated as the retailer-to-dealer challan list and shown
            // like an API page.
            showDeliveries((List<RetailerToDealerDeliveryChallanDTO>) result.getData());
        } else if (CommonUtils.isIntegerEqual(result.getCode(), DeliveryChallanApproveTask.requestId)
                || CommonUtils.isIntegerEqual(result.getCode(), DeliveryChallanCancelTask.requestId)) {
            onStatusChanged();
        }
    }

    /**
     * One row per challan: when it was made, its status and how many lines it has.
     */
    private class DeliveryAdapter extends ArrayAdapter<BaseDTO> {

        /**
         * The adapter is given the activity's challans list itself, so it shows exactly what
         * onItemClick indexes.
         */
        DeliveryAdapter(Context context, List<BaseDTO> items) {
            super(context, R.layout.listitem_delivery, items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Reuses the recycled row when the list offers one and inflates a new row only
            // otherwise.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_delivery, parent, false);
            }
            BaseDTO challan = getItem(position);
            TextView dateText = view.findViewById(R.id.tv_date);
            TextView statusText = view.findViewById(R.id.tv_status);
            TextView countView = view.findViewById(R.id.tv_count);
            if (challan == null) return view;
            // An empty creation time shows the dummy text. The count inserts the number of detail
            // lines into the item-count format, so three lines format the value 3.
            dateText.setText(UiHelper.nonEmptyOrDummy(getContext(), challan.getCreatedAt()));
            statusText.setText(UiHelper.coloredText(getContext(), getStatus(challan)));
            countView.setText(String.format(getContext().getString(R.string.order_saved_item_count_tv), getLines(challan).size()));
            return view;
        }
    }
}
