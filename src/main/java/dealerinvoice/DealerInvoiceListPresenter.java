/*
 * Searches the active dealer invoices and reports the response data to a ResultListener under
 * requestId. setOrderId and setFilter store criteria that loadInvoices reads each time it builds a
 * SearchCriteriaDTO, so they must be called before the load they should affect. loadInvoices shows
 * a progress dialog and enqueues the call, and both callbacks hide the dialog. handleListResponse
 * passes the data on when both the data and its content list are present. Any failure reaches the
 * listener as an empty Message, with an error dialog for the failures found in the response.
 */
package dealerinvoice;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerInvoiceListResponse;
import com.dalveno.generic.response.DealerInvoiceListResponseData;
import com.dalveno.linnex.R;

import app.api.DealerInvoiceApi;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.MarketPeriodQuery;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lists the active dealer invoices, narrowed by order and period. The listener receives the
 * response data, or an empty Message on failure.
 */
public class DealerInvoiceListPresenter extends BasePresenter {
    /**
     * Derived from the class name, so every instance reports under the same id.
     */
    public static Integer requestId = DealerInvoiceListPresenter.class.getName().hashCode();
    /**
     * Null until setFilter is called; while null, the search carries no date range.
     */
    private MarketPeriodQuery filter;
    /**
     * May stay null; it is put into the criteria either way.
     */
    private Long orderId;

    public DealerInvoiceListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void loadInvoices() {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Restricts the search to active invoices.
        searchCriteria.setActive(Boolean.TRUE);
        // Sent even when null, as the retailer-to-dealer invoice list does.
        searchCriteria.setOrderId(orderId);
        if (filter != null) {
            // Both period bounds are formatted by DateUtils; a filter with only one bound still
            // passes the other to formatDate.
            searchCriteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            searchCriteria.setToDate(DateUtils.formatDate(filter.getEndDate()));
        }
        // The criteria object is built fresh on every call, so later setter calls cannot change a
        // request already sent.
        Call<DealerInvoiceListResponse> call = api.create(DealerInvoiceApi.class).listDealerInvoices(searchCriteria);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<DealerInvoiceListResponse>(context) {
            @Override
            public void onSuccess(Response<DealerInvoiceListResponse> response) {
                hideProgressDialog();
                handleListResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                // This path shows no dialog here, only the empty Message.
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleListResponse(final DealerInvoiceListResponse response) {
        try {
            // Any exception from checkResponse or the checks below is handled by the catch block.
            checkResponse(response);
            DealerInvoiceListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // An empty content list is valid; only a missing one is an error.
            if (data.getContent() == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                // The whole data object is passed on, so the listener reads the content list from
                // it.
                listener.onResult(new Result(data, requestId));
            }
        } catch (Exception e) {
            // The exception's message is used as the dialog text.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    public void setFilter(MarketPeriodQuery filter) {
        // Read on the next loadInvoices; a call already enqueued keeps the dates it was built
        // with.
        this.filter = filter;
    }

    public void setOrderId(Long orderId) {
        // Read on the next loadInvoices; null sends a null order id.
        this.orderId = orderId;
    }
}
