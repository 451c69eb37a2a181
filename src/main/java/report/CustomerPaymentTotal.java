/*
 * Requests one day's customer payment total, optionally narrowed by a market and a start date, and
 * reports the Double to a ResultListener. The filter is assigned directly or through setFilter and
 * is only read when execute runs, so it has to be set before that call. execute turns the filter
 * into request values, shows the progress dialog and enqueues the call. The callback hides the
 * dialog and hands the body to handleResponse, which reports the total or, on any failure, a
 * Message, both under requestTag.
 */
package report;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.response.CustomerPaymentTotalOfDayResponse;
import com.dalveno.generic.response.CustomerPaymentTotalOfDayResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerPaymentApi;
import app.core.ApiFactory;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import app.report.filter.ObservableMarketDateFilter;

import app.common.DateUtils;
import app.common.UiHelper;

import java.util.Collections;
import java.util.List;

public class CustomerPaymentTotal extends BasePresenter {

    public static Integer requestTag = CustomerPaymentTotal.class.getName().hashCode();

    /**
     * May stay null, in which case execute sends both the date and the market list as null.
     */
    public ObservableMarketDateFilter filter;

    public CustomerPaymentTotal(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(CustomerPaymentTotalOfDayResponse response) {
        try {
            checkResponse(response);
            CustomerPaymentTotalOfDayResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // A total of 0.0 passes; only a null total is treated as missing.
            Double result = data.getTotal();
            if (result == null) throw new MissingFieldException(errorMessage, "List");
            if (listener != null) {
                listener.onResult(new Result(result, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestTag));
            }
        }
    }

    public void execute() {
        Retrofit apiClient = ApiFactory.createApi(context);
        CustomerPaymentApi endpoint = apiClient.create(CustomerPaymentApi.class);
        // Both values start as null and stay so for each part of the filter that is unset. For
        // example, a filter with a market of id 7 and no start date sends [7] and a null date.
        List<Long> marketIdList = null;
        String startDate = null;
        if (filter != null) {
            if (filter.getMarket() != null) {
                // The API takes a list, but this method only sends the one selected market;
                // singletonList gives an immutable one-element list.
                marketIdList = Collections.singletonList(filter.getMarket().getId());
            }
            if (filter.getStartDate() != null) {
                startDate = DateUtils.formatDate(filter.getStartDate());
            }
        }
        Call<CustomerPaymentTotalOfDayResponse> call = endpoint.getCustomerPaymentTotalOfDay(startDate, marketIdList);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<CustomerPaymentTotalOfDayResponse>(context) {
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestTag));
                }
            }

            @Override
            public void onSuccess(Response<CustomerPaymentTotalOfDayResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }

    public void setFilter(ObservableMarketDateFilter filter) {
        this.filter = filter;
    }
}
