/*
 * Fetches the active project property values and passes them to the ResultListener. fetch enqueues
 * the request with progress shown. ErrorHandlingCallback splits the reply into onSuccess and
 * onError, and onSuccess hands the body to handleResponse to be checked. Listeners must check the
 * payload type of a requestTag result: it is a List of ProjectPropertiesValueDTO on success and an
 * empty Message on any failure.
 */
package app.property;

import android.content.Context;

import com.dalveno.generic.dto.ProjectPropertiesValueDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProjectPropertiesValueListResponse;
import com.dalveno.generic.response.ProjectPropertiesValueListResponseData;
import com.dalveno.linnex.R;

import app.api.ProjectPropertiesValueApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads the active project property values. The listener gets the list under requestTag; a
 * failure shows a dialog and gives an empty Message under the same tag.
 */
public class PropertyValuesLoader extends BasePresenter {
    /**
     * The hash of the class name, so it is the same for every instance; a listener matches on it
     * to learn which request answered.
     */
    public static Integer requestTag = PropertyValuesLoader.class.getName().hashCode();

    public PropertyValuesLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A bad body, a missing Data or a null content list each throws inside the try and becomes the
     * error dialog plus the empty Message result, while an empty list passes as a success.
     */
    private void handleResponse(ProjectPropertiesValueListResponse response) {
        try {
            checkResponse(response);
            ProjectPropertiesValueListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<ProjectPropertiesValueDTO> list = data.getContent();
            if (list == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            // The listener is checked on every path, so a loader built with a null listener still
            // shows its dialogs but reports nothing.
            if (listener != null) {
                listener.onResult(new Result<List<ProjectPropertiesValueDTO>>(list, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result<Message>(new Message(), requestTag));
            }
        }
    }

    public void fetch() {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Only active values are asked for; no other criterion is set on the search.
        searchCriteria.setActive(true);
        Call<ProjectPropertiesValueListResponse> call =
                api.create(ProjectPropertiesValueApi.class).listProjectPropertiesValues(searchCriteria);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<ProjectPropertiesValueListResponse>(context) {
            @Override
            public void onSuccess(Response<ProjectPropertiesValueListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable throwable) {
                // The progress dialog is hidden before the listener runs, so any UI the listener
                // opens does not appear under a spinner that is still showing.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result<Message>(new Message(), requestTag));
                }
            }
        });
    }
}
