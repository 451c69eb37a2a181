/*
 * Fetches product targets for users and hands the list to a listener. The criteria come from the
 * inherited buildSearchCriteria at the moment load runs. The callback hides the progress dialog
 * and either reports an empty Message on error or passes the body to handleResponse, which
 * delivers the content list tagged with taskId.
 */
package user.target;

import app.error.ApiException2;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserProductTargetDTO;
import com.dalveno.generic.response.UserProductTargetListResponse;
import com.dalveno.generic.response.UserProductTargetListResponseData;
import com.dalveno.linnex.R;

import app.core.ApiFactory;

import app.api.target.UserProductTargetApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.List;

import app.common.UiHelper;
import app.market.criteria.MarketCriteriaTask;

public class UserTargetTask extends MarketCriteriaTask {

    /**
     * Computed from this class's own name rather than the base class, so its results carry their
     * own id on a shared listener.
     */
    public static Integer taskId = UserTargetTask.class.getName().hashCode();

    public UserTargetTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(final UserProductTargetListResponse response) {
        try {
            // A missing data object or content list throws ApiException2 labelled Data or List,
            // which the catch below turns into an error dialog and an empty Message result.
            checkResponse(response);
            UserProductTargetListResponseData data = response.getData();
            if (data == null) throw new ApiException2(errorMessage, "Data");
            List<UserProductTargetDTO> items = data.getContent();
            if (items == null) throw new ApiException2(errorMessage, "List");

            // success
            if (listener != null) {
                listener.onResult(new Result(items, taskId));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), taskId));
        }
    }

    public void load() {
        Retrofit apiClient = ApiFactory.createApi(context);
        // Built fresh on each load call, so criteria changed between loads take effect on the next
        // request.
        SearchCriteriaDTO criteria = buildSearchCriteria();
        UserProductTargetApi api = apiClient.create(UserProductTargetApi.class);
        Call<UserProductTargetListResponse> apiCall = api.userProductTargetList(criteria);
        // The progress dialog is hidden first in both callbacks, so it closes whether the call
        // fails or succeeds.
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<UserProductTargetListResponse>(context) {
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), taskId));
                }
            }

            @Override
            public void onSuccess(Response<UserProductTargetListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
