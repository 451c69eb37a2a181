/*
 * Loads all active tour types and passes them to the listener. loadTourTypes always sends fixed
 * criteria and handles the raw Retrofit callback itself. A 401 refreshes the token and shows an
 * alert. A successful response is checked by handleResponse. Any other response has its error body
 * parsed with Jackson into the same response type and checked the same way. Errors are only shown
 * with showMessage, so the listener receives a Result only when a tour type list passes every
 * check.
 */
package lists;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourTypeDTO;
import com.dalveno.generic.response.TourTypeListResponse;
import com.dalveno.generic.response.TourTypeListResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.api.TourTypeApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;

import java.util.List;

/**
 * Tour Type Presenter
 *
 */
public class TourTypeListPresenter extends BasePresenter {

    /**
     * Hash of the class name, used to mark every Result from this presenter.
     */
    public static Integer requestTag = TourTypeListPresenter.class.getName().hashCode();

    public TourTypeListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A failure in checkResponse, a missing data block or a null list ends in the catch, which
     * shows the message and sends no Result.
     */
    private void handleResponse(TourTypeListResponse response) {
        try {
            checkResponse(response);
            TourTypeListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            List<TourTypeDTO> tourTypeList = data.getContent();
            if (tourTypeList == null) {
                throw new MissingFieldException("Tour Type List");
            }
            if (listener != null) {
                listener.onResult(new Result(tourTypeList, requestTag));
            }

        } catch (Exception ex) {
            showMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    public void loadTourTypes() {
        final Retrofit apiClient = ApiFactory.createApi(context);
        // Callers cannot filter the request: it always asks for active tour types only.
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        Call<TourTypeListResponse> apiCall = apiClient.create(TourTypeApi.class).list(searchCriteria);
        showProgressDialog();
        apiCall.enqueue(new Callback<TourTypeListResponse>() {
            @Override
            public void onResponse(Call<TourTypeListResponse> call, Response<TourTypeListResponse> r) {
                hideProgressDialog();
                // On a 401 the token is refreshed and the user is alerted, but the request is not
                // repeated and the listener is not called; calling loadTourTypes again retries.
                if (r.code() == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showAlert(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                } else if (r.isSuccessful() || r.body() != null) {
                    handleResponse(r.body());
                } else {
                    // Parse the error body into the response type
                    try {
                        // The error body is parsed into the same response type so it passes
                        // through the same checks. If reading or parsing fails, the stack trace
                        // is printed and the error shown in a dialog.
                        String errJson = r.errorBody().string();
                        // A new mapper parses the error JSON. A mismatch with the response type
                        // throws into the catch below, which shows the parse error.
                        ObjectMapper mapper = new ObjectMapper();
                        TourTypeListResponse d = mapper.readValue(errJson, TourTypeListResponse.class);
                        // The parsed error response passes through the same checks, so error
                        // details reported by checkResponse reach the user in the same way.
                        handleResponse(d);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<TourTypeListResponse> call, Throwable throwable) {
                // Network failures are only shown to the user; the listener is not notified.
                hideProgressDialog();
                showMessage(R.string.dialog_title_error, throwable.getMessage());
            }
        });
    }
}
