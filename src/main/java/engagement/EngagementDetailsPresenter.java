/*
 * Fetches the full record of one engagement by its id and hands it to the listener. loadDetails
 * skips the call when the input or its id is null. Otherwise it shows progress and enqueues the
 * call, and on success handleDetailsResponse checks the response, its data and the engagement
 * before delivering it under requestTag. A failed check shows an error dialog and delivers an
 * empty Message; a network error delivers only the empty Message.
 */
package engagement;

import android.content.Context;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.EngagementDetailsResponse;
import com.dalveno.generic.response.EngagementDetailsResponseData;
import com.dalveno.linnex.R;

import app.api.DistributorEngagementApi;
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
 * Presenter for Engagement Details
 *
 */
public class EngagementDetailsPresenter extends BasePresenter {

    /**
     * Hash of the class name, used to mark every Result from this presenter.
     */
    public static Integer requestTag = EngagementDetailsPresenter.class.getName().hashCode();

    public EngagementDetailsPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleDetailsResponse(EngagementDetailsResponse response) {
        try {
            checkResponse(response);
            EngagementDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // The listener receives the DTO parsed from the server, not the one passed to
            // loadDetails.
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
        // Only the id of the given DTO is used. With no id there is nothing to fetch, so no
        // request, dialog or callback happens.
        if (dto == null || dto.getId() == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        Call<EngagementDetailsResponse> apiCall = apiClient
                .create(DistributorEngagementApi.class)
                .getDetails(dto.getId());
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
                // The listener is told about the failure with an empty Message, so it can stop
                // waiting for details.
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestTag));
                }
            }
        });
    }
}
