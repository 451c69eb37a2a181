/*
 * Posts a ProjectDTO through ProjectApi.add and reports the id in the reply to a ResultListener.
 * update drops a null DTO; otherwise it builds the call, shows the progress dialog and enqueues
 * it. The callback hides the dialog and hands the body to handleResponse. The listener gets the
 * Long id on success, or a Message when the call fails or the reply lacks data or id, tagged with
 * requestTag in each case.
 */
package site;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import app.api.ProjectApi;
import app.core.ApiFactory;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import app.common.UiHelper;

public class ProjectUpdater extends BasePresenter {

    public static Integer requestTag = ProjectUpdater.class.getName().hashCode();

    public ProjectUpdater(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            Long projectId = data.getId();
            // The id is the only field read from the reply; the DTO that was sent is not returned.
            if (projectId == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                listener.onResult(new Result(projectId, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestTag));
            }
        }
    }

    public void update(ProjectDTO data) {
        // A null DTO returns before any dialog or request, so the listener hears nothing; callers
        // waiting on a Result must not pass null.
        if (data == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        ProjectApi endpoint = apiClient.create(ProjectApi.class);
        Call<BaseAddResponse> call = endpoint.add(data);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestTag));
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
