/*
 * Submits a new engagement and reports the id the server gives it. addEngagement enqueues the call
 * behind a progress dialog. On success, handleAddResponse checks the response, its data block and
 * the id in turn, and passes the id to the listener tagged with requestTag. If any piece is
 * missing, an error dialog is shown and an empty Message is sent. On a network error the listener
 * gets a Message holding the throwable's text, without this class showing a dialog.
 */
package engagement;

import android.content.Context;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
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
 * Add Engagement Presenter
 *
 */
public class EngagementAddPresenter extends BasePresenter {

    /**
     * Hash of the class name, used to mark every Result this presenter sends.
     */
    public static Integer requestTag = EngagementAddPresenter.class.getName().hashCode();

    public EngagementAddPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The listener receives a Long on success and a Message on failure under the same tag, so it
     * must check the payload type.
     */
    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            Long id = data.getId();
            // A data block without an id counts as a failure and is reported under the field name
            // "Details".
            if (id == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                listener.onResult(new Result(id, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestTag));
            }
        }
    }

    public void addEngagement(EngagementDTO dto) {
        // A null engagement returns at once: no request, no dialog and no listener callback.
        if (dto == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        Call<BaseAddResponse> apiCall = apiClient.create(DistributorEngagementApi.class).add(dto);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> apiResponse) {
                hideProgressDialog();
                handleAddResponse(apiResponse.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    // Unlike the validation failure path, this Message carries the network error
                    // text, so the listener can show what went wrong.
                    Message message = new Message();
                    message.setMessage(t.getMessage());
                    listener.onResult(new Result(message, requestTag));
                }
            }
        });
    }
}
