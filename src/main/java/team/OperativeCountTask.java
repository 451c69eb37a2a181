/*
 * Asks TourPlanApi for the planned retailer count of the filter's start date and, if one is
 * chosen, its market, and reports the Integer count under requestKey. execute reads the filter at
 * call time, shows the progress dialog and enqueues the call. The callback hides the dialog; on
 * success handleCountResponse checks the data block and the count. setFilter must be called before
 * execute to take effect.
 */
package team;

import android.content.Context;

import com.dalveno.generic.response.PlannedRetailerCountResponse;
import com.dalveno.generic.response.PlannedRetailerCountResponseData;
import com.dalveno.linnex.R;

import app.api.TourPlanApi;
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

/**
 * Fetches how many retailers are planned for one day, optionally for one market, and passes the
 * count to the listener. The dashboard divides the visited and ordered retailer counts by it.
 */
public class OperativeCountTask extends BasePresenter {

    /**
     * Result key derived from the hash of the class name; listeners match on it to tell this count
     * apart from other presenters' results.
     */
    public static Integer requestKey = OperativeCountTask.class.getName().hashCode();
    /**
     * Kept by reference, so changes made to the same filter object before execute are picked up.
     */
    private ObservableMarketDateFilter filter;

    public OperativeCountTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A count of zero is a valid result. Only a null data block or a null count leads to the error
     * dialog and an empty Message.
     */
    private void handleCountResponse(PlannedRetailerCountResponse response) {
        try {
            checkResponse(response);
            PlannedRetailerCountResponseData data = response.getData();
            if (data == null)
                throw new MissingFieldException(errorMessage, "Data");
            Integer count = data.getCount();
            if (count == null)
                throw new MissingFieldException(errorMessage, "Count");
            // The count travels in the Result as an Integer, not a list, so the listener must read
            // it back as one.
            if (listener != null)
                listener.onResult(new Result(count, requestKey));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null)
                listener.onResult(new Result(new Message(), requestKey));
        }
    }

    /**
     * Only the filter's market and start date are read from it.
     */
    public void execute() {
        TourPlanApi api = ApiFactory.createApi(context).create(TourPlanApi.class);
        // Both arguments start null and stay null when the filter, its market or its start date is
        // missing; they are passed to the API unchanged.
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
        Call<PlannedRetailerCountResponse> call = api.getPlannedRetailerCount(date, marketIdList);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<PlannedRetailerCountResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                // This branch reports an empty Message rather than a count, so the listener must
                // check the payload type before using it as a number.
                if (listener != null)
                    listener.onResult(new Result(new Message(), requestKey));
            }

            @Override
            public void onSuccess(Response<PlannedRetailerCountResponse> response) {
                hideProgressDialog();
                handleCountResponse(response.body());
            }
        });
    }

    public void setFilter(ObservableMarketDateFilter filter) {
        this.filter = filter;
    }
}
