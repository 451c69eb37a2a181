/*
 * Loads the active visit statuses through VisitStatusApi.listVisitStatuses and passes the
 * VisitStatusDTO list to the ResultListener under TAG. load sets the active flag, shows the
 * progress dialog and enqueues the call. Each callback branch first hides the dialog; onError then
 * reports an empty Message and onSuccess hands the body to handleResponse. There, a failed
 * checkResponse, a null data block or a null list each end in the catch, which shows an error
 * dialog and reports an empty Message.
 */
package visitstatus;

import android.content.Context;

import com.dalveno.generic.dto.VisitStatusDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.VisitStatusListResponse;
import com.dalveno.generic.response.VisitStatusListResponseData;
import com.dalveno.linnex.R;

import app.api.VisitStatusApi;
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

import java.util.List;

/**
 * Loads the active visit statuses and reports the list of VisitStatusDTO under TAG. Failures show
 * a dialog and report an empty Message under the same TAG.
 */
public class VisitStatusListPresenter extends BasePresenter {

    /**
     * Key derived from the hash of the class name, so it shifts if the class is renamed or moved
     * to another package.
     */
    public static Integer TAG = VisitStatusListPresenter.class.getName().hashCode();

    public VisitStatusListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(VisitStatusListResponse response) {
        try {
            checkResponse(response);
            VisitStatusListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<VisitStatusDTO> content = data.getContent();
            // Only a null list is missing; an empty list is a valid result.
            if (content == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            // Every listener call is guarded, so a presenter built with a null listener still
            // fetches and shows error dialogs but reports nothing.
            if (listener != null) {
                listener.onResult(new Result(content, TAG));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), TAG));
            }
        }
    }

    public void load() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        Call<VisitStatusListResponse> apiCall = apiClient.create(VisitStatusApi.class).listVisitStatuses(searchCriteria);
        // The progress dialog is raised before enqueue so it covers the whole request; both
        // callback branches hide it.
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<VisitStatusListResponse>(context) {
            @Override
            public void onError(Throwable error) {
                // ErrorHandlingCallback has already shown the dialog.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), TAG));
                }
            }

            @Override
            public void onSuccess(Response<VisitStatusListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
