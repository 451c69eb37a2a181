/*
 * Fetches how many retailers placed orders on one day, optionally in one market, and passes the
 * count to a ResultListener. setFilter stores an ObservableMarketDateFilter, and execute reads
 * only its market and start date when building the call. The call runs under a progress dialog,
 * and the body is checked in handleCountResponse. When a listener is set, every path ends in one
 * listener call tagged with requestKey: an Integer count on success, or an empty Message on
 * failure.
 */
package app.order;

import android.content.Context;

import com.dalveno.generic.response.OrderedRetailerCountResponse;
import com.dalveno.generic.response.OrderedRetailerCountResponseData;
import com.dalveno.linnex.R;

import app.api.SecondaryOrderApi;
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

public class OrderedRetailerCountTask extends BasePresenter {

    /**
     * Hash of the class name, shared by all instances. It marks each Result as coming from this
     * task.
     */
    public static Integer requestKey = OrderedRetailerCountTask.class.getName().hashCode();
    /**
     * Private, so setFilter is the only way to set it. Without it, both query values go out as
     * null.
     */
    private ObservableMarketDateFilter filter;

    public OrderedRetailerCountTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A null data object or a null count throws into the catch, which shows the message and sends
     * an empty Message. A count of 0 is valid and is passed on.
     */
    private void handleCountResponse(OrderedRetailerCountResponse response) {
        try {
            checkResponse(response);
            OrderedRetailerCountResponseData data = response.getData();
            if (data == null)
                throw new MissingFieldException(errorMessage, "Data");
            Integer count = data.getCount();
            if (count == null)
                throw new MissingFieldException(errorMessage, "List");
            if (listener != null)
                listener.onResult(new Result(count, requestKey));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null)
                listener.onResult(new Result(new Message(), requestKey));
        }
    }

    public void execute() {
        SecondaryOrderApi api = ApiFactory.createApi(context).create(SecondaryOrderApi.class);
        // Both stay null unless the filter supplies them, e.g. market 3 and a start date give
        // (formatted date, [3]). The end date is never read.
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
        Call<OrderedRetailerCountResponse> call = api.getOrderedRetailerCount(date, marketIdList);
        // The dialog is shown before queuing, and each callback path hides it before handing
        // anything on.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<OrderedRetailerCountResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                if (listener != null)
                    listener.onResult(new Result(new Message(), requestKey));
            }

            @Override
            public void onSuccess(Response<OrderedRetailerCountResponse> response) {
                hideProgressDialog();
                handleCountResponse(response.body());
            }
        });
    }

    public void setFilter(ObservableMarketDateFilter filter) {
        this.filter = filter;
    }

}
