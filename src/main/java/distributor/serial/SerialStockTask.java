/*
 * Loads the main stock of serial items, optionally narrowed to one distributor, and hands the
 * response data to a listener. setDistributor must be called before load for its id to go into the
 * active-only criteria. The callback hides the progress dialog and either reports an empty Message
 * on error or passes the body to handleResponse.
 */
package distributor.serial;

import app.error.ApiException2;

import android.content.Context;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductSerialInfoDistributorMainStockListResponse;
import com.dalveno.generic.response.ProductSerialInfoDistributorMainStockListResponseData;
import com.dalveno.linnex.R;

import app.core.ApiFactory;

import app.api.ProductSerialInfoApi;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import app.common.UiHelper;

public class SerialStockTask extends BasePresenter {

    public static Integer taskId = SerialStockTask.class.getName().hashCode();
    /**
     * Optional, and read only when load builds the criteria, so changing it afterwards does not
     * affect a request already sent.
     */
    private DistributorDTO distributor;

    public SerialStockTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(final ProductSerialInfoDistributorMainStockListResponse response) {
        try {
            checkResponse(response);
            ProductSerialInfoDistributorMainStockListResponseData data = response.getData();
            if (data == null) throw new ApiException2(errorMessage, "Data");
            // Only checks that content is present; the list itself is not extracted here.
            if (data.getContent() == null) throw new ApiException2(errorMessage, "List");

            // success
            if (listener != null) {
                // Delivers the whole data object, not its content list, so the listener must
                // unwrap it itself.
                listener.onResult(new Result(data, taskId));
            }
        } catch (Exception e) {
            // On any failure an error dialog shows the exception message, and the listener still
            // receives an empty Message result.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), taskId));
        }
    }

    public void load() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        // With no distributor set, the criteria hold only the active flag and no distributor id.
        if (distributor != null) {
            criteria.setDistributorId(distributor.getId());
        }

        ProductSerialInfoApi api = apiClient.create(ProductSerialInfoApi.class);
        Call<ProductSerialInfoDistributorMainStockListResponse> apiCall = api.getDistributorMainStock(criteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<ProductSerialInfoDistributorMainStockListResponse>(context) {
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), taskId));
                }
            }

            @Override
            public void onSuccess(Response<ProductSerialInfoDistributorMainStockListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }
}
