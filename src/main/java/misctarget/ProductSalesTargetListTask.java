/*
 * Request criteria come from the parent MarketCriteriaTask and are rebuilt on every fetchList, so
 * filters changed before the call take effect. The call is asynchronous with a progress dialog,
 * which both callback branches close before doing anything else. Each outcome then gives a
 * listener, if one is set, a Result under requestCode.
 */
package misctarget;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.api.target.UserMiscTargetApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.market.criteria.MarketCriteriaTask;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import com.dalveno.generic.dto.UserMiscTargetDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.UserMiscTargetListResponse;
import com.dalveno.generic.response.UserMiscTargetListResponseData;
import com.dalveno.linnex.R;

import java.util.List;

/**
 * Fetches the user misc targets (userMiscTarget/list) for the criteria built by the parent task and
 * reports them to the listener under requestCode.
 */
public class ProductSalesTargetListTask extends MarketCriteriaTask {

    /**
     * Derived from the fully qualified class name, so listeners tell this task's replies apart.
     */
    public static Integer requestCode = ProductSalesTargetListTask.class.getName().hashCode();

    public ProductSalesTargetListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Each call sends a new request, so two calls in a row deliver two replies with the same
     * requestCode to the listener.
     */
    public void fetchList() {
        Retrofit api = ApiFactory.createApi(context);
        // Built fresh from the parent's current state on each call.
        SearchCriteriaDTO searchCriteria = buildSearchCriteria();
        Call<UserMiscTargetListResponse> call = api.create(UserMiscTargetApi.class).userMiscTargetList(searchCriteria);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<UserMiscTargetListResponse>(context) {
            @Override
            public void onSuccess(Response<UserMiscTargetListResponse> response) {
                // Closed before the body is checked, so the error dialog from handleResponse never
                // appears under the progress dialog.
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable error) {
                // A network or HTTP failure reaches the listener as an empty Message, with no
                // dialog from this class.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestCode));
                }
            }
        });
    }

    /**
     * Every outcome ends in one onResult call: the list on success, an empty Message on failure.
     */
    private void handleResponse(UserMiscTargetListResponse res) {
        try {
            // A rejected response, a null body, a missing data block or a missing content list all
            // end in the catch block below.
            checkResponse(res);
            UserMiscTargetListResponseData data = res.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // The content list is passed on as received; an empty list counts as success, not an
            // error.
            List<UserMiscTargetDTO> list = data.getContent();
            if (list == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            if (listener != null) {
                listener.onResult(new Result(list, requestCode));
            }
        } catch (Exception ex) {
            // The dialog shows first, and then the listener gets an empty Message, so a caller
            // waiting on requestCode still receives a reply.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestCode));
            }
        }
    }
}
