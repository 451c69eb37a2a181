/*
 * Looks up products by serial numbers for one customer and distributor and delivers the matches to
 * a ResultListener. load checks its inputs and fills a SearchCriteriaDTO with the active flag,
 * both ids and the serial list. It then shows a progress dialog and enqueues the request. The
 * callback hides the dialog and passes the body to handleResponse, which requires the data block
 * and its content list before handing the list on. Any failure reaches the listener as an empty
 * Message with the same tag, and failed checks also show an error dialog.
 */
package app.dallevik;

import android.content.Context;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAndSerialListResponse;
import com.dalveno.generic.response.ProductAndSerialListResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerDalleVikApi;
import app.common.CommonUtils;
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

public class ProductSerialList extends BasePresenter {

    public static Integer tag = ProductSerialList.class.getName().hashCode();

    public ProductSerialList(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(ProductAndSerialListResponse response) {
        try {
            checkResponse(response);
            ProductAndSerialListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // An empty result list is passed to the listener; only a null content field is treated
            // as missing.
            List<ProductAndSerialDTO> details = data.getContent();
            if (details == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            if (this.listener != null) {
                this.listener.onResult(new Result(details, tag));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResult(new Result(new Message(), tag));
            }
        }
    }

    /**
     * Unlike the other presenters here, this one takes all of its criteria as arguments and keeps
     * no state between calls.
     */
    public void load(CustomerDTO customer, List<String> serialList, DistributorDTO distributor) {
        // A null customer, or a serial list that is null or empty, returns without a request or
        // callback, so the listener hears nothing.
        if (customer == null || CommonUtils.isEmptyCollectionOrNull(serialList)) {
            return;
        }
        Retrofit apiClient = ApiFactory.createApi(this.context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(Boolean.TRUE);
        searchCriteria.setCustomerId(customer.getId());
        // The distributor's id is read directly, so callers must pass a non-null distributor.
        searchCriteria.setDistributorId(distributor.getId());
        // The serial list is passed into the criteria as the caller supplied it.
        searchCriteria.setSerialList(serialList);
        Call<ProductAndSerialListResponse> call = apiClient
                .create(CustomerDalleVikApi.class).getProductAndSerialList(searchCriteria);
        // Shown before enqueue and hidden first in both callback branches.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<ProductAndSerialListResponse>(context) {
            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<ProductAndSerialListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
