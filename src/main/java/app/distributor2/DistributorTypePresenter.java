/*
 * Loads the active distributor types from the server and hands the list to a ResultListener.
 * load() builds a search criteria with active set to true, shows a progress dialog, records the
 * endpoint for error messages and enqueues the call through ErrorHandlingCallback. The success
 * path hides the dialog and passes the body to handleDistributorTypes, which validates it with
 * checkResponse and the data and content null checks. Results reach the listener tagged with
 * requestId: the DTO list on success, or an empty Message on failure, so the caller tells them
 * apart by the payload type.
 */
package app.distributor2;

import android.content.Context;

import com.dalveno.generic.dto.DistributorTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorTypeListResponse;
import com.dalveno.generic.response.DistributorTypeListResponseData;
import com.dalveno.linnex.R;

import app.api.DistributorTypeApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;

public class DistributorTypePresenter extends BasePresenter  {
    /**
     * Derived from the class name's hash, so listeners can match results to this presenter; it is
     * static and public, so every instance shares one value.
     */
    public static Integer requestId = DistributorTypePresenter.class.getName().hashCode();

    public DistributorTypePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * handle distributor type listed response
     *
     * @param response response
     */
    private void handleDistributorTypes(DistributorTypeListResponse response) {
        try {
            // Throws on a null body, on an invalid_token error (after starting a token refresh) or
            // on any status code other than 200; each case lands in the catch below.
            checkResponse(response);
            // get data
            DistributorTypeListResponseData data = response.getData();
            if (data == null) {
                // errorMessage holds the endpoint text set by extractEndpoint in load, so the
                // error names which call lacked the field.
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<DistributorTypeDTO> content = data.getContent();
            if (content == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            // everything ok
            if (listener != null) {
                listener.onResult(new Result(content, requestId));
            }
        } catch (Exception ex) {
            // Any exception's message is shown in an error dialog before the listener is told.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            // give a notification to activity
            if (listener != null) {
                // An empty Message in place of the list marks the failure under the same
                // requestId.
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    /**
     * load active distributor types
     *
     */
    public void load() {
        // create client
        Retrofit apiClient = ApiFactory.createApi(context);
        // set criteria
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Only active types are requested.
        searchCriteria.setActive(true);
        // set call
        Call<DistributorTypeListResponse> apiCall = apiClient
                .create(DistributorTypeApi.class)
                .listDistributorTypes(searchCriteria);
        // Shows nothing when showProgress was turned off; hideProgressDialog checks for null, so
        // both callbacks can call it either way.
        showProgressDialog();
        // Must run before the call completes, because handleDistributorTypes reads the
        // errorMessage it sets.
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<DistributorTypeListResponse>(context) {
            @Override
            public void onError(Throwable error) {
                // ErrorHandlingCallback has already shown a dialog for the failure before onError
                // runs.
                hideProgressDialog();
                // send empty message
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }

            @Override
            public void onSuccess(Response<DistributorTypeListResponse> response) {
                hideProgressDialog();
                // The body can be null on a successful response; checkResponse turns that into an
                // exception handled like any other failure.
                handleDistributorTypes(response.body());
            }
        });
    }

}
