/*
 * Fetches the project demand document types marked active from BrareZaDocumentTypeApi and hands
 * them to the ResultListener. load builds the criteria, shows the progress dialog and enqueues the
 * call. The callback hides the dialog on both outcomes, and only onSuccess reaches handleResponse,
 * which checks the body layer by layer. Every path that reaches the listener uses TAG, with a List
 * payload on success and an empty Message on failure, so a listener shared by several presenters
 * can tell the results apart.
 */
package projectdemanddocumenttype;

import android.content.Context;

import com.dalveno.generic.dto.BrareZaDocumentTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BrareZaDocumentTypeListResponse;
import com.dalveno.generic.response.BrareZaDocumentTypeListResponseData;
import com.dalveno.linnex.R;

import app.api.BrareZaDocumentTypeApi;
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
 * Loads the active project demand document types and reports the list of BrareZaDocumentTypeDTO
 * under TAG. Failures show a dialog and report an empty Message under the same TAG.
 */
public class BrareZaDocumentTypePresenter extends BasePresenter {

    /**
     * Key computed from the fully qualified class name, so it changes if the class is renamed or
     * moved; listeners compare the Result's key against it.
     */
    public static Integer TAG = BrareZaDocumentTypePresenter.class.getName().hashCode();

    public BrareZaDocumentTypePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Checks run from the outside in: checkResponse first, then the data block, then the list. The
     * first failure jumps to the catch, which shows the exception's message and reports an empty
     * Message instead of a list.
     */
    private void handleResponse(BrareZaDocumentTypeListResponse response) {
        try {
            checkResponse(response);
            BrareZaDocumentTypeListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<BrareZaDocumentTypeDTO> content = data.getContent();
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
        // Only active entries are requested, so inactive document types never reach the listener.
        searchCriteria.setActive(true);
        Call<BrareZaDocumentTypeListResponse> apiCall = apiClient.create(BrareZaDocumentTypeApi.class).listBrareZaDocumentTypes(searchCriteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<BrareZaDocumentTypeListResponse>(context) {
            @Override
            public void onError(Throwable error) {
                // ErrorHandlingCallback has already shown the dialog.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), TAG));
                }
            }

            @Override
            public void onSuccess(Response<BrareZaDocumentTypeListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
