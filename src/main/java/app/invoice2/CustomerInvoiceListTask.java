/*
 * Fetches a list of customer invoices from the server and passes it to a ResultListener. A caller
 * may set a MarketPeriodQuery with setFilter before calling requestList, which turns the query
 * into a SearchCriteriaDTO, shows a progress dialog and queues the call. The callback hides the
 * dialog and hands the body to handleListResponse, which checks the body and extracts the invoice
 * list. When a listener is set, each path shown ends in one listener call tagged with requestKey:
 * the list on success, or an empty Message on any failure.
 */
package app.invoice2;

import android.content.Context;

import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerInvoiceListResponse;
import com.dalveno.generic.response.CustomerInvoiceListResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerInvoiceApi;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.report.filter.MarketPeriodQuery;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Collections;
import java.util.List;

public class CustomerInvoiceListTask extends BasePresenter {

    /**
     * Hash of the class name, so it is the same for every instance. It tags each Result so that a
     * listener serving several tasks can tell this task's results apart.
     */
    public static Integer requestKey = CustomerInvoiceListTask.class.getName().hashCode();
    private MarketPeriodQuery filter;

    public CustomerInvoiceListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A null data object or a null content list throws into the catch. The user then sees an error
     * dialog with the exception message, and the listener still gets an empty Message. An empty
     * list is not an error and is passed on as it is.
     */
    private void handleListResponse(CustomerInvoiceListResponse response) {
        try {
            checkResponse(response);
            CustomerInvoiceListResponseData data = response.getData();
            if (data == null)
                throw new MissingFieldException(errorMessage, "Data");
            List<CustomerInvoiceDTO> list = data.getContent();
            if (list == null)
                throw new MissingFieldException(errorMessage, "Details");
            if (listener != null)
                listener.onResult(new Result(list, requestKey));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null)
                listener.onResult(new Result(new Message(), requestKey));
        }
    }

    public void requestList() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // With no filter the criteria are sent empty. The filter's name becomes the invoice status
        // filter, and its start and end dates are formatted as text for the range.
        if (filter != null) {
            searchCriteria.setInvoiceStatusFilter(filter.getName());
            searchCriteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            searchCriteria.setToDate(DateUtils.formatDate(filter.getEndDate()));
            // The chosen market goes out as a one-element list, e.g. market id 12 gives [12]. With
            // no market the list is left unset.
            if (filter.getMarket() != null) {
                searchCriteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }
        CustomerInvoiceApi api = apiClient.create(CustomerInvoiceApi.class);
        Call<CustomerInvoiceListResponse> call = api.listCustomerInvoices(searchCriteria);
        // The dialog is shown before the call is queued, and both callback paths hide it before
        // doing anything else.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<CustomerInvoiceListResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                if (listener != null)
                    listener.onResult(new Result(new Message(), requestKey));
            }

            @Override
            public void onSuccess(Response<CustomerInvoiceListResponse> response) {
                hideProgressDialog();
                handleListResponse(response.body());
            }
        });
    }

    public void setFilter(MarketPeriodQuery filter) {
        this.filter = filter;
    }
}
