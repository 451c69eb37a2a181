/*
 * Submits an existing retailer order to the edit endpoint of the order API and reports the result
 * to the listener. submitOrder always sends a request, replacing a null DTO with an empty one, and
 * shows the progress dialog until a callback runs. handleResponse requires a checked response
 * whose data carries an order id before it passes the whole response on.
 */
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

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RetailerOrderSubmitTask extends BasePresenter {

    /**
     * This is the hash of this class's name, so submit results are told apart from save and update
     * results.
     */
    public static Integer requestId = RetailerOrderSubmitTask.class.getName().hashCode();

    public RetailerOrderSubmitTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void submitOrder(RetailerToGalriMexDTO orderDTO){
        Retrofit apiClient = ApiFactory.createApi(context);
        if(orderDTO == null){
            // A null DTO is replaced with an empty one instead of returning, so a request is still
            // made.
            orderDTO = new RetailerToGalriMexDTO();
        }
        Call<BaseAddResponse> call = apiClient.create(RetailerToGalriMexApi.class).editRetailerToGalriMex(orderDTO);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if(listener != null){
                    // On a transport error the listener gets an empty Message.
                    listener.onResult(new Result(new Message(), requestId));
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
            // A reply without an id counts as a failure and goes to the catch block.
            if(orderId == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                // Success passes the whole response, so the listener reads the id from its data.
                listener.onResult(new Result(response, requestId));
            }
        }catch (Exception e){
            // Any exception from the checks above is shown in a dialog, and the listener then
            // receives the failure Result.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if(listener != null){
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

}
