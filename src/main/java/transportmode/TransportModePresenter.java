/*
 * Requests the active transport modes through TransportModeApi.list and reports the
 * TransportModeDTO list to the ResultListener under TAG. load prepares the criteria and the
 * progress dialog before enqueuing. The callback hides the dialog in both branches, sends an empty
 * Message on error and otherwise runs handleResponse. That method checks the body, the data block
 * and the list in turn, and turns any exception into an error dialog with its message plus an
 * empty Message.
 */
package transportmode;

import android.content.Context;

import com.dalveno.generic.dto.TransportModeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.TransportModeListResponse;
import com.dalveno.generic.response.TransportModeListResponseData;
import com.dalveno.linnex.R;

import app.api.TransportModeApi;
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
 * Loads the active transport modes and reports the list of TransportModeDTO under TAG. Failures
 * show a dialog and report an empty Message under the same TAG.
 */
public class TransportModePresenter extends BasePresenter {

    /**
     * Result key computed from the hash of the class name; a listener compares it with the
     * Result's key to route the payload.
     */
    public static Integer TAG = TransportModePresenter.class.getName().hashCode();

    public TransportModePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Called only from onSuccess, once hideProgressDialog has run. The listener receives the list
     * on success, or an empty Message when any exception is raised here.
     */
    private void handleResponse(TransportModeListResponse response) {
        try {
            checkResponse(response);
            TransportModeListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<TransportModeDTO> content = data.getContent();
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
        // Only active modes are requested; the active flag is the sole criterion.
        searchCriteria.setActive(true);
        Call<TransportModeListResponse> apiCall = apiClient.create(TransportModeApi.class).list(searchCriteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<TransportModeListResponse>(context) {
            @Override
            public void onError(Throwable error) {
                // ErrorHandlingCallback has already shown the dialog.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), TAG));
                }
            }

            @Override
            public void onSuccess(Response<TransportModeListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
