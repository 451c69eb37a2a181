/*
 * Fetches distributor invoices for an optional status, date range and market, and hands the list
 * to a listener. setFilter must come before load, which copies the filter into search criteria,
 * shows a progress dialog and enqueues the call. The callback hides the dialog and either reports
 * an empty Message or passes the body to handleResponse, which delivers the invoice list tagged
 * with taskId.
 */
package invoice.search;

import app.error.ApiException2;

import android.content.Context;

import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorInvoiceListResponse;
import com.dalveno.generic.response.DistributorInvoiceListResponseData;
import com.dalveno.linnex.R;

import app.core.ApiFactory;

import app.api.DistributorInvoiceApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.Collections;
import java.util.List;

import app.report.filter.MarketPeriodQuery;

import app.common.DateUtils;
import app.common.UiHelper;

public class InvoiceListTask extends BasePresenter {

    public static Integer taskId = InvoiceListTask.class.getName().hashCode();

    /**
     * Optional; when null, load sends criteria with no status, dates or market set.
     */
    private MarketPeriodQuery filter;

    public InvoiceListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(final DistributorInvoiceListResponse response) {
        try {
            checkResponse(response);
            DistributorInvoiceListResponseData data = response.getData();
            if (data == null) throw new ApiException2(errorMessage, "Data");
            List<DistributorInvoiceDTO> items = data.getContent();
            // Labels a missing content list as Details; like a missing data object, it ends in the
            // catch below.
            if (items == null) throw new ApiException2(errorMessage, "Details");

            // success
            if (listener != null) {
                listener.onResult(new Result(items, taskId));
            }
        } catch (Exception e) {
            // Any failure shows the exception message in an error dialog and still reports an
            // empty Message, so the listener hears back.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), taskId));
        }
    }

    public void load() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO filterDTO = new SearchCriteriaDTO();
        if (filter != null) {
            // The filter's name becomes the invoice status filter, and both ends of the period are
            // formatted as text by DateUtils.
            filterDTO.setInvoiceStatusFilter(filter.getName());
            filterDTO.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            filterDTO.setToDate(DateUtils.formatDate(filter.getEndDate()));
            if (filter.getMarket() != null) {
                // A chosen market is sent as a one-element id list; singletonList gives an
                // immutable list.
                filterDTO.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }
        DistributorInvoiceApi api = apiClient.create(DistributorInvoiceApi.class);
        Call<DistributorInvoiceListResponse> call = api.list(filterDTO);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<DistributorInvoiceListResponse>(context) {
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), taskId));
                }
            }

            @Override
            public void onSuccess(Response<DistributorInvoiceListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }

    public void setFilter(MarketPeriodQuery filter) {
        this.filter = filter;
    }
}
