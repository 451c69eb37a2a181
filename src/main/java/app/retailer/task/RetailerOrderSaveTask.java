/*
 * Saves a new retailer order and reports the server's result to the listener, optionally paired
 * with a local order draft. saveOrderWithState stores the draft and then calls saveOrder. That
 * method enqueues the add call behind the progress dialog. On success, handleResponse wraps the
 * response and the stored draft in an OrderSubmission. Whenever a draft is stored, error dialogs
 * add the saved-order text and the draft's order id to the error message.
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

import java.util.Locale;

import menu.OrderDraft;
import menu.OrderSubmission;

public class RetailerOrderSaveTask extends BasePresenter {
    /**
     * This is set only by saveOrderWithState and is never cleared, so a later plain saveOrder
     * still uses the last draft given.
     */
    private OrderDraft state;
    public static Integer requestId = RetailerOrderSaveTask.class.getName().hashCode();

    public RetailerOrderSaveTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void saveOrder(RetailerToGalriMexDTO orderDTO){
        // A null DTO returns at once: no request is sent and the listener gets no result.
        if(orderDTO == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        Call<BaseAddResponse> call = apiClient.create(RetailerToGalriMexApi.class).addRetailerToGalriMex(orderDTO);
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
                if(state != null) {
                    // With a stored draft, the message reads as the error text, then the
                    // saved-order string, a colon and the draft's order id, for example "timeout
                    // <saved-order text>: 42". Locale.US fixes how the number is formatted.
                    String message = String.format(Locale.US, "%s %s: %d", error.getMessage(), context.getString(R.string.order_validation_for_saved_order), state.getOrderId());
                    UiHelper.showMessageDialog(context, R.string.dialog_title_error, message);
                }else{
                    UiHelper.showMessageDialog(context, R.string.dialog_title_error, error.getMessage());
                }
                if(listener != null){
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
            // The server must return a new order id; a null id is treated as a failure.
            if(orderId == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                // The OrderSubmission pairs the server response with the draft, which is null if
                // saveOrderWithState was never called.
                OrderSubmission orderSubmission = new OrderSubmission();
                orderSubmission.setResponse(response);
                orderSubmission.setOrder(state);
                listener.onResult(new Result(orderSubmission, requestId));
            }
        }catch (Exception e){
            String message = e.getMessage();
            if(state != null) {
                // The same draft-aware message is built here as in onError, using the exception's
                // message.
                message = String.format(Locale.US, "%s %s: %d", e.getMessage(), context.getString(R.string.order_validation_for_saved_order), state.getOrderId());
            }
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, message);
            if(listener != null){
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    /**
     * The draft must be stored before saveOrder runs, because both the success and the error paths
     * read it from the field.
     */
    public void saveOrderWithState(RetailerToGalriMexDTO orderDTO, OrderDraft state){
        this.state = state;
        saveOrder(orderDTO);
    }
}
