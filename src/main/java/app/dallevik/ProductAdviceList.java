/*
 * Requests the product advice list, optionally narrowed to one customer, and delivers it to a
 * ResultListener. setCustomer stores the customer; load builds a SearchCriteriaDTO from it, shows
 * a progress dialog and enqueues the request. The callback hides the dialog and passes the body to
 * handleResponse, which requires the data block and its content list before handing the products
 * to the listener. Transport errors and failed checks both send an empty Message with the same
 * tag, and checks also show an error dialog.
 */
package app.dallevik;

import android.content.Context;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAdviceListResponse;
import com.dalveno.generic.response.ProductAdviceListResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerDalleVikApi;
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

public class ProductAdviceList extends BasePresenter {

    public static Integer tag = ProductAdviceList.class.getName().hashCode();
    /**
     * Optional; while null, the request carries no customer id and only the active flag narrows
     * it.
     */
    private CustomerDTO customer;

    public ProductAdviceList(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(ProductAdviceListResponse response) {
        try {
            checkResponse(response);
            ProductAdviceListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // An empty product list is still passed on; only a null content field is an error.
            List<ProductDTO> details = data.getContent();
            if (details == null) {
                throw new MissingFieldException(errorMessage, "Details");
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

    public void load() {
        Retrofit apiClient = ApiFactory.createApi(this.context);
        // The criteria are rebuilt on each call from whatever customer is currently stored.
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(Boolean.TRUE);
        // The customer's id is the only field read from it.
        if (this.customer != null) {
            searchCriteria.setCustomerId(customer.getId());
        }
        Call<ProductAdviceListResponse> call = apiClient.create(CustomerDalleVikApi.class)
                .getProductAdviceList(searchCriteria);
        // Shown before enqueue and hidden first in both callback branches, so it closes before the
        // listener runs.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<ProductAdviceListResponse>(context) {
            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<ProductAdviceListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }

    /**
     * Takes effect on the next load; null removes the customer restriction.
     */
    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }
}
