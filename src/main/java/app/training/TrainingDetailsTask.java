/*
 * Fetches one training by id and passes its TrainingDTO to a ResultListener. load() shows a
 * progress dialog and enqueues the request; both callbacks hide the dialog. handleResponse
 * requires a body with data and a training inside before it reports success. Any failure sends a
 * Result wrapping an empty Message under the same requestId.
 */
package app.training;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.TrainingDTO;
import com.dalveno.generic.response.TrainingDetailsResponse;
import com.dalveno.generic.response.TrainingDetailsResponseData;
import com.dalveno.linnex.R;

import app.api.TrainingApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import retrofit2.Call;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

public class TrainingDetailsTask extends BasePresenter {
    public static Integer requestId = TrainingDetailsTask.class.getName().hashCode();

    public TrainingDetailsTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The id is passed unchanged to getDetails, and the response carries a single training, not a
     * list.
     */
    public void load(Long id) {
        TrainingApi api = ApiFactory.createApi(context).create(TrainingApi.class);
        Call<TrainingDetailsResponse> apiCall = api.getDetails(id);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<TrainingDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<TrainingDetailsResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if(listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(TrainingDetailsResponse response) {
        // check response
        try {
            checkResponse(response);

            TrainingDetailsResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");

            TrainingDTO training = data.getTraining();
            // Data without a training is treated as a missing "Details" field, so the error dialog
            // is shown and the failure Result is sent.
            if (training == null) throw new MissingFieldException(errorMessage, "Details");

            if (listener != null) {
                // On success, the Result carries the TrainingDTO itself, not a list.
                listener.onResult(new Result(training, requestId));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
