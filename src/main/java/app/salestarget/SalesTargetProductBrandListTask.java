/*
 * Fetches sales target achievements grouped by product brand, using the search criteria from
 * MarketCriteriaTask, and reports them to the ResultListener under this class's requestCode. A
 * progress dialog is shown while the request runs and hidden first thing in either callback. On a
 * response, handleResponse checks it, demands non-null data and content, and sends the list or an
 * empty Message. On a call failure, the empty Message is sent directly, without those checks.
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
import com.dalveno.generic.response.MiscSalesTargetProductBrandListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductBrandListResponseData;
import com.dalveno.linnex.R;

import java.util.List;

public class SalesTargetProductBrandListTask extends MarketCriteriaTask {

    /**
     * Derived from the class name's hashCode, so it is stable across runs and separates this
     * task's results from those of the sibling tasks sharing a listener.
     */
    public static Integer requestCode = SalesTargetProductBrandListTask.class.getName().hashCode();

    public SalesTargetProductBrandListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetchList() {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = buildSearchCriteria();
        Call<MiscSalesTargetProductBrandListResponse> call = api.create(MiscSalesTargetApi.class)
                .productBrandSalesTargetList(searchCriteria);
        // Shown before enqueue; both onSuccess and onError hide it before doing anything else, so
        // it never stays up after a reply.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<MiscSalesTargetProductBrandListResponse>(context) {
            @Override
            public void onSuccess(Response<MiscSalesTargetProductBrandListResponse> response) {
                hideProgressDialog();
                // Can be null when no body was parsed. Both checkResponse and getData sit inside
                // the try, so a null body is reported through the catch.
                MiscSalesTargetProductBrandListResponse res = response.body();
                handleResponse(res);
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    // The error itself is dropped, and the listener sees only an empty Message
                    // with the usual requestCode.
                    Result result = new Result(new Message(), requestCode);
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * Always ends in exactly one onResult call: the brand list on success, an empty Message
     * otherwise. An empty, non-null list is still success.
     */
    private void handleResponse(MiscSalesTargetProductBrandListResponse res) {
        try {
            checkResponse(res);
            MiscSalesTargetProductBrandListResponseData data = res.getData();
            if (data == null) {
                // A response without data is treated as a failure, just like one rejected by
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
            // Catches any failure from the try, a throw from the listener's onResult included.
            UiHelper.showMessageDialog(context,
                    R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                Result result = new Result(new Message(), requestCode);
                listener.onResult(result);
            }
        }
    }
}
