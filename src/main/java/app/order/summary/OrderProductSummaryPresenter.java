/*
 * Fetches order summaries grouped by product for a report and hands the list to a ResultListener.
 * The optional ReportCriteria set through setFilter is copied into a SearchCriteriaDTO when a
 * fetch starts, and the two flags of fetchOrderProductSummaries pick one of four endpoints.
 * handleSummaryResponse checks the reply. The listener receives either the content list or an
 * empty Message, both tagged with requestCode.
 */
package app.order.summary;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.OrderedProductSummaryDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrderProductSummaryListResponse;
import com.dalveno.generic.response.OrderProductSummaryListResponseData;
import com.dalveno.linnex.R;

import app.core.ApiFactory;

import app.api.GalriMexApi;
import app.api.PrimaryOrderApi;
import app.api.RetailerToGalriMexApi;
import app.api.SecondaryOrderApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.common.DateUtils;
import app.common.UiHelper;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.ResultListener;
import app.network.Result;

import java.util.Collections;
import java.util.List;

import app.report.filter.ReportCriteria;

public class OrderProductSummaryPresenter extends BasePresenter {

    /**
     * Read only when a fetch starts, so setFilter must be called before fetchOrderProductSummaries
     * to take effect; null sends only the active flag.
     */
    private ReportCriteria filter;

    // Tags the results this presenter hands to its listener.
    public static Integer requestCode = OrderProductSummaryPresenter.class.getName().hashCode();

    public OrderProductSummaryPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleSummaryResponse(OrderProductSummaryListResponse response) {
        try {
            checkResponse(response);
            OrderProductSummaryListResponseData data = response.getData();
            // Both the data wrapper and its content list must be present; an empty list passes,
            // and only null fails.
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            List<OrderedProductSummaryDTO> dataList = data.getContent();
            if (dataList == null) throw new MissingFieldException(errorMessage, "List");
            if (listener != null) listener.onResult(new Result(dataList, requestCode));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), requestCode));
        }
    }

    public void fetchOrderProductSummaries(boolean isPrimary, boolean isDealerReport) {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Set on every fetch, with or without a filter.
        criteria.setActive(true);
        if (this.filter != null) {
            // Report filter fields map onto criteria fields with other names: name to approve
            // filter, code to order type, active to completion state and remark to payment type.
            criteria.setApproveFilter(this.filter.getName());
            criteria.setOrderType(filter.getCode());
            criteria.setIsComplete(filter.getActive());
            criteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            criteria.setToDate(DateUtils.formatDate(filter.getEndDate()));
            if (filter.getMarket() != null) {
                // A single selected market is sent as a one-element id list.
                criteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
            criteria.setPaymentType(filter.getRemark());
            // Distributor and customer ids are sent only when the filter holds that object.
            if (filter.getDistributor() != null) {
                criteria.setDistributorId(filter.getDistributor().getId());
            }
            if (filter.getCustomer() != null) {
                criteria.setCustomerId(filter.getCustomer().getId());
            }
        }
        // The endpoint depends on the report kind and on primary vs. secondary orders.
        Call<OrderProductSummaryListResponse> call;
        // Dealer and primary uses GalriMexApi, dealer and secondary uses RetailerToGalriMexApi,
        // and a non-dealer report uses PrimaryOrderApi or SecondaryOrderApi.
        if (isDealerReport) {
            if (isPrimary) {
                call = api.create(GalriMexApi.class).getGalriMexProductSummary(criteria);
            } else {
                call = api.create(RetailerToGalriMexApi.class).getOrderProductSummary(criteria);
            }
        } else {
            if (isPrimary) {
                call = api.create(PrimaryOrderApi.class).productSummary(criteria);
            } else {
                call = api.create(SecondaryOrderApi.class).getSecondaryOrderProductSummary(criteria);
            }
        }
        // The dialog is shown just before enqueueing and is hidden first in both callbacks.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<OrderProductSummaryListResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                // A transport error reaches the listener as an empty Message but shows no dialog
                // here, unlike failures caught in handleSummaryResponse.
                if (listener != null) listener.onResult(new Result(new Message(), requestCode));
            }

            @Override
            public void onSuccess(Response<OrderProductSummaryListResponse> response) {
                hideProgressDialog();
                handleSummaryResponse(response.body());
            }
        });
    }

    public void setFilter(ReportCriteria filter) {
        this.filter = filter;
    }
}
