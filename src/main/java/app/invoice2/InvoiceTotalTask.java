/*
 * Fetches one day's invoice total, optionally for one market, and passes it to a ResultListener as
 * a Double. A caller may set an ObservableMarketDateFilter first. execute reads only the filter's
 * market and start date, queues the call under a progress dialog, and hands the body to
 * handleTotalResponse. A failed call or a rejected or incomplete body reaches the listener as an
 * empty Message tagged with requestKey.
 */
package app.invoice2;

import android.content.Context;

import com.dalveno.generic.response.InvoiceTotalOfDayResponse;
import com.dalveno.generic.response.InvoiceTotalOfDayResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerInvoiceApi;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.report.filter.ObservableMarketDateFilter;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Collections;
import java.util.List;

public class InvoiceTotalTask extends BasePresenter {

    public static Integer requestKey = InvoiceTotalTask.class.getName().hashCode();

    /**
     * Public, so it can be set directly as well as through setFilter. execute reads it at call
     * time, so a change affects only later calls.
     */
    public ObservableMarketDateFilter filter;

    public InvoiceTotalTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A null data object or a null total throws into the catch, which shows the exception message
     * and reports an empty Message. A total of 0.0 is a valid result and is passed on.
     */
    private void handleTotalResponse(InvoiceTotalOfDayResponse response) {
        try {
            checkResponse(response);
            InvoiceTotalOfDayResponseData data = response.getData();
            if (data == null)
                throw new MissingFieldException(errorMessage, "Data");
            Double total = data.getTotal();
            if (total == null)
                throw new MissingFieldException(errorMessage, "List");
            if (listener != null)
                listener.onResult(new Result(total, requestKey));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null)
                listener.onResult(new Result(new Message(), requestKey));
        }
    }

    public void setFilter(ObservableMarketDateFilter filter) {
        this.filter = filter;
    }

    public void execute() {
        CustomerInvoiceApi api = ApiFactory.createApi(context).create(CustomerInvoiceApi.class);
        // Both values stay null, and are sent as null, when the filter, its market or its start
        // date is missing. Only the start date is used, e.g. market 4 with a start date gives the
        // arguments (formatted date, [4]).
        List<Long> marketIdList = null;
        String date = null;
        if (filter != null) {
            if (filter.getMarket() != null) {
                marketIdList = Collections.singletonList(filter.getMarket().getId());
            }
            if (filter.getStartDate() != null) {
                date = DateUtils.formatDate(filter.getStartDate());
            }
        }
        Call<InvoiceTotalOfDayResponse> call = api.getInvoiceTotalOfDay(date, marketIdList);
        // The dialog is shown before the call is queued, and each callback path hides it first.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<InvoiceTotalOfDayResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                if (listener != null)
                    listener.onResult(new Result(new Message(), requestKey));
            }

            @Override
            public void onSuccess(Response<InvoiceTotalOfDayResponse> response) {
                hideProgressDialog();
                handleTotalResponse(response.body());
            }
        });
    }
}
