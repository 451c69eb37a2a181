/*
 * Sends a site as a ProjectDTO through ProjectApi.edit and reports the id in the reply to a
 * ResultListener. save replaces a null argument with an empty DTO, builds the call, shows the
 * progress dialog and enqueues it. The callback hides the dialog and forwards the body to
 * handleResponse. The listener gets the Long id on success, or a Message when the call fails or
 * the reply lacks data or id, all under requestTag.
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

public class SiteSaver extends BasePresenter {

    public static Integer requestTag = SiteSaver.class.getName().hashCode();

    public SiteSaver(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            Long itemId = data.getId();
            // Only the returned id is reported; the site that was sent is not handed back.
            if (itemId == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                listener.onResult(new Result(itemId, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestTag));
            }
        }
    }

    public void save(ProjectDTO item) {
        Retrofit apiClient = ApiFactory.createApi(context);
        ProjectDTO site = item;
        // Unlike SiteDetails.load with a null id, a null item still produces a request: an empty
        // ProjectDTO is sent, so the listener still gets a Result from the callback.
        if (site == null) site = new ProjectDTO();
        ProjectApi endpoint = apiClient.create(ProjectApi.class);
        Call<BaseAddResponse> call = endpoint.edit(site);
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
