/*
 * Sends changes to an existing customer through one of three endpoints and reports the id returned
 * by the server to the listener under this class's request code. save, edit and updateLocation
 * each build a Retrofit call and pass it to send. send shows a progress dialog, enqueues the call
 * and routes the body to handleResponse. Every endpoint answers with the same add-response shape.
 * So a valid reply always yields a Long id, and any failed check shows an error dialog followed by
 * a Message result.
 */
package app.customer;

import android.content.Context;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

public class CustomerSubmitTask extends BasePresenter {
    public static Integer requestCode = CustomerSubmitTask.class.getName().hashCode();

    public CustomerSubmitTask(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * Handle response
     *
     * @param response Response data
     */
    private void handleResponse(BaseAddResponse response) {
        // The same checks apply whichever of the three endpoints produced the response, since all
        // of them return this response type.
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            Long id = data.getId();
            if (id == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                // The listener receives the customer id from the reply, so it cannot tell which of
                // the three operations produced the result.
                listener.onResult(new Result(id, requestCode));
            }
        } catch (Exception e) {
            String message = e.getMessage();
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, message);
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestCode));
            }
        }
    }

    public void save(CustomerDTO customer) {
        Retrofit client = ApiFactory.createApi(context);
        // Only save replaces a null customer with an empty DTO; edit and updateLocation pass their
        // argument unchanged.
        if(customer == null) customer = new CustomerDTO();
        CustomerApi api = client.create(CustomerApi.class);
        // save calls the updateCustomerImage endpoint rather than a general update.
        send(api.updateCustomerImage(customer));
    }

    /** Edits the customer (customer/edit); the listener hears as from save. */
    public void edit(CustomerDTO customer) {
        send(ApiFactory.createApi(context).create(CustomerApi.class).editCustomer(customer));
    }

    /** Sets where the customer is (customer/updateLocation); the listener hears as from save. */
    public void updateLocation(CustomerDTO customer) {
        send(ApiFactory.createApi(context).create(CustomerApi.class).updateCustomerLocation(customer));
    }

    /**
     * This is the shared request path: the progress dialog is shown before enqueueing, and both
     * callback branches hide it before reporting.
     */
    private void send(Call<BaseAddResponse> call) {
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> apiResponse) {
                hideProgressDialog();
                handleResponse(apiResponse.body());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestCode));
                }
            }
        });
    }
}
