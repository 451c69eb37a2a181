/*
 * Fetches retailer-to-dealer invoices that match an optional MarketPeriodQuery and order id, and
 * reports the response data to the ResultListener under requestId. Callers set the filter and
 * order id first. loadInvoices copies both into a SearchCriteriaDTO and enqueues the list call
 * behind a progress dialog, and handleListResponse then validates the body. Success delivers the
 * data object; any failure delivers an empty Message.
 */
package app.invoice.retailer;

import android.content.Context;

import app.api.RetailerToDealerInvoiceApi;
import app.core.ApiFactory;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.MarketPeriodQuery;
import app.common.DateUtils;
import app.common.UiHelper;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.RetailerToDealerInvoiceListResponse;
import com.dalveno.generic.response.RetailerToDealerInvoiceListResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

import java.util.Collections;

import app.error.MissingFieldException;

public class RetailerInvoiceListPresenter extends BasePresenter {
    public static Integer requestId = RetailerInvoiceListPresenter.class.getName().hashCode();
    /**
     * Both fields are read at each loadInvoices call and keep their values until replaced; setting
     * null clears them.
     */
    private MarketPeriodQuery filter;
    private Long orderId;

    public RetailerInvoiceListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void loadInvoices() {
        Retrofit api = ApiFactory.createApi(context);

        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(Boolean.TRUE);
        // Copied as is, including when it is null.
        searchCriteria.setOrderId(orderId);
        // Each filter part maps to its own criteria field: the name becomes the status filter and
        // the dates go through DateUtils.formatDate. A market adds a one-element id list, so
        // market id 12 gives [12]; with no market, the list is left unset.
        if (filter != null) {
            searchCriteria.setInvoiceStatusFilter(filter.getName());
            searchCriteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            searchCriteria.setToDate(DateUtils.formatDate(filter.getEndDate()));
            if (filter.getMarket() != null) {
                searchCriteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }

        Call<RetailerToDealerInvoiceListResponse> call =
                api.create(RetailerToDealerInvoiceApi.class).listRetailerToDealerInvoices(searchCriteria);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<RetailerToDealerInvoiceListResponse>(context) {
            @Override
            public void onSuccess(Response<RetailerToDealerInvoiceListResponse> response) {
                hideProgressDialog();
                handleListResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                // This path sends only the empty Message and opens no dialog of its own.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    /**
     * Rejects a missing data object or null content. Empty content is accepted. The listener gets
     * the whole data object, not just the content list. Any exception shows an error dialog and
     * then sends an empty Message.
     */
    private void handleListResponse(final RetailerToDealerInvoiceListResponse response) {
        try {
            checkResponse(response);
            RetailerToDealerInvoiceListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            if (data.getContent() == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }

            if (listener != null) {
                listener.onResult(new Result(data, requestId));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    public void setFilter(MarketPeriodQuery filter) {
        this.filter = filter;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
