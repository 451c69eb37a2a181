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

import gb.b_2;
import gb.r_2;
import gb.s_2;

public class DeliveryChallanCancelTask extends BasePresenter {
    public static Integer requestId = DeliveryChallanCancelTask.class.getName().hashCode();

    public DeliveryChallanCancelTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void cancel(Long deliveryChallanId){
        // A null id returns at once; no request is made and the listener is not called.
        if(deliveryChallanId == null) return;
        s_2 apiClient = ApiFactory.createApi(context);
        b_2<BaseApproveResponse> call = apiClient.b(RetailerToDealerDeliveryApi.class).cancelRetailerToDealerDelivery(deliveryChallanId);
        showProgressDialog();
        extractEndpoint(call);
        call.L(new ErrorHandlingCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(r_2<BaseApproveResponse> response) {
                hideProgressDialog();
                handleResponse(response.a());
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if(listener != null){
                    listener.onResult2(new Result(new Message(), requestId));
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
            // A false success flag shows the cancel-failed alert. The throw then makes the catch
            // show a second dialog and report failure.
            if(!success){
                showAlert(R.string.dialog_title_error, R.string.delivery_cancel_failed);
                throw new MissingFieldException(errorMessage, "Details");
            }
            if (listener != null) {
                // The listener receives the whole response on success.
                listener.onResult2(new Result(response, requestId));
            }
        }catch (Exception e){
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            // Every failure path ends with an empty Message under this task's id.
            if(listener != null){
                listener.onResult2(new Result(new Message(), requestId));
            }
        }
    }

}
