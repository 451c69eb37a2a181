/*
 * Fetches the serial-number advice for returning one product from main stock. fetchSerialAdvice
 * combines the distributor and product given to the two setters into active-only criteria and
 * calls DistributorDalleVikApi.getSerialAdviceForReturnFromMainStock. handleAdviceResponse
 * forwards the ProductDeliveryAdviceDTO data object itself to the listener under requestTag. After
 * any failure, the listener gets an empty Message instead.
 */
package app.presenter.returns;

import android.content.Context;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductDeliveryAdviceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SerialAdviceForReturnFromMainStockResponse;
import com.dalveno.linnex.R;

import app.api.DistributorDalleVikApi;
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

public class SerialAdviceForReturnFromMainStockPresenter extends BasePresenter {

    public static Integer requestTag = SerialAdviceForReturnFromMainStockPresenter.class.getName()
            .hashCode();

    /**
     * Both fields are optional and are read only when fetchSerialAdvice runs; a null one just
     * leaves its id out of the criteria rather than blocking the request.
     */
    private DistributorDTO distributor;
    private ProductDTO product;

    public SerialAdviceForReturnFromMainStockPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Unlike the list presenters, the response data here is the advice object itself, so there is
     * a single null check, reported as Data.
     */
    private void handleAdviceResponse(SerialAdviceForReturnFromMainStockResponse response) {
        try {
            checkResponse(response);
            ProductDeliveryAdviceDTO deliveryAdvice = response.getData();
            if (deliveryAdvice == null) throw new MissingFieldException(errorMessage, "Data");
            if (listener != null) listener.onResult(new Result(deliveryAdvice, requestTag));
        } catch (Exception e) {
            UiHelper.showMessageDialog(context,
                    R.string.dialog_title_error,
                    e.getMessage()
            );
            if (listener != null) listener.onResult(new Result(new Message(), requestTag));
        }
    }

    public void fetchSerialAdvice() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();

        criteria.setActive(Boolean.TRUE);
        if (distributor != null) criteria.setDistributorId(distributor.getId());
        // If neither setter was called, the request carries only the active flag.
        if (product != null) criteria.setProductId(product.getId());

        Call<SerialAdviceForReturnFromMainStockResponse> apiCall = apiClient.create(
                DistributorDalleVikApi.class).getSerialAdviceForReturnFromMainStock(criteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<SerialAdviceForReturnFromMainStockResponse>(context) {
            @Override
            public void onSuccess(Response<SerialAdviceForReturnFromMainStockResponse> response) {
                hideProgressDialog();
                handleAdviceResponse(response.body());
            }
            @Override
            public void onError(Throwable error) {
                // A failed call still closes the progress dialog and sends the empty Message
                // result to the listener.
                hideProgressDialog();
                if (listener != null) listener.onResult(new Result(new Message(), requestTag));
            }
        });
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setProduct(ProductDTO product) {
        this.product = product;
    }
}
