/*
 * Loads the full record of one customer engagement and reports it under requestTag. loadDetails
 * takes only the id from the given DTO, shows a progress dialog and enqueues the call. onSuccess
 * passes the body to handleDetailsResponse, which unwraps the data and the engagement. Any failure
 * gives the listener an empty Message, with a dialog for failures found in the response.
 */
package customer;

import android.content.Context;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.EngagementDetailsResponse;
import com.dalveno.generic.response.EngagementDetailsResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerEngagementApi;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

/**
 * Loads one customer engagement (customerEngagement/{id}); the customer twin of
 * engagement.EngagementDetailsPresenter.
 */
public class CustomerDetailsPresenter extends BasePresenter {

    /**
     * Derived from the class name so that results reaching a shared listener can be attributed to
     * this presenter.
     */
    public static Integer requestTag = CustomerDetailsPresenter.class.getName().hashCode();

    public CustomerDetailsPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Passes the engagement from the response to the listener. Missing data or engagement shows a
     * dialog and sends an empty Message under the same tag.
     */
    private void handleDetailsResponse(EngagementDetailsResponse response) {
        try {
            checkResponse(response);
            EngagementDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // The engagement is read from data.getEngagement, and its absence is named "Details"
            // in the error.
            EngagementDTO details = data.getEngagement();
            if (details == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                listener.onResult(new Result(details, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestTag));
            }
        }
    }

    public void loadDetails(EngagementDTO dto) {
        // Only the id from dto is sent. Without a dto or id no request is made.
        if (dto == null || dto.getId() == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        Call<EngagementDetailsResponse> apiCall = apiClient
                .create(CustomerEngagementApi.class)
                .getEngagementDetails(dto.getId());
        // The dialog is shown before enqueue, and both callbacks hide it before notifying the
        // listener.
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<EngagementDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<EngagementDetailsResponse> apiResponse) {
                hideProgressDialog();
                handleDetailsResponse(apiResponse.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    // Network failures send an empty Message with no text, the same as a response
                    // missing its data.
                    listener.onResult(new Result(new Message(), requestTag));
                }
            }
        });
    }
}
