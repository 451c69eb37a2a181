/*
 * Requests serial delivery advice, optionally narrowed by customer and product, and delivers it to
 * a ResultListener. setCustomer and setProduct store the criteria. load copies their ids into a
 * SearchCriteriaDTO, shows a progress dialog and enqueues the request. The callback hides the
 * dialog and passes the body to handleResponse, which requires only the data payload before
 * handing it on. Transport errors and failed checks both send the listener an empty Message with
 * the same tag, and checks also show an error dialog.
 */
package app.dallevik;

import android.content.Context;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductDeliveryAdviceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerDalleVikSerialAdviceResponse;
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

public class SerialAdvice extends BasePresenter {

    public static Integer tag = SerialAdvice.class.getName().hashCode();
    /**
     * Optional; while null, no customer id is sent.
     */
    private CustomerDTO customer;
    /**
     * Optional; while null, no product id is sent. Both this field and the customer stay set
     * across loads until replaced.
     */
    private ProductDTO product;

    public SerialAdvice(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(CustomerDalleVikSerialAdviceResponse response) {
        try {
            checkResponse(response);
            // The payload itself is the result; unlike the list presenters, no field inside it is
            // checked.
            ProductDeliveryAdviceDTO data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            if (this.listener != null) {
                this.listener.onResult(new Result(data, tag));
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
        // Rebuilt on every call, so each request uses the customer and product stored at that
        // moment.
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // The active flag is sent even when neither customer nor product is set.
        searchCriteria.setActive(Boolean.TRUE);
        if (this.customer != null) {
            searchCriteria.setCustomerId(customer.getId());
        }
        if (this.product != null) {
            searchCriteria.setProductId(product.getId());
        }
        Call<CustomerDalleVikSerialAdviceResponse> call = apiClient
                .create(CustomerDalleVikApi.class).getSerialAdvice(searchCriteria);
        // Shown before enqueue and hidden first in both callback branches, so it closes before the
        // listener runs.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<CustomerDalleVikSerialAdviceResponse>(context) {
            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<CustomerDalleVikSerialAdviceResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }

    /**
     * Takes effect on the next load; null drops the customer restriction.
     */
    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    /**
     * Takes effect on the next load; null drops the product restriction.
     */
    public void setProduct(ProductDTO product) {
        this.product = product;
    }
}
