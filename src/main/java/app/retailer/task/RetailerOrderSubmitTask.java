package app.retailer.task;

import android.content.Context;

import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import app.api.RetailerToGalriMexApi;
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

public class RetailerOrderSubmitTask extends BasePresenter {

    public static Integer requestId = RetailerOrderSubmitTask.class.getName().hashCode();

    public RetailerOrderSubmitTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Sends the order to the edit endpoint.
     */
    public void submitOrder(RetailerToGalriMexDTO orderDTO){
        s_2 apiClient = ApiFactory.createApi(context);
        // A null order is replaced by an empty DTO and still sent, unlike the save and update
        // tasks, which return early.
        if(orderDTO == null){
            orderDTO = new RetailerToGalriMexDTO();
        }
        b_2<BaseAddResponse> call = apiClient.b(RetailerToGalriMexApi.class).editRetailerToGalriMex(orderDTO);
        showProgressDialog();
        extractEndpoint(call);
        call.L(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(r_2<BaseAddResponse> response) {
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

    private void handleResponse(BaseAddResponse response) {
        try{
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if(data == null) throw new MissingFieldException(errorMessage, "Data");
            Long orderId = data.getId();
            // Success requires a returned order id. The listener still gets the whole response,
            // not the id.
            if(orderId == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                listener.onResult2(new Result(response, requestId));
            }
        }catch (Exception e){
            // Shows the error's message, then reports failure as an empty Message.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if(listener != null){
                listener.onResult2(new Result(new Message(), requestId));
            }
        }
    }

}
