/*
 * Posts a caller-built EngagementDTO through ProjectEngagementApi and returns the created record's
 * id to a ResultListener, tagged with requestCode. addEngagement does nothing for a null DTO.
 * Otherwise it shows a progress dialog and enqueues the call. The callback hides the dialog and
 * then either reports the failure or passes the body to handleAddResponse, which checks the data
 * block and the id.
 */
package app.engagement2;

import android.content.Context;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import app.api.ProjectEngagementApi;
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

public class AddEngagement extends BasePresenter {
    public static Integer requestCode = AddEngagement.class.getName().hashCode();

    /**
     * Constructor
     *
     * @param context
     * @param listener
     */
    public AddEngagement(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the add response
     *
     * @param response
     */
    private void handleAddResponse(BaseAddResponse response) {
        // A missing id is reported as a missing field named Details. The listener call is inside
        // the try, so a listener exception also leads to the error dialog and a second onResult
        // with an empty Message.
        try {
            // check if the response is valid
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            Long id = data.getId();
            if (id == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            // send the result to the parent
            if (listener != null) listener.onResult(new Result(id, requestCode));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            // send the result to the parent
            if (listener != null)
                listener.onResult(new Result(new Message(), requestCode));
        }
    }

    /**
     * Adds engagement
     *
     * @param project
     */
    public void addEngagement(EngagementDTO project) {
        // Returns without notifying the listener, so a caller waiting on a Result for a null DTO
        // gets none.
        if (project == null) return;
        Retrofit api = ApiFactory.createApi(context);
        Call<BaseAddResponse> call = api.create(ProjectEngagementApi.class).addProjectEngagement(project);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onError(Throwable throwable) {
                hideProgressDialog();
                // send the result to the parent
                Message message = new Message();
                message.setMessage(throwable.getMessage());
                if (listener != null)
                    listener.onResult(new Result(message, requestCode));
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleAddResponse(response.body());
            }
        });
    }
}
