/*
 * Loads one page of active products from ProductApi and reports it to a ResultListener. load puts
 * the presenter's current page and pageSize into a SearchCriteriaDTO and enqueues the request
 * behind a progress dialog. The callback hands the body to handleListResponse. That method
 * requires data and a content list, runs validatePage on the data and forwards it; any failure
 * becomes a Message result under this class's tag.
 */
package app.product;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductListResponse;
import com.dalveno.generic.response.ProductListResponseData;
import com.dalveno.linnex.R;

import app.api.ProductApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.common.UiHelper;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Product list loader
 */
public class ProductListLoader extends BasePresenter {

    public static Integer tag = ProductListLoader.class.getName().hashCode();

    public ProductListLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the list response
     *
     * @param body response body
     */
    private void handleListResponse(ProductListResponse body) {
        try {
            checkResponse(body);
            ProductListResponseData data = body.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            if (data.getContent() == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            // Runs only after data and content are known to be non-null. Any exception it throws
            // takes the same error path as the missing-field checks.
            validatePage(data);

            if (listener != null) {
                listener.onResult(new Result(data, tag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), tag));
            }
        }
    }

    /**
     * Fetches the list of product
     */
    public void load() {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(Boolean.TRUE);
        // Page and page size are read when load runs, so they must be set on this presenter before
        // the call.
        criteria.setPageNumber(page);
        criteria.setRecordsPerPage(pageSize);

        ProductApi providerApi = api.create(ProductApi.class);
        Call<ProductListResponse> caller = providerApi.list(criteria);

        showProgressDialog();
        extractEndpoint(caller);
        caller.enqueue(new ErrorHandlingCallback<ProductListResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                // A failed request still answers the listener, with a Message in place of list
                // data.
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<ProductListResponse> call) {
                hideProgressDialog();
                ProductListResponse body = call.body();
                handleListResponse(body);
            }
        });
    }
}
