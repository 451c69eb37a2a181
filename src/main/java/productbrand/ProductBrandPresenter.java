/*
 * Requests the active product brands and reports them once to the listener. load builds the
 * criteria, shows the progress dialog and enqueues the call. Both callbacks hide the dialog before
 * doing anything else. On success, handleResponse checks the response, unwraps data and then
 * content, and passes the list on. Every failure, whether from the transport or from a missing
 * field, ends in an empty Message.
 */
package productbrand;

import android.content.Context;

import com.dalveno.generic.dto.ProductBrandDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductBrandListResponse;
import com.dalveno.generic.response.ProductBrandListResponseData;
import com.dalveno.linnex.R;

import app.api.ProductBrandApi;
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
 * Loads the active product brands and reports the list of ProductBrandDTO under TAG. Failures show
 * a dialog and report an empty Message under the same TAG.
 */
public class ProductBrandPresenter extends BasePresenter {

    /**
     * The hash of the fully qualified class name. Listeners compare result tags against it.
     */
    public static Integer TAG = ProductBrandPresenter.class.getName().hashCode();

    public ProductBrandPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(ProductBrandListResponse response) {
        try {
            // A null body or any exception thrown in this block leads to the catch, so the
            // listener still gets exactly one result.
            checkResponse(response);
            ProductBrandListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<ProductBrandDTO> content = data.getContent();
            // Only a null list is missing; an empty list is a valid result.
            if (content == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            if (listener != null) {
                listener.onResult(new Result(content, TAG));
            }
        } catch (Exception ex) {
            // The exception's message is shown as the error dialog's text.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), TAG));
            }
        }
    }

    public void load() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Only the active flag is set, so inactive brands are left out and no other filter
        // applies.
        searchCriteria.setActive(true);
        Call<ProductBrandListResponse> apiCall = apiClient.create(ProductBrandApi.class).list(searchCriteria);
        // The dialog is raised before the call is queued, so it covers the whole request.
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<ProductBrandListResponse>(context) {
            @Override
            public void onError(Throwable error) {
                // ErrorHandlingCallback has already shown the dialog.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), TAG));
                }
            }

            @Override
            public void onSuccess(Response<ProductBrandListResponse> response) {
                // The dialog is hidden before the response is handled, so any error dialog from
                // handleResponse is not hidden behind it.
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
