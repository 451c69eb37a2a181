/*
 * Fetches sales target achievements per product line for the criteria built by MarketCriteriaTask
 * and reports them to the ResultListener tagged with this class's requestCode. fetchList shows a
 * progress dialog and enqueues the call, and both callbacks hide the dialog before anything else.
 * handleResponse checks the reply, requires data and content to be present, and sends the list, or
 * an empty Message when a check fails. On a failed call, onError sends the empty Message without
 * running those checks.
 */
package app.salestarget;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.api.target.MiscSalesTargetApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.market.criteria.MarketCriteriaTask;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import com.dalveno.generic.dto.MiscSalesTargetAchievementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MiscSalesTargetProductLineListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductLineListResponseData;
import com.dalveno.linnex.R;

import java.util.List;

public class SalesTargetProductLineListTask extends MarketCriteriaTask {

    /**
     * Taken from the hashCode of the class name, so it stays the same between runs and tells this
     * task's results apart at a listener shared with the other list tasks.
     */
    public static Integer requestCode = SalesTargetProductLineListTask.class.getName().hashCode();

    public SalesTargetProductLineListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetchList() {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = buildSearchCriteria();
        Call<MiscSalesTargetProductLineListResponse> call = api.create(MiscSalesTargetApi.class)
                .productLineSalesTargetList(searchCriteria);
        // Shown just before enqueue. Both callbacks hide it first, so a reply of either kind
        // removes it.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<MiscSalesTargetProductLineListResponse>(context) {
            @Override
            public void onSuccess(Response<MiscSalesTargetProductLineListResponse> response) {
                hideProgressDialog();
                // Null when there is no parsed body. The null is caught in handleResponse, through
                // checkResponse or the NullPointerException from getData.
                MiscSalesTargetProductLineListResponse res = response.body();
                handleResponse(res);
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    // The listener receives only an empty Message under the same requestCode; the
                    // error is not handed on.
                    Result result = new Result(new Message(), requestCode);
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * Produces a single onResult call: the line list on success, an empty Message on any failure.
     * An empty non-null list is success.
     */
    private void handleResponse(MiscSalesTargetProductLineListResponse res) {
        try {
            checkResponse(res);
            MiscSalesTargetProductLineListResponseData data = res.getData();
            if (data == null) {
                // Absent data fails the response the same way a failed checkResponse does.
                MissingFieldException exception = new MissingFieldException(errorMessage, "Data");
                throw exception;
            }
            List<MiscSalesTargetAchievementDTO> list = data.getContent();
            if (list == null) {
                MissingFieldException exception = new MissingFieldException(errorMessage, "List");
                throw exception;
            }
            if (listener != null) {
                Result result =
                        new Result(list, requestCode);
                listener.onResult(result);
            }
        } catch (Exception ex) {
            // Receives every exception from the try, including any thrown by the listener's
            // onResult.
            UiHelper.showMessageDialog(context,
                    R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                Result result = new Result(new Message(), requestCode);
                listener.onResult(result);
            }
        }
    }
}
