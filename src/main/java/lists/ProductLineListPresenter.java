/*
 * Loads the product lines that match the given search criteria and passes them to the listener. It
 * handles the raw Retrofit callback itself. A 401 triggers a token refresh and an alert. A
 * successful response goes to handleResponse. Any other response has its error body parsed with
 * Jackson into the same response type and checked the same way. Failures are only shown through
 * showMessage, so the listener receives a Result only when a list passes every check.
 */
package lists;

import android.content.Context;

import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductLineListResponse;
import com.dalveno.generic.response.ProductLineListResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.api.ProductLineApi;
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

public class ProductLineListPresenter extends BasePresenter {

    /**
     * Hash of the class name, used to mark every Result from this presenter.
     */
    public static Integer requestTag = ProductLineListPresenter.class.getName().hashCode();

    public ProductLineListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The exceptions here carry only the field name. On failure the caught message is shown and no
     * Result is sent, so a listener waiting for data gets no signal.
     */
    private void handleResponse(ProductLineListResponse response) {
        try {
            checkResponse(response);
            ProductLineListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            List<ProductLineDTO> lineList = data.getContent();
            if (lineList == null) {
                throw new MissingFieldException("Product Line List");
            }
            if (listener != null) {
                listener.onResult(new Result(lineList, requestTag));
            }

        } catch (Exception ex) {
            showMessage(R.string.dialog_title_error, ex.getMessage());
        }
    }

    public void loadProductLines(SearchCriteriaDTO searchCriteria) {
        Retrofit apiClient = ApiFactory.createApi(context);
        // A null criteria becomes an empty one. Active defaults to true only when it is unset, so
        // a caller's explicit false is kept and inactive lines can be asked for.
        if (searchCriteria == null) {
            searchCriteria = new SearchCriteriaDTO();
        }
        if (searchCriteria.getActive() == null) {
            searchCriteria.setActive(true);
        }
        Call<ProductLineListResponse> apiCall = apiClient.create(ProductLineApi.class).list(searchCriteria);
        showProgressDialog();
        apiCall.enqueue(new Callback<ProductLineListResponse>() {
            @Override
            public void onResponse(Call<ProductLineListResponse> call, Response<ProductLineListResponse> r) {
                hideProgressDialog();
                // On a 401 the token is refreshed and the user is alerted, but the request is not
                // retried and the listener gets nothing; a fresh loadProductLines call is needed.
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
                        // A fresh mapper reads the error JSON. If the JSON does not match the
                        // response type, the exception lands in the catch below and its message is
                        // shown.
                        ObjectMapper mapper = new ObjectMapper();
                        ProductLineListResponse d = mapper.readValue(errJson, ProductLineListResponse.class);
                        // The parsed error response goes through checkResponse like a normal body,
                        // so the server's error content gets the same handling as a success
                        // response.
                        handleResponse(d);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductLineListResponse> call, Throwable throwable) {
                // Transport failures such as no connection end here. Only the throwable's message
                // is shown, and the listener is not called.
                hideProgressDialog();
                showMessage(R.string.dialog_title_error, throwable.getMessage());
            }
        });
    }
}
