/*
 * Sends a delivery challan to the server's approve endpoint and reports the outcome to the
 * listener. approve builds the Retrofit call, shows the progress dialog and enqueues the call. The
 * callback hides the dialog, then either passes the body to handleResponse or reports failure.
 * Each result sent from this class carries requestId, with the whole response on success or an
 * empty Message on failure.
 */
package app.retailer.task;

import android.content.Context;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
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

public class DeliveryChallanApproveTask extends BasePresenter {
    // Shares its request id with RetailerTaskBase.
    public static Integer requestId = RetailerTaskBase.class.getName().hashCode();

    public DeliveryChallanApproveTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void approve(RetailerToDealerDeliveryChallanDTO deliveryChallan){
        // A null challan returns at once, so no request is made, no dialog is shown and the
        // listener hears nothing.
        if(deliveryChallan == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        Call<BaseApproveResponse> call = apiClient.create(RetailerToDealerDeliveryApi.class).approveRetailerToDealerDelivery(deliveryChallan);
        // The dialog is shown just before enqueueing, and both callback paths hide it before doing
        // anything else.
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
                    // Transport failures report an empty Message in place of a response, under the
                    // same requestId as a success.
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
            // A false flag shows the receive-failed alert and then throws, so the catch block also
            // shows the exception message and reports failure. A null flag fails on unboxing and
            // reaches the same catch block.
            if(!success){
                showAlert(R.string.dialog_title_error, R.string.delivery_receive_failed);
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                listener.onResult(new Result(response, requestId));
            }
        }catch (Exception e){
            // Exceptions from checkResponse, the missing-data check or the success check all end
            // here, so the listener still receives a failure Result.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if(listener != null){
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
