/*
 * Sends a new delivery challan to the add endpoint and reports the server's add response to the
 * listener. saveDeliveryChallan ignores a null dto, otherwise shows a progress dialog and enqueues
 * the call through ErrorHandlingCallback. onSuccess passes the body to handleSaveResponse, which
 * requires data and a created id before reporting. Every failure shown here, transport or
 * validation, produces an error dialog and an empty Message result under the same requestId.
 */
package app.delivery;

import android.content.Context;

import app.api.RetailerToDealerDeliveryApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.common.UiHelper;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Class for saving Delivery Challan
 */

public class DeliveryChallanSaver extends BasePresenter {

    public static Integer requestId = DeliveryChallanSaver.class.getName().hashCode();

    /**
     * Base constructor
     *
     * @param context  current context
     * @param listener {@link ResultListener} to manage results
     */
    public DeliveryChallanSaver(Context context, ResultListener listener) {
        super(context, listener);
    }


    private void handleSaveResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            // The save only counts as done when both data and its id are present; either missing
            // throws MissingFieldException with the base errorMessage, caught below.
            if (data == null) throw new MissingFieldException(errorMessage, "Data");
            Long id = data.getId();
            if (id == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                // The listener receives the whole BaseAddResponse rather than just the id, so it
                // reads the id from the response itself.
                listener.onResult(new Result(response, requestId));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    /**
     * Save delivery challan details
     *
     * @param dto {@link RetailerToDealerDeliveryChallanDTO} object
     */
    public void saveDeliveryChallan(RetailerToDealerDeliveryChallanDTO dto) {
        // A null dto returns before the progress dialog or request, and the listener is not
        // called.
        if (dto == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        Call<BaseAddResponse> call = apiClient.create(RetailerToDealerDeliveryApi.class).addRetailerToDealerDelivery(dto);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
            @Override
            public void onError(Throwable throwable) {
                // The progress dialog is hidden before the error dialog so the two are not shown
                // at once.
                hideProgressDialog();
                UiHelper.showMessageDialog(context, R.string.dialog_title_error, throwable.getMessage());
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgressDialog();
                handleSaveResponse(response.body());
            }
        });
    }
}
