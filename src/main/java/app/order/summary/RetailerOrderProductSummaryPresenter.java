/*
 * Fetches product summaries of retailer orders from a single endpoint and hands the list to a
 * ResultListener. fetchRetailerOrderProductSummaries copies the optional ReportCriteria from
 * setFilter into a SearchCriteriaDTO, shows a progress dialog and enqueues the call. The callback
 * hides the dialog and passes the body to handleRetailerSummaryResponse. The listener gets the
 * content list or an empty Message, both tagged with requestCode.
 */
package app.order.summary;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.OrderedProductSummaryDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.RetailerOrderProductSummaryListResponse;
import com.dalveno.generic.response.RetailerOrderProductSummaryListResponseData;
import com.dalveno.linnex.R;

import app.core.ApiFactory;

import app.api.RetailerOrderApi;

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

public class RetailerOrderProductSummaryPresenter extends BasePresenter {

    /**
     * Read when a fetch starts, so it must be set before the fetch; null sends only the active
     * flag.
     */
    private ReportCriteria filter;

    // Tags the results this presenter hands to its listener.
    public static Integer requestCode = RetailerOrderProductSummaryPresenter.class.getName()
            .hashCode();

    public RetailerOrderProductSummaryPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleRetailerSummaryResponse(RetailerOrderProductSummaryListResponse response) {
        try {
            checkResponse(response);
            RetailerOrderProductSummaryListResponseData data = response.getData();
            // Missing data or a null content list raises MissingFieldException. The catch shows
            // its message in an error dialog and still notifies the listener, so the caller always
            // hears back.
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            List<OrderedProductSummaryDTO> dataList = data.getContent();
            if (dataList == null) throw new MissingFieldException(errorMessage, "List");
            if (listener != null) listener.onResult(new Result(dataList, requestCode));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), requestCode));
        }
    }

    public void fetchRetailerOrderProductSummaries() {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        if (this.filter != null) {
            // Filter fields are renamed on the way: name to approve filter, code to order type,
            // active to completion state and remark to payment type.
            criteria.setApproveFilter(this.filter.getName());
            criteria.setOrderType(filter.getCode());
            criteria.setIsComplete(filter.getActive());
            criteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            criteria.setToDate(DateUtils.formatDate(filter.getEndDate()));
            if (filter.getMarket() != null) {
                // A single selected market becomes a one-element id list.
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
        Call<RetailerOrderProductSummaryListResponse> call =
                api.create(RetailerOrderApi.class).getRetailerOrderProductSummary(criteria);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<RetailerOrderProductSummaryListResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                // Only the empty Message is reported here; transport failures show no error
                // dialog.
                hideProgressDialog();
                if (listener != null) listener.onResult(new Result(new Message(), requestCode));
            }

            @Override
            public void onSuccess(Response<RetailerOrderProductSummaryListResponse> response) {
                hideProgressDialog();
                handleRetailerSummaryResponse(response.body());
            }
        });
    }

    public void setFilter(ReportCriteria filter) {
        this.filter = filter;
    }
}
