/*
 * Asks the server to cancel a delivery challan by its id and reports the outcome to the listener.
 * cancel enqueues the call with the progress dialog shown, and the callback hides it before
 * handling the body or the error. A response counts as success only when its data is present and
 * its success flag is true. Successes carry the whole response, and failures carry an empty
 * Message, both tagged with requestId.
 */
package app.retailer.task;

import android.content.Context;

import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.linnex.R;

import app.api.RetailerToDealerDeliveryApi;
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

public class DeliveryChallanCancelTask extends BasePresenter {
    /**
     * Derived from this class's fully qualified name, so the value is fixed for the class and
     * marks which task produced a Result.
     */
    public static Integer requestId = DeliveryChallanCancelTask.class.getName().hashCode();

    public DeliveryChallanCancelTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void cancel(Long deliveryChallanId){
        // A null id returns at once, with no request, no dialog and no listener callback.
        if(deliveryChallanId == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        Call<BaseApproveResponse> call = apiClient.create(RetailerToDealerDeliveryApi.class).cancelRetailerToDealerDelivery(deliveryChallanId);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if(listener != null){
                    // On a transport error the listener gets an empty Message under this task's
                    // requestId.
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(BaseApproveResponse response) {
        try{
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if(data == null) throw new MissingFieldException(errorMessage, "Data");
            Boolean success = data.getSuccess();
            // On a false flag the cancel-failed alert is shown, and the throw then reaches the
            // catch block, which shows a second dialog and reports failure. A null flag also
            // reaches the catch block, through unboxing.
            if(!success){
                showAlert(R.string.dialog_title_error, R.string.delivery_cancel_failed);
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                listener.onResult(new Result(response, requestId));
            }
        }catch (Exception e){
            // The exception's message is shown in an error dialog before the failure Result is
            // sent.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if(listener != null){
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

}
