/*
 * Fetches the active visit types through VisitTypeApi.listVisitTypes and reports the VisitTypeDTO
 * list to the ResultListener under TAG. load fills the criteria, shows the progress dialog and
 * enqueues the call. The callback hides the dialog in both branches, reports an empty Message on
 * error, and passes the body to handleResponse on success. handleResponse checks the response, the
 * data block and the list in that order, and any exception there becomes an error dialog plus an
 * empty Message.
 */
package visittype;

import android.content.Context;

import com.dalveno.generic.dto.VisitTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.VisitTypeListResponse;
import com.dalveno.generic.response.VisitTypeListResponseData;
import com.dalveno.linnex.R;

import app.api.VisitTypeApi;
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
 * Loads the active visit types and reports the list of VisitTypeDTO under TAG. Failures show a
 * dialog and report an empty Message under the same TAG.
 */
public class VisitTypeListPresenter extends BasePresenter {

    /**
     * Integer key from the hash of the class name; listeners compare it with the Result's key to
     * recognise visit type results.
     */
    public static Integer TAG = VisitTypeListPresenter.class.getName().hashCode();

    public VisitTypeListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A failure in any check, including one raised by checkResponse, skips the list report and
     * goes to the catch, where the exception's message fills the error dialog.
     */
    private void handleResponse(VisitTypeListResponse response) {
        try {
            checkResponse(response);
            VisitTypeListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<VisitTypeDTO> content = data.getContent();
            // Only a null list is missing; an empty list is a valid result.
            if (content == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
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
        // The active flag is the only criterion, so inactive visit types are never requested.
        searchCriteria.setActive(true);
        Call<VisitTypeListResponse> apiCall = apiClient.create(VisitTypeApi.class).listVisitTypes(searchCriteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<VisitTypeListResponse>(context) {
            @Override
            public void onError(Throwable error) {
                // ErrorHandlingCallback has already shown the dialog.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), TAG));
                }
            }

            @Override
            public void onSuccess(Response<VisitTypeListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
