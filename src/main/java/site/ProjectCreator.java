/*
 * Posts a ProjectDTO through ProjectApi.updateLocation and reports the id the server returns to a
 * ResultListener. create2 builds the call, shows the progress dialog and enqueues it. The callback
 * hides the dialog and passes the body to handleResponse. The listener gets the Long id on
 * success, or a Message when onError runs or when the reply has no data or no id; every result
 * carries requestTag.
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

public class ProjectCreator extends BasePresenter {

    public static Integer requestTag = ProjectCreator.class.getName().hashCode();

    public ProjectCreator(Context context, ResultListener listener) {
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
            // Only a null id is rejected, so an id of 0 is still reported as a result.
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

    /**
     * A null data is passed to the endpoint as is; unlike ProjectUpdater.update there is no early
     * return.
     */
    public void create2(ProjectDTO data) {
        Retrofit apiClient = ApiFactory.createApi(context);
        ProjectApi endpoint = apiClient.create(ProjectApi.class);
        Call<BaseAddResponse> call = endpoint.updateLocation(data);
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
