/*
 * Builds a month query from an optional ObservableMarketDateFilter, sends it asynchronously while
 * a progress dialog is shown, and reports back through the ResultListener under requestKey. Call
 * setFilter before execute to narrow the query; the filter is read only when execute runs. Each
 * callback branch hides the dialog and then, if a listener is set, gives it a Result: the Double
 * amount, or an empty Message when the request or the reply fails.
 */
package finance;

import android.content.Context;

import com.dalveno.generic.response.MarketSecondaryOrderTargetAmountOfMonthResponse;
import com.dalveno.generic.response.MarketSecondaryOrderTargetAmountOfMonthResponseData;
import com.dalveno.linnex.R;

import app.api.target.VelviRenApi;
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

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Fetches the secondary order target amount of the filter's month, optionally for one market, and
 * passes it to the listener as a Double.
 */
public class CollectionAmountTask extends BasePresenter {

    /**
     * Hash of the class name, so listeners that serve several tasks can tell this task's replies
     * apart.
     */
    public static Integer requestKey = CollectionAmountTask.class.getName().hashCode();
    /**
     * Null until setFilter is called; without it, execute sends no market, year or month.
     */
    private ObservableMarketDateFilter filter;

    public CollectionAmountTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Only a null data block or a null amount leads to the error dialog and an empty Message.
     */
    private void handleAmountResponse(MarketSecondaryOrderTargetAmountOfMonthResponse response) {
        try {
            // Anything checkResponse throws goes to the same catch block as a missing field.
            checkResponse(response);
            MarketSecondaryOrderTargetAmountOfMonthResponseData data = response.getData();
            if (data == null)
                throw new MissingFieldException(errorMessage, "Data");
            Double amount = data.getAmount();
            if (amount == null)
                throw new MissingFieldException(errorMessage, "Amount");
            // The Result holds the Double itself, so a listener tells success from failure by the
            // payload type (Double or Message).
            if (listener != null)
                listener.onResult(new Result(amount, requestKey));
        } catch (Exception ex) {
            // The dialog shows the exception's message, and the listener is still told afterwards,
            // so the caller gets a reply for this key either way.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null)
                listener.onResult(new Result(new Message(), requestKey));
        }
    }

    /**
     * The year and month come from the filter's start date, the market list from its market. What
     * is not set goes to the API as null and is left out of the URL.
     */
    public void execute() {
        VelviRenApi api = ApiFactory.createApi(context).create(VelviRenApi.class);
        List<Long> marketIdList = null;
        Integer year = null;
        Integer month = null;
        if (filter != null) {
            if (filter.getMarket() != null) {
                // A one-element list, since the API takes a list but the filter holds one market.
                marketIdList = Collections.singletonList(filter.getMarket().getId());
            }
            if (filter.getStartDate() != null) {
                // Year and month come from the same Calendar; for example, a start date in March
                // has MONTH 2 and is sent as month 3.
                year = filter.getStartDate().get(Calendar.YEAR);
                // Calendar months are zero-based, so one is added.
                month = filter.getStartDate().get(Calendar.MONTH) + 1;
            }
        }
        // The call is only built here; nothing goes out until enqueue.
        Call<MarketSecondaryOrderTargetAmountOfMonthResponse> call = api.marketSecondaryOrderTargetAmountOfMonth(marketIdList, year, month);
        // Shown before the request starts; both callback branches hide it.
        showProgressDialog();
        extractEndpoint(call);
        // Asynchronous: execute returns at once, and the outcome arrives later through this
        // callback.
        call.enqueue(new ErrorHandlingCallback<MarketSecondaryOrderTargetAmountOfMonthResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                // A transport failure gives the listener only an empty Message; this branch shows
                // no dialog of its own.
                hideProgressDialog();
                if (listener != null)
                    listener.onResult(new Result(new Message(), requestKey));
            }

            @Override
            public void onSuccess(Response<MarketSecondaryOrderTargetAmountOfMonthResponse> response) {
                hideProgressDialog();
                // A null body ends in the catch block either way, through checkResponse or through
                // the getData call.
                handleAmountResponse(response.body());
            }
        });
    }

    /**
     * Only the reference is stored, so changes made to the filter before execute runs are sent
     * with their new values.
     */
    public void setFilter(ObservableMarketDateFilter filter) {
        this.filter = filter;
    }
}
