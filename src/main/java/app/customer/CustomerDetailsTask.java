/*
 * Fetches one customer's full record by id and hands the resulting CustomerDTO to the listener
 * under this class's request code. loadDetails skips ids that cannot be valid, shows a progress
 * dialog while the request runs and hides it on any reply. The reply must contain both a data
 * block and a customer object. If either is missing, an error dialog is shown and a Message result
 * is sent. The callback's error path sends the same Message result.
 */
package app.customer;

import android.content.Context;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.response.CustomerDetailsResponse;
import com.dalveno.generic.response.CustomerDetailsResponseData;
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

public class CustomerDetailsTask extends BasePresenter {
    public static Integer requestCode = CustomerDetailsTask.class.getName().hashCode();

    public CustomerDetailsTask(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * Handle response
     *
     * @param response Response data
     */
    private void handleResponse(CustomerDetailsResponse response) {
        try {
            checkResponse(response);
            CustomerDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            CustomerDTO dto = data.getCustomer();
            if (dto == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            if(listener != null) {
                // The result holds the CustomerDTO itself, so the listener can tell success from
                // failure by checking the result's content type.
                listener.onResult(new Result(dto, requestCode));
            }
        } catch (Exception e) {
            String message = e.getMessage();
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, message);
            if(listener != null) {
                listener.onResult(new Result(new Message(), requestCode));
            }
        }
    }

    /**
     * Load customer details
     * @param id Customer ID
     */
    public void loadDetails(Long id){
        // A null id or -1 returns at once, with no request, no dialog and no listener call.
        // Callers that wait for a result must not pass these values.
        if(id == null || id == -1) return;
        CustomerApi api = ApiFactory.createApi(context).create(CustomerApi.class);
        Call<CustomerDetailsResponse> call = api.getCustomerDetails(id);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<CustomerDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<CustomerDetailsResponse> apiResponse) {
                hideProgressDialog();
                handleResponse(apiResponse.body());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgressDialog();
                if(listener != null) {
                    listener.onResult(new Result(new Message(), requestCode));
                }
            }
        });
    }
}
