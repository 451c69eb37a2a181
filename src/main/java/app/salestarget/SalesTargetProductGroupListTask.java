/*
 * Fetches sales target achievements per product group for the search criteria that
 * MarketCriteriaTask builds, and passes them to the ResultListener with this class's requestCode.
 * fetchList raises a progress dialog and enqueues the request, and each callback lowers the dialog
 * before doing anything else. handleResponse validates the reply and sends the list, or an empty
 * Message when any check fails. A failed request sends the empty Message straight from onError.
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
import com.dalveno.generic.response.MiscSalesTargetProductGroupListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductGroupListResponseData;
import com.dalveno.linnex.R;

import java.util.List;

public class SalesTargetProductGroupListTask extends MarketCriteriaTask {

    /**
     * Computed from the class name's hash, so the value is fixed across runs and lets a shared
     * listener match the reply to this task.
     */
    public static Integer requestCode = SalesTargetProductGroupListTask.class.getName().hashCode();

    public SalesTargetProductGroupListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetchList() {
        // Each fetchList call builds its own Retrofit instance.
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = buildSearchCriteria();
        Call<MiscSalesTargetProductGroupListResponse> call = api.create(MiscSalesTargetApi.class)
                .productGroupSalesTargetList(searchCriteria);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<MiscSalesTargetProductGroupListResponse>(context) {
            @Override
            public void onSuccess(Response<MiscSalesTargetProductGroupListResponse> response) {
                hideProgressDialog();
                // Null if Retrofit parsed no body. That case still reaches the catch in
                // handleResponse, because every access to res sits inside the try.
                MiscSalesTargetProductGroupListResponse res = response.body();
                handleResponse(res);
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    // Only an empty Message reaches the listener; the Throwable's details are not
                    // forwarded.
                    Result result = new Result(new Message(), requestCode);
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * Exactly one onResult call per response: the group list on success, an empty Message on
     * failure. An empty list passes as success.
     */
    private void handleResponse(MiscSalesTargetProductGroupListResponse res) {
        try {
            checkResponse(res);
            MiscSalesTargetProductGroupListResponseData data = res.getData();
            if (data == null) {
                // Missing data counts as a failed response and goes to the same catch as a
                // checkResponse failure.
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
            // Any exception from the try ends up here, including one thrown inside the listener's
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
