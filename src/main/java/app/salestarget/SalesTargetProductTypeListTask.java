/*
 * Fetches sales target achievements per product type for the criteria from MarketCriteriaTask and
 * delivers them to the ResultListener tagged with this class's requestCode. fetchList shows a
 * progress dialog and enqueues the call, and both callbacks hide it before doing anything else.
 * handleResponse checks the reply, needs non-null data and content, and sends the list, or an
 * empty Message if any check fails. A failed call sends the empty Message straight from onError.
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
import com.dalveno.generic.response.MiscSalesTargetProductTypeListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductTypeListResponseData;
import com.dalveno.linnex.R;

import java.util.List;

public class SalesTargetProductTypeListTask extends MarketCriteriaTask {

    /**
     * The hashCode of the class name, so the value is the same every run and lets a listener
     * shared with the sibling tasks recognise this task's replies.
     */
    public static Integer requestCode = SalesTargetProductTypeListTask.class.getName().hashCode();

    public SalesTargetProductTypeListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetchList() {
        // A fresh Retrofit instance is built on each fetchList call.
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = buildSearchCriteria();
        Call<MiscSalesTargetProductTypeListResponse> call = api.create(MiscSalesTargetApi.class)
                .productTypeSalesTargetList(searchCriteria);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<MiscSalesTargetProductTypeListResponse>(context) {
            @Override
            public void onSuccess(Response<MiscSalesTargetProductTypeListResponse> response) {
                hideProgressDialog();
                // Null if Retrofit parsed no body. Since every use of res is inside the try, a
                // null ends up in the catch.
                MiscSalesTargetProductTypeListResponse res = response.body();
                handleResponse(res);
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    // The Throwable is dropped, and the listener gets just an empty Message with
                    // this task's requestCode.
                    Result result = new Result(new Message(), requestCode);
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * One onResult call per response: the type list on success, an empty Message on failure. An
     * empty non-null list still counts as success.
     */
    private void handleResponse(MiscSalesTargetProductTypeListResponse res) {
        try {
            checkResponse(res);
            MiscSalesTargetProductTypeListResponseData data = res.getData();
            if (data == null) {
                // A reply without data is a failure, handled the same as one that checkResponse
                // rejects.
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
            // Every exception in the try is caught here, one from the listener's onResult
            // included.
            UiHelper.showMessageDialog(context,
                    R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                Result result = new Result(new Message(), requestCode);
                listener.onResult(result);
            }
        }
    }
}
