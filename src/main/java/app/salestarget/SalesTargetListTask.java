/*
 * Fetches the sales target achievement list for the search criteria built by MarketCriteriaTask
 * and hands it to the ResultListener tagged with this class's requestCode. fetchList shows a
 * progress dialog and enqueues the call, and whichever callback runs hides the dialog first. A
 * response goes to handleResponse, which checks it, requires non-null data and content, and sends
 * either the list or an empty Message. A failed call skips those checks and sends the empty
 * Message at once.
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
import com.dalveno.generic.response.MiscSalesTargetListResponse;
import com.dalveno.generic.response.MiscSalesTargetListResponseData;
import com.dalveno.linnex.R;

import java.util.List;

public class SalesTargetListTask extends MarketCriteriaTask {

    /**
     * Hash of the fully qualified class name, so it is the same on every run and lets a listener
     * shared by several tasks tell this task's results apart.
     */
    public static Integer requestCode = SalesTargetListTask.class.getName().hashCode();

    public SalesTargetListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetchList() {
        // A new Retrofit instance is made on every fetchList call.
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = buildSearchCriteria();
        Call<MiscSalesTargetListResponse> call = api.create(MiscSalesTargetApi.class)
                .miscSalesTargetList(searchCriteria);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<MiscSalesTargetListResponse>(context) {
            @Override
            public void onSuccess(Response<MiscSalesTargetListResponse> response) {
                hideProgressDialog();
                // May be null when Retrofit has no parsed body. A null still ends in
                // handleResponse's catch, either through checkResponse or through the
                // NullPointerException from getData.
                MiscSalesTargetListResponse res = response.body();
                handleResponse(res);
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    // The Throwable is not passed on. Since requestCode is the same on both paths,
                    // the listener tells failure from success only by the Message payload.
                    Result result = new Result(new Message(), requestCode);
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * Every outcome ends in one onResult call: the list on success, an empty Message on failure.
     * A non-null empty list counts as success.
     */
    private void handleResponse(MiscSalesTargetListResponse res) {
        try {
            checkResponse(res);
            MiscSalesTargetListResponseData data = res.getData();
            if (data == null) {
                // A missing data block fails the whole response, the same as a failed
                // checkResponse.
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
            // Anything thrown in the try lands here, including a throw from the listener's own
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
