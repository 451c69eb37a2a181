/*
 * Fetches active campaigns over Retrofit and passes a non-empty list to the listener, tagged with
 * requestId. Callers set the two flags through the chainable setters before calling loadCampaigns.
 * loadCampaigns uses the flags to pick one of four endpoints, shows a progress dialog and enqueues
 * the call. The async callback hides the dialog, then takes one of three paths: it refreshes the
 * session on 401, validates the body through handleCampaignList, or parses the error body into the
 * same response type and validates that. Validation failures and an empty list end in a dialog
 * instead of a listener result.
 */
package app.campaign;

import android.content.Context;

import app.api.CampaignApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;

import com.dalveno.generic.dto.CampaignDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CampaignListResponse;
import com.dalveno.generic.response.CampaignListResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;

/**
 * Class for loading Campaign list
 */

public class CampaignListLoader extends BasePresenter {

    /**
     * Tag set on every Result this loader delivers; it is derived from the class name so a
     * listener shared by several loaders can tell which one a Result came from.
     */
    public static Integer requestId = CampaignListLoader.class.getName().hashCode();

    /**
     * Together with descending, selects which of the four list endpoints loadCampaigns calls; both
     * default to false, which picks listCustomer.
     */
    private boolean paged;
    private boolean descending;

    /**
     * Base constructor
     *
     * @param context  current context
     * @param listener {@link ResultListener} to manage results
     */
    public CampaignListLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handle th result of Campaign list loader call
     *
     * @param response {@link CampaignListResponse} object
     */
    private void handleCampaignList(CampaignListResponse response) {
        // A checkResponse failure lands in the same catch as the missing-field checks below, so it
        // is shown as an error message and nothing reaches the listener.
        try {
            checkResponse(response);
            CampaignListResponseData data = response.getData();

            if (data == null)
                throw new MissingFieldException("Data");
            List<CampaignDTO> campaignList = data.getContent();
            if (campaignList == null)
                throw new MissingFieldException("Campaign List");
            // An empty list is reported to the user as a no-data alert, and the listener gets no
            // result at all, so a listener waiting on this requestId cannot count on a callback.
            if (campaignList.size() == 0) {
                showAlert(R.string.dialog_title_success, R.string.common_no_data);
            } else {
                if (listener != null) {
                    listener.onResult(new Result(campaignList, requestId));
                }
            }
        } catch (Exception e) {
            showMessage(R.string.dialog_title_error, e.getMessage());
        }
    }


    /**
     * Load list of Campaign
     */
    public void loadCampaigns() {
        Retrofit apiClient = ApiFactory.createDefaultApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Every search asks only for active campaigns; no other criteria are set.
        criteria.setActive(true);
        CampaignApi endpoint = apiClient.create(CampaignApi.class);
        Call<CampaignListResponse> call;
        // Flag pairs map to endpoints as follows: paged and descending gives listDealer, paged
        // alone gives listRetailerToDealer, descending alone gives listDistributor, and neither
        // gives listCustomer.
        if (paged) {
            if (descending) {
                call = endpoint.listDealer(criteria);
            } else {
                call = endpoint.listRetailerToDealer(criteria);
            }
        } else {
            if (descending) {
                call = endpoint.listDistributor(criteria);
            } else {
                call = endpoint.listCustomer(criteria);
            }
        }
        showProgressDialog();
        if (call == null) return;
        // enqueue runs the request asynchronously, so loadCampaigns returns before any result and
        // all reporting happens in the callbacks below.
        call.enqueue(new Callback<CampaignListResponse>() {

            @Override
            public void onFailure(Call<CampaignListResponse> call, Throwable throwable) {
                hideProgressDialog();
                showMessage(R.string.dialog_title_error, throwable.getMessage());
            }

            @Override
            public void onResponse(Call<CampaignListResponse> call, Response<CampaignListResponse> response) {
                hideProgressDialog();
                // On 401 the token is refreshed and the user is told, but the request is not
                // retried and the listener is not called, so the caller has to run loadCampaigns
                // again; a refresh failure is only printed.
                if (response.code() == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showAlert(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    handleCampaignList(response.body());
                } else {
                    // Other failures parse the error body as a campaign response so it passes
                    // through the same checks. A read or parse failure is logged and shown.
                    try {
                        String str = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        CampaignListResponse loginResponse = objectMapper.readValue(str, CampaignListResponse.class);
                        handleCampaignList(loginResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Set paged request
     *
     * @param paged paged
     * @return {@link CampaignListLoader} object
     */
    public CampaignListLoader setPaged(boolean paged) {
        this.paged = paged;
        return this;
    }

    /**
     * Set descending
     *
     * @param descending descending
     * @return {@link CampaignListLoader} object
     */
    public CampaignListLoader setDescending(boolean descending) {
        this.descending = descending;
        return this;
    }
}
