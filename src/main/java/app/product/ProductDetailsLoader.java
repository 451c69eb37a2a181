/*
 * Fetches one product by id through ProductApi and hands the product to a ResultListener.
 * fetchDetails enqueues the call behind a progress dialog, and the callback hides the dialog
 * before doing anything else. handleDetailsResponse then checks the body for its data and product
 * before forwarding them. A network failure or a failed check reaches the listener as a Message
 * result under the same tag.
 */
package app.product;

import android.content.Context;

import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.response.ProductDetailsResponse;
import com.dalveno.generic.response.ProductDetailsResponseData;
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
 * Product details loader
 */
public class ProductDetailsLoader extends BasePresenter {

    /**
     * A class-name hash that marks every Result from this loader, letting a shared listener tell
     * it apart from other loaders.
     */
    public static Integer tag = ProductDetailsLoader.class.getName().hashCode();

    public ProductDetailsLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the details response.
     *
     * @param body response body
     */
    private void handleDetailsResponse(ProductDetailsResponse body) {
        try {
            checkResponse(body);
            ProductDetailsResponseData data = body.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            ProductDTO dto = data.getProduct();
            if (dto == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }

            if (listener != null) {
                // Unlike DrabeNorDetailsLoader, this passes the listener the ProductDTO itself
                // rather than the response data that wraps it.
                listener.onResult(new Result(dto, tag));
            }
        } catch (Exception ex) {
            // Reached on any exception from the checks above. The error dialog shows the
            // exception's message, and then the listener is told of the failure with a Message
            // result.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), tag));
            }
        }
    }

    /**
     * Fetches the product details
     *
     * @param productId product ID
     */
    public void fetchDetails(Long productId) {
        Retrofit api = ApiFactory.createApi(context);
        ProductApi providerApi = api.create(ProductApi.class);
        Call<ProductDetailsResponse> caller = providerApi.getDetails(productId);

        showProgressDialog();
        extractEndpoint(caller);
        caller.enqueue(new ErrorHandlingCallback<ProductDetailsResponse>(context) {
            @Override
            public void onError(Throwable ex) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<ProductDetailsResponse> call) {
                // The dialog is hidden on both callback paths before the result is handled, so it
                // is gone by the time an error dialog may appear.
                hideProgressDialog();
                ProductDetailsResponse body = call.body();
                handleDetailsResponse(body);
            }
        });
    }
}
