/*
 * Loads one site's details by id and reports them as a ProjectDTO to a ResultListener. load skips
 * null ids; otherwise it requests ProjectApi.getDetails, shows the progress dialog and enqueues.
 * The callback hides the dialog and passes the body to handleResponse. The listener receives the
 * site on success, or a Message under the same requestTag when the call fails or the reply has no
 * data or no site.
 */
package site;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.response.SiteDetailsResponse;
import com.dalveno.generic.response.SiteDetailsResponseData;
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

public class SiteDetails extends BasePresenter {

    public static Integer requestTag = SiteDetails.class.getName().hashCode();

    public SiteDetails(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(SiteDetailsResponse response) {
        try {
            checkResponse(response);
            SiteDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // The site arrives as a ProjectDTO, the same type that ProjectCreator, ProjectUpdater
            // and SiteSaver send.
            ProjectDTO site = data.getSite();
            if (site == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                listener.onResult(new Result(site, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestTag));
            }
        }
    }

    public void load(Long id) {
        Retrofit apiClient = ApiFactory.createApi(context);
        // A null id ends the call here with no request, progress dialog or listener callback, so a
        // caller waiting on a Result gets none.
        if (id == null) return;
        ProjectApi endpoint = apiClient.create(ProjectApi.class);
        Call<SiteDetailsResponse> call = endpoint.getDetails(id);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<SiteDetailsResponse>(context) {
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestTag));
                }
            }

            @Override
            public void onSuccess(Response<SiteDetailsResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
