/*
 * Loads the active billing organizations of the stored user and hands the list to a
 * ResultListener. fetchBillingOrganizations builds search criteria from UserPrefs, shows a
 * progress dialog and enqueues a plain Retrofit Callback. The callback hides the dialog and passes
 * either the response body or a parsed error body into handleBillingOrganizations. That handler
 * delivers the list only when the response, its data and its content all pass. Every failure path
 * here ends in an error dialog and never calls the listener.
 */
package app.billing;

import app.error.MissingFieldException;
import app.core.ApiFactory;
import app.core.UserPrefs;
import app.network.BasePresenter;
import app.network.ResultListener;
import app.network.Result;
import app.network.SessionManager;

import app.api.BillingOrganizationApi;

import android.content.Context;

import com.dalveno.generic.dto.BillingOrganizationDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BillingOrganizationListForUserResponse;
import com.dalveno.generic.response.BillingOrganizationListForUserResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;

public class BillingOrganizationListTask extends BasePresenter {
    /**
     * Hash of the fully qualified class name; every Result this task sends carries it.
     */
    public static Integer tag = BillingOrganizationListTask.class.getName().hashCode();

    public BillingOrganizationListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Checks run in order: checkResponse, then data, then content. A MissingFieldException names
     * the first missing part ("Data" or "List") and falls into the catch, so the listener only
     * ever receives a non-null list.
     */
    private void handleBillingOrganizations(BillingOrganizationListForUserResponse response) {
        try {
            checkResponse(response);
            BillingOrganizationListForUserResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            } else {
                List<BillingOrganizationDTO> content = data.getContent();
                if (content == null) {
                    throw new MissingFieldException("List");
                }
                // An empty list still passes and is delivered; only null content counts as an
                // error.
                if (listener != null) {
                    Result<List<BillingOrganizationDTO>> result = new Result<List<BillingOrganizationDTO>>(content, tag);
                    listener.onResult(result);
                }
            }
        } catch (Exception ex) {
            // The listener is not called on this path; the dialog is the only outcome of a bad
            // response.
            showMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * The user id is read from UserPrefs each time this runs and is sent together with active set
     * to true, so only that user's active organizations are requested.
     */
    public void fetchBillingOrganizations() {
        Retrofit api = ApiFactory.createApi(context);
        BillingOrganizationApi billingOrganizationApi = api.create(BillingOrganizationApi.class);
        SearchCriteriaDTO search = new SearchCriteriaDTO();
        Long userId = UserPrefs.getUserId(context);
        search.setUserId(userId);
        search.setActive(Boolean.TRUE);
        Call<BillingOrganizationListForUserResponse> call = billingOrganizationApi.listForUser(search);
        // The dialog is shown before enqueue, and both callback methods hide it as their first
        // step.
        showProgressDialog();
        call.enqueue(new Callback<BillingOrganizationListForUserResponse>() {
            @Override
            public void onFailure(Call<BillingOrganizationListForUserResponse> call, Throwable t) {
                hideProgressDialog();
                showMessage(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(Call<BillingOrganizationListForUserResponse> call, Response<BillingOrganizationListForUserResponse> response) {
                hideProgressDialog();
                try {
                    // unauthorized: refresh the token and tell the user
                    if (response.code() == 401) {
                        // No body is handled on this path, so the listener gets no result for this
                        // request.
                        SessionManager.refreshToken(context);
                        showAlert(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else {
                        // The else branch runs only for an unsuccessful response with no body, for
                        // example a 500 that carries only an error payload. A successful response
                        // with a null body still reaches the handler, where the resulting
                        // exception ends in its catch.
                        if(response.isSuccessful() || response.body()!=null){
                            handleBillingOrganizations(response.body());
                        }else{
                            // read the response from the error body
                            ObjectMapper mapper = new ObjectMapper();
                            // OkHttp's string() reads and consumes the whole error body, so it can
                            // be read only once.
                            String error = response.errorBody().string();
                            // Parsing the error JSON into the normal response type lets
                            // server-reported errors go through the same checks and message path
                            // as a success body.
                            BillingOrganizationListForUserResponse responseObj = mapper.readValue(error, BillingOrganizationListForUserResponse.class);
                            handleBillingOrganizations(responseObj);
                        }
                    }
                } catch (Exception ex) {
                    // A parse failure here is printed and shown in a dialog; the listener gets
                    // nothing.
                    ex.printStackTrace();
                    showMessage(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }
}
