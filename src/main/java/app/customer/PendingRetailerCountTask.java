/*
 * Fetches how many retailers are pending and passes the count to the listener under this class's
 * request code. loadPendingCount shows a progress dialog, enqueues the request and hides the
 * dialog on any reply. It then reads the count from a separately named data block in the response.
 * The callback's error path sends a Message result. A reply that fails the checks here is only
 * logged, so in that case the listener hears nothing.
 */
package app.customer;

import android.content.Context;

import com.dalveno.generic.response.PendingRetailerCountResponse;
import com.dalveno.generic.response.PendingRetailerCountResponseData;

import app.api.CustomerApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import retrofit2.Call;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

public class PendingRetailerCountTask extends BasePresenter {
    public static Integer requestCode = PendingRetailerCountTask.class.getName().hashCode();

    public PendingRetailerCountTask(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    private void handleResponse(PendingRetailerCountResponse response) {
        try {
            checkResponse(response);
            // Placed after checkResponse, so a null body that checkResponse lets through is still
            // reported as missing "Data" rather than failing at
            // getPendingRetailerCountResponseData.
            if (response == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            PendingRetailerCountResponseData data = response.getPendingRetailerCountResponseData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Details");
            }
            // The count is passed on as is, so a null count reaches the listener as a null result
            // value.
            Integer count = data.getCount();
            if (listener != null) {
                listener.onResult(new Result(count, requestCode));
            }
        } catch (Exception ex) {
            // Unlike the other tasks, no dialog is shown and the listener is not called here, so a
            // caller that waits for a result must not rely on hearing about this failure.
            ex.printStackTrace();
        }
    }

    public void loadPendingCount() {
        CustomerApi api = ApiFactory.createApi(context).create(CustomerApi.class);
        Call<PendingRetailerCountResponse> call = api.getPendingRetailerCount();
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<PendingRetailerCountResponse>(context) {
            @Override
            public void onSuccess(Response<PendingRetailerCountResponse> apiResponse) {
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
