/*
 * Asks the server which products it advises returning from main stock, optionally narrowed to one
 * distributor set beforehand through setDistributor. fetchProductAdviceFromMainStock builds
 * active-only criteria and enqueues the call. handleProductListResponse then passes the ProductDTO
 * list to the listener under requestTag. Any failure produces an empty Message result instead,
 * with an error dialog when the reply itself is unusable.
 */
package app.presenter.returns;

import android.content.Context;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAdviceForReturnFromMainStockListResponse;
import com.dalveno.generic.response.ProductAdviceForReturnFromMainStockListResponseData;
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

public class ProductAdviceForReturnFromMainStockPresenter extends BasePresenter {

    public static Integer requestTag = ProductAdviceForReturnFromMainStockPresenter.class.getName()
            .hashCode();

    /**
     * Read only when fetchProductAdviceFromMainStock builds its criteria, so changing it later
     * affects only the next fetch; null means no distributor filter.
     */
    private DistributorDTO distributor;

    public ProductAdviceForReturnFromMainStockPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Throws on a null data block or a null content list so that both cases share the
     * dialog-and-empty-Message path; an empty list passes through as a valid result.
     */
    private void handleProductListResponse(ProductAdviceForReturnFromMainStockListResponse response) {
        try {
            checkResponse(response);
            ProductAdviceForReturnFromMainStockListResponseData data = response.getData();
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

    public void fetchProductAdviceFromMainStock() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();

        criteria.setActive(Boolean.TRUE);
        if (distributor != null) criteria.setDistributorId(distributor.getId());

        Call<ProductAdviceForReturnFromMainStockListResponse> apiCall = apiClient.create(
                DistributorDalleVikApi.class).getProductAdviceForReturnFromMainStock(criteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        // enqueue is asynchronous: this method returns right away, and the listener is called
        // later from one of the two callbacks below.
        apiCall.enqueue(new ErrorHandlingCallback<ProductAdviceForReturnFromMainStockListResponse>(context) {
            @Override
            public void onSuccess(Response<ProductAdviceForReturnFromMainStockListResponse> response) {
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
