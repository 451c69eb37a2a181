/*
 * Asks the server which products it advises returning from return stock, optionally limited to a
 * distributor set earlier through setDistributor. fetchProductAdviceFromReturnStock sends
 * active-only criteria through DistributorDalleVikApi. handleProductListResponse then gives the
 * listener the ProductDTO list, tagged with requestTag. Any failure along the way yields an empty
 * Message instead, preceded by an error dialog when the reply cannot be used.
 */
package app.presenter.returns;

import android.content.Context;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAdviceForReturnFromReturnStockListResponse;
import com.dalveno.generic.response.ProductAdviceForReturnFromReturnStockListResponseData;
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

import java.util.List;

public class ProductAdviceForReturnFromReturnStockPresenter extends BasePresenter {

    public static Integer requestTag = ProductAdviceForReturnFromReturnStockPresenter.class.getName()
            .hashCode();

    /**
     * Consulted only while fetchProductAdviceFromReturnStock builds its criteria, so a later
     * setDistributor call affects the next fetch alone; null sends no distributor id.
     */
    private DistributorDTO distributor;

    public ProductAdviceForReturnFromReturnStockPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A null data block or a null content list is thrown as a MissingFieldException so it ends in
     * the same dialog and empty Message; an empty list is delivered as a normal result.
     */
    private void handleProductListResponse(ProductAdviceForReturnFromReturnStockListResponse response) {
        try {
            checkResponse(response);
            ProductAdviceForReturnFromReturnStockListResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            List<ProductDTO> list = data.getContent();
            if (list == null) throw new MissingFieldException(errorMessage, "List");
            if (listener != null) listener.onResult(new Result(list, requestTag));
        } catch (Exception e) {
            UiHelper.showMessageDialog(context,
                    R.string.dialog_title_error,
                    e.getMessage()
            );
            if (listener != null) listener.onResult(new Result(new Message(), requestTag));
        }
    }

    public void fetchProductAdviceFromReturnStock() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();

        criteria.setActive(Boolean.TRUE);
        if (distributor != null) criteria.setDistributorId(distributor.getId());

        Call<ProductAdviceForReturnFromReturnStockListResponse> apiCall = apiClient.create(
                DistributorDalleVikApi.class).getProductAdviceForReturnFromReturnStock(criteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        // The call runs asynchronously, so this method returns before either callback below
        // reports to the listener.
        apiCall.enqueue(new ErrorHandlingCallback<ProductAdviceForReturnFromReturnStockListResponse>(context) {
            @Override
            public void onSuccess(Response<ProductAdviceForReturnFromReturnStockListResponse> response) {
                hideProgressDialog();
                handleProductListResponse(response.body());
            }
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) listener.onResult(new Result(new Message(), requestTag));
            }
        });
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }
}
