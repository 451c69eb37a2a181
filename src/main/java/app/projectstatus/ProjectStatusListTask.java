/*
 * Requests the active project statuses and delivers the list to a ResultListener. load() builds
 * fixed search criteria, shows a progress dialog and enqueues the call; both callbacks hide the
 * dialog, and handleResponse validates the body, its data and the content list. Any failure,
 * whether from the network or from validation, sends a Result wrapping an empty Message with the
 * same requestId.
 */
package app.projectstatus;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.ProjectStatusDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProjectStatusListResponse;
import com.dalveno.generic.response.ProjectStatusListResponseData;
import com.dalveno.linnex.R;

import app.api.ProjectStatusApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.List;

public class ProjectStatusListTask extends BasePresenter {
    public static Integer requestId = ProjectStatusListTask.class.getName().hashCode();

    public ProjectStatusListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load() {
        Retrofit client = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        // Asks the server to limit each returned status to these four comma-separated fields, so
        // other ProjectStatusDTO fields should not be relied on from this call.
        searchCriteria.setResponseFields("Id,Name,InitialState,Active");
        ProjectStatusApi api = client.create(ProjectStatusApi.class);
        Call<ProjectStatusListResponse> apiCall = api.listProjectStatuses(searchCriteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<ProjectStatusListResponse>(context) {
            @Override
            public void onSuccess(Response<ProjectStatusListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(ProjectStatusListResponse response) {
        try {
            // The checks inherited from BasePresenter run before the data and content checks;
            // anything they throw is caught below along with the rest.
            checkResponse(response);

            ProjectStatusListResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");

            List<ProjectStatusDTO> content = data.getContent();
            if (content == null) throw new MissingFieldException(errorMessage, "List");

            if (listener != null) {
                listener.onResult(new Result(content, requestId));
            }
        } catch (Exception ex) {
            // Shows the exception message in an error dialog, then still notifies the listener, so
            // it hears back on failure as well.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
