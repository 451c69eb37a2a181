/*
 * Sends one customer record to the server as an add request and reports the outcome to the
 * listener, tagged with this class's request code. The caller stores the customer with
 * setCustomer, then calls add, which shows a progress dialog and enqueues the call. When the reply
 * arrives, the dialog is hidden and the body is checked. A valid reply yields the new id as the
 * result. A failed check shows an error dialog and then sends an empty Message result; the
 * callback's error path sends the same Message result without a dialog here.
 */
package app.customer;

import android.content.Context;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.CustomerAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import retrofit2.Call;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

public class CustomerAddTask extends BasePresenter {
    /**
     * Derived from the fully qualified class name, so a listener shared by several tasks can tell
     * which one a Result came from.
     */
    public static Integer requestCode = CustomerAddTask.class.getName().hashCode();

    private CustomerDTO customer;

    public CustomerAddTask(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * Handle response
     *
     * @param response Response data
     */
    private void handleResponse(BaseAddResponse response) {
        // Every check below throws into the same catch, so each response gives the listener
        // exactly one Result, either an id or a Message.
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
                // The listener receives the new customer id, boxed as a Long.
                listener.onResult(new Result(id, requestCode));
            }
        } catch (Exception e) {
            String message = e.getMessage();
            // The dialog is shown before the Message result is sent, so the listener can stop
            // waiting even after a failure.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, message);
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestCode));
            }
        }
    }

    public void add() {
        CustomerApi api = ApiFactory.createApi(context).create(CustomerApi.class);
        // The customer field is read at this moment, so setCustomer has to be called before add.
        Call<CustomerAddResponse> call = api.addCustomer(customer);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<CustomerAddResponse>(context) {
            @Override
            public void onSuccess(Response<CustomerAddResponse> apiResponse) {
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

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }
}
