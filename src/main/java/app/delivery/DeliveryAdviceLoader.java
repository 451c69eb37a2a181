/*
 * Posts a delivery challan to the advice endpoint and delivers the challan returned in the
 * response to the listener. fetchDeliveryAdvice builds the call, shows a progress dialog and
 * enqueues it through ErrorHandlingCallback. onSuccess hands the body to handleAdviceResponse,
 * which unwraps the data and then the challan. A transport error and a missing field both show an
 * error dialog and send the listener an empty Message under the same requestId.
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
import com.dalveno.generic.response.RetailerToDealerDeliveryAdviceResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryAdviceResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Class for loading Delivery Advice
 */

public class DeliveryAdviceLoader extends BasePresenter {

    public static Integer requestId = DeliveryAdviceLoader.class.getName().hashCode();

    /**
     * Base constructor
     *
     * @param context  current context
     * @param listener {@link ResultListener} to manage results
     */
    public DeliveryAdviceLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Unwraps response, then data, then challan; a null at either level throws
     * MissingFieldException carrying the base errorMessage, and it is caught below together with
     * any checkResponse failure.
     */
    private void handleAdviceResponse(RetailerToDealerDeliveryAdviceResponse response) {
        try {
            checkResponse(response);
            RetailerToDealerDeliveryAdviceResponseData details = response.getData();
            if (details == null) throw new MissingFieldException(errorMessage, "Data");
            RetailerToDealerDeliveryChallanDTO challanDTO = details.getRetailerToDealerDeliveryChallan();
            if (challanDTO == null) throw new MissingFieldException(errorMessage, "Details");
            if (listener != null) {
                listener.onResult(new Result(challanDTO, requestId));
            }
        } catch (Exception e) {
            // The listener still gets a Result on failure, with an empty Message as payload, so it
            // can tell failure from success by payload type while matching on the same requestId.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    /**
     * Fetch delivery advice
     *
     * @param dto {@link RetailerToDealerDeliveryChallanDTO} object
     */
    public void fetchDeliveryAdvice(RetailerToDealerDeliveryChallanDTO dto) {
        // A null dto returns before any dialog is shown or request is made, and the listener is
        // not called.
        if (dto == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        Call<RetailerToDealerDeliveryAdviceResponse> call = apiClient.create(RetailerToDealerDeliveryApi.class).getRetailerToDealerDeliveryAdvice(dto);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<RetailerToDealerDeliveryAdviceResponse>(context) {
            @Override
            public void onError(Throwable throwable) {
                // Both callbacks hide the progress dialog first so it is dismissed whichever way
                // the call ends.
                hideProgressDialog();
                UiHelper.showMessageDialog(context, R.string.dialog_title_error, throwable.getMessage());
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }

            @Override
            public void onSuccess(Response<RetailerToDealerDeliveryAdviceResponse> response) {
                hideProgressDialog();
                handleAdviceResponse(response.body());
            }
        });
    }
}
